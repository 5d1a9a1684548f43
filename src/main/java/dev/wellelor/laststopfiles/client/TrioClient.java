/*
 * Client-side helpers for the trio items: a check that the local player is a living survival
 * killer with instinct on, and color tinting for the three items.
 */
package dev.wellelor.laststopfiles.client;

import dev.doctor4t.wathe.client.WatheClient;
import dev.wellelor.laststopfiles.TrioItems;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_310;

public final class TrioClient {
    public static boolean instinct() {
        return class_310.method_1551().field_1724 != null && WatheClient.isInstinctEnabled() && WatheClient.isKiller() && WatheClient.isPlayerAliveAndInSurvival();
    }
    public static void register() {
        // Only tint layer 1 is colored, by which of the three items the stack is; other layers get
        // -1 and stay untinted, and nothing is registered while RUSH is null.
        if (TrioItems.RUSH != null) ColorProviderRegistry.ITEM.register((stack, tint) -> tint == 1 ? (stack.method_31574(TrioItems.RUSH) ? 0xFFE8A744 : stack.method_31574(TrioItems.STEADY) ? 0xFF4A93C8 : 0xFF65C999) : -1, TrioItems.RUSH, TrioItems.STEADY, TrioItems.REFRESH);
    }
}
