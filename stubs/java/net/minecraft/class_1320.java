// Stand-in of EntityAttribute (a kind of attribute with its default value), for running the mod here.
package net.minecraft;

public record class_1320(String translationKey, double method_26829) {}
