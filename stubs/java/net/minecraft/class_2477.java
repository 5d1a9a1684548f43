// Stand-in of Language (the current translation table), for running the mod here.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public abstract class class_2477 {
    private static class_2477 instance;

    /**
     * Loads the table lazily on first call and merges the game's en_us.json with every loaded
     * mod's, so mod keys translate; the game's own default instance reads only the game's English
     * file.
     */
    public static class_2477 method_10517() {
        if (instance == null) {
            Map<String, String> table = loadTranslations();
            instance = new class_2477() {
                @Override public String method_4679(String key, String fallback) { return table.getOrDefault(key, fallback); }
            };
        }
        return instance;
    }

    public static void method_10518(class_2477 language) { instance = language; }

    public static Map<String, String> loadTranslations() {
        List<String> ids = new ArrayList<>(List.of("minecraft"));
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) if (!ids.contains(mod.getMetadata().getId())) ids.add(mod.getMetadata().getId());
        Map<String, String> table = new HashMap<>();
        try {
            for (String id : ids) {
                for (URL url : Collections.list(class_2477.class.getClassLoader().getResources("assets/" + id + "/lang/en_us.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        table.putAll(new Gson().<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return table;
    }

    public abstract String method_4679(String key, String fallback);
}
