// Stand-in of Wathe's WatheEntities (its registered entity types), for running the mod here.
package dev.doctor4t.wathe.index;

import dev.doctor4t.wathe.block.entity.SeatEntity;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class WatheEntities {
    public static final class_1299<PlayerBodyEntity> PLAYER_BODY = register("player_body", new class_1299<>(PlayerBodyEntity::new, 0.6F, 0.3F));
    public static final class_1299<SeatEntity> SEAT = register("seat", new class_1299<>(SeatEntity::new, 0.1F, 0.1F));

    private static <T extends class_1299<?>> T register(String id, T type) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("wathe", id), type);
    }
}
