// Stand-in of Minecraft's KeyBinding (a key the host can press or hold), for running the mod here.
package net.minecraft;

public class class_304 {
    private final String name;
    private final int code;
    private int presses;
    private boolean down;

    public class_304(String name, int code, String category) {
        this.name = name;
        this.code = code;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public boolean method_1434() { return down; }

    public String method_1431() { return name; }

    public class_2561 method_16007() {
        return class_2561.method_43470(code > 32 && code < 97 ? String.valueOf((char) code) : "key." + code);
    }

    public void press() {
        presses++;
        down = true;
    }

    public void setDown(boolean down) { this.down = down; }
}
