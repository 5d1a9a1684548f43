/*
 * The inspector board item, whose durability bar shows wear as BoardRules.LIFETIME minus the
 * remaining budget. Using it from the main hand on the server calls HoverboardControl.place, and a
 * refusal passes without consuming; the client side reports success so the swing plays.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.util.AdventureUsable;
import dev.wellelor.laststopfiles.core.BoardRules;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class InspectorBoardItem extends class_1792 implements AdventureUsable {
    public InspectorBoardItem() { super(new class_1792.class_1793().method_7895(BoardRules.LIFETIME)); }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> lines, class_1836 flag) {
        lines.add(class_2561.method_43471("tooltip.laststopfiles.inspector_board"));
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 held = user.method_5998(hand);
        // The off hand always passes, so a board is only placed from the main hand.
        if (hand != class_1268.field_5808) return class_1271.method_22431(held);
        if (user instanceof class_3222 player && !HoverboardControl.place(player, held)) return class_1271.method_22431(held);
        return class_1271.method_29237(held, world.field_9236);
    }
}
