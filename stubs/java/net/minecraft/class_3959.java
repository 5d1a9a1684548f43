// Stand-in of RaycastContext (a block ray from start to end), for running the mod here.
package net.minecraft;

public class class_3959 {
    private final class_243 start, end;
    private final class_242 fluid;

    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_1297 entity) {
        this.start = start; this.end = end; this.fluid = fluid;
    }
    public class_243 method_17750() { return start; }
    public class_243 method_17747() { return end; }
    public boolean blocks(class_2680 s) { return s.solid() || fluid != class_242.field_1348 && !s.method_26227().method_15769(); }

    public enum class_3960 { field_17558, field_17559, field_17560 }
    public enum class_242 { field_1348, field_1347, field_1345 }
}
