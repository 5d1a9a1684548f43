/*
 * Runs one record track per owner for the duration of a round. A static map keyed by owner UUID
 * holds the track, and the map is shared by every method here. use checks the item, the role and
 * the cooldown, stops any earlier track of the same owner, stores a new entry, and calls tick
 * right away so nearby players hear it at once. Each later tick call compares the entry's listener
 * set with who is in range and sends start or stop packets only when that set changes. stop and
 * clear remove entries and tell their listeners to stop.
 */
package dev.wellelor.laststopfiles;

import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Custom record music. The bartender's record is consumed on use and a
 * randomly chosen disc plays for a fixed length. Players within the
 * configured radius of the owner hear it through a client-side packet.
 */
public final class BarMusic {

  /**
   * Ties a track to the round whose id was current at start, so tick and clear only touch tracks
   * of the round passed in. end is the round tick at which tick stops the track. listeners holds
   * the players who got a start packet and have not yet been sent a stop packet.
   */
  private record Playing(
      UUID owner,
      UUID round,
      String sound,
      long end,
      Set<UUID> listeners
  ) {
  }

  /**
   * Keyed by owner, so a put for the same owner replaces the old entry; use calls stop first so
   * the old listeners are still told to stop.
   */
  private static final Map<UUID, Playing> playing = new HashMap<>();

  private static final class_2960 RECORD =
      class_2960.method_60654("kaleidoscope_world_liquor:custom_record");

  /**
   * Compares the registry id of the stack's item with RECORD, so only that exact item id counts.
   */
  public static boolean record(class_1799 stack) {
    return class_7923.field_41178.method_10221(stack.method_7909())
        .equals(RECORD);
  }

  public static class_1271<class_1799> use(
      class_3222 player,
      class_1268 hand
  ) {
    var stack = player.method_5998(hand);
    // Items other than the record, or players without the bartender role, get the method_22430
    // result and nothing changes.
    if (!record(stack) || !Practice.role(player, "bartender")) {
      return class_1271.method_22430(stack);
    }
    var world = player.method_51469();
    var round = Sessions.round(player.method_37908());
    var state = TrioRoles.state(player);
    // recordReady is the round tick from which the next use is allowed. Until then the
    // method_22431 result is returned and the stack is left untouched.
    if (!Practice.usable(player) || round.tick < state.recordReady) {
      return class_1271.method_22431(stack);
    }
    // One random boolean picks both the sound id suffix and the track length, so the two always
    // match.
    boolean longer = player.method_59922()
        .method_43056();
    String sound = "kaleidoscope_world_liquor:music_disc.random_disc_" +
        (longer ? "long" : "short");
    stop(player.method_5667(), world);
    stack.method_7934(1);
    // The cooldown counts from the same round tick as the track end, not from the moment the track
    // finishes.
    state.recordReady =
        round.tick + LastStopFiles.CONFIG.barRecordCooldownTicks;
    // Track length in seconds, converted to ticks.
    playing.put(
        player.method_5667(),
        new Playing(
            player.method_5667(),
            round.id,
            sound,
            round.tick + (longer ? 147L : 105L) * 20L,
            new HashSet<>()
        )
    );
    // With the long variant, end is round.tick + 147 * 20 = round.tick + 2940; with the short one
    // it is round.tick + 2100. Calling tick here sends start packets now, not on the next round
    // tick.
    tick(world, round);
    player.method_31548()
        .method_5431();
    player.field_7512.method_7623();
    Net.sync(player);
    Sessions.save(player.method_5682());
    return class_1271.method_22427(stack);
  }

  private static void packet(
      class_3222 target,
      Playing music,
      boolean start
  ) {
    // Clients that cannot receive BarPacket are skipped without error but stay in the listener
    // set.
    if (ServerPlayNetworking.canSend(target, Net.BarPacket.TYPE)) {
      ServerPlayNetworking.send(
          target,
          new Net.BarPacket(
              music.owner.toString(),
              music.sound,
              start
          )
      );
    }
  }

  public static void tick(class_3218 world, RoundState round) {
    // Iterates over a copy because stop removes entries from the map during the loop.
    for (var music : new ArrayList<>(playing.values())) {
      if (!music.round.equals(round.id)) continue;
      var owner = world.method_18470(music.owner);
      // The track ends when the owner is not a server player in this world, is no longer usable,
      // has lost the bartender role, or the end tick is reached.
      if (!(owner instanceof class_3222 bartender) ||
          !Practice.usable(bartender) ||
          !Practice.role(bartender, "bartender") ||
          round.tick >= music.end
      ) {
        stop(music.owner, world);
        continue;
      }

      // A copy is used so listeners can be removed inside the loop. Players who went offline get
      // no packet; players now in another world get a stop packet.
      for (var uuid : new HashSet<>(music.listeners)) {
        var old = world.method_8503()
            .method_3760()
            .method_14602(uuid);
        if (old == null || old.method_37908() != world) {
          if (old != null) packet(old, music, false);
          music.listeners.remove(uuid);
        }
      }

      double radius = LastStopFiles.CONFIG.barRecordRadius;
      for (var player : world.method_18456()) {
        // The owner always counts as near. Others are compared by squared distance, so a radius of
        // 16 accepts values up to 256.
        boolean near =
            player == owner ||
                player.method_5858(owner) <= radius * radius;
        // The set's add and remove return true only on a change, so each player gets one start
        // packet when entering range and one stop packet when leaving.
        if (near && music.listeners.add(player.method_5667())) {
          packet(player, music, true);
        }
        if (!near && music.listeners.remove(player.method_5667())) {
          packet(player, music, false);
        }
      }
    }
  }

  public static void stop(UUID owner, class_3218 world) {
    // Does nothing when the owner has no track. Otherwise it checks every player on the server,
    // not just this world, and sends a stop packet to each listener.
    var music = playing.remove(owner);
    if (music != null) {
      for (var player : world.method_8503()
          .method_3760()
          .method_14571()) {
        if (music.listeners.contains(player.method_5667())) {
          packet(player, music, false);
        }
      }
    }
  }

  public static void clear(class_3218 world, RoundState round) {
    // A null round stops nothing; the loop runs over a copy because stop edits the map.
    if (round == null) return;
    for (var music : new ArrayList<>(playing.values())) {
      if (music.round.equals(round.id)) stop(music.owner, world);
    }
  }
}
