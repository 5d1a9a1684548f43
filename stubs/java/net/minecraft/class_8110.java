// Stand-in of DamageType (a kind of damage, named by its message id), for running the mod here.
package net.minecraft;

public record class_8110(String msgId) {}
