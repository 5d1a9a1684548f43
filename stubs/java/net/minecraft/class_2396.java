// Stand-in of ParticleType (a kind of particle by id), for running the mod here.
package net.minecraft;

public class class_2396<T extends class_2394> {
    private final String id;

    public class_2396(String id) { this.id = id; }
    public String toString() { return id; }
}
