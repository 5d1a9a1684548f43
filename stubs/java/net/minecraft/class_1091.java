// Stand-in of Minecraft's ModelIdentifier (a model id with its variant), for running the mod here.
package net.minecraft;

public record class_1091(class_2960 id, String variant) {
    public static class_1091 method_61078(class_2960 id) { return new class_1091(id, "inventory"); }
}
