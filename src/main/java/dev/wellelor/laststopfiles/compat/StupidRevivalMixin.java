/*
 * Guards the necromancer's revival handler and preserves the revived player's state across it. At
 * entry, for a server-player necromancer from the stupid_express namespace using a body in an
 * active round, it returns a failure result when the round is paused, the body is fake or carried,
 * the owner is revival-locked, or the owner's compensation deadline has passed. If the body's
 * owner is online in the world, a Compat.Restore for that owner is kept and the wallet-restoring
 * flag is raised. At return the restore is applied and, on success, the revived player's role,
 * items and sync are refreshed.
 */
package dev.wellelor.laststopfiles.compat;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.wellelor.laststopfiles.Compat;
import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.RoundState;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "pro/fazeclan/river/stupid_express/role/necromancer/RevivalSelectionHandler", remap = false)
public abstract class StupidRevivalMixin {
  @Unique private static final ThreadLocal<Compat.Restore> laststop$restore = new ThreadLocal<>();

  @Inject(method = "lambda$init$0", at = @At("HEAD"), cancellable = true)
  private static void laststop$check(class_1657 actor, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit, CallbackInfoReturnable<class_1269> callback) {
    laststop$restore.remove();
    // Only a server-player actor is checked. The restore below applies to the revived target, not
    // the actor.
    if (!LastStopFiles.CONFIG.stupid || !(actor instanceof class_3222) || !(entity instanceof PlayerBodyEntity body)) return;
    Role role = GameWorldComponent.KEY.get(world).getRole(actor);
    if (role == null || !role.identifier().method_12836().equals("stupid_express") || !role.identifier().method_12832().equals("necromancer")) return;
    RoundState round = Sessions.round(world);
    if (round == null) return;
    // The owner's per-person record supplies the revival lock and the compensation deadline used
    // below.
    RoundState.Person person = round.person(body.getPlayerUuid());
    RoundState.Body state = round.bodies.get(body.getPlayerUuid());
    // A negative deadline means none; with a deadline of 600, tick 599 still allows revival while
    // tick 600 locks it.
    boolean locked = round.paused || Compat.fakeBody(body)
      || person.revivalLocked
      || person.compensationDeadline >= 0L && round.tick >= person.compensationDeadline
      || state != null && state.carrier != null;
    if (locked) {
      callback.setReturnValue(class_1269.field_5814);
      return;
    }
    // If the owner is not an online server player here, neither the restore nor the flag is set,
    // and the RETURN hook does nothing but clear.
    if (world.method_18470(body.getPlayerUuid()) instanceof class_3222 player) {
      laststop$restore.set(new Compat.Restore(player));
      Compat.restoringWallet.set(true);
    }
  }

  @Inject(method = "lambda$init$0", at = @At("RETURN"))
  private static void laststop$keep(class_1657 actor, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit, CallbackInfoReturnable<class_1269> callback) {
    Compat.Restore restore = laststop$restore.get();
    if (restore != null) {
      restore.apply();
      // The target is looked up again, so a revived owner who is no longer present gets no role,
      // item or sync refresh.
      if (callback.getReturnValue().method_23665() && entity instanceof PlayerBodyEntity body
        && world.method_18470(body.getPlayerUuid()) instanceof class_3222 player) {
        Sessions.roleChanged(player, GameWorldComponent.KEY.get(world).getRole(player));
        Sessions.give(player);
        Net.sync(player);
      }
    }
    laststop$restore.remove();
    Compat.restoringWallet.remove();
  }
}
