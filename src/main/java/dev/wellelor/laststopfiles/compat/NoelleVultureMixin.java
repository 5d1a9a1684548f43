/*
 * Wraps the server handler for the vulture-eat packet with a guard before it and bookkeeping after
 * it. At entry it drops the eat when the round is paused or the body is fake, already consumed,
 * protected, carried or marked consumed. Otherwise it stores the body and a Compat.Restore for the
 * player in thread-local slots and raises the wallet-restoring flag. At return it applies that
 * restore and, if the body ended up vultured, records the consumption in the round, refreshes the
 * player's role and items, syncs them and saves sessions.
 */
package dev.wellelor.laststopfiles.compat;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.wellelor.laststopfiles.Compat;
import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.FieldRules;
import dev.wellelor.laststopfiles.core.RoundState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.agmas.noellesroles.packet.VultureEatC2SPacket;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org/agmas/noellesroles/Noellesroles", remap = false)
public abstract class NoelleVultureMixin {
  @Unique private static final ThreadLocal<PlayerBodyEntity> laststop$body = new ThreadLocal<>();
  @Unique private static final ThreadLocal<Compat.Restore> laststop$restore = new ThreadLocal<>();

  @Inject(method = "lambda$registerPackets$12", at = @At("HEAD"), cancellable = true)
  private static void laststop$check(VultureEatC2SPacket packet, ServerPlayNetworking.Context context, CallbackInfo ci) {
    // The slots are cleared first so that a value left by an earlier call that never reached
    // RETURN cannot be picked up by this one.
    laststop$body.remove();
    laststop$restore.remove();
    if (!LastStopFiles.CONFIG.noelle) return;
    class_3222 player = context.player();
    RoundState round = Sessions.round(player.method_37908());
    if (round == null) return;
    Role role = GameWorldComponent.KEY.get(player.method_37908()).getRole(player);
    if (role == null || !role.identifier().method_12832().equals("vulture")) return;
    class_1297 entity = player.method_51469().method_14190(packet.playerBody());
    // Entities that are not bodies, and bodies beyond the distance limit, are left to the original
    // handler without any check.
    if (!(entity instanceof PlayerBodyEntity body) || player.method_5858(body) > 100D) return;
    RoundState.Body state = round.bodies.get(body.getPlayerUuid());
    // The body-state tests apply only when the round tracks this body; an untracked body is
    // blocked only by pause, fakeness or the consumed set.
    if (round.paused || Compat.fakeBody(body) || round.consumedBodies.contains(body.getPlayerUuid())
      || state != null && (FieldRules.protectedBody(state, round.tick) || state.carrier != null || state.consumed)) {
      ci.cancel();
      return;
    }
    // Only an eat that passed every check reaches here, so RETURN finds a body and a restore only
    // in that case.
    laststop$body.set(body);
    laststop$restore.set(new Compat.Restore(player));
    Compat.restoringWallet.set(true);
  }

  @Inject(method = "lambda$registerPackets$12", at = @At("RETURN"))
  private static void laststop$record(VultureEatC2SPacket packet, ServerPlayNetworking.Context context, CallbackInfo ci) {
    PlayerBodyEntity body = laststop$body.get();
    Compat.Restore restore = laststop$restore.get();
    // The restore is applied whether or not the eat succeeded.
    if (restore != null) restore.apply();
    if (body != null && Compat.vultured(body)) {
      class_3222 player = context.player();
      RoundState round = Sessions.round(player.method_37908());
      if (round != null) {
        round.consumedBodies.add(body.getPlayerUuid());
        RoundState.Body state = round.bodies.get(body.getPlayerUuid());
        if (state != null) state.consumed = true;
      }
      // The role is read after the handler ran, so roleChanged receives whatever role the eat left
      // behind.
      Sessions.roleChanged(player, GameWorldComponent.KEY.get(player.method_37908()).getRole(player));
      Sessions.give(player);
      Net.sync(player);
      // Persisted only after a consumption, after the role sync above.
      Sessions.save(context.server());
    }
    laststop$body.remove();
    laststop$restore.remove();
    Compat.restoringWallet.remove();
  }
}
