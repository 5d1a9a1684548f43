// Stand-in of EntityHitResult (a ray hit on an entity), for running the mod here.
package net.minecraft;

public class class_3966 extends class_239 {
    private final class_1297 entity;

    public class_3966(class_1297 entity, class_243 at) { super(at); this.entity = entity; }
    public class_3966(class_1297 entity) { this(entity, entity.method_19538()); }
    public class_1297 method_17782() { return entity; }
    public class_240 method_17783() { return class_240.field_1331; }
}
