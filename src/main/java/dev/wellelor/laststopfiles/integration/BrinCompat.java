/*
 * Calls into the optional brinswathe mod only through reflection, so nothing links to it at
 * compile time. Each public check first asks the Fabric loader whether the mod is loaded. It then
 * looks up a class by name, and either fetches a component through that class's static KEY field
 * or calls a static method. Any reflective failure is logged once per hook key and the check
 * answers false, so callers see errors the same way as an absent mod.
 */
package dev.wellelor.laststopfiles.integration;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

/**
 * All Brin identities resolve at use time, so absence is a normal state.
 */
public final class BrinCompat {
    private static final String MOD_ID = "brinswathe";
    /**
     * Hook keys that have already been reported, so each failing hook prints a single line no
     * matter how often it is called.
     */
    private static final Set<String> WARNED = new HashSet<>();

    private BrinCompat() {
    }

    public static boolean loaded() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Reads the public static KEY field, then calls its get(Object) with the host. Returns null
     * when the mod is absent or any step throws; the class name serves as the warning key.
     */
    private static Object component(String className, Object host) {
        if (!loaded()) return null;
        try {
            Class<?> type = Class.forName(className);
            Object key = type.getField("KEY").get(null);
            return key.getClass().getMethod("get", Object.class).invoke(key, host);
        } catch (Throwable throwable) {
            warn(className, throwable);
            return null;
        }
    }

    private static void warn(String key, Throwable throwable) {
        if (WARNED.add(key))
            System.err.println("[laststopfiles] Brin hook disabled for " + key + ": " + throwable.getClass().getSimpleName());
    }

    /**
     * Invokes the named static predicate of IllusionistComponent on the body. It answers false
     * when the mod is absent or the call fails, and warns under an "illusionist."-prefixed key.
     */
    private static Boolean staticBody(String method, PlayerBodyEntity body) {
        if (!loaded()) return false;
        try {
            Class<?> type = Class.forName("cn.erindax.brinswathe.component.IllusionistComponent");
            return (Boolean) type.getMethod(method, PlayerBodyEntity.class).invoke(null, body);
        } catch (Throwable throwable) {
            warn("illusionist." + method, throwable);
            return false;
        }
    }

    public static boolean fakeBody(PlayerBodyEntity body) {
        // True when any of the three illusionist predicates matches. Evaluation stops at the first
        // match, so later predicates are not called.
        return staticBody("isClone", body)
                || staticBody("isBodyProxy", body)
                || staticBody("isIllusionModel", body);
    }

    public static boolean stuntDoubleMimicking(class_1657 player) {
        Object mimicComponent = component("cn.erindax.brinswathe.component.StuntDoubleComponent", player);
        if (mimicComponent == null) return false;
        try {
            // isMimicking is looked up on the component's runtime class, and its Boolean result is
            // unboxed.
            return (Boolean) mimicComponent.getClass().getMethod("isMimicking").invoke(mimicComponent);
        } catch (Throwable throwable) {
            warn("stunt-double", throwable);
            return false;
        }
    }

    public static boolean resurrected(class_1657 player) {
        if (!loaded()) return false;
        try {
            Class<?> type = Class.forName("cn.erindax.brinswathe.component.ResurrectedComponent");
            // Unlike the component lookups, this calls a static isResurrected that takes the
            // player directly.
            return (Boolean) type.getMethod("isResurrected", class_1657.class).invoke(null, player);
        } catch (Throwable throwable) {
            warn("resurrected", throwable);
            return false;
        }
    }

    /**
     * A direct death is blocked when a Boneharvester shield is consumed or
     * Berserker psycho mode is active.
     */
    public static boolean blockDirectDeath(class_1657 player) {
        Object bone = component("cn.erindax.brinswathe.component.BoneharvesterComponent", player);
        if (bone != null) {
            try {
                // consumeShield is called for its effect, so a Boneharvester shield is used up
                // here. The Berserker check runs only when no shield was consumed.
                if ((Boolean) bone.getClass().getMethod("consumeShield").invoke(bone))
                    return true;
            } catch (Throwable throwable) {
                warn("boneharvester", throwable);
            }
        }

        Object berserker = component("cn.erindax.brinswathe.component.BerserkerComponent", player);
        if (berserker != null) {
            try {
                // psychoActive is read as a public field rather than through a method.
                Field active = berserker.getClass().getField("psychoActive");
                if (active.getBoolean(berserker)) {
                    return true;
                }
            } catch (Throwable throwable) {
                warn("berserker", throwable);
            }
        }

        return false;
    }

    public static boolean customWinnerPresent(class_3218 level) {
        // Looks up the level's custom-winner component; a missing component means no custom
        // winner.
        Object winner = component("cn.erindax.brinswathe.component.BrinCustomWinnerComponent", level);
        if (winner == null) return false;
        try {
            return (Boolean) winner.getClass().getMethod("hasCustomWinner").invoke(winner);
        } catch (Throwable throwable) {
            warn("custom-winner", throwable);
            return false;
        }
    }

    public static boolean customWinner(class_3218 level, UUID player) {
        // Checks one player's UUID against the same level component. Each call repeats the class
        // and KEY lookup.
        Object winner = component("cn.erindax.brinswathe.component.BrinCustomWinnerComponent", level);
        if (winner == null) return false;
        try {
            return (Boolean) winner.getClass().getMethod("isWinner", UUID.class).invoke(winner, player);
        } catch (Throwable throwable) {
            warn("custom-winner-check", throwable);
            return false;
        }
    }
}
