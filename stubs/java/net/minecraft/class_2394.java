// Stand-in of ParticleEffect (a particle kind with its data), for running the mod here.
package net.minecraft;

public interface class_2394 {
}
