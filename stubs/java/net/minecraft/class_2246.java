// Stand-in of Blocks (the vanilla blocks the mod names), for running the mod here.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = add("air", settings().method_9634());
    public static final class_2248 field_10340 = add("stone", settings());
    public static final class_2248 field_10382 = add("water", settings().fluid());
    public static final class_2248 field_10164 = add("lava", settings().fluid().method_9631(s -> 15));
    public static final class_2248 field_10036 = add("fire", settings().method_9634().method_9631(s -> 15), class_3481.field_21952);
    public static final class_2248 field_22089 = add("soul_fire", settings().method_9634().method_9631(s -> 10), class_3481.field_21952);
    public static final class_2248 field_10092 = add("magma_block", settings().method_9631(s -> 3));
    public static final class_2248 field_10029 = add("cactus", settings().method_22488());
    public static final class_2248 field_16999 = add("sweet_berry_bush", settings().method_9634());
    public static final class_2248 field_10606 = add("wither_rose", settings().method_9634());
    public static final class_2248 field_27879 = add("powder_snow", settings().method_9634());
    /**
     * Campfire light ignores the state here, staying at 15 and 10 at all times, whereas the game's
     * campfires give light only while lit.
     */
    public static final class_2248 field_17350 = add("campfire", settings().method_22488().method_9631(s -> 15));
    public static final class_2248 field_23860 = add("soul_campfire", settings().method_22488().method_9631(s -> 10));
    public static final class_2248 field_28048 = add("pointed_dripstone", settings().method_22488());
    public static final class_2248 field_10316 = add("nether_portal", settings().method_9634().method_9631(s -> 11));
    public static final class_2248 field_10027 = add("end_portal", settings().method_9634().method_9631(s -> 15));
    static { // blocks with an inventory, for the host's players to use
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", "chest"), new class_2237(settings().method_22488(), class_2595::new));
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", "hopper"), new class_2237(settings().method_22488(), class_2614::new));
    }

    private static class_4970.class_2251 settings() { return class_4970.class_2251.method_9637(); }
    @SafeVarargs
    private static class_2248 add(String id, class_4970.class_2251 s, class_6862<class_2248>... tags) {
        class_2248 b = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), new class_2248(s));
        b.tags.addAll(java.util.List.of(tags));
        return b;
    }
}
