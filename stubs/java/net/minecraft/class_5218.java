// Stand-in of WorldSavePath (a folder inside the world save), for running the mod here.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");
    private final String relative;

    private class_5218(String relative) { this.relative = relative; }
    public String method_27423() { return relative; }
}
