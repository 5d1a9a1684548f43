// Stand-in of Hoverboards' initializer (registers its content), for running the mod here.
package com.craisinlord.hoverboard.fabric;

import net.fabricmc.api.ModInitializer;

public class HoverboardsFabric implements ModInitializer {
    @Override
    public void onInitialize() { HoverboardsFabricContent.HOVERBOARD.getClass(); }
}
