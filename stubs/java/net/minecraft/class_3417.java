// Stand-in of SoundEvents (vanilla sounds the mod names), for running the mod here.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15197 = add("entity.item.pickup");
    public static final class_3414 field_20613 = add("entity.generic.drink");
    public static final class_3414 field_14779 = add("block.brewing_stand.brew");
    public static final class_3414 field_15104 = add("item.trident.hit_ground");
    public static final class_3414 field_15131 = add("block.beacon.activate");
    public static final class_3414 field_17484 = add("block.bell.use");
    public static final class_6880.class_6883<class_3414> field_15204 = ref("block.note_block.bass");
    public static final class_6880.class_6883<class_3414> field_14793 = ref("block.note_block.bell");
    public static final class_6880.class_6883<class_3414> field_14725 = ref("block.note_block.pling");
    public static final class_6880.class_6883<class_3414> field_14626 = ref("item.crossbow.loading_end");

    private static class_3414 add(String id) { class_2960 i = class_2960.method_60655("minecraft", id); return class_2378.method_10230(class_7923.field_41172, i, class_3414.method_47908(i)); }
    private static class_6880.class_6883<class_3414> ref(String id) { class_2960 i = class_2960.method_60655("minecraft", id); return class_2378.method_47985(class_7923.field_41172, i, class_3414.method_47908(i)); }
}
