// Stand-in of Harpy Mod Loader's Modifier (a trait drawn for players at round start), for running the mod here.
package org.agmas.harpymodloader.modifiers;

import dev.doctor4t.wathe.api.Role;
import java.util.List;
import net.minecraft.class_2960;

public class Modifier {
    private final class_2960 identifier;
    private final int color;
    private final List<class_2960> allowedRoles, blockedRoles;
    private final boolean killerOnly, civilianOnly;

    public Modifier(class_2960 identifier, int color, List<class_2960> allowedRoles, List<class_2960> blockedRoles, boolean killerOnly, boolean civilianOnly) {
        this.identifier = identifier;
        this.color = color;
        this.allowedRoles = allowedRoles;
        this.blockedRoles = blockedRoles;
        this.killerOnly = killerOnly;
        this.civilianOnly = civilianOnly;
    }

    public class_2960 identifier() { return identifier; }

    public int color() { return color; }

    // Whether a player of this role may be given the modifier.
    public boolean fits(Role role) {
        return role != null && (allowedRoles.isEmpty() || allowedRoles.contains(role.identifier())) && !blockedRoles.contains(role.identifier())
                && (!killerOnly || role.canUseKiller()) && (!civilianOnly || role.isInnocent());
    }
}
