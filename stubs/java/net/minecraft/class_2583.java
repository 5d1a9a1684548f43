// Stand-in of Style (font and formatting of a text), for running the mod here.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);
    private final class_2960 font;

    private class_2583(class_2960 font) { this.font = font; }

    public class_2583 method_27704(class_2960 font) { return new class_2583(font); }
    public class_2583 method_27702(class_2583 parent) { return font != null ? this : parent; }
    @Override public boolean equals(Object o) { return o instanceof class_2583 s && java.util.Objects.equals(s.font, font); }
    @Override public int hashCode() { return java.util.Objects.hashCode(font); }
}
