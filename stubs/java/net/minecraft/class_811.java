// Stand-in of Minecraft's ModelTransformationMode (how an item model is posed), for running the mod here.
package net.minecraft;

public enum class_811 {
    field_4321, field_4322, field_4319
}
