// Stand-in of UseAction (how an item in use is held), for running the mod here.
package net.minecraft;

public enum class_1839 { field_8952, field_8946, field_8949, field_8951 }
