// Stand-in of Inventory (numbered item slots), for running the mod here.
package net.minecraft;

public interface class_1263 {
    int method_5439();
    class_1799 method_5438(int slot);
    void method_5447(int slot, class_1799 stack);
    void method_5431();

    /**
     * Abstract in Minecraft's Inventory, as are both removeStack forms below; here they are
     * defaults built on getStack and setStack.
     */
    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }

    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        method_5431();
        return stack;
    }

    default class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        if (amount >= stack.method_7947()) return method_5441(slot);
        class_1799 part = stack.method_7972();
        part.method_7939(amount);
        stack.method_7934(amount);
        method_5431();
        return part;
    }
}
