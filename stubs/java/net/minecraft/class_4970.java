// Stand-in of AbstractBlock (block behaviour and settings), for running the mod here.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 field_23155;

    protected class_4970(class_2251 settings) { field_23155 = settings; }
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 old, boolean notify) {}
    /**
     * Empty here, while Minecraft removes a replaced block's block entity.
     */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 next, boolean moved) {}

    public static class class_2251 {
        float hardness;
        boolean toolRequired, opaque = true, collidable = true, fluid;
        ToIntFunction<class_2680> luminance = s -> 0;

        public static class_2251 method_9637() { return new class_2251(); }
        /**
         * Sets hardness only, while Minecraft's strength also sets blast resistance.
         */
        public class_2251 method_9632(float strength) { hardness = strength; return this; }
        public class_2251 method_29292() { toolRequired = true; return this; }
        public class_2251 method_22488() { opaque = false; return this; }
        public class_2251 method_9634() { collidable = false; opaque = false; return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> l) { luminance = l; return this; }
        public class_2251 fluid() { fluid = true; return method_9634(); }
    }
}
