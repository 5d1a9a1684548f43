// Stand-in of TrackedDataHandler (the value type of tracked data), for running the mod here.
package net.minecraft;

public record class_2941<T>(Class<T> type) {}
