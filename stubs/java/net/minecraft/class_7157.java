// Stand-in of CommandRegistryAccess (registry lookups handed to command registration), for running the mod here.
package net.minecraft;

public class class_7157 {
}
