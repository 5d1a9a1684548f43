// Stand-in of TrackedData (a key of a data tracker), for running the mod here.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> handler) {}
