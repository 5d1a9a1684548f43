/*
 * Adjusts the pose set up in class_759.method_3228 for Content.SHOVEL and Content.SYRINGE. The
 * HEAD hook pushes a matrix and applies an offset and a rotation, and the RETURN hook pops it, so
 * both hooks must use the same item test or the matrix stack becomes unbalanced.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.Content;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class ToolPoseMixin {
    @Inject(method = "method_3228", at = @At("HEAD"))
    private void laststop$grip(class_742 player, float partial, float pitch, class_1268 hand, float swing, class_1799 item, float equip, class_4587 matrices, class_4597 buffer, int light, CallbackInfo ci) {
        if (!item.method_31574(Content.SHOVEL) && !item.method_31574(Content.SYRINGE)) return;
        // Pushed here and popped in laststop$finish
        matrices.method_22903();
        // When method_6115 is true and method_6058 matches this hand, held is
        // (method_6048()+partial)/20 capped at 1; 10 plus 0.5 gives 0.525, and otherwise held is
        // 0.
        float held = player.method_6115() && player.method_6058() == hand ? Math.min(1f, (player.method_6048() + partial) / 20f) : 0f;
        // The x offset flips sign between hands, and the z shift grows with held: 0.525 gives
        // -0.08-0.18375 = -0.26375, and full hold gives -0.43.
        matrices.method_22904(hand == class_1268.field_5808 ? -0.08 : .08, -.06, -.08 - held * .35);
        // The tilt scales with held, up to 8 degrees about class_7833.field_40714.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(held * 8f));
    }

    @Inject(method = "method_3228", at = @At("RETURN"))
    private void laststop$finish(class_742 player, float partial, float pitch, class_1268 hand, float swing, class_1799 item, float equip, class_4587 matrices, class_4597 buffer, int light, CallbackInfo ci) {
        // Pops only for the same two items the HEAD hook pushed for.
        if (item.method_31574(Content.SHOVEL) || item.method_31574(Content.SYRINGE)) matrices.method_22909();
    }
}
