/*
 * Scales the float that method_6029 returns for class_1657, and implements SprintAccess by handing
 * the player to SprintStorage.restore. A player rejected by GameFunctions.isPlayerAliveAndSurvival
 * keeps the base value. Where the world's field_9236 is set, TrioMotion.clientSpeed decides the
 * value; otherwise it is scaled only during an active, unpaused round.
 */
package dev.wellelor.laststopfiles.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.doctor4t.wathe.game.GameFunctions;
import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.SprintAccess;
import dev.wellelor.laststopfiles.SprintStorage;
import dev.wellelor.laststopfiles.TrioMotion;
import dev.wellelor.laststopfiles.core.RoundState;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = class_1657.class, priority = 800)
public abstract class TrioMovementMixin implements SprintAccess {
    @Override
    public void laststop$restoreSprint(float fraction) {
        SprintStorage.restore((class_1657) (Object) this, fraction);
    }

    @ModifyReturnValue(method = "method_6029", at = @At("RETURN"))
    private float laststop$speed(float base) {
        class_1657 player = (class_1657) (Object) this;
        if (!GameFunctions.isPlayerAliveAndSurvival(player)) return base;
        if (player.method_37908().field_9236) return TrioMotion.clientSpeed(player.method_5667(), base);
        RoundState state = Sessions.round(player.method_37908());
        // A missing, paused or inactive round returns base unchanged, so no multiplier leaks
        // outside a running session.
        if (state == null || state.paused || !Sessions.active(player.method_37908())) return base;
        RoundState.Person person = state.person(player.method_5667());
        // The rush multiplier applies while speedUntil is greater than state.tick, and the carry
        // multiplier stacks on top of it. For example, rushMultiplier 1.3 and carrySpeedMultiplier
        // 0.5 give 0.65, turning a base of 0.1 into 0.065.
        double factor = person.trio.speedUntil > state.tick ? LastStopFiles.CONFIG.rushMultiplier : 1.0;
        if (person.carriedBody != null) factor *= LastStopFiles.CONFIG.carrySpeedMultiplier;
        return (float) (base * factor);
    }
}
