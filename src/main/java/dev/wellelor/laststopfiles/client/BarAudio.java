/*
 * Keeps at most one client sound per owner key, started and stopped by bar packets from the
 * server.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.Net;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1109;
import net.minecraft.class_310;

public final class BarAudio {
    private static final Map<String, net.minecraft.class_1113> playing = new HashMap<>();

    public static void receive(final Net.BarPacket packet) {
        var manager = class_310.method_1551().method_1483();
        // Any earlier sound for this owner is stopped first, so a restart never leaves two copies
        // playing and a stop packet just ends the old one.
        var old = playing.remove(packet.owner());
        if (old != null) manager.method_4870(old);
        if (packet.start()) {
            var sound = class_1109.method_4758(
                net.minecraft.class_3414.method_47908(net.minecraft.class_2960
                    .method_60654(packet.sound())), 1);
            playing.put(packet.owner(), sound);
            manager.method_4873(sound);
        }
    }

    public static void clear() {
        var manager = class_310.method_1551().method_1483();
        // Stops every tracked sound and empties the map.
        playing.values().forEach(manager::method_4870);
        playing.clear();
    }
}
