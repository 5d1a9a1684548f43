/*
 * Holds helpers shared with optional role mods. Their components are reached by reflection, so
 * missing classes disable a feature instead of failing. Poison and body checks use the round state
 * when one exists and fall back to role data otherwise. Restore snapshots a player's inventory and
 * wallet so they can be written back later. inheritBudget moves one person's limits and cooldowns
 * onto another. Two thread-local flags start false and are not read in this file.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.integration.BrinCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.ladysnake.cca.api.v3.component.ComponentKey;

/** Compatibility helpers for optional mods and round state. */
public final class Compat {
  public static final ThreadLocal<Boolean> restoringWallet =
      ThreadLocal.withInitial(() -> false);
  public static final ThreadLocal<Boolean> fakeCreation =
      ThreadLocal.withInitial(() -> false);

  private static final Set<String> errors = new HashSet<>();

  /**
   * Reads the public static KEY field of the named class and asks it for the host's component. Any
   * reflective or linkage failure returns null, and the errors set makes each class name log only
   * once.
   */
  private static Object component(String className, Object host) {
    try {
      var field = Class.forName(className)
          .getField("KEY");
      return ((ComponentKey<?>)
          field.get(null)).get(host);
    } catch (ReflectiveOperationException | LinkageError e) {
      if (errors.add(className)) {
        System.err.println("[laststopfiles] Disabled unavailable component " +
            className + ": " + e);
      }
      return null;
    }
  }

  public static boolean sourceReal(class_1937 world, UUID source) {
    // A null source, a missing role or a role outside the noellesroles namespace counts as real.
    // Otherwise the role's canUseKiller decides.
    if (source == null) return true;
    Role role = GameWorldComponent.KEY.get(world).getRole(source);
    return role == null ||
        !"noellesroles".equals(role.identifier().method_12836()) ||
        role.canUseKiller();
  }

  public static boolean realPoison(class_1657 player) {
    var poison = PlayerPoisonComponent.KEY.get(player);
    RoundState round = Sessions.round(player.method_37908());
    // Poison counts only while poisonTicks is above zero. With a round, the stored
    // ordinaryPoisonReal flag decides; without one, the poisoner is checked through sourceReal.
    return poison.poisonTicks > 0 &&
        (round == null
            ? sourceReal(player.method_37908(), poison.poisoner)
            : round.person(player.method_5667()).ordinaryPoisonReal);
  }

  public static boolean fakeBody(PlayerBodyEntity body) {
    if (BrinCompat.fakeBody(body)) return true;
    RoundState round = Sessions.round(body.method_37908());
    if (round != null && round.fakeBodies.contains(body.method_5667())) {
      return true;
    }
    class_1657 owner =
        body.method_37908().method_18470(body.getPlayerUuid());
    // A body whose owner is found in the world and not eliminated is treated as fake; an owner
    // that cannot be found counts as not fake.
    return owner != null && !GameFunctions.isPlayerEliminated(owner);
  }

  /** Whether Noelle's Roles has marked this body as vultured. */
  public static boolean vultured(PlayerBodyEntity body) {
    // Needs both the config switch and the loaded mod; otherwise no reflection is tried.
    if (!LastStopFiles.CONFIG.noelle ||
        !FabricLoader.getInstance()
            .isModLoaded("noellesroles")) {
      return false;
    }
    Object component = component(
        "org.agmas.noellesroles.coroner.BodyDeathReasonComponent",
        body
    );
    try {
      // A missing component or a missing vultured field gives false.
      return component != null &&
          component.getClass()
              .getField("vultured")
              .getBoolean(component);
    } catch (ReflectiveOperationException e) {
      return false;
    }
  }

  /** Sets the compensation cause as death reason on the loaded coroner
   * components of this body and syncs them. */
  public static void medicalReason(PlayerBodyEntity body) {
    String[] targets = {
        "org.agmas.noellesroles.coroner.BodyDeathReasonComponent",
        "org.BsXinQin.kinswathe.component.BodyDeathReasonComponent"
    };
    for (String className : targets) {
      // The mod to check is picked from the class name prefix. Each target is handled on its own,
      // so a failure on one does not skip the other.
      String mod = className.startsWith("org.agmas")
          ? "noellesroles"
          : "kinswathe";
      if (!FabricLoader.getInstance().isModLoaded(mod)) continue;
      Object component = component(className, body);
      if (component == null) continue;
      try {
        // If setting the field fails, sync is not called for that component.
        component.getClass()
            .getField("deathReason")
            .set(component, LastStopFiles.COMPENSATION);
        component.getClass()
            .getMethod("sync")
            .invoke(component);
      } catch (ReflectiveOperationException e) {
        System.err.println("[laststopfiles] Cannot sync medical cause: " + e);
      }
    }
  }

  /** Snapshot of a player's inventory and wallet that can be put back
   * later. */
  public static final class Restore {
    private final class_3222 player;
    /**
     * The number of slots is fixed when the snapshot is made, and apply writes back exactly that
     * many slots.
     */
    private final List<class_1799> inventory = new ArrayList<>();
    private final int wallet;

    public Restore(class_3222 p) {
      player = p;
      wallet = PlayerShopComponent.KEY.get(p).balance;
      for (int i = 0; i < p.method_31548()
          .method_5439(); i++) {
        // Stores the method_7972 result for each slot, not the live stack.
        inventory.add(p.method_31548()
            .method_5438(i)
            .method_7972());
      }
    }

    public void apply() {
      for (int i = 0; i < inventory.size(); i++) {
        player.method_31548()
            .method_5447(i, inventory.get(i));
      }
      var shop = PlayerShopComponent.KEY.get(player);
      // The stored balance is written back and synced; any change made since the snapshot is lost.
      shop.balance = wallet;
      shop.sync();
      player.field_7512.method_7623();
    }
  }

  /** Gives the actor the tighter of both remaining budgets and the later
   * of both cooldowns, then empties the original's budgets. */
  public static void inheritBudget(
      class_3222 actor,
      UUID original
  ) {
    RoundState round = Sessions.round(actor.method_37908());
    // Returns without change if there is no round, the original is not a known person, or the
    // original has no role.
    if (round == null || !round.people.containsKey(original)) return;
    RoundState.Person source = round.person(original);
    RoundState.Person to = round.person(actor.method_5667());
    if (source.role.isEmpty()) return;
    // Counts take the smaller value and ready ticks the larger one. For poisonLeft 2 and 1, the
    // actor gets 1; for trapReady 100 and 300, the actor gets 300.
    to.poisonLeft = Math.min(to.poisonLeft, source.poisonLeft);
    to.scorpionsLeft = Math.min(to.scorpionsLeft, source.scorpionsLeft);
    to.circuitLeft = Math.min(to.circuitLeft, source.circuitLeft);
    to.buryLeft = Math.min(to.buryLeft, source.buryLeft);
    to.disarmLeft = Math.min(to.disarmLeft, source.disarmLeft);
    to.ticketLeft = Math.min(to.ticketLeft, source.ticketLeft);
    to.syringeUsed |= source.syringeUsed;
    to.trapReady = Math.max(to.trapReady, source.trapReady);
    to.circuitReady = Math.max(to.circuitReady, source.circuitReady);
    to.buryReady = Math.max(to.buryReady, source.buryReady);
    to.disarmReady = Math.max(to.disarmReady, source.disarmReady);
    to.ticketReady = Math.max(to.ticketReady, source.ticketReady);
    // Zeroing comes after the merge because the merge reads these source values. Marking the
    // syringe as used leaves the original with nothing to spend.
    source.ticketLeft = 0;
    source.disarmLeft = 0;
    source.buryLeft = 0;
    source.circuitLeft = 0;
    source.scorpionsLeft = 0;
    source.poisonLeft = 0;
    source.syringeUsed = true;
  }
}
