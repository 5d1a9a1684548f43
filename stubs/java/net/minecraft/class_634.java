// Stand-in of Minecraft's ClientPlayNetworkHandler (the client's connection; one JVM here, so it carries nothing), for running the mod here.
package net.minecraft;

public class class_634 {
}
