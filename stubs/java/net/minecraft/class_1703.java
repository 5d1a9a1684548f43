// Stand-in of ScreenHandler (an open container: its slots, the cursor stack and slot clicks), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private class_1799 cursor = class_1799.field_8037;
    public int revision;

    public class_1703(int syncId) { field_7763 = syncId; }

    // A menu over an inventory's slots, then the player's 36 main slots.
    public static class_1703 container(class_1263 inventory, class_1657 player) {
        class_1703 menu = new class_1703(player.field_7512.field_7763 % 100 + 1);
        for (int i = 0; i < inventory.method_5439(); i++) menu.method_7621(new class_1735(inventory, i, 0, 0));
        for (int i = 0; i < 36; i++) menu.method_7621(new class_1735(player.method_31548(), i, 0, 0));
        return menu;
    }

    public class_1735 method_7621(class_1735 slot) { slot.field_7874 = field_7761.size(); field_7761.add(slot); return slot; }
    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }
    public void method_7623() { revision++; }

    public void method_7593(int index, int button, class_1713 action, class_1657 player) {
        // The button is ignored for pickup clicks, so a right click acts like a left one, whereas
        // Minecraft moves half the stack or a single item.
        if (index == -999 && action == class_1713.field_7790) { player.method_7328(cursor, true); cursor = class_1799.field_8037; }
        if (index < 0 || index >= field_7761.size()) return;
        class_1735 slot = method_7611(index);
        class_1799 stack = slot.method_7677();
        switch (action) {
            case field_7790 -> {
                if (!cursor.method_7960() && !stack.method_7960() && class_1799.method_31577(cursor, stack)) {
                    int moved = Math.min(stack.method_7914() - stack.method_7947(), cursor.method_7947());
                    stack.method_7939(stack.method_7947() + moved);
                    cursor.method_7934(moved);
                } else { slot.method_7673(cursor); cursor = stack; }
            }
            case field_7791 -> {
                class_1661 inventory = player.method_31548();
                slot.method_7673(inventory.method_5438(button));
                inventory.method_5447(button, stack);
            }
            case field_7795 -> {
                if (stack.method_7960()) return;
                class_1799 drop = stack.method_7972();
                if (button == 0) drop.method_7939(1);
                stack.method_7934(drop.method_7947());
                player.method_7328(drop, true);
            }
            // Quick move, clone, drag and pickup-all clicks change nothing in this stub, though
            // Minecraft carries them out.
            default -> { }
        }
        method_7623();
    }
}
