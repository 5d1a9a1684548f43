/*
 * Post-processes strings returned by class_1078.method_4679 so this mod's translations can carry
 * {name} placeholders, filled from GuideView.values() on every lookup.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.GuideView;

import java.util.Map;

import net.minecraft.class_1078;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1078.class)
public abstract class GuideLanguageMixin {
    @Inject(method = "method_4679", at = @At("RETURN"), cancellable = true)
    private void laststop$guideValues(String key, String fallback, CallbackInfoReturnable<String> cir) {
        String value = cir.getReturnValue();
        // Cheap exits come first: keys without "laststopfiles", a null result or text with no '{'
        // are returned untouched, so other translations never trigger the map scan.
        if (!key.contains("laststopfiles") || value == null || value.indexOf('{') < 0) return;
        // Fill {placeholders} in this mod's translations with live guide values
        for (Map.Entry<String, String> entry : GuideView.values().entrySet()) value = value.replace("{" + entry.getKey() + "}", entry.getValue());
        // Names missing from the map stay as literal braces; for example "Costs {price} {x}" with
        // only price=5 becomes "Costs 5 {x}".
        cir.setReturnValue(value);
    }
}
