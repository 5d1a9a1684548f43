/*
 * Records body entities as fake bodies of the active round when they are created while
 * Compat.fakeCreation is set. It hooks the point where the body's player UUID is assigned.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.wellelor.laststopfiles.Compat;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerBodyEntity.class, remap = false)
public abstract class BodyMixin {
    /**
     * Records the body entity's own UUID, not the player UUID passed in.
     */
    @Inject(method = "setPlayerUuid", at = @At("HEAD"))
    private void laststop$fake(UUID uuid, CallbackInfo info) {
        PlayerBodyEntity self = (PlayerBodyEntity) (Object) this;
        RoundState state = Sessions.round(self.method_37908());
        // Outside a round, or without the fakeCreation flag set, the body is not recorded. Each
        // call to setPlayerUuid can add the same entity UUID again.
        if (state != null && Compat.fakeCreation.get())
            state.fakeBodies.add(self.method_5667());
    }
}
