/*
 * Replaces the passenger position computed by method_52538 when a rider-role player is mounted on
 * another player, putting the rider at the vehicle's position raised by the vehicle's
 * method_17682. In every other case the default calculation runs.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.wellelor.laststopfiles.Roles;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class RiderPoseMixin {
    @Inject(method = "method_52538",
            at = @At("HEAD"), cancellable = true)
    private void head(class_1297 passenger, CallbackInfoReturnable<class_243> ci) {
        class_1297 vehicle = (class_1297) (Object) this;
        Role role = Roles.ALL.get("rider");
        // The role is looked up under the "rider" key on each call, and nothing changes if no such
        // role exists. The passenger must be mounted on this exact vehicle and hold that role in
        // GameWorldComponent.
        if (role != null && vehicle instanceof class_1657 && passenger instanceof class_1657 rider
                && rider.method_5854() == vehicle && GameWorldComponent.KEY.get(rider.method_37908()).getRole(rider) == role) {
            // Only y is offset; for example, a vehicle at (10, 64, 5) with method_17682 of 1.8
            // yields (10, 65.8, 5).
            ci.setReturnValue(vehicle.method_19538().method_1031(0.0, vehicle.method_17682(), 0.0));
        }
    }
}
