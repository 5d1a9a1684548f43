// Stand-in of OrderedText (a line of text prepared for drawing), for running the mod here.
package net.minecraft;

public interface class_5481 {
    class_5481 field_26385 = of("");

    String text();

    static class_5481 of(String text) { return () -> text; }
}
