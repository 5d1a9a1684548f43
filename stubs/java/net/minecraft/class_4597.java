// Stand-in of Minecraft's VertexConsumerProvider (where draws go; nothing is rasterised here), for running the mod here.
package net.minecraft;

public interface class_4597 {
}
