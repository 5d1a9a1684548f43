// Stand-in of Wathe's muzzle flash payload (server to clients: who fired), for running the mod here.
package dev.doctor4t.wathe.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ShootMuzzleS2CPayload(String shooter) implements class_8710 {
    public static final class_8710.class_9154<ShootMuzzleS2CPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("wathe", "shoot_muzzle"));
    public static final class_9139<class_9129, ShootMuzzleS2CPayload> CODEC = class_9139.method_56437((b, v) -> b.method_10814(v.shooter), b -> new ShootMuzzleS2CPayload(b.method_10800(64)));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
