/*
 * Cancels incoming packets in class_3244 before their handlers run, based on the state of
 * field_14140. Packets of class_2828 are dropped while RiderControl.controlled holds for that
 * player. Packets of class_2833 are dropped while the player is paired, or when
 * HoverboardControl.movePacket returns true. The four other packet kinds are dropped while the
 * player is a rider or is riding a hoverboard. Each hook injects at HEAD, so a cancelled packet
 * never reaches the handler's own code.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.HoverboardControl;
import dev.wellelor.laststopfiles.RiderControl;

import net.minecraft.class_2824;
import net.minecraft.class_2828;
import net.minecraft.class_2833;
import net.minecraft.class_2846;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class RiderPacketsMixin {
    @Shadow public class_3222 field_14140;

    @Inject(method = "method_12063", at = @At("HEAD"), cancellable = true)
    private void move(class_2828 packet, CallbackInfo ci) {
        if (RiderControl.controlled(field_14140)) ci.cancel();
    }

    @Inject(method = "method_12078", at = @At("HEAD"), cancellable = true)
    private void vehicle(class_2833 packet, CallbackInfo ci) {
        // Because of the short-circuit, movePacket is only called when paired is false. A true
        // result from it also stops the default handling of the packet.
        if (RiderControl.paired(field_14140) || HoverboardControl.movePacket(field_14140, packet)) ci.cancel();
    }

    @Inject(method = "method_12065", at = @At("HEAD"), cancellable = true)
    private void item(class_2886 packet, CallbackInfo ci) {
        // This rider-or-hoverboard test also guards the three hooks below; changing which players
        // are blocked means changing all four.
        if (RiderControl.isRider(field_14140) || HoverboardControl.riding(field_14140)) ci.cancel();
    }

    @Inject(method = "method_12046", at = @At("HEAD"), cancellable = true)
    private void block(class_2885 packet, CallbackInfo ci) {
        if (RiderControl.isRider(field_14140) || HoverboardControl.riding(field_14140)) ci.cancel();
    }

    @Inject(method = "method_12062", at = @At("HEAD"), cancellable = true)
    private void entity(class_2824 packet, CallbackInfo ci) {
        if (RiderControl.isRider(field_14140) || HoverboardControl.riding(field_14140)) ci.cancel();
    }

    @Inject(method = "method_12066", at = @At("HEAD"), cancellable = true)
    private void action(class_2846 packet, CallbackInfo ci) {
        if (RiderControl.isRider(field_14140) || HoverboardControl.riding(field_14140)) ci.cancel();
    }
}
