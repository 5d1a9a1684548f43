// Stand-in of Minecraft's OverlayTexture, for running the mod here.
package net.minecraft;

public class class_4608 {
    public static final int field_21444 = 655360;
}
