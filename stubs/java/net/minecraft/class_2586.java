// Stand-in of BlockEntity (data attached to a block position), for running the mod here.
package net.minecraft;

public abstract class class_2586 {
}
