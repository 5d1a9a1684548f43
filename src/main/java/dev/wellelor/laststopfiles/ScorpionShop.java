/*
 * Sends a scorpioner's purchases from Wathe's native shop into RoleShop's role-tool purchase path.
 * It also works out the scorpioner's prices from the configured values.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.wellelor.laststopfiles.core.ShopRules;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class ScorpionShop {
    private ScorpionShop() {}

    /**
     * Only true during a round and only when the player's role id is "scorpioner".
     */
    public static boolean handles(class_3222 p) {
        return Sessions.round(p.method_37908()) != null && Roles.id(GameWorldComponent.KEY.get(p.method_37908()).getRole(p)).equals("scorpioner");
    }

    public static int price(class_1792 item, int original) {
        return price(item, original, LastStopFiles.CONFIG);
    }

    /**
     * Gives ShopRules the item's registry id together with the configured poison, trap, knife and
     * revolver prices. ShopRules decides which one applies, if any.
     */
    public static int price(class_1792 item, int original, Config c) {
        return ShopRules.price(class_7923.field_41178.method_10221(item).toString(), original,
                c.scorpionPoisonPrice, c.scorpionTrapPrice, c.scorpionKnifePrice, c.scorpionRevolverPrice);
    }

    /**
     * Rejects an out-of-range index. It then swaps the native poison vial and scorpion for the
     * matching role tools, so they are bought through RoleShop's special path. A new random
     * request id is made on every call, so repeated clicks are never treated as duplicates.
     */
    public static boolean buy(class_3222 p, int index) {
        if (index < 0 || index >= GameConstants.SHOP_ENTRIES.size()) return false;
        String id = class_7923.field_41178.method_10221(GameConstants.SHOP_ENTRIES.get(index).stack().method_7909()).toString();
        if (id.equals("wathe:poison_vial")) id = "laststopfiles:scorpion_poison";
        if (id.equals("wathe:scorpion")) id = "laststopfiles:scorpion_trap";
        if (RoleShop.buy(p, UUID.randomUUID(), id)) return true;
        p.method_7353(class_2561.method_43471("message.laststopfiles.shop_unavailable"), true);
        return false;
    }
}
