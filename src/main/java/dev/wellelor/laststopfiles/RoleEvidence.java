/*
 * Builds one diagnostic line per role in WatheRoles.ROLES with the owning mod's version, whether
 * the role was assigned, its registry flags and any files that mention it. For roles whose
 * namespace resolves to a loaded mod, scan gathers evidence from that mod's resource files and
 * from config files named after the namespace. Resource listings sit in a shared static map, so
 * each namespace is walked only once.
 */
package dev.wellelor.laststopfiles;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2960;

public final class RoleEvidence {
    private RoleEvidence() {}
    // Resource file listings per mod id, walked once and reused.
    private static final Map<String, List<Path>> resources = new HashMap<>();

    public static List<String> inspect(Collection<Role> assigned) {
        ArrayList<String> diagnostics = new ArrayList<>();
        HashSet<Role> active = new HashSet<>(assigned);
        for (Role role : WatheRoles.ROLES) {
            class_2960 id = role.identifier();
            // Roles without an identifier are left out of the output entirely.
            if (id == null) continue;
            Optional<ModContainer> mod = FabricLoader.getInstance().getModContainer(id.method_12836());
            // With no matching mod container, scan is skipped, so sources prints an empty list
            // rather than the registry-only note.
            String version = mod.map(m -> m.getMetadata().getVersion().getFriendlyString()).orElse("unresolved");
            ArrayList<String> evidence = new ArrayList<>();
            if (mod.isPresent()) scan(mod.get(), id, evidence);
            diagnostics.add("role=" + id + " mod=" + id.method_12836() + " version=" + version
                    + " assigned=" + active.contains(role)
                    + " registry{innocent=" + role.isInnocent() + ",killerAccess=" + role.canUseKiller() + ",mood=" + role.getMoodType() + "}"
                    + " sources=" + evidence
                    + " mechanics=" + (id.method_12836().equals("wathe") ? "host registry only"
                    : id.method_12836().equals("laststopfiles") ? "project source" : "unknown; text and signatures do not prove gameplay"));
        }
        return diagnostics;
    }

    private static void scan(ModContainer mod, class_2960 role, List<String> evidence) {
        String id = role.method_12836(), slug = role.method_12832();
        // The key is the namespace alone, so the mod argument only matters on the first call for
        // that namespace.
        List<Path> files = resources.computeIfAbsent(id, key -> {
            ArrayList<Path> found = new ArrayList<>();
            for (Path root : mod.getRootPaths()) {
                // Each root is walked at most 12 levels deep and yields at most 10,000 files; if a
                // walk throws, an error line is printed and files already collected are kept.
                try (Stream<Path> stream = Files.walk(root, 12)) {
                    stream.filter(Files::isRegularFile)
                            .filter(p -> {
                                String path = p.toString().replace('\\', '/');
                                return path.endsWith(".class") || path.endsWith(".json") || path.endsWith(".json5") || path.endsWith(".toml");
                            })
                            .limit(10_000).forEach(found::add);
                } catch (Exception ex) { System.err.println("[laststopfiles] Evidence scan unavailable for " + id + ": " + ex.getClass().getSimpleName()); }
            }
            return found;
        });

        // Underscores are dropped and case lowered, e.g. slug night_watch gives nightwatch, which
        // matches a path containing NightWatch.class once that path is lowercased and stripped of
        // underscores.
        String stem = slug.replace("_", "").toLowerCase(Locale.ROOT);
        int lang = 0, guide = 0, code = 0;
        for (Path file : files) {
            String path = file.toString().replace('\\', '/').toLowerCase(Locale.ROOT);
            if (path.contains("/lang/") && path.endsWith(".json") && Files.isReadable(file)) {
                try {
                    // Language files over 256 KiB or that fail to parse are skipped silently; keys
                    // are matched against the original slug, case-sensitively.
                    if (Files.size(file) > 256 * 1024) continue;
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    long matches = json.keySet().stream().filter(k -> k.contains(slug)).count();
                    // The counter advances only for files with matches, and only the first four
                    // are recorded.
                    if (matches > 0 && lang++ < 4) evidence.add("language:" + file + " keys=" + matches);
                } catch (Exception ignored) {}
                continue;
            }
            // Once four guide entries exist this condition turns false, so such a file falls
            // through to the class check.
            if ((path.contains("guide") || path.contains("book")) && path.contains(slug) && guide++ < 4)
                evidence.add("guide:" + file);
            else if (path.endsWith(".class") && path.replace("_", "").contains(stem) && code++ < 4)
                evidence.add("class:" + file + " (signature lead; behavior unverified)");
        }

        Path config = FabricLoader.getInstance().getConfigDir();
        for (String ext : List.of(".json", ".json5", ".toml")) {
            Path file = config.resolve(id + ext);
            try {
                if (Files.isRegularFile(file) && Files.size(file) <= 256 * 1024) {
                    // The text is read only to show the file is readable; its contents are
                    // discarded.
                    Files.readString(file);
                    evidence.add("effective-config:" + file + " (values not inferred)");
                }
            } catch (Exception ignored) {}
        }
        if (evidence.isEmpty()) evidence.add("registry only; no confirmed ability evidence");
    }
}
