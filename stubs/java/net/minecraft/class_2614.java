// Stand-in of HopperBlockEntity (a hopper's 5 item slots; each tick it pulls one item from the inventory above it, or takes an item entity lying on it; moves item stacks between inventories), for running the mod here.
package net.minecraft;

import java.util.Arrays;

public class class_2614 extends class_2586 implements class_1263 {
    private final class_1799[] stacks = new class_1799[5];

    public class_2614(class_1937 world, class_2338 pos) { super(world, pos); Arrays.fill(stacks, class_1799.field_8037); }

    public int method_5439() { return stacks.length; }
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

    // Pulls one item from the first slot above whose item moves in; with no inventory above, takes an item entity lying on it.
    public void tick() {
        if (!(world.blockEntity(pos.method_10084()) instanceof class_1263 above)) {
            for (class_1297 e : world.method_8333(null, new class_238(pos).method_1012(0, 1, 0), e -> e instanceof class_1542)) {
                class_1542 item = (class_1542) e;
                class_1799 rest = method_11260(null, this, item.method_6983().method_7972(), null);
                if (rest.method_7960()) { item.method_31472(); return; }
                item.method_6979(rest);
            }
            return;
        }
        for (int i = 0; i < above.method_5439(); i++) {
            class_1799 stack = above.method_5438(i);
            if (stack.method_7960() || !method_11260(above, this, stack.method_46651(1), class_2350.field_11033).method_7960()) continue;
            stack.method_7934(1);
            above.method_5431();
            return;
        }
    }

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
