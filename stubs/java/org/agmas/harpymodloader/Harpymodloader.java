// Stand-in of Harpy Mod Loader (caps on mod roles and modifiers, drawn for players at round start), for running the mod here.
package org.agmas.harpymodloader;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.api.event.GameEvents;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import org.agmas.harpymodloader.component.WorldModifierComponent;
import org.agmas.harpymodloader.events.ModdedRoleAssigned;
import org.agmas.harpymodloader.events.ModifierAssigned;
import org.agmas.harpymodloader.modifiers.HMLModifiers;
import org.agmas.harpymodloader.modifiers.Modifier;

public class Harpymodloader implements ModInitializer {
    public static final Map<class_2960, Integer> ROLE_MAX = new HashMap<>();
    public static final Map<class_2960, Integer> MODIFIER_MAX = new HashMap<>();
    public static final List<Role> NON_MURDER_ROLES = new ArrayList<>(List.of(WatheRoles.LOOSE_END, WatheRoles.DISCOVERY_CIVILIAN));

    public static void setRoleMaximum(Role role, int maximum) { ROLE_MAX.put(role.identifier(), maximum); }

    @Override
    public void onInitialize() {
        GameEvents.ON_FINISH_INITIALIZE.register(Harpymodloader::draw);
        GameEvents.ON_FINISH_FINALIZE.register((world, game) -> WorldModifierComponent.KEY.get(world).clear());
    }

    // Mod roles (maximum, default 0) replace killers or civilians; each modifier (cap, default 1) goes to fitting players.
    static void draw(class_1937 world, GameWorldComponent game) {
        List<UUID> players = new ArrayList<>(game.getRoles().keySet());
        for (Role role : WatheRoles.ROLES) {
            Collections.shuffle(players);
            int left = ROLE_MAX.getOrDefault(role.identifier(), 0);
            Role replaced = role.canUseKiller() ? WatheRoles.KILLER : WatheRoles.CIVILIAN;
            for (UUID id : players)
                if (left > 0 && game.getRole(id) == replaced && world.method_18470(id) instanceof class_1657 p) {
                    game.addRole(p, role);
                    ModdedRoleAssigned.EVENT.invoker().assignModdedRole(p, role);
                    left--;
                }
        }
        WorldModifierComponent modifiers = WorldModifierComponent.KEY.get(world);
        for (Modifier modifier : HMLModifiers.MODIFIERS) {
            Collections.shuffle(players);
            int left = MODIFIER_MAX.getOrDefault(modifier.identifier(), 1);
            for (UUID id : players)
                if (left > 0 && modifier.fits(game.getRole(id)) && world.method_18470(id) instanceof class_1657 p) {
                    modifiers.addModifier(id, modifier);
                    ModifierAssigned.EVENT.invoker().assignModifier(p, modifier);
                    left--;
                }
        }
        game.sync();
        modifiers.sync();
    }
}
