// Stand-in of Minecraft's Element (a part of a screen), for running the mod here.
package net.minecraft;

public interface class_364 {
}
