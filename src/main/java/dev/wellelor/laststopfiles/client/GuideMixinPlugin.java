/*
 * Mixin plugin that decides whether the two guide adapter mixins may apply. Every other mixin
 * applies unchanged, while an adapter applies only when its mod is installed at the one version it
 * was checked against. A missing mod skips silently; a different version skips with a log line.
 */
package dev.wellelor.laststopfiles.client;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class GuideMixinPlugin implements org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin {
    @Override public void onLoad(final String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(final String target, final String mixin) {
        // The mixin is recognised by its class-name suffix, and the id is the Fabric mod id to
        // look up.
        var id = mixin.endsWith("ExtendedGuideMixin") ? "watheextended" :
            mixin.endsWith("StarryGuideMixin") ? "starexpress" : null;
        if (id == null) return true;
        // Guide adapters only apply to the exact mod version they were written against
        var supported = id.equals("watheextended") ? "3.8.141" : "1.3.2";
        var mod = FabricLoader.getInstance().getModContainer(id);
        if (mod.isEmpty()) return false;
        // This is an exact string comparison, so any other release, even a newer patch, is
        // rejected.
        var actual = mod.get().getMetadata().getVersion().getFriendlyString();
        if (!actual.equals(supported)) {
            System.err.println("[laststopfiles] Skipping unverified guide adapter " + id
                + " " + actual + "; inspected version is " + supported);
            return false;
        }
        return true;
    }

    @Override public void acceptTargets(final Set<String> mine, final Set<String> others) {}
    /**
     * Null means no mixins beyond those listed in the config file.
     */
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(final String target, final org.objectweb.asm.tree.ClassNode node,
                                   final String name, final org.spongepowered.asm.mixin.extensibility.IMixinInfo info) {}
    @Override public void postApply(final String target, final org.objectweb.asm.tree.ClassNode node,
                                    final String name, final org.spongepowered.asm.mixin.extensibility.IMixinInfo info) {}
}
