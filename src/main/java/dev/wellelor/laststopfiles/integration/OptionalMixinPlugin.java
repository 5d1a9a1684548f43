/*
 * Decides whether optional compatibility mixins apply, based on the presence and exact version of
 * the mod each one targets. shouldApplyMixin derives a mod id from the mixin class name. Names
 * that match no mod apply unconditionally. The other plugin hooks are empty or return null.
 */
package dev.wellelor.laststopfiles.integration;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class OptionalMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        // The name checks run in order, so a mixin name containing both Kin and Stupid maps to
        // kinswathe.
        String id = mixin.contains("Kin")
                ? "kinswathe"
                : mixin.contains("Stupid")
                ? "stupid_express"
                : mixin.contains("Noelle") ? "noellesroles" : null;
        if (id == null) return true;
        Optional<ModContainer> mod = FabricLoader.getInstance().getModContainer(id);
        // A missing mod skips the mixin without logging; only a version mismatch prints a line.
        if (mod.isEmpty()) return false;
        String version = mod.get().getMetadata().getVersion().getFriendlyString();
        /*
         * Kinswathe, Stupid Express and Noelle's Roles hooks apply only to the
         * exact verified versions; any other version skips the hook.
         */
        String expected = id.equals("kinswathe")
                ? "1.6.4"
                : id.equals("stupid_express")
                ? "2026.10.1-h1.4"
                : "1.7.5-h1.4";
        // The comparison is an exact string match on the friendly version, so a suffix such as
        // "1.6.4+build" counts as a different version.
        if (!version.equals(expected)) {
            System.err.println("[laststopfiles] Optional hook disabled for unverified " + id + " " + version);
            return false;
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
