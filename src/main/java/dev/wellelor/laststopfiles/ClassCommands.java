/*
 * Keeps a per-player map of roles scheduled for the next round, persisted as JSON in the world
 * save, and applies role changes either at once or when a round starts. load replaces the
 * in-memory map from disk and should run before anything that saves, since save writes the whole
 * map and would otherwise overwrite the file with only the entries added since startup. setCurrent
 * swaps a live player's role at once, while applyNext consumes scheduled entries for players in
 * the game.
 */
package dev.wellelor.laststopfiles;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.cca.GameWorldComponent;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.agmas.harpymodloader.events.ModdedRoleAssigned;

public final class ClassCommands {
    private static final Gson GSON = new Gson();
    /**
     * Insertion order is kept, so the JSON lists players in the order they were first scheduled,
     * and rescheduling keeps a player's place.
     */
    private static Map<UUID, String> next = new LinkedHashMap<>();
    private static Path path(MinecraftServer s) { return s.method_27050(class_5218.field_24188).resolve("data/laststopfiles-next-roles.json"); }
    /**
     * An id that fails to parse, or matches no registered role, yields null; if several roles
     * share the identifier, the first in the stream wins.
     */
    public static Role find(String id) { class_2960 key = class_2960.method_12829(id); return key == null ? null : WatheRoles.ROLES.stream().filter(r -> r.identifier().equals(key)).findFirst().orElse(null); }
    public static class_2561 display(Role role) { return display(role.identifier().toString()); }
    public static class_2561 display(String id) {
        class_2960 key = class_2960.method_12829(id);
        // An id that does not parse is shown as plain text.
        if (key == null) return class_2561.method_43470(id);
        // The key is built from the two parts of the parsed identifier, for example "role.a.b" for
        // "a:b", and the raw id is always appended in parentheses.
        return class_2561.method_48321("role." + key.method_12836() + "." + key.method_12832(), id).method_27693(" (" + id + ")");
    }

    public static void load(MinecraftServer s) {
        try {
            // The map is reset first, so a missing file, or a file holding JSON null, leaves no
            // scheduled roles, and any read or parse failure is rethrown as IllegalStateException.
            next = new LinkedHashMap<>();
            if (Files.exists(path(s))) {
                Map<UUID, String> data = GSON.fromJson(Files.readString(path(s)), new TypeToken<Map<UUID, String>>() { }.getType());
                if (data != null) next.putAll(data);
            }
        } catch (Exception e) { throw new IllegalStateException("Cannot read next-round role assignments", e); }
    }

    private static void save(MinecraftServer s) {
        try {
            Path p = path(s);
            Files.createDirectories(p.getParent());
            // The JSON goes to a sibling temp file, which is then moved over the target,
            // atomically where the filesystem supports it and as a plain replace otherwise.
            Path temp = p.resolveSibling(p.getFileName() + ".tmp");
            Files.writeString(temp, GSON.toJson(next));
            try { Files.move(temp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException e) { Files.move(temp, p, StandardCopyOption.REPLACE_EXISTING); }
        } catch (Exception e) { throw new IllegalStateException("Cannot save role assignments", e); }
    }

    public static String scheduled(UUID player) { return next.get(player); }
    public static void schedule(class_3222 p, Role role) { next.put(p.method_5667(), role.identifier().toString()); save(p.method_5682()); }
    /**
     * The file is rewritten only when an entry was actually removed.
     */
    public static boolean clear(class_3222 p) { boolean removed = next.remove(p.method_5667()) != null; if (removed) save(p.method_5682()); return removed; }

    public static void setCurrent(class_3222 p, Role role) {
        GameWorldComponent game = GameWorldComponent.KEY.get(p.method_37908());
        // Roles are compared by reference, and an unchanged role returns before any cleanup, event
        // or save.
        if (game.getRole(p) == role) return;
        // The cleanup calls run while the old role is still set; the assignment, event and
        // notifications follow, then the client sync and the save.
        Sessions.dropCarry(p);
        TrioRoles.cleanup(p);
        TrioRoles.clearTea(p);
        game.addRole(p, role);
        ModdedRoleAssigned.EVENT.invoker().assignModdedRole(p, role);
        Sessions.roleChanged(p, role);
        Sessions.give(p);
        game.sync();
        Net.sync(p);
        Sessions.save(p.method_5682());
    }

    public static void applyNext(class_3218 w, GameWorldComponent game) {
        // Iterating over a copy of the keys lets the role map change during the loop without
        // disturbing iteration.
        for (UUID id : new ArrayList<>(game.getRoles().keySet())) {
            String wanted = next.get(id); if (wanted == null) continue;
            class_1657 p = w.method_18470(id); Role role = find(wanted);
            // An entry is consumed only when its player is present in this world as a server
            // player and the role still resolves, so absent players keep theirs for a later round.
            if (p instanceof class_3222 sp && role != null) {
                game.addRole(sp, role); ModdedRoleAssigned.EVENT.invoker().assignModdedRole(sp, role); Sessions.roleChanged(sp, role); next.remove(id);
            }
            else if (role == null) System.err.println("[laststopfiles] Next role unavailable: " + wanted + " for " + id);
        }
        // The map is saved once after the loop, even when nothing changed.
        save(w.method_8503());
    }
}
