// Stand-in of starexpress's GuidebookScreen (shows one role entry's title, name and description in labels), for running the mod here.
package org.aussiebox.starexpress.client.gui.screen;

import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_7842;

public class GuidebookScreen extends class_437 {
    private final FlowLayout informationFlow = new FlowLayout();

    public GuidebookScreen() {
        super(class_2561.method_43471("guidebook.starexpress"));
        for (String id : new String[] {"role_title", "role_name", "role_description"})
            informationFlow.child(new LabelComponent(class_2561.method_43473()).id(id));
    }

    public void setDisplayedEntry(String id) {
        label("role_title").text(class_2561.method_43471("guidebook.starexpress." + id + ".title"));
        label("role_name").text(class_2561.method_43471("guidebook.starexpress." + id + ".name"));
        label("role_description").text(class_2561.method_43471("guidebook.starexpress." + id + ".description"));
    }

    // Each line of each label is drawn as a line of text.
    @Override
    protected void method_25426() {
        for (LabelComponent label : informationFlow.children)
            for (String line : label.text().getString().split("\n")) if (!line.isBlank()) method_37063(new class_7842(class_2561.method_43470(line), field_22793));
    }

    public FlowLayout getInformationFlow() { return informationFlow; }

    private LabelComponent label(String id) { return informationFlow.childById(LabelComponent.class, id); }
}
