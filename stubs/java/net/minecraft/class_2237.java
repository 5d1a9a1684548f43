// Stand-in of BlockWithEntity (a block that keeps a block entity at its position; one with an inventory opens it as a menu when used), for running the mod here.
package net.minecraft;

import java.util.function.BiFunction;

public class class_2237 extends class_2248 {
    private final BiFunction<class_1937, class_2338, class_2586> entity;

    public class_2237(class_4970.class_2251 settings, BiFunction<class_1937, class_2338, class_2586> entity) { super(settings); this.entity = entity; }

    public class_2586 create(class_1937 world, class_2338 pos) { return entity.apply(world, pos); }

    // A player using it opens its inventory as the player's menu (the client only sees that the use passed).
    public class_1269 use(class_1937 world, class_2338 pos, class_1657 player) {
        if (!(world.blockEntity(pos) instanceof class_1263 inventory)) return class_1269.field_5811;
        if (!world.field_9236) player.openMenu(class_1703.container(inventory, player));
        return class_1269.field_5812;
    }
}
