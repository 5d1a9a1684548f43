/*
 * Blocks clicks in any class_1703 menu that would move an axe or a bound shaker where it may not
 * go. Before the click runs, it gathers up to three stacks the click can touch: the carried stack,
 * the clicked slot's stack, and, for the class_1713.field_7791 action, the inventory stack at the
 * button index. The axe may only be moved within the player's own field_7498 menu. A bound shaker
 * may only be moved there, and only by its owner.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.Shakers;
import dev.wellelor.laststopfiles.TrioItems;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class ShakerMenuMixin {
    @Inject(method = "method_7593", at = @At("HEAD"), cancellable = true)
    private void laststop$boundCup(int slot, int button, class_1713 action, class_1657 player, CallbackInfo ci) {
        class_1703 menu = (class_1703) (Object) this;
        class_1799 carried = menu.method_34255();
        // A slot index below zero or past the end of field_7761 falls back to
        // class_1799.field_8037 instead of throwing.
        class_1799 selected = slot < 0 || slot >= menu.field_7761.size() ? class_1799.field_8037 : menu.method_7611(slot).method_7677();
        // The button is read as an inventory index only for this action, and it is bounds-checked
        // against method_5439 first; every other action leaves this stack as field_8037.
        class_1799 swapped = action == class_1713.field_7791 && button >= 0 && button < player.method_31548().method_5439()
                ? player.method_31548().method_5438(button) : class_1799.field_8037;
        // A single offending stack among the three cancels the whole click before any of it runs.
        for (class_1799 stack : List.of(carried, selected, swapped)) {
            if ((stack.method_31574(TrioItems.AXE) && menu != player.field_7498)
                    || (Shakers.bound(stack) && (menu != player.field_7498 || !Shakers.owns(player, stack)))) {
                ci.cancel();
                return;
            }
        }
    }
}
