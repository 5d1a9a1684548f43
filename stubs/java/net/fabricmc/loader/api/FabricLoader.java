// Stand-in of Fabric Loader (the mod list, config folder and environment the host reports), for running the mod here.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import standin.loader.Loader;

public final class FabricLoader {
    // The host's mods beside the one in fabric.mod.json, as id and version; the optional ones at the versions the mod's
    // mixin plugins accept. -Dstandin.mods.absent=id1,id2 leaves mods out, -Dstandin.mods.version.<id>=x changes one.
    private static final String[] HOST = {"minecraft", "1.21.1", "fabricloader", "0.16.9", "fabric-api", "0.107.0+1.21.1",
            "wathe", "1.4.0", "harpymodloader", "1.0.0", "waterballoon", "1.0.0", "hoverboards", "1.0.0",
            "kinswathe", "1.6.4", "stupid_express", "2026.10.1-h1.4", "noellesroles", "1.7.5-h1.4", "brinswathe", "1.0.0",
            "kaleidoscope_tavern", "1.0.0", "kaleidoscope_world_liquor", "1.0.0", "watheextended", "3.8.141",
            "starexpress", "1.3.2"};
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        JsonObject own = Loader.modJson();
        add(own.get("id").getAsString(), own.get("version").getAsString(), "fabric.mod.json");
        for (int i = 0; i < HOST.length; i += 2) add(HOST[i], HOST[i + 1], "assets/" + HOST[i]);
    }

    private void add(String id, String version, String marker) {
        if (List.of(System.getProperty("standin.mods.absent", "").split(",")).contains(id)) return;
        version = System.getProperty("standin.mods.version." + id, version);
        mods.put(id, new ModContainer(new ModMetadata(id, new Version(version)), Loader.roots(marker)));
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return Path.of(System.getProperty("standin.configDir", "run/config")); }

    public boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    public Collection<ModContainer> getAllMods() { return mods.values(); }
}
