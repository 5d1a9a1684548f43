// Stand-in of Harpy Mod Loader's HMLModifiers (the registered modifiers), for running the mod here.
package org.agmas.harpymodloader.modifiers;

import java.util.ArrayList;
import java.util.List;

public final class HMLModifiers {
    public static final List<Modifier> MODIFIERS = new ArrayList<>();

    public static Modifier registerModifier(Modifier modifier) {
        MODIFIERS.add(modifier);
        return modifier;
    }
}
