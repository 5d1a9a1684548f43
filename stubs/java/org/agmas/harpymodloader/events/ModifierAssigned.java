// Stand-in of Harpy Mod Loader's ModifierAssigned event (a player was given a modifier), for running the mod here.
package org.agmas.harpymodloader.events;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import org.agmas.harpymodloader.modifiers.Modifier;

public interface ModifierAssigned {
    Event<ModifierAssigned> EVENT = new Event<>(l -> (p, m) -> l.forEach(x -> x.assignModifier(p, m)));

    void assignModifier(class_1657 player, Modifier modifier);
}
