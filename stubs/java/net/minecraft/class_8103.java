// Stand-in of DamageTypeTags (tags over damage types, with their members), for running the mod here.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public class class_8103 {
    public static final class_6862<class_8110> field_42250 = new class_6862<>(class_2960.method_60656("is_fall"));
    private static final Map<class_6862<class_8110>, Set<class_5321<class_8110>>> MEMBERS = Map.of(field_42250, Set.of(class_8111.field_42347));

    static boolean contains(class_6862<class_8110> tag, class_5321<class_8110> type) { return MEMBERS.getOrDefault(tag, Set.of()).contains(type); }
}
