// Stand-in of owo-lib's LabelComponent (a text label in a UI tree), for running the mod here.
package io.wispforest.owo.ui.component;

import net.minecraft.class_2561;

public class LabelComponent {
    private class_2561 text;
    private String id;

    public LabelComponent(class_2561 text) { this.text = text; }

    public LabelComponent text(class_2561 text) { this.text = text; return this; }

    public class_2561 text() { return text; }

    public LabelComponent id(String id) { this.id = id; return this; }

    public String id() { return id; }
}
