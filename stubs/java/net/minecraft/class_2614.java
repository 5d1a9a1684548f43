// Stand-in of HopperBlockEntity (moves item stacks between inventories), for running the mod here.
package net.minecraft;

public class class_2614 extends class_2586 {
    public static class_1799 method_11260(class_1263 from, class_1263 to, class_1799 stack, class_2350 side) {
        boolean moved = false;
        for (int i = 0; i < to.method_5439() && !stack.method_7960(); i++) {
            class_1799 in = to.method_5438(i);
            if (in.method_7960()) {
                to.method_5447(i, stack);
                stack = class_1799.field_8037;
                moved = true;
            } else if (class_1799.method_31577(in, stack)) {
                int n = Math.min(stack.method_7947(), in.method_7914() - in.method_7947());
                if (n <= 0) continue;
                in.method_7939(in.method_7947() + n);
                stack.method_7934(n);
                moved = true;
            }
        }
        if (moved) to.method_5431();
        return stack;
    }
}
