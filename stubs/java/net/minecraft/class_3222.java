// Stand-in of ServerPlayerEntity (a player as the server sees it, with its connection handler), for running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private boolean disconnected;
    private class_1297 camera;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        field_13995 = server;
        field_13987 = new class_3244(this);
    }

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_8791 options) { this(server, world, profile); }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
    @Override public MinecraftServer method_5682() { return field_13995; }
    public class_1934 gameMode() { return gameMode; }
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        if (mode == class_1934.field_9219) { method_5848(); method_6021(); }
        return true;
    }
    public boolean method_14239() { return disconnected; }
    // The player's input while sneaking gets it off what it rides, on the server's tick.
    @Override public void method_5773() { if (method_5715() && method_5765()) method_5848(); super.method_5773(); }
    public void disconnect() { disconnected = true; }
    public void method_14224(class_1297 entity) { camera = entity; }
    public class_1297 method_14242() { return camera == null ? this : camera; }
    @Override public void method_5859(double x, double y, double z) { field_13987.method_14363(x, y, z, method_36454(), method_36455()); }
}
