/*
 * Registers a model-loading hook that wraps the laststopfiles:bandit_revolver model in Wathe's
 * RevolverModel, unless the installed wathe mod's version string begins with "1.3.".
 */
package dev.wellelor.laststopfiles.client;

import dev.doctor4t.wathe.client.model.item.RevolverModel;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1091;
import net.minecraft.class_1100;
import net.minecraft.class_2960;

public final class RoleModels {
	public static void register() {
		// orElseThrow makes this throw when no mod with id wathe is present, so register assumes
		// Wathe is loaded.
		String version = FabricLoader.getInstance().getModContainer("wathe").orElseThrow().getMetadata().getVersion().getFriendlyString();
		// Wathe 1.3.x gets no revolver model override
		if (version.startsWith("1.3.")) {
			return;
		}
		Modern.register();
	}

	private static final class Modern {
		public static void register() {
			var gun = class_1091.method_61078(class_2960.method_60655("laststopfiles", "bandit_revolver"));
			// Every loaded model passes through this hook, and only the one whose top-level id
			// equals gun is replaced; the cast through Object lets a RevolverModel be returned as
			// a class_1100.
			ModelLoadingPlugin.register(ctx -> ctx.modifyModelOnLoad()
				.register((model, context) -> gun.equals(context.topLevelId()) ? (class_1100) (Object) new RevolverModel(model) : model));
		}
	}
}
