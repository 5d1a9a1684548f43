/*
 * Guards assignment of the DEBTOR modifier in the world modifier component. At head, the call is
 * cancelled for players not found in this world or with a zero loan limit. At return, the round's
 * person record is flagged as a debtor and given the limit. Any other modifier passes through both
 * hooks untouched.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.Factions;
import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1937;

import org.agmas.harpymodloader.component.WorldModifierComponent;
import org.agmas.harpymodloader.modifiers.Modifier;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WorldModifierComponent.class, remap = false)
public abstract class ModifierMixin {
    @Shadow
    @Final
    private class_1937 world;

    /**
     * The debtor modifier is only assigned to online players with a non-zero
     * loan limit.
     */
    @Inject(method = "addModifier", at = @At("HEAD"), cancellable = true)
    private void laststop$eligible(UUID player, Modifier modifier, CallbackInfo info) {
        if (modifier != LastStopFiles.DEBTOR) return;
        // Looks the player up by UUID in this world; null means the player is not present here.
        class_1657 candidate = world.method_18470(player);
        // Negative limits pass this check, but the return hook only records limits above zero.
        if (candidate == null || Factions.loanLimit(candidate) == 0)
            info.cancel();
    }

    @Inject(method = "addModifier", at = @At("RETURN"))
    private void laststop$assigned(UUID player, Modifier modifier, CallbackInfo info) {
        if (modifier != LastStopFiles.DEBTOR) return;
        class_1657 candidate = world.method_18470(player);
        // Without a running round, the modifier stays assigned but no person record is changed.
        RoundState state = Sessions.round(world);
        if (candidate != null && state != null && Factions.loanLimit(candidate) > 0) {
            RoundState.Person person = state.person(player);
            person.debtor = true;
            // The limit is read again here rather than carried over from the head check.
            person.loanLimit = Factions.loanLimit(candidate);
        }
    }
}
