// Stand-in of Harpy Mod Loader's ModdedRoleAssigned event (a player was given a mod's role), for running the mod here.
package org.agmas.harpymodloader.events;

import dev.doctor4t.wathe.api.Role;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;

public interface ModdedRoleAssigned {
    Event<ModdedRoleAssigned> EVENT = new Event<>(l -> (p, r) -> l.forEach(x -> x.assignModdedRole(p, r)));

    void assignModdedRole(class_1657 player, Role role);
}
