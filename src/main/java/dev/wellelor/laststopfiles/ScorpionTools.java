/*
 * Issues scorpion poison and trap stacks, checks them and uses them up. Each stack is tied to a
 * round, an owner and a ScorpionStock token stored in its custom data. issue draws a token and
 * writes the tag, valid checks the tag against ScorpionStock, and draw places a newly issued stack
 * in the first empty slot. In practice mode, tokens are skipped and any poison or scorpion item is
 * accepted.
 */
package dev.wellelor.laststopfiles;

import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.ScorpionStock;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class ScorpionTools {
    private static final String ROUND = "laststopfiles_round";
    private static final String OWNER = "laststopfiles_owner";
    private static final String TOKEN = "laststopfiles_scorpion";

    public static boolean valid(class_3222 p, class_1799 stack, String mode) {
        if (Practice.enabled(p.method_37908()))
            return stack.method_31574(mode.equals("poison") ? Content.POISON : Content.SCORPION);
        RoundState r = Sessions.round(p.method_37908());
        // A stack only counts if its count is exactly 1 and its item matches the mode.
        if (r == null || stack.method_7947() != 1 || !stack.method_31574(mode.equals("poison") ? Content.POISON : Content.SCORPION)) return false;
        class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        // All three UUIDs must be present. ScorpionStock then checks them against the current
        // round and the player's own UUID.
        return tag.method_25928(ROUND) && tag.method_25928(OWNER) && tag.method_25928(TOKEN)
                && ScorpionStock.valid(r, p.method_5667(), tag.method_25926(OWNER), tag.method_25926(ROUND), tag.method_25926(TOKEN), mode);
    }

    /**
     * The person's scorpionMode chooses the tool: true gives trap and false gives poison.
     */
    public static boolean draw(class_3222 p) {
        return draw(p, Sessions.round(p.method_37908()).person(p.method_5667()).scorpionMode ? "trap" : "poison");
    }

    /**
     * Only one scorpion tool may be held at a time, so any valid poison or trap blocks drawing
     * either kind. When the inventory has no empty slot, the slot value is negative and the player
     * is told the inventory is full.
     */
    public static boolean draw(class_3222 p, String mode) {
        RoundState r = Sessions.round(p.method_37908());
        RoundState.Person s = r.person(p.method_5667());
        boolean held = false;
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 stack = p.method_31548().method_5438(i);
            if (valid(p, stack, "poison") || valid(p, stack, "trap")) { held = true; break; }
        }
        int slot = p.method_31548().method_7376();
        if (held) p.method_7353(class_2561.method_43471("message.laststopfiles.tool_pending"), true);
        else if (slot < 0) p.method_7353(class_2561.method_43471("message.laststopfiles.inventory_full"), true);
        else {
            class_1799 stack = issue(p, mode);
            if (stack.method_7960()) { p.method_7353(class_2561.method_43471("message.laststopfiles.stock_empty"), true); return false; }
            p.method_31548().method_5447(slot, stack);
            p.method_31548().method_5431(); p.field_7512.method_7623();
            // Shows the stock count left after the draw: scorpionsLeft for a trap, poisonLeft for
            // poison.
            p.method_7353(class_2561.method_43469("message.laststopfiles.tool_drawn", stack.method_7964(),
                    mode.equals("trap") ? s.scorpionsLeft : s.poisonLeft), true);
            Net.sync(p); Sessions.save(p.method_5682());
            return true;
        }
        return false;
    }

    /**
     * Practice stacks carry no token, only Practice.mark. Otherwise the method asks ScorpionStock
     * for a token and returns the empty stack when none is left. The tag stores the round id, the
     * owner and the token under the three keys that valid reads.
     */
    public static class_1799 issue(class_3222 p, String mode) {
        if (Practice.enabled(p.method_37908())) {
            class_1799 item = new class_1799(mode.equals("trap") ? Content.SCORPION : Content.POISON);
            Practice.mark(p, item);
            return item;
        }
        RoundState r = Sessions.round(p.method_37908());
        RoundState.Person s = r.person(p.method_5667());
        UUID token = ScorpionStock.draw(s, mode, true, false);
        if (token == null) return class_1799.field_8037;
        class_1799 stack = new class_1799(mode.equals("trap") ? Content.SCORPION : Content.POISON);
        class_2487 tag = new class_2487();
        tag.method_25927(ROUND, r.id); tag.method_25927(OWNER, p.method_5667()); tag.method_25927(TOKEN, token);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return stack;
    }

    /**
     * Updates the player's ScorpionStock and then takes one item from the stack the player is
     * currently using.
     */
    public static void consume(class_3222 p) {
        ScorpionStock.consume(Sessions.round(p.method_37908()).person(p.method_5667()));
        p.method_6030().method_7934(1);
        p.method_31548().method_5431();
    }
}
