// Stand-in of Minecraft's RenderTickCounter (partial tick of a frame), for running the mod here.
package net.minecraft;

public record class_9779(float tickDelta) {
}
