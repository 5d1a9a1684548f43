/*
 * Registers the mod's items under the laststopfiles namespace, records each one in ALL in
 * registration order, and then lists everything in ALL in the equipment item group. The two
 * weapons are always registered. The shaker, ingredient pack and drinks are set only when
 * TavernBridge.available() is true, so those fields stay null otherwise.
 */
package dev.wellelor.laststopfiles;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.index.WatheItems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class TrioItems {
    public static class_1792 REVOLVER, AXE, SHAKER, INGREDIENT, ICE_TEA, COOL_TEA, SOUR_PLUM, VODKA, RUSH, STEADY, REFRESH, BARTENDER_TEA, DEFENSE;
    public static class_2248 SHAKER_BLOCK;
    /**
     * ALL keeps insertion order, so the item group lists items in the order add was called.
     */
    public static final Map<String, class_1792> ALL = new LinkedHashMap<>();

    /**
     * Every item registered here goes through add, which keeps ALL and the registry in step. add
     * returns the registry call's result so it can be assigned straight to a field.
     */
    private static class_1792 add(String id, class_1792 i) {
        ALL.put(id, i);
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("laststopfiles", id), i);
    }

    public static void register() {
        REVOLVER = add("bandit_revolver", new BanditRevolverItem());
        AXE = add("throwing_axe", new BanditWeaponItem(true));
        // The revolver's cooldown is read from config once, when register runs.
        GameConstants.ITEM_COOLDOWNS.put(REVOLVER, LastStopFiles.CONFIG.banditShotCooldown);
        if (TavernBridge.available()) {
            // The shaker comes from the tavern library's items and is never passed to add, so it
            // is not registered here and does not appear in ALL or the item group.
            SHAKER = ModItems.SHAKER;
            SHAKER_BLOCK = ((class_1747) SHAKER).method_7711();
            INGREDIENT = add("ingredient_pack", new IngredientPackItem());
            ICE_TEA = add("laoda_ice_tea", new RoleDrinkItem("ice", "smc:ice_tea", "kaleidoscope_world_liquor:ice_tea_eat"));
            BARTENDER_TEA = add("bartender_ice_tea", new RoleDrinkItem("bartender_ice", "smc:ice_tea", "kaleidoscope_world_liquor:ice_tea_eat"));
            DEFENSE = add("defense_tonic", new RoleDrinkItem("defense", "", "minecraft:entity.generic.drink"));
            COOL_TEA = add("cool_tea", new RoleDrinkItem("cool", "kaleidoscope_world_liquor:cool_tea", "kaleidoscope_world_liquor:cool_ice_tea_drink"));
            SOUR_PLUM = add("sour_plum", new RoleDrinkItem("plum", "kaleidoscope_world_liquor:sour_plum", "kaleidoscope_world_liquor:sour_plum_drink"));
            VODKA = add("absolut_vodka", new RoleDrinkItem("vodka", "kaleidoscope_world_liquor:absolut_vodka", "minecraft:entity.generic.drink"));
            RUSH = add("rush_cocktail", new RoleDrinkItem("rush", "", "minecraft:entity.generic.drink"));
            STEADY = add("steady_cocktail", new RoleDrinkItem("steady", "", "minecraft:entity.generic.drink"));
            REFRESH = add("refresh_cocktail", new RoleDrinkItem("refresh", "", "minecraft:entity.generic.drink"));
        }

        ItemGroupEvents.modifyEntriesEvent(WatheItems.EQUIPMENT_GROUP)
                .register(entries -> ALL.values().forEach(entries::method_45421));
    }
}
