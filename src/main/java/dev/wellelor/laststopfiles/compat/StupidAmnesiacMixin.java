/*
 * Guards the amnesiac's body-interaction handler and, when it succeeds, lets the actor inherit a
 * budget from the body's owner. At entry, for a server-player amnesiac from the stupid_express
 * namespace using a body in an active round, it returns a failure result if the round is paused or
 * the body is fake or carried. Otherwise it keeps a Compat.Restore for the actor and the owner's
 * id in thread-local slots and sets the wallet-restoring flag. At return it applies the restore,
 * and on success inherits the budget, gives items and syncs.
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

import java.util.UUID;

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

@Mixin(targets = "pro/fazeclan/river/stupid_express/role/amnesiac/RoleSelectionHandler", remap = false)
public abstract class StupidAmnesiacMixin {
  @Unique private static final ThreadLocal<Compat.Restore> laststop$restore = new ThreadLocal<>();
  @Unique private static final ThreadLocal<UUID> laststop$owner = new ThreadLocal<>();

  @Inject(method = "lambda$init$0", at = @At("HEAD"), cancellable = true)
  private static void laststop$check(class_1657 actor, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit, CallbackInfoReturnable<class_1269> callback) {
    laststop$restore.remove();
    laststop$owner.remove();
    if (!LastStopFiles.CONFIG.stupid || !(actor instanceof class_3222 player) || !(entity instanceof PlayerBodyEntity body)) return;
    Role role = GameWorldComponent.KEY.get(world).getRole(actor);
    // Namespace and path are both compared, so an amnesiac role from any other namespace is
    // ignored.
    if (role == null || !role.identifier().method_12836().equals("stupid_express") || !role.identifier().method_12832().equals("amnesiac")) return;
    RoundState round = Sessions.round(world);
    if (round == null) return;
    RoundState.Body state = round.bodies.get(body.getPlayerUuid());
    if (round.paused || Compat.fakeBody(body) || state != null && state.carrier != null) {
      // Setting a return value on this cancellable callback ends the handler before its own body
      // runs.
      callback.setReturnValue(class_1269.field_5814);
      return;
    }
    laststop$restore.set(new Compat.Restore(player));
    laststop$owner.set(body.getPlayerUuid());
    Compat.restoringWallet.set(true);
  }

  @Inject(method = "lambda$init$0", at = @At("RETURN"))
  private static void laststop$inherit(class_1657 actor, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit, CallbackInfoReturnable<class_1269> callback) {
    Compat.Restore restore = laststop$restore.get();
    if (restore != null) {
      restore.apply();
      // Inheritance needs both a result that tests true here and a server-player actor; otherwise
      // only the restore takes effect.
      if (callback.getReturnValue().method_23665() && actor instanceof class_3222 player) {
        // The owner id is set together with the restore at entry, so it is present whenever this
        // branch runs.
        Compat.inheritBudget(player, laststop$owner.get());
        Sessions.give(player);
        Net.sync(player);
      }
    }
    laststop$restore.remove();
    laststop$owner.remove();
    Compat.restoringWallet.remove();
  }
}
