// Stand-in of Wathe's KnifeItem (a hit with it kills the player hit), for running the mod here.
package dev.doctor4t.wathe.item;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class KnifeItem extends class_1792 {
    public KnifeItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!target.method_37908().field_9236 && target instanceof class_1657 victim && attacker instanceof class_1657 killer)
            GameFunctions.killPlayer(victim, true, killer, GameConstants.DeathReasons.KNIFE);
        return true;
    }
}
