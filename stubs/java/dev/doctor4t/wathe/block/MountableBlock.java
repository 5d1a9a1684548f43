// Stand-in of Wathe's MountableBlock (a seat block a player sits on through a SeatEntity), for running the mod here.
package dev.doctor4t.wathe.block;

import dev.doctor4t.wathe.block.entity.SeatEntity;
import dev.doctor4t.wathe.index.WatheEntities;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class MountableBlock extends class_2248 {
    public MountableBlock(class_4970.class_2251 settings) { super(settings); }

    // Using the block seats the player on a new seat entity at its centre.
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.field_9236 || player.method_5765()) return class_1269.field_5812;
        SeatEntity seat = WatheEntities.SEAT.method_5883(world);
        seat.setSeatPos(pos);
        seat.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.3, pos.method_10260() + 0.5);
        world.method_8649(seat);
        player.method_5804(seat);
        return class_1269.field_5812;
    }
}
