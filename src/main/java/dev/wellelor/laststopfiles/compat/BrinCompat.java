/*
 * Reaches the optional Brin's Wathe classes purely by reflection, so nothing here links against
 * them. Each query checks that the brinswathe mod is loaded, then looks up a class by name. It
 * then invokes either a static method or a method on a component fetched through that class's
 * static KEY field. A reflective failure is reported once per key to standard error and is turned
 * into false or null.
 */
package dev.wellelor.laststopfiles.compat;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

/** Optional reflective hooks into Brin's Wathe, inactive when that mod is absent. */
public final class BrinCompat {
	private static final String MOD_ID = "brinswathe";
	private static final Set<String> WARNED = new HashSet<>();

	private BrinCompat() {
	}

	public static boolean loaded() {
		return FabricLoader.getInstance().isModLoaded(MOD_ID);
	}

	/**
	 * Returns null when the mod is absent or any step fails. The runtime class of KEY must expose
	 * a public get(Object) method, found through getMethod.
	 */
	private static Object component(String className, Object host) {
		if (!loaded()) return null;
		try {
			var type = Class.forName(className);
			var key = type.getField("KEY").get(null);
			return key.getClass().getMethod("get", Object.class).invoke(key, host);
		} catch (Throwable error) {
			warn(className, error);
			return null;
		}
	}

	/**
	 * WARNED.add returns false for a key already seen, so each hook logs at most once for the life
	 * of the process.
	 */
	private static void warn(String key, Throwable error) {
		if (WARNED.add(key)) System.err.println("[laststopfiles] Brin hook disabled for " + key + ": " + error.getClass().getSimpleName());
	}

	/**
	 * Returns a boxed Boolean. When the mod is absent it returns false without any reflection.
	 */
	private static Boolean staticBody(String method, PlayerBodyEntity body) {
		if (!loaded()) return false;
		try {
			var type = Class.forName("cn.erindax.brinswathe.component.IllusionistComponent");
			return (Boolean) type.getMethod(method, PlayerBodyEntity.class).invoke(null, body);
		} catch (Throwable error) {
			warn("illusionist." + method, error);
			return false;
		}
	}

	public static boolean fakeBody(PlayerBodyEntity body) {
		// Short-circuits, so a later check runs only when the earlier ones return false. Each
		// failing lookup logs under its own illusionist.<method> key.
		return staticBody("isClone", body)
			|| staticBody("isBodyProxy", body)
			|| staticBody("isIllusionModel", body);
	}

	public static boolean stuntDoubleMimicking(class_1657 player) {
		var component = component("cn.erindax.brinswathe.component.StuntDoubleComponent", player);
		if (component == null) return false;
		try {
			return (Boolean) component.getClass().getMethod("isMimicking").invoke(component);
		} catch (Throwable error) {
			warn("stunt-double", error);
			return false;
		}
	}

	public static boolean resurrected(class_1657 player) {
		if (!loaded()) return false;
		try {
			var type = Class.forName("cn.erindax.brinswathe.component.ResurrectedComponent");
			return (Boolean) type.getMethod("isResurrected", class_1657.class).invoke(null, player);
		} catch (Throwable error) {
			warn("resurrected", error);
			return false;
		}
	}

	/**
	 * consumeShield is invoked first, and a true result returns before the Berserker check. A
	 * failure there only logs and falls through to the Berserker test.
	 */
	public static boolean blockDirectDeath(class_1657 player) {
		var shield = component("cn.erindax.brinswathe.component.BoneharvesterComponent", player);
		if (shield != null) {
			try {
				if ((Boolean) shield.getClass().getMethod("consumeShield").invoke(shield)) return true;
			} catch (Throwable error) {
				warn("boneharvester", error);
			}
		}
		var berserker = component("cn.erindax.brinswathe.component.BerserkerComponent", player);
		if (berserker == null) return false;
		try {
			// Reads the public field psychoActive directly, so this check depends on that field
			// being public and boolean.
			var active = berserker.getClass().getField("psychoActive");
			if (!active.getBoolean(berserker)) return false;
			return true;
		} catch (Throwable error) {
			warn("berserker", error);
			return false;
		}
	}

	public static boolean customWinnerPresent(class_3218 world) {
		var component = component("cn.erindax.brinswathe.component.BrinCustomWinnerComponent", world);
		if (component == null) return false;
		try {
			return (Boolean) component.getClass().getMethod("hasCustomWinner").invoke(component);
		} catch (Throwable error) {
			warn("custom-winner", error);
			return false;
		}
	}

	/**
	 * Returns false when the mod is absent, the component is missing or the call fails, so a false
	 * here does not tell "not a winner" apart from "unavailable".
	 */
	public static boolean customWinner(class_3218 world, UUID player) {
		var component = component("cn.erindax.brinswathe.component.BrinCustomWinnerComponent", world);
		if (component == null) return false;
		try {
			return (Boolean) component.getClass().getMethod("isWinner", UUID.class).invoke(component, player);
		} catch (Throwable error) {
			warn("custom-winner-check", error);
			return false;
		}
	}
}
