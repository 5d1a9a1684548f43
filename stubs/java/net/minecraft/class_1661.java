// Stand-in of PlayerInventory (36 main slots with the hotbar first, 4 armor slots, the off hand at 40, and the selected hotbar slot), for running the mod here.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private final class_1799[] stacks = new class_1799[41];
    public final class_1657 field_7546;
    public int field_7545;
    private int changes;

    public class_1661(class_1657 player) { field_7546 = player; Arrays.fill(stacks, class_1799.field_8037); }

    public int method_5439() { return stacks.length; }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037; }
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
    public void method_5431() { changes++; }
    public class_1799 method_7391() { return stacks[field_7545]; }

    public int method_7376() {
        for (int i = 0; i < 36; i++) if (stacks[i].method_7960()) return i;
        return -1;
    }

    public boolean method_7379(class_1799 stack) {
        for (class_1799 s : stacks) if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        return false;
    }

    /**
     * Merging skips the selected and off-hand slots that Minecraft tries first, and whatever is
     * left goes into the first empty main slot.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = stacks[i];
            int room = s.method_7960() || !class_1799.method_31577(s, stack) ? 0 : s.method_7914() - s.method_7947();
            int moved = Math.min(room, stack.method_7947());
            if (moved > 0) { s.method_7939(s.method_7947() + moved); stack.method_7934(moved); }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (!stacks[i].method_7960()) continue;
            stacks[i] = stack.method_7972();
            stack.method_7939(0);
        }
        if (stack.method_7947() == before) return false;
        method_5431();
        return true;
    }
}
