// Stand-in of TooltipType (basic or advanced tooltips), for running the mod here.
package net.minecraft;

public interface class_1836 {
}
