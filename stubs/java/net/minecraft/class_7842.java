// Stand-in of Minecraft's TextWidget (a line of text on a screen, not clickable), for running the mod here.
package net.minecraft;

public class class_7842 extends class_339 {
    public class_7842(class_2561 message, class_327 textRenderer) {
        super(0, 0, textRenderer.method_27525(message), 9, message);
        field_22763 = false;
    }
}
