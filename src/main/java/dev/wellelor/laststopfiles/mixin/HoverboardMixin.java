/*
 * Adds a synced and saved "bound" flag to hoverboard entities, and changes how bound boards handle
 * interaction, drops, speed, vertical motion and post-move validation. The flag is a tracked data
 * entry defined in the tracker builder, stored in NBT under LastStopBoard, and exposed through
 * BoundBoardAccess. During each movement call, the position is captured at head and passed to
 * HoverboardControl.validate at tail. Unbound boards keep their original behaviour in every hook.
 */
package dev.wellelor.laststopfiles.mixin;

import com.craisinlord.hoverboard.config.HoverboardsConfig;
import com.craisinlord.hoverboard.content.entity.HoverboardEntity;

import dev.wellelor.laststopfiles.BoundBoardAccess;
import dev.wellelor.laststopfiles.HoverboardControl;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HoverboardEntity.class)
public abstract class HoverboardMixin implements BoundBoardAccess {
    @Unique
    private static final class_2940<Boolean> laststop$BOUND = class_2945.method_12791(HoverboardEntity.class, class_2943.field_13323);
    @Unique
    private class_243 laststop$before;

    @Unique
    private HoverboardEntity laststop$self() {
        return (HoverboardEntity) (Object) this;
    }

    @Override
    public boolean laststop$isBound() {
        return laststop$self().method_5841().method_12789(laststop$BOUND);
    }

    @Override
    public void laststop$setBound(boolean value) {
        laststop$self().method_5841().method_12778(laststop$BOUND, value);
    }

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void flag(class_2945.class_9222 builder, CallbackInfo info) {
        // The default is false, so newly created boards start unbound until something sets the
        // flag.
        builder.method_56912(laststop$BOUND, false);
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void save(class_2487 nbt, CallbackInfo info) {
        nbt.method_10556("LastStopBoard", laststop$isBound());
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void load(class_2487 nbt, CallbackInfo info) {
        // A board saved without the key loads as unbound, because a missing boolean tag reads as
        // false.
        laststop$setBound(nbt.method_10577("LastStopBoard"));
    }

    @Inject(method = "method_5992", at = @At("HEAD"), cancellable = true)
    private void owner(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> info) {
        if (!laststop$isBound()) return;
        /*
         * Sneaking retrieves a bound board; otherwise mounting is only allowed
         * when HoverboardControl permits it.
         */
        if (player.method_5715()) {
            if (player instanceof class_3222 serverPlayer)
                HoverboardControl.retrieve(laststop$self(), serverPlayer);
            // The sneak branch returns a result on both sides, but only a server player triggers
            // the retrieval.
            info.setReturnValue(class_1269.field_5812);
        } else if (!HoverboardControl.canMount(laststop$self(), player))
            info.setReturnValue(class_1269.field_5814);
    }

    @Inject(method = "getDropStack", at = @At("HEAD"), cancellable = true, remap = false)
    private void noDrop(CallbackInfoReturnable<class_1799> info) {
        // A bound board yields the empty stack, so it drops nothing.
        if (laststop$isBound()) info.setReturnValue(class_1799.field_8037);
    }

    @Inject(method = "method_6091", at = @At("HEAD"))
    private void before(class_243 vec, CallbackInfo info) {
        if (laststop$isBound()) laststop$before = laststop$self().method_19538();
    }

    @Redirect(method = "method_6091", at = @At(value = "INVOKE", target = "Lcom/craisinlord/hoverboard/config/HoverboardsConfig;maxSpeed()D", remap = false))
    private double speed() {
        // Caps a bound board's speed at 1.0. A configured maxSpeed of 1.5 becomes 1.0, while 0.8
        // stays 0.8.
        return laststop$isBound() ? Math.min(1.0, HoverboardsConfig.maxSpeed()) : HoverboardsConfig.maxSpeed();
    }

    @Inject(method = "resolveVerticalMotion", at = @At("RETURN"), cancellable = true, remap = false)
    private void height(boolean jumping, CallbackInfoReturnable<Double> info) {
        // Runs after the original has computed its value, so HoverboardControl adjusts that value
        // rather than replacing the computation.
        if (laststop$isBound())
            info.setReturnValue(HoverboardControl.vertical(laststop$self(), info.getReturnValue()));
    }

    @Inject(method = "method_6091", at = @At("TAIL"))
    private void after(class_243 vec, CallbackInfo info) {
        // laststop$before stays null until a bound movement call has captured it at head, so
        // validation is skipped before that happens.
        if (laststop$isBound() && laststop$before != null)
            HoverboardControl.validate(laststop$self(), laststop$before);
    }
}
