// Stand-in of Kaleidoscope Tavern's DrinkBlockItem (a drink whose effects last longer the higher its brew level), for running the mod here.
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import java.util.List;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_6880;

public class DrinkBlockItem extends BottleBlockItem {
    private final List<class_6880<class_1291>> effects;

    public DrinkBlockItem(class_2248 block, class_1792.class_1793 settings, List<class_6880<class_1291>> effects) {
        super(block, settings);
        this.effects = effects;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8946; }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) { return 32; }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        addDrinkEffect(stack, world, user);
        stack.method_7934(1);
        return stack;
    }

    // Each effect lasts 30 seconds per brew level.
    protected void addDrinkEffect(class_1799 stack, class_1937 world, class_1309 entity) {
        int level = Math.max(1, getBrewLevel(stack));
        for (class_6880<class_1291> effect : effects) entity.method_6092(new class_1293(effect, 600 * level, 0));
    }
}
