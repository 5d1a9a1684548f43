// Stand-in of Wathe's ShopEntry (a shop stack, its price and kind), for running the mod here.
package dev.doctor4t.wathe.util;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class ShopEntry {
    public enum Type { WEAPON, POISON, TOOL }

    private final class_1799 stack;
    private final int price;
    private final Type type;

    public ShopEntry(class_1799 stack, int price, Type type) {
        this.stack = stack;
        this.price = price;
        this.type = type;
    }

    public class_1799 stack() { return stack; }

    public int price() { return price; }

    public Type type() { return type; }

    // Hands a copy of the stack to the buyer; false when it does not fit.
    public boolean onBuy(class_1657 player) { return player.method_31548().method_7394(stack.method_7972()); }
}
