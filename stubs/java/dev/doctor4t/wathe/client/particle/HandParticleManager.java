// Stand-in of Wathe's hand particle manager (live particles at the first-person hand, aged each client tick), for running the mod here.
package dev.doctor4t.wathe.client.particle;

import java.util.ArrayList;
import java.util.List;

public class HandParticleManager {
    public final List<HandParticle> particles = new ArrayList<>();

    public void spawn(HandParticle particle) { particles.add(particle); }

    public void tick() { particles.removeIf(p -> ++p.age >= p.maxAge); }
}
