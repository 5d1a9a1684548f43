// Stand-in of Wathe's MapVariablesWorldComponent (the map's play area), for running the mod here.
package dev.doctor4t.wathe.cca;

import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class MapVariablesWorldComponent implements Component {
    public static final ComponentKey<MapVariablesWorldComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "map_variables"), w -> new MapVariablesWorldComponent((class_1937) w));

    private final class_1937 world;
    private class_238 playArea = new class_238(-64, -16, -16, 64, 48, 16);

    public MapVariablesWorldComponent(class_1937 world) { this.world = world; }

    public class_238 getPlayArea() { return playArea; }

    public void setPlayArea(class_238 area) {
        playArea = area;
        KEY.sync(world);
    }
}
