// Stand-in of owo-lib's FlowLayout (a container of UI components found by id), for running the mod here.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.component.LabelComponent;
import java.util.ArrayList;
import java.util.List;

public class FlowLayout {
    public final List<LabelComponent> children = new ArrayList<>();

    public FlowLayout child(LabelComponent child) { children.add(child); return this; }

    public <T> T childById(Class<T> type, String id) {
        for (LabelComponent c : children) if (id.equals(c.id()) && type.isInstance(c)) return type.cast(c);
        return null;
    }
}
