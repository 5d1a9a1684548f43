// Stand-in of Wathe's Role (a game role: id, colour, side and abilities), for running the mod here.
package dev.doctor4t.wathe.api;

import net.minecraft.class_2960;

public class Role {
    public enum MoodType { NONE, REAL, FAKE }

    private final class_2960 identifier;
    private final int color;
    private final boolean innocent, canUseKiller, canSeeTime;
    private final MoodType moodType;
    private final int maxSprintTime;

    public Role(class_2960 identifier, int color, boolean innocent, boolean canUseKiller, MoodType moodType, int maxSprintTime, boolean canSeeTime) {
        this.identifier = identifier;
        this.color = color;
        this.innocent = innocent;
        this.canUseKiller = canUseKiller;
        this.moodType = moodType;
        this.maxSprintTime = maxSprintTime;
        this.canSeeTime = canSeeTime;
    }

    public class_2960 identifier() { return identifier; }

    public int color() { return color; }

    public boolean isInnocent() { return innocent; }

    public boolean canUseKiller() { return canUseKiller; }

    public MoodType getMoodType() { return moodType; }

    public int getMaxSprintTime() { return maxSprintTime; }

    @Override
    public String toString() { return identifier.toString(); }
}
