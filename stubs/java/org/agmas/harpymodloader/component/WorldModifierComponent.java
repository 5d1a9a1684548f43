// Stand-in of Harpy Mod Loader's WorldModifierComponent (the modifiers each player holds in a world), for running the mod here.
package org.agmas.harpymodloader.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import org.agmas.harpymodloader.modifiers.Modifier;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class WorldModifierComponent implements Component {
    public static final ComponentKey<WorldModifierComponent> KEY = new ComponentKey<>(class_2960.method_60655("harpymodloader", "modifiers"), w -> new WorldModifierComponent((class_1937) w));

    private final class_1937 world;
    private final Map<UUID, List<Modifier>> modifiers = new HashMap<>();

    public WorldModifierComponent(class_1937 world) { this.world = world; }

    public void addModifier(UUID player, Modifier modifier) {
        List<Modifier> held = modifiers.computeIfAbsent(player, k -> new ArrayList<>());
        if (!held.contains(modifier)) held.add(modifier);
    }

    public List<Modifier> getModifiers(UUID player) { return modifiers.getOrDefault(player, List.of()); }

    public void clear() { modifiers.clear(); }

    public void sync() { KEY.sync(world); }
}
