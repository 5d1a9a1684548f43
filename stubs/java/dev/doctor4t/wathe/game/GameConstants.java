// Stand-in of Wathe's GameConstants (shop entries, item cooldowns and death reasons), for running the mod here.
package dev.doctor4t.wathe.game;

import dev.doctor4t.wathe.index.WatheItems;
import dev.doctor4t.wathe.util.ShopEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class GameConstants {
    public static final List<ShopEntry> SHOP_ENTRIES = new ArrayList<>();
    public static final Map<class_1792, Integer> ITEM_COOLDOWNS = new HashMap<>();

    static {
        Object[][] shop = {{WatheItems.KNIFE, 100}, {WatheItems.REVOLVER, 300}, {WatheItems.GRENADE, 350}, {WatheItems.PSYCHO_MODE, 300},
                {WatheItems.POISON_VIAL, 100}, {WatheItems.SCORPION, 50}, {WatheItems.FIRECRACKER, 10}, {WatheItems.LOCKPICK, 50},
                {WatheItems.CROWBAR, 25}, {WatheItems.BODY_BAG, 200}, {WatheItems.BLACKOUT, 200}, {WatheItems.NOTE, 10}};
        for (Object[] e : shop) SHOP_ENTRIES.add(new ShopEntry(new class_1799((class_1792) e[0]), (Integer) e[1], ShopEntry.Type.WEAPON));
        ITEM_COOLDOWNS.put(WatheItems.KNIFE, 20);
        ITEM_COOLDOWNS.put(WatheItems.REVOLVER, 40);
        ITEM_COOLDOWNS.put(WatheItems.DERRINGER, 40);
    }

    public static final class DeathReasons {
        public static final class_2960 GENERIC = class_2960.method_60655("wathe", "generic");
        public static final class_2960 KNIFE = class_2960.method_60655("wathe", "knife");
        public static final class_2960 GUN = class_2960.method_60655("wathe", "gun");
        public static final class_2960 POISON = class_2960.method_60655("wathe", "poison");
        public static final class_2960 FELL_OUT_OF_TRAIN = class_2960.method_60655("wathe", "fell_out_of_train");
    }
}
