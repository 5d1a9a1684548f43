// Stand-in of Wathe's WatheItems (its registered items and equipment item group), for running the mod here.
package dev.doctor4t.wathe.index;

import dev.doctor4t.wathe.item.BlackoutItem;
import dev.doctor4t.wathe.item.BodyBagItem;
import dev.doctor4t.wathe.item.KnifeItem;
import dev.doctor4t.wathe.item.PoisonVialItem;
import dev.doctor4t.wathe.item.RevolverItem;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class WatheItems {
    public static final class_5321<class_1761> EQUIPMENT_GROUP = class_5321.method_29179(class_7924.field_44688, class_2960.method_60655("wathe", "equipment"));
    public static final class_1792 KNIFE = register("knife", new KnifeItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 REVOLVER = register("revolver", new RevolverItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 DERRINGER = register("derringer", new RevolverItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GRENADE = register("grenade", new class_1792(new class_1792.class_1793()));
    public static final class_1792 PSYCHO_MODE = register("psycho_mode", new class_1792(new class_1792.class_1793()));
    public static final class_1792 POISON_VIAL = register("poison_vial", new PoisonVialItem(new class_1792.class_1793()));
    public static final class_1792 SCORPION = register("scorpion", new class_1792(new class_1792.class_1793()));
    public static final class_1792 FIRECRACKER = register("firecracker", new class_1792(new class_1792.class_1793()));
    public static final class_1792 LOCKPICK = register("lockpick", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 CROWBAR = register("crowbar", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BODY_BAG = register("body_bag", new BodyBagItem(new class_1792.class_1793()));
    public static final class_1792 BLACKOUT = register("blackout", new BlackoutItem(new class_1792.class_1793()));
    public static final class_1792 NOTE = register("note", new class_1792(new class_1792.class_1793()));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("wathe", id), item);
    }
}
