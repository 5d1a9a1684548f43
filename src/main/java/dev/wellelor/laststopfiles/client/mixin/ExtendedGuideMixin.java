/*
 * Lets GuideAdapters.extended supply pages for another mod's GuidebookPageContent; @Pseudo skips
 * the mixin when that class is absent, and require = 1 makes a missing resolve method an error
 * when the class is present.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.GuideAdapters;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "cat/rezelyn/watheextended/client/screen/guidebook/GuidebookPageContent", remap = false)
public abstract class ExtendedGuideMixin {
    @Inject(method = "resolve(Ljava/lang/String;Ljava/lang/String;IZ)Lcat/rezelyn/watheextended/client/screen/guidebook/GuidebookPageContent$PageResult;", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private static void laststop$pages(String descKey, String id, int page, boolean killer, CallbackInfoReturnable<Object> cir) {
        // Only id and page reach the adapter, so descKey and killer cannot change its answer; a
        // non-null result replaces the whole page, while null lets the original resolve run.
        Object result = GuideAdapters.extended(id, page);
        if (result != null) cir.setReturnValue(result);
    }
}
