// Stand-in of DyedColorComponent (an RGB dye colour on a stack), for running the mod here.
package net.minecraft;

public record class_9282(int comp_2384, boolean comp_2385) {
}
