// Stand-in of Noelle's Roles' vulture eat packet (client to server: the body entity to eat), for running the mod here.
package org.agmas.noellesroles.packet;

import java.util.UUID;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record VultureEatC2SPacket(UUID playerBody) implements class_8710 {
    public static final class_8710.class_9154<VultureEatC2SPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("noellesroles", "vulture_eat"));
    public static final class_9139<class_9129, VultureEatC2SPacket> CODEC = class_9139.method_56437((b, v) -> b.method_10814(v.playerBody.toString()), b -> new VultureEatC2SPacket(UUID.fromString(b.method_10800(36))));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
