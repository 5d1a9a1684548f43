// Stand-in of Fabric API's WorldRenderContext (what a world render hook draws with), for running the mod here.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;

public record WorldRenderContext(class_4587 matrixStack, class_4597 consumers, class_4184 camera, class_638 world) {
}
