// Stand-in of CustomModelDataComponent (a model number on a stack), for running the mod here.
package net.minecraft;

public record class_9280(int comp_2382) {
}
