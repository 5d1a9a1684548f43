// Stand-in of Minecraft's SoundInstance (a sound that can be played and stopped), for running the mod here.
package net.minecraft;

public interface class_1113 {
    class_3414 sound();
}
