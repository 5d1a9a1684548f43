// Stand-in of DisplayEntity (an entity that only shows something), for running the mod here.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_8113(class_1299<?> type, class_1937 world) { super(type, world); }

    // Stand-in of ItemDisplayEntity (shows an item stack in a transformation mode).
    public static class class_8122 extends class_8113 {
        private class_1799 stack = class_1799.field_8037;
        private class_811 mode;

        public class_8122(class_1299<?> type, class_1937 world) { super(type, world); }

        public void method_48897(class_1799 stack) { this.stack = stack; }
        public class_1799 method_48893() { return stack; }
        public void method_48896(class_811 mode) { this.mode = mode; }
        public class_811 method_48894() { return mode; }
    }
}
