// Stand-in of GameMode (survival, creative, adventure, spectator), for running the mod here.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;

    @Override public String toString() { return new String[] {"survival", "creative", "adventure", "spectator"}[ordinal()]; }
}
