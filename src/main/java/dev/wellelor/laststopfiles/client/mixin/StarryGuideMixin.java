/*
 * After GuidebookScreen.setDisplayedEntry finishes, passes the screen and the entry id to
 * GuideAdapters.starry; @Pseudo skips the mixin when that class is absent, and require = 1 makes a
 * missing method an error when it is present.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.GuideAdapters;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "org/aussiebox/starexpress/client/gui/screen/GuidebookScreen", remap = false)
public abstract class StarryGuideMixin {
    @Inject(method = "setDisplayedEntry(Ljava/lang/String;)V", at = @At("TAIL"), require = 1, remap = false)
    private void laststop$entry(String id, CallbackInfo ci) { GuideAdapters.starry(this, id); }
}
