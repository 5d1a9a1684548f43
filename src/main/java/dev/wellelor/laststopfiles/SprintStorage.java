/*
 * Adds sprint time to a player by writing a private float field on the player class through
 * reflection, capped at the role's maximum sprint time.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.GameWorldComponent;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.minecraft.class_1657;

public final class SprintStorage {
    private static Field storage;
    public static void verify() {
        if (storage != null) return;
        // Exactly one float field whose name ends in sprintingTicks must exist; zero or several
        // matches fail fast.
        var candidates = Arrays.stream(class_1657.class.getDeclaredFields()).filter(f -> f.getType() == float.class && f.getName().endsWith("sprintingTicks")).toList();
        if (candidates.size() != 1) throw new IllegalStateException("Unsupported Wathe sprint storage: " + candidates.size() + " matches");
        storage = candidates.getFirst(); storage.setAccessible(true);
        System.out.println("[laststopfiles] Verified Wathe sprint storage: " + storage.getName());
    }
    public static void restore(class_1657 player, float fraction) {
        verify(); var role = GameWorldComponent.KEY.get(player.method_37908()).getRole(player);
        if (role == null || role.getMaxSprintTime() <= 0) return;
        // With a maximum of 100, fraction 0.25 and a current value of 90, min(100, 115) stores
        // 100.
        try { storage.setFloat(player, Math.min(role.getMaxSprintTime(), storage.getFloat(player) + role.getMaxSprintTime() * fraction)); }
        catch (IllegalAccessException e) { throw new IllegalStateException("Cannot restore Wathe sprint", e); }
    }
}
