// Stand-in of Minecraft's Screen (a GUI screen: title, size, child widgets; the host clicks a widget by its text), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_37066(class_364 child) { children.remove(child); }

    protected void method_37067() { children.clear(); }

    public List<? extends class_364> method_25396() { return children; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : List.copyOf(children)) if (child instanceof class_339 widget) widget.method_25394(context, mouseX, mouseY, delta);
    }

    // The background blurs the world behind the screen, which the game allows once a frame.
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (context.blurred) throw new IllegalStateException("Can only blur once per frame");
        context.blurred = true;
    }

    /**
     * Scrolling always returns false here and reaches no child, unlike Minecraft, where the screen
     * passes it to the child under the pointer.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public void method_25393() {}

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    public boolean click(String text, int nth) {
        for (class_364 child : List.copyOf(children))
            if (child instanceof class_4264 widget && widget.field_22764 && widget.field_22763 && widget.method_25369().getString().equals(text) && --nth == 0) {
                widget.method_25306();
                return true;
            }
        return false;
    }
}
