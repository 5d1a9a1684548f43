// Stand-in of BlockTags (block tags the mod names), for running the mod here.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_21952 = new class_6862<>(class_2960.method_60655("minecraft", "fire"));
}
