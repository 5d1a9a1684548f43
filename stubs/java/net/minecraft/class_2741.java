// Stand-in of Properties (shared block-state properties), for running the mod here.
package net.minecraft;

import java.util.List;

public final class class_2741 {
    public static final class_2769<class_2350> field_12481 = new class_2769<>("facing", List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034)) {};
}
