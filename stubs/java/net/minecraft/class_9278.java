// Stand-in of ChargedProjectilesComponent (stacks loaded into a launcher), for running the mod here.
package net.minecraft;

import java.util.List;

/**
 * Equality is identity here, while Minecraft compares the stored stacks.
 */
public final class class_9278 {
    public static final class_9278 field_49298 = new class_9278(List.of());
    private final List<class_1799> projectiles;

    private class_9278(List<class_1799> projectiles) { this.projectiles = projectiles; }

    public static class_9278 method_57441(List<class_1799> projectiles) { return new class_9278(projectiles.stream().map(class_1799::method_7972).toList()); }

    public List<class_1799> method_57437() { return projectiles.stream().map(class_1799::method_7972).toList(); }
    @Override public String toString() { return "ChargedProjectiles" + projectiles; }
}
