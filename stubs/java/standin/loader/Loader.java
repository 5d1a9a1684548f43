// Stand-in of Fabric Loader's start (reads fabric.mod.json, checks dependencies, calls the entrypoints), for running the mod here.
package standin.loader;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class Loader {
    public static JsonObject modJson() {
        try (var in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The classpath roots (folders or jars) that hold the given file or folder.
    public static List<Path> roots(String marker) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources(marker))) {
                String s = url.toString();
                if (s.startsWith("jar:")) {
                    roots.add(FileSystems.newFileSystem(Path.of(URI.create(s.substring(4, s.indexOf("!/"))))).getPath("/"));
                } else {
                    Path p = Path.of(url.toURI());
                    for (String ignored : marker.split("/")) p = p.getParent();
                    roots.add(p);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot resolve " + marker, e);
        }
        return roots;
    }

    // The host's own mods' initializers (stand-ins too), run before the mod's, each only when the mod is in the list.
    private static final String[] MODS = {"wathe", "dev.doctor4t.wathe.Wathe", "harpymodloader", "org.agmas.harpymodloader.Harpymodloader",
            "noellesroles", "org.agmas.noellesroles.Noellesroles", "kinswathe", "org.BsXinQin.kinswathe.KinsWathe",
            "stupid_express", "pro.fazeclan.river.stupid_express.StupidExpress", "hoverboards", "com.craisinlord.hoverboard.fabric.HoverboardsFabric",
            "kaleidoscope_tavern", "com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern",
            "kaleidoscope_world_liquor", "com.github.ysbbbbbb.kaleidoscopetavern.compat.WorldLiquor"};

    // Checks the mod's dependencies, runs the host's mods' initializers, then every main entrypoint; then the game client comes up as in single player (one
    // JVM): it is created, Wathe's client entrypoint runs (Wathe is a required mod), then every client one of the mod, then the client starts.
    public static void start() {
        JsonObject json = modJson();
        String id = json.get("id").getAsString();
        if (json.has("depends")) for (String dep : json.getAsJsonObject("depends").keySet())
            if (!FabricLoader.getInstance().isModLoaded(dep)) throw new IllegalStateException("Mod " + id + " requires " + dep + ", which is missing");
        JsonObject entry = json.getAsJsonObject("entrypoints");
        for (int i = 0; i < MODS.length; i += 2) if (FabricLoader.getInstance().isModLoaded(MODS[i])) ((ModInitializer) create(MODS[i + 1])).onInitialize();
        for (JsonElement e : entry.getAsJsonArray("main")) ((ModInitializer) create(e.getAsString())).onInitialize();
        new class_310();
        if (FabricLoader.getInstance().isModLoaded("wathe")) ((ClientModInitializer) create("dev.doctor4t.wathe.client.WatheClient")).onInitializeClient();
        for (JsonElement e : entry.getAsJsonArray("client")) ((ClientModInitializer) create(e.getAsString())).onInitializeClient();
        class_310.method_1551().start();
    }

    private static Object create(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + name, e);
        }
    }
}
