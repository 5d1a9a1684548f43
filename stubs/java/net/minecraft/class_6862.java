// Stand-in of TagKey (a named tag), for running the mod here.
package net.minecraft;

public record class_6862<T>(class_2960 comp_327) {
}
