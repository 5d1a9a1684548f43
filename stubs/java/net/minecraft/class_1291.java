// Stand-in of StatusEffect (a kind of status effect and the attribute modifiers it applies per level), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1291 {
    private record Change(class_6880<class_1320> attribute, class_2960 id, double perLevel, class_1322.class_1323 operation) {}
    private final List<Change> changes = new ArrayList<>();
    public final class_4081 category;
    public final int color;

    public class_1291(class_4081 category, int color) { this.category = category; this.color = color; }

    public class_1291 modifier(class_6880<class_1320> attribute, class_2960 id, double perLevel, class_1322.class_1323 operation) {
        changes.add(new Change(attribute, id, perLevel, operation));
        return this;
    }

    void apply(class_1309 entity, int amplifier, boolean add) {
        for (Change c : changes) {
            class_1324 instance = entity.method_5996(c.attribute());
            instance.method_6200(c.id());
            if (add) instance.method_26837(new class_1322(c.id(), c.perLevel() * (amplifier + 1), c.operation()));
        }
    }
}
