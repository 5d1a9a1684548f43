// Stand-in host: boots the loader stand-in with the mod, runs one server and the local client in this JVM, and plays players' input; the console and the tests drive it.
package standin.host;

import cn.erindax.brinswathe.component.BoneharvesterComponent;
import cn.erindax.brinswathe.component.BrinCustomWinnerComponent;
import cn.erindax.brinswathe.component.IllusionistComponent;
import cn.erindax.brinswathe.component.ResurrectedComponent;
import cn.erindax.brinswathe.component.StuntDoubleComponent;
import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.item.RevolverItem;
import dev.doctor4t.wathe.network.GunShootC2SPayload;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.BsXinQin.kinswathe.roles.bodymaker.BodymakerAbility;
import org.BsXinQin.kinswathe.roles.technician.TechnicianComponent;
import org.agmas.noellesroles.packet.VultureEatC2SPacket;
import standin.loader.Loader;

public final class Host {
    private static boolean booted;
    public final MinecraftServer server;
    public final class_310 client;

    private Host(Path runDir) {
        if (!booted) { Loader.start(); booted = true; }
        client = class_310.method_1551();
        server = new MinecraftServer(runDir);
        server.start();
    }

    // Starts a server in runDir, the mod being loaded once per JVM; a running one is stopped first.
    public static Host start(Path runDir) {
        if (MinecraftServer.current() != null && !MinecraftServer.current().stopped) MinecraftServer.current().stop();
        if (class_310.method_1551() != null && class_310.method_1551().field_1724 != null) class_310.method_1551().disconnect();
        ServerPlayNetworking.SENT.clear();
        return new Host(runDir);
    }

    public class_3218 world() { return server.method_30002(); }

    // The first player to join is the local client's; a name already online stays the one player.
    public class_3222 join(String name) {
        class_3222 online = server.method_3760().method_14566(name);
        if (online != null) return online;
        class_3222 p = server.join(name);
        if (client.field_1724 == null) { client.connect(p); client.tick(); }
        return p;
    }

    // The player leaves: the server drops it (its disconnect event runs); the local client's connection closes with it.
    public void leave(String name) {
        class_3222 p = player(name);
        boolean local = local(p);
        server.leave(p);
        if (local) client.disconnect();
    }

    public class_3222 player(String name) {
        class_3222 p = server.method_3760().method_14566(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    boolean local(class_3222 p) { return client.field_1724 != null && client.field_1724.method_5667().equals(p.method_5667()); }

    public void op(String name) { server.method_3760().method_14582(player(name).method_7334()); }

    // Runs a command as the console (name null) or as a player; the command's result.
    public int command(String name, String command) {
        class_2168 source = name == null ? server.method_3739() : new class_2168(player(name));
        return server.method_3734().execute(source, command.startsWith("/") ? command.substring(1) : command);
    }

    // Starts a Wathe round with these roles (ids without a namespace are Wathe's).
    public void start(Map<String, String> roles) {
        Map<UUID, Role> map = new LinkedHashMap<>();
        roles.forEach((name, id) -> {
            Role role = WatheRoles.get(class_2960.method_60654(id.contains(":") ? id : "wathe:" + id));
            if (role == null) throw new IllegalArgumentException("No role " + id);
            map.put(player(name).method_5667(), role);
        });
        GameFunctions.startGame(world(), map);
    }

    public void end() { GameFunctions.stopGame(world()); }

    public void tick(int n) {
        for (int i = 0; i < n; i++) { server.tick(); client.tick(); }
    }

    public class_1799 give(String name, String item, int count) {
        class_1792 type = class_7923.field_41178.method_10223(class_2960.method_60654(item));
        if (type == class_1802.field_8162) throw new IllegalArgumentException("No item " + item);
        class_1799 stack = new class_1799(type, count);
        player(name).method_31548().method_7394(stack);
        return stack;
    }

    public void hold(String name, int slot) { player(name).method_31548().field_7545 = slot; }

    // Uses the held item in the air, on an entity or on a block face, held for ticks (released after, if still in use).
    public void use(String name, class_1297 target, class_3965 block, int ticks) {
        class_3222 p = player(name);
        if (local(p)) {
            client.field_1724.sync();
            client.field_1765 = target != null ? new class_3966(target) : block != null ? block : class_3965.method_17778(p.method_19538(), class_2350.field_11036, p.method_24515());
            client.method_1583();
        } else if (target != null) {
            p.field_13987.method_12062(new class_2824(target.method_5628(), false, class_1268.field_5808, p.method_5715()));
            if (!p.field_13987.used.method_23665() && p.field_13987.used != class_1269.field_5814) useItem(p);
        } else if (block != null) {
            p.field_13987.method_12046(new class_2885(class_1268.field_5808, block, 0));
            if (!p.field_13987.used.method_23665() && p.field_13987.used != class_1269.field_5814) useItem(p);
        } else useItem(p);
        tick(ticks);
        if (p.method_6115()) {
            if (local(p)) client.field_1761.method_2897(client.field_1724);
            else p.field_13987.method_12066(new class_2846(class_2846.class_2847.field_12974, class_2338.field_10980, class_2350.field_11033));
        }
    }

    // Another player's client uses the held item: a Wathe gun (not a subclass with its own client use) off cooldown first sends its shot, aimed where the player looks.
    private void useItem(class_3222 p) {
        class_1792 gun = p.method_6047().method_7909();
        if (gun.getClass() == RevolverItem.class && !p.method_7357().method_7904(gun)) send(p, new GunShootC2SPayload(RevolverItem.target(p)));
        p.field_13987.method_12065(new class_2886(class_1268.field_5808, 0, p.method_36454(), p.method_36455()));
    }

    public static class_3965 face(int x, int y, int z, String face) {
        class_2350 side = class_2350.valueOf(switch (face.toLowerCase()) {
            case "up" -> "field_11036"; case "down" -> "field_11033"; case "north" -> "field_11043";
            case "south" -> "field_11035"; case "west" -> "field_11039"; default -> "field_11034";
        });
        class_2338 pos = new class_2338(x, y, z);
        return new class_3965(class_243.method_24953(pos).method_1019(new class_243(side.dx * .5, side.dy * .5, side.dz * .5)), side, pos, false);
    }

    public void attack(String name, class_1297 target) {
        class_3222 p = player(name);
        if (local(p)) {
            client.field_1724.sync();
            client.field_1765 = new class_3966(target);
            client.method_1536();
        } else p.field_13987.method_12062(new class_2824(target.method_5628(), true, class_1268.field_5808, p.method_5715()));
    }

    public void tp(String name, double x, double y, double z, float yaw, float pitch) { player(name).method_5808(x, y, z, yaw, pitch); }

    // The player's client sends where it moved: its movement packet, or its vehicle-move packet while riding.
    public void move(String name, double x, double y, double z, float yaw, float pitch) {
        class_3222 p = player(name);
        if (p.method_5765()) p.field_13987.method_12078(new class_2833(x, y, z, yaw, pitch));
        else p.field_13987.method_12063(new class_2828(x, y, z, yaw, pitch, true, true, true));
    }

    // A move that keeps the look (the vehicle's while riding).
    public void move(String name, double x, double y, double z) {
        class_1297 e = player(name).method_5765() ? player(name).method_5854() : player(name);
        move(name, x, y, z, e.method_36454(), e.method_36455());
    }

    public void sneak(String name, boolean on) { player(name).method_5660(on); }

    public void setblock(int x, int y, int z, String block) {
        class_2248 type = class_7923.field_41175.method_10223(class_2960.method_60654(block));
        world().method_8652(new class_2338(x, y, z), type.method_9564(), 3);
    }

    // The player breaks a block, through the server's block-breaking path.
    public void breakBlock(String name, int x, int y, int z) {
        player(name).field_13987.method_12066(new class_2846(class_2846.class_2847.field_12968, new class_2338(x, y, z), class_2350.field_11036));
    }

    public void gamemode(String name, String mode) {
        for (class_1934 m : class_1934.values()) if (m.toString().equals(mode)) { player(name).method_7336(m); return; }
        throw new IllegalArgumentException("No game mode " + mode);
    }

    // A block's state and light level, then the stacks of a block with an inventory.
    public List<String> block(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        class_2680 state = world().method_8320(pos);
        List<String> lines = new ArrayList<>(List.of(pos + ": " + state + ", light " + state.method_26213()));
        if (world().blockEntity(pos) instanceof class_1263 inventory) for (int i = 0; i < inventory.method_5439(); i++)
            if (!inventory.method_5438(i).method_7960()) lines.add("  slot " + i + ": " + stack(inventory.method_5438(i)));
        return lines;
    }

    // A stack as the console prints it: count and item id.
    static String stack(class_1799 stack) { return stack.method_7960() ? "empty" : stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909()); }

    // The player lands after falling this many blocks: a point of fall damage for each block past 3.
    public void fall(String name, float blocks) {
        class_3222 p = player(name);
        p.field_6017 += blocks;
        float damage = (float) Math.ceil(p.field_6017 - 3);
        p.field_6017 = 0;
        if (damage > 0) p.method_5643(p.method_48923().fall(), damage);
    }

    // The player drops the held stack (its client's drop key for the whole stack); it lies where the player stands.
    public void drop(String name) {
        player(name).field_13987.method_12066(new class_2846(class_2846.class_2847.field_12970, class_2338.field_10980, class_2350.field_11033));
    }

    // Clicks a slot of the player's open menu: pickup, swap (button: the hotbar slot) or throw (button 1: the whole stack).
    public void slot(String name, int slot, String action, int button) {
        class_3222 p = player(name);
        p.field_7512.method_7593(slot, button, switch (action) {
            case "pickup" -> class_1713.field_7790; case "swap" -> class_1713.field_7791; case "throw" -> class_1713.field_7795;
            default -> throw new IllegalArgumentException("No slot action " + action);
        }, p);
    }

    public void close(String name) { player(name).closeMenu(); }

    public boolean key(String key) { return client.pressKey(key); }

    // The text a frame draws.
    public List<String> hud() {
        client.method_1480().drawn.clear();
        return client.render().text;
    }

    // What the last frame showed besides its text: outlined entities, lights out, items drawn.
    public List<String> shown() {
        List<String> lines = new ArrayList<>();
        client.field_1773.outlines.forEach((id, color) -> lines.add("outline " + id + String.format(" #%06X", color & 0xFFFFFF)));
        if (client.field_1773.blackout) lines.add("lights out");
        for (class_918.Drawn d : client.method_1480().drawn) lines.add(String.format("drawn %s at %.1f %.1f %.1f", class_7923.field_41178.method_10221(d.stack().method_7909()), d.x(), d.y(), d.z()));
        return lines;
    }

    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        class_437 screen = client.field_1755;
        if (screen == null) return lines;
        client.render(); // the screen as last drawn
        lines.add(screen.getClass().getSimpleName());
        for (class_364 child : screen.method_25396())
            if (child instanceof class_339 w && w.field_22764) lines.add((w.field_22763 ? "[" : "(") + w.method_25369().getString() + (w.field_22763 ? "]" : ")"));
        return lines;
    }

    public boolean click(String text) { return click(text, 1); }

    // Clicks the nth widget of the open screen with this text.
    public boolean click(String text, int nth) {
        if (client.field_1755 != null) client.render();
        return client.field_1755 != null && client.field_1755.click(text, nth);
    }

    // Turns the mouse wheel over the middle of the open screen by this amount (as Minecraft's: below 0 scrolls down).
    public boolean scroll(double amount) {
        return client.field_1755 != null && client.field_1755.method_25401(class_310.WIDTH / 2.0, class_310.HEIGHT / 2.0, 0, amount);
    }

    public void quit() {
        server.stop();
        if (client.field_1724 != null) client.disconnect();
    }

    // Wathe kills a player for a reason no item gives (e.g. fell_out_of_train: out of the train), by a killer or none.
    public void die(String name, String reason, String killer) {
        GameFunctions.killPlayer(player(name), true, killer == null ? null : player(killer), class_2960.method_60654(reason.contains(":") ? reason : "wathe:" + reason));
    }

    private static void loaded(String mod) { if (!FabricLoader.getInstance().isModLoaded(mod)) throw new IllegalStateException(mod + " is not loaded"); }

    // A payload from this player's client: the local one sends it, another player's reaches the server as its client's would.
    private void send(class_3222 p, class_8710 payload) {
        if (local(p)) ClientPlayNetworking.send(payload);
        else server.execute(() -> ServerPlayNetworking.receive(p, PayloadTypeRegistry.playC2S().transfer(payload)));
    }

    // Noelle's vulture eats a body: its client sends the eat packet.
    public void vulture(String name, class_1297 body) { loaded("noellesroles"); send(player(name), new VultureEatC2SPacket(body.method_5667())); }

    // kinswathe's bodymaker leaves a decoy body where it stands.
    public void bodymaker(String name) { loaded("kinswathe"); BodymakerAbility.register(player(name)); }

    // kinswathe's technician ends the blackout.
    public void technician(String name) { loaded("kinswathe"); TechnicianComponent.stopBlackout(player(name)); }

    // A brinswathe state of a player: a body it made as a clone or body proxy, mimicking (stunt double), resurrected, one more bone shield, custom winner.
    public void brin(String name, String state, class_1297 body) {
        loaded("brinswathe");
        class_3222 p = player(name);
        switch (state) {
            case "clone" -> IllusionistComponent.KEY.get(p).clones.add(body.method_5667());
            case "proxy" -> IllusionistComponent.KEY.get(p).bodyProxies.add(body.method_5667());
            case "mimic" -> StuntDoubleComponent.KEY.get(p).mimicking = true;
            case "resurrected" -> ResurrectedComponent.KEY.get(p).resurrected = true;
            case "shield" -> BoneharvesterComponent.KEY.get(p).shields++;
            case "winner" -> BrinCustomWinnerComponent.KEY.get(world()).winners.add(p.method_5667());
            default -> throw new IllegalArgumentException("No brinswathe state " + state);
        }
    }

    // The local client opens the guidebook of watheextended (at a page) or starexpress at a role's entry.
    public void guide(String mod, String id, int page) {
        loaded(mod);
        if (mod.equals("watheextended")) { client.method_1507(new cat.rezelyn.watheextended.client.screen.guidebook.GuidebookScreen(id, page)); return; }
        if (!mod.equals("starexpress")) throw new IllegalArgumentException("No guidebook in " + mod);
        var screen = new org.aussiebox.starexpress.client.gui.screen.GuidebookScreen();
        screen.setDisplayedEntry(id);
        client.method_1507(screen);
    }
}
