// Stand-in of Minecraft's ClickableWidget (a positioned widget with a message, visible/active flags and a tooltip), for running the mod here.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public boolean field_22764 = true, field_22763 = true;
    protected int field_22758, field_22759;
    private int x, y;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public void method_46421(int x) { this.x = x; }

    public void method_46419(int y) { this.y = y; }

    public class_2561 method_25369() { return message; }

    public void method_25355(class_2561 message) { this.message = message; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    public class_7919 tooltip() { return tooltip; }

    /**
     * Draws only the message text, with no shape, hover state or tooltip, unlike the real widget.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) context.method_51439(class_310.method_1551().field_1772, method_25369(), x, y, field_22763 ? 0xFFFFFF : 0xA0A0A0, true);
    }
}
