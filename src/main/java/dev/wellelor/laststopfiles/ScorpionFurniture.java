/*
 * Decides which blocks count as furniture, collects the connected furniture around a point within
 * the configured block and node limits, and tests whether a player is seated or sleeping on a
 * position in that set.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.block.MountableBlock;
import dev.doctor4t.wathe.block.TrimmedBedBlock;
import dev.doctor4t.wathe.block.entity.SeatEntity;
import dev.wellelor.laststopfiles.core.FurnitureNetwork;
import dev.wellelor.laststopfiles.core.FurnitureNetwork.Cell;

import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ScorpionFurniture {
    private ScorpionFurniture() {}
    public static boolean isFurniture(class_1937 w, class_2338 pos) { class_2248 block = w.method_8320(pos).method_26204(); return block instanceof MountableBlock || block instanceof TrimmedBedBlock; }
    public static boolean support(class_1937 w, class_2338 pos) { return w.method_8320(pos).method_26216(w, pos) || isFurniture(w, pos); }
    public static Set<Cell> connected(class_3218 w, class_2338 origin) {
        Config c = LastStopFiles.CONFIG;
        // Positions that fail method_22340 are excluded, as are non-furniture blocks, so the set
        // holds only furniture cells.
        return FurnitureNetwork.connected(new Cell(origin.method_10263(), origin.method_10264(), origin.method_10260()), c.scorpionSpreadBlocks, c.scorpionSpreadNodes,
                cell -> { class_2338 pos = new class_2338(cell.x(), cell.y(), cell.z()); return w.method_22340(pos) && isFurniture(w, pos); });
    }
    public static boolean exposed(class_3222 player, Set<Cell> network) {
        // A seated player is matched by the seat's position, and a sleeping one by the
        // method_18398 position, which gives false when absent; anyone else is never exposed.
        if (player.method_5854() instanceof SeatEntity seat) return network.contains(new Cell(seat.getSeatPos().method_10263(), seat.getSeatPos().method_10264(), seat.getSeatPos().method_10260()));
        if (player.method_6113()) return player.method_18398().map(p -> network.contains(new Cell(p.method_10263(), p.method_10264(), p.method_10260()))).orElse(false);
        return false;
    }
}
