// Stand-in of Minecraft's RenderLayer (how a texture is drawn), for running the mod here.
package net.minecraft;

public record class_1921(String name, class_2960 texture) {
    public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }
}
