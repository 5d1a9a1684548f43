// Stand-in of StatusEffectInstance (an effect with remaining ticks and level; -1 ticks is endless), for running the mod here.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;
    private final boolean ambient, particles, icon;

    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean visible) { this(type, duration, amplifier, ambient, visible, visible); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.particles = particles; this.icon = icon;
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_48559() { return duration == -1; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return particles; }
    public boolean method_5592() { return icon; }

    /**
     * Compares duration only, unlike Minecraft's upgrade, where a higher amplifier replaces the
     * effect first.
     */
    boolean outlasts(class_1293 other) { return !other.method_48559() && (method_48559() || duration > other.duration); }
    boolean tick() { if (duration > 0) duration--; return duration != 0; }
    @Override public String toString() { return class_7923.field_41174.method_10221(type.comp_349()) + " level " + (amplifier + 1) + ", " + duration + " ticks"; }
}
