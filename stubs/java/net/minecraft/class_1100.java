// Stand-in of Minecraft's UnbakedModel (a loaded model before baking), for running the mod here.
package net.minecraft;

public interface class_1100 {
    record Item(class_2960 id) implements class_1100 {
    }
}
