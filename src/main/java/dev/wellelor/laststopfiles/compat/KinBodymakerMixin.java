/*
 * Flags body creation as fake while the target's static register call runs: the flag is raised at
 * entry only when the kin option is on, and removed when the call returns.
 */
package dev.wellelor.laststopfiles.compat;

import dev.wellelor.laststopfiles.Compat;
import dev.wellelor.laststopfiles.LastStopFiles;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org/BsXinQin/kinswathe/roles/bodymaker/BodymakerAbility", remap = false)
public abstract class KinBodymakerMixin {
  @Inject(method = "register", at = @At("HEAD"))
  private static void laststop$begin(CallbackInfo ci) {
    if (LastStopFiles.CONFIG.kin) Compat.fakeCreation.set(true);
  }

  @Inject(method = "register", at = @At("RETURN"))
  private static void laststop$end(CallbackInfo ci) {
    // Removal is unconditional, so the path where the option is off needs no check and no flag is
    // left behind.
    Compat.fakeCreation.remove();
  }
}
