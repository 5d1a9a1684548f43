/*
 * Splits the play area into numbered carriages using the train doors found inside it. refresh
 * scans the area once per distinct area string and stores sorted cut positions along one axis in
 * the round state. at counts how many cuts lie below the player's coordinate on that axis. at
 * returns null until refresh has stored at least one cut for the area.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.block.TrainDoorBlock;
import dev.doctor4t.wathe.cca.MapVariablesWorldComponent;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.TreeSet;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Carriage segments are inferred from train doors in the play area. */
public final class Carriages {

  /**
   * Caches by the area's string form, so a rescan happens only when the play area changes. A null
   * area uses the empty key and leaves the cuts empty.
   */
  public static void refresh(class_3218 world, RoundState round) {
    var area = MapVariablesWorldComponent.KEY.get(world).getPlayArea();
    var key = area == null ? "" : area.toString();
    if (key.equals(round.carriageMap)) return;
    round.carriageMap = key;
    round.carriageCuts.clear();
    if (area == null) return;
    // carriageX is true when method_17939 of the area is at least its method_17941. Doors are then
    // matched on field_11048 and positions are read with method_10263; otherwise field_11051 and
    // method_10260 are used.
    round.carriageX = area.method_17939() >= area.method_17941();
    var axis = round.carriageX
        ? class_2350.class_2351.field_11048
        : class_2350.class_2351.field_11051;
    // Above 2,000,000 positions no scan is done and the cuts stay empty. carriageMap is already
    // set, so the same area is not tried again.
    if (area.method_17939() * area.method_17940() * area.method_17941() > 2_000_000) {
      System.err.println(
          "[laststopfiles] Play area too large for automatic carriage scan; clues unavailable"
      );
      return;
    }
    var cuts = new TreeSet<Integer>();
    for (var pos : class_2338.method_10097(
        class_2338.method_49637(
            area.field_1323, area.field_1322, area.field_1321),
        class_2338.method_49637(
            area.field_1320, area.field_1325, area.field_1324)
    )) {
      // Positions for which method_22340 is false are skipped, so doors there give no cut.
      if (!world.method_22340(pos)) continue;
      var state = world.method_8320(pos);
      if (!(state.method_26204() instanceof TrainDoorBlock) ||
          !state.method_28498(class_2741.field_12481) ||
          state.method_11654(class_2741.field_12481).method_10166() != axis) {
        continue;
      }
      // The TreeSet sorts the door coordinates and drops duplicates from stacked door blocks.
      cuts.add(round.carriageX
          ? pos.method_10263()
          : pos.method_10260());
    }
    // Door columns next to each other count as a single cut.
    int previous = Integer.MIN_VALUE;
    for (int cut : cuts) {
      // Gaps are measured from the previous door, not the previous cut; the long cast keeps the
      // first subtraction from overflowing. For doors at 10, 11 and 20, the cuts become 10.5 and
      // 20.5.
      if ((long) cut - previous > 2L) {
        round.carriageCuts.add(cut + 0.5D);
      }
      previous = cut;
    }
  }

  public static String at(
      class_3222 player,
      RoundState round
  ) {
    var area = MapVariablesWorldComponent.KEY
        .get(player.method_37908())
        .getPlayArea();
    if (area == null ||
        !area.method_1006(player.method_19538()) ||
        round.carriageCuts.isEmpty()) {
      return null;
    }
    double value = round.carriageX
        ? player.method_23317()
        : player.method_23321();
    // The number is 1 plus the cuts below the player's coordinate. With cuts 10.5 and 20.5, 15
    // gives "2" and 25 gives "3".
    int number = 1;
    for (double cut : round.carriageCuts) {
      if (value > cut) number++;
    }
    return Integer.toString(number);
  }
}
