// Stand-in of FluidState (the fluid in a block, if any), for running the mod here.
package net.minecraft;

public final class class_3610 {
    private final boolean empty;

    public class_3610(boolean empty) { this.empty = empty; }
    public boolean method_15769() { return empty; }
}
