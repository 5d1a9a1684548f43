// Stand-in of Random (the game's random number source), for running the mod here.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);
    float method_43057();
    double method_43058();
    boolean method_43056();

    static class_5819 method_43047() {
        Random r = new Random();
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
            public boolean method_43056() { return r.nextBoolean(); }
        };
    }
}
