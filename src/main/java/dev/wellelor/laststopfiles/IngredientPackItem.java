/*
 * Creates single-stack ingredient pack items. issue registers a RoundState.Drink of kind
 * "ingredient" under a random id, writes that id and the round id into the stack's custom data,
 * and picks one of the MODELS at random through custom model data. A round must exist when issue
 * is called.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.util.AdventureUsable;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

public final class IngredientPackItem extends class_1792 implements AdventureUsable {
    /**
     * Model data index is one-based, so these three entries are addressed as 1 to 3.
     */
    public static final List<String> MODELS = List.of(
            "kaleidoscope_tavern:item/mojito",
            "kaleidoscope_tavern:item/whiskey",
            "kaleidoscope_tavern:item/vodka"
    );

    public IngredientPackItem() { super(new class_1792.class_1793().method_7889(1)); }

    public static class_1799 issue(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        class_1799 stack = new class_1799(TrioItems.INGREDIENT);
        UUID id = UUID.randomUUID();
        RoundState.Drink drink = new RoundState.Drink();
        drink.kind = "ingredient";
        // Long.MAX_VALUE as the expiry means the record never times out by time.
        drink.expires = Long.MAX_VALUE;
        round.drinks.put(id, drink);
        class_2487 tag = new class_2487();
        tag.method_25927("trioDrink", id);
        tag.method_25927("round", round.id);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        // nextInt(3) yields 0 to 2; adding one gives model data 1 to 3, matching the MODELS
        // entries in order.
        stack.method_57379(class_9334.field_49637, new class_9280(1 + player.method_59922().method_43048(MODELS.size())));
        return stack;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> lines, class_1836 flag) {
        lines.add(class_2561.method_43471("tooltip.laststopfiles.ingredient_pack"));
    }
}
