// Stand-in of Minecraft's ItemColorProvider (tint colour of an item stack layer), for running the mod here.
package net.minecraft;

public interface class_326 {
    int getColor(class_1799 stack, int tintIndex);
}
