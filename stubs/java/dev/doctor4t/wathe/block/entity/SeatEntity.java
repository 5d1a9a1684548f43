// Stand-in of Wathe's SeatEntity (the invisible seat a player rides on a mountable block), for running the mod here.
package dev.doctor4t.wathe.block.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class SeatEntity extends class_1297 {
    private class_2338 seatPos = class_2338.field_10980;

    public SeatEntity(class_1299<? extends SeatEntity> type, class_1937 world) { super(type, world); }

    public class_2338 getSeatPos() { return seatPos; }

    public void setSeatPos(class_2338 pos) { seatPos = pos; }
}
