// Stand-in of World (blocks by position and entities), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_5321.method_29180(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));
    public boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_2784 border = new class_2784();
    public final List<String> sounds = new ArrayList<>(), particles = new ArrayList<>();

    public class_1937(class_5321<class_1937> key, boolean client) { this.key = key; field_9236 = client; }
    public class_5321<class_1937> method_27983() { return key; }
    /**
     * Always null in this stub, even for a server-side world, whereas the game's server world
     * returns its server.
     */
    public net.minecraft.server.MinecraftServer method_8503() { return null; }
    public class_2784 method_8621() { return border; }
    /**
     * The height limits are fixed here, while the game takes them from the world's dimension type.
     */
    public int method_31607() { return -64; }
    public int method_31600() { return 320; }
    public boolean method_24794(class_2338 p) { return p.method_10264() >= method_31607() && p.method_10264() < method_31600(); }
    public boolean method_22340(class_2338 p) { return border.method_11952(p); }

    public class_2680 method_8320(class_2338 p) { return blocks.getOrDefault(p, class_2246.field_10124.method_9564()); }
    public boolean method_22347(class_2338 p) { return method_8320(p).method_26215(); }
    /**
     * Flags are ignored here: no neighbour updates, client sync or light changes follow, unlike
     * the game, where the flag bits choose these.
     */
    public boolean method_8652(class_2338 p, class_2680 state, int flags) {
        if (!method_24794(p)) return false;
        class_2680 old = method_8320(p);
        if (old.equals(state)) return false;
        if (state.method_26215()) blocks.remove(p); else blocks.put(p, state);
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(p);
            if (state.method_26204() instanceof class_2237 b) blockEntities.put(p, b.create(this, p));
        }
        old.method_26204().method_9536(old, this, p, state, false);
        state.method_26204().method_9615(state, this, p, old, false);
        return true;
    }
    public class_2586 blockEntity(class_2338 p) { return blockEntities.get(p); }
    public List<class_2586> blockEntities() { return new ArrayList<>(blockEntities.values()); }
    /**
     * The drop flag is ignored: nothing drops and no break effect plays, unlike the game.
     */
    public boolean method_8650(class_2338 p, boolean move) { return method_8652(p, class_2246.field_10124.method_9564(), 3); }

    /**
     * Each solid block counts as a full cube, and neither entities nor the world border are
     * checked, unlike the game, which tests real collision shapes.
     */
    public boolean method_18026(class_238 box) {
        for (class_2338 p : class_2338.method_10097(class_2338.method_49637(box.field_1323, box.field_1322, box.field_1321), class_2338.method_49637(box.field_1320, box.field_1325, box.field_1324)))
            if (method_8320(p).solid() && new class_238(p).method_994(box)) return false;
        return true;
    }
    public boolean method_8587(class_1297 entity, class_238 box) { return method_18026(box); }
    public boolean method_8628(class_2680 state, class_2338 p, class_3726 context) {
        if (!state.solid()) return true;
        class_238 cube = new class_238(p);
        for (class_1297 e : method_27909()) if (e instanceof class_1309 && !e.method_31481() && e.method_5829().method_994(cube)) return false;
        return true;
    }

    /**
     * A hit block is treated as a full cell, so the hit position is where the ray enters that cell
     * rather than the block's outline shape as in the game.
     */
    public class_3965 method_17742(class_3959 c) {
        class_243 a = c.method_17750(), b = c.method_17747();
        double[] s = {a.field_1352, a.field_1351, a.field_1350}, d = {b.field_1352 - s[0], b.field_1351 - s[1], b.field_1350 - s[2]};
        int[] cell = {(int) Math.floor(s[0]), (int) Math.floor(s[1]), (int) Math.floor(s[2])}, step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(d[i]);
            next[i] = step[i] == 0 ? Double.MAX_VALUE : (step[i] > 0 ? cell[i] + 1 - s[i] : s[i] - cell[i]) * delta[i];
        }
        class_2350[][] faces = {{class_2350.field_11034, class_2350.field_11039}, {class_2350.field_11036, class_2350.field_11033}, {class_2350.field_11035, class_2350.field_11043}};
        class_2350 face = null;
        double t = 0;
        while (true) {
            class_2338 p = new class_2338(cell[0], cell[1], cell[2]);
            if (c.blocks(method_8320(p))) return new class_3965(new class_243(s[0] + d[0] * t, s[1] + d[1] * t, s[2] + d[2] * t), face == null ? class_2350.field_11036 : face, p, face == null);
            int i = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[i] > 1) break;
            t = next[i];
            next[i] += delta[i];
            cell[i] += step[i];
            face = faces[i][step[i] > 0 ? 1 : 0];
        }
        return class_3965.method_17778(b, face == null ? class_2350.field_11036 : face, class_2338.method_49638(b));
    }

    public boolean method_8649(class_1297 e) { if (!entities.contains(e)) entities.add(e); return true; }
    public void removeEntity(class_1297 e) { entities.remove(e); }
    public List<class_1297> method_27909() { return new ArrayList<>(entities); }
    public class_1297 method_8469(int id) { for (class_1297 e : method_27909()) if (e.method_5628() == id) return e; return null; }
    public List<? extends class_1657> method_18456() { return method_27909().stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList(); }
    public class_1657 method_18470(UUID id) { for (class_1657 p : method_18456()) if (p.method_5667().equals(id)) return p; return null; }
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : method_27909()) if (e != except && !e.method_31481() && e.method_5829().method_994(box) && filter.test(e)) out.add(e);
        return out;
    }

    public void method_8396(class_1657 except, class_2338 p, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, p.method_10263() + .5, p.method_10264() + .5, p.method_10260() + .5, sound, category, volume, pitch);
    }
    /**
     * Nothing is played to anyone and the excluded player is ignored; each call only appends a
     * line to sounds.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound + " (" + category.name + ") at " + x + " " + y + " " + z + " volume " + volume + " pitch " + pitch);
    }
}
