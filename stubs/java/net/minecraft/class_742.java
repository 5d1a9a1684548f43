// Stand-in of Minecraft's AbstractClientPlayerEntity (a player as the client sees it), for running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) { super(world, profile); }
}
