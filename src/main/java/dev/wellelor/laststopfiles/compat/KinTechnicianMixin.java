/*
 * Cancels the circuit session in a player's world once the target's static stopBlackout has run to
 * its end, but only while the kin option is enabled.
 */
package dev.wellelor.laststopfiles.compat;

import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Sessions;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org/BsXinQin/kinswathe/roles/technician/TechnicianComponent", remap = false)
public abstract class KinTechnicianMixin {
  @Inject(method = "stopBlackout", at = @At("TAIL"))
  private static void laststop$restore(class_1657 player, CallbackInfo ci) {
    // The world is taken from the player passed to stopBlackout, so only that player's world is
    // affected.
    if (LastStopFiles.CONFIG.kin) Sessions.cancelCircuit(player.method_37908());
  }
}
