// Stand-in of ItemPlacementContext (where a used block item would place its block), for running the mod here.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 pos;
    private final boolean replacing;

    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344());
        class_2338 hitPos = context.method_8037();
        replacing = context.method_8045().method_8320(hitPos).method_26215();
        pos = replacing ? hitPos : hitPos.method_10093(context.method_8038());
    }

    @Override public class_2338 method_8037() { return pos; }
    public boolean method_7716() { return replacing || method_8045().method_8320(pos).method_26215(); }
}
