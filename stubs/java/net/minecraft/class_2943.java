// Stand-in of TrackedDataHandlerRegistry (the tracked value types), for running the mod here.
package net.minecraft;

public class class_2943 {
    public static final class_2941<Boolean> field_13323 = new class_2941<>(Boolean.class);
}
