// Stand-in of Minecraft's GameOptions (the vanilla key bindings used and the hidden-HUD flag), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", 83, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", 65, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", 68, "key.categories.movement");
    public final class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");

    /**
     * Holds only five vanilla bindings plus the helper's keys; the real options hold every vanilla
     * binding.
     */
    public List<class_304> keys() {
        List<class_304> all = new ArrayList<>(List.of(field_1894, field_1881, field_1913, field_1849, field_1822));
        all.addAll(KeyBindingHelper.KEYS);
        return all;
    }
}
