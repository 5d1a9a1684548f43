// Stand-in of the dedicated server's console and of what the players' clients send: reads verbs from standard input, prints what players are sent.
package standin.host;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.Sessions;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;

public final class Console {
    private final Host host;
    private final Map<Object, Integer> seen = new HashMap<>();
    private int consoleSeen;

    private Console(Host host) { this.host = host; }

    public static void main(String[] args) throws Exception {
        Console console = new Console(Host.start(Path.of("run")));
        console.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!console.run(line.split("\\s+"), line)) break;
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            console.flush();
        }
        // End of input stops the server here, whereas the dedicated server's console reader just
        // ends and the server keeps running.
        if (!console.host.server.stopped) console.host.quit();
        console.flush();
    }

    private boolean run(String[] a, String line) {
        switch (a[0]) {
            case "join" -> {
                if (host.server.method_3760().method_14566(a[1]) != null) System.out.println(a[1] + " is already online");
                host.join(a[1]);
            }
            case "leave" -> host.leave(a[1]);
            case "op" -> host.op(a[1]);
            case "start" -> {
                Map<String, String> roles = new LinkedHashMap<>();
                for (String pair : Arrays.copyOfRange(a, 1, a.length)) roles.put(pair.split("=")[0], pair.split("=")[1]);
                host.start(roles);
            }
            case "end" -> host.end();
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "give" -> host.give(a[1], a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1);
            case "hold" -> host.hold(a[1], Integer.parseInt(a[2]));
            case "use" -> {
                boolean on = a.length > 3 && a[2].equals("on"), block = a.length > 6 && a[2].equals("block");
                int at = on ? 4 : block ? 7 : 2; // only a number after the target or the block's face is TICKS
                int ticks = a.length > at ? Integer.parseInt(a[at]) : 0;
                if (on) host.use(a[1], entity(a[1], a[3]), null, ticks);
                else if (block)
                    host.use(a[1], null, Host.face(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]), a[6]), ticks);
                else host.use(a[1], null, null, ticks);
            }
            case "attack" -> host.attack(a[1], entity(a[1], a[2]));
            case "tp" -> host.tp(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                    a.length > 5 ? Float.parseFloat(a[5]) : 0, a.length > 6 ? Float.parseFloat(a[6]) : 0);
            case "move" -> {
                if (a.length > 6) host.move(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Float.parseFloat(a[5]), Float.parseFloat(a[6]));
                else host.move(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                System.out.println(a[1] + " " + where(host.player(a[1])));
            }
            case "sneak" -> host.sneak(a[1], a[2].equals("on"));
            case "setblock" -> host.setblock(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), a[4]);
            case "break" -> {
                host.breakBlock(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                host.block(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])).forEach(System.out::println);
            }
            case "gamemode" -> host.gamemode(a[1], a[2]);
            case "block" -> host.block(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])).forEach(System.out::println);
            case "fall" -> {
                host.fall(a[1], Float.parseFloat(a[2]));
                System.out.printf("%s: health %.1f%n", a[1], host.player(a[1]).method_6032());
            }
            case "drop" -> host.drop(a[1]);
            case "slot" -> {
                host.slot(a[1], Integer.parseInt(a[2]), a.length > 3 ? a[3] : "pickup", a.length > 4 ? Integer.parseInt(a[4]) : 0);
                class_1703 menu = host.player(a[1]).field_7512;
                int slot = Integer.parseInt(a[2]);
                System.out.println(a[1] + ": " + (menu == host.player(a[1]).field_7498 ? "inventory" : "menu " + menu.field_7763) + ", cursor " + Host.stack(menu.method_34255())
                        + (slot >= 0 && slot < menu.field_7761.size() ? ", slot " + slot + " " + Host.stack(menu.method_7611(slot).method_7677()) : ""));
            }
            case "close" -> host.close(a[1]);
            case "key" -> System.out.println(host.key(a[1]) ? "pressed " + a[1] : "no key " + a[1]);
            case "screen" -> host.screen().forEach(s -> System.out.println("screen: " + s));
            case "click" -> { // click TEXT, or click TEXT N: the Nth widget with that text
                String text = line.substring(6);
                boolean nth = a.length > 2 && a[a.length - 1].matches("\\d+");
                boolean clicked = host.click(text) || nth && host.click(text.substring(0, text.lastIndexOf(' ')), Integer.parseInt(a[a.length - 1]));
                System.out.println(clicked ? "clicked" : "no widget " + text);
            }
            case "scroll" -> System.out.println(host.scroll(Double.parseDouble(a[1])) ? "scrolled" : "nothing scrolled");
            case "hud" -> {
                host.hud().forEach(s -> System.out.println("hud: " + s));
                host.shown().forEach(s -> System.out.println("frame: " + s));
            }
            case "state" -> state(host.player(a[1]));
            case "die" -> host.die(a[1], a[2], a.length > 3 ? a[3] : null);
            case "vulture" -> host.vulture(a[1], entity(a[1], a[2]));
            case "bodymaker" -> host.bodymaker(a[1]);
            case "technician" -> host.technician(a[1]);
            case "brin" -> host.brin(a[1], a[2], a.length > 3 ? entity(a[1], a[3]) : null);
            case "guide" -> host.guide(a[1], a[2], a.length > 3 ? Integer.parseInt(a[3]) : 0);
            case "quit" -> { host.quit(); return false; }
            default -> {
                // Only a line that starts with a slash, or a player name followed by one, runs as
                // a command; the dedicated server's console runs any line as a command, with or
                // without the slash.
                if (line.startsWith("/")) host.command(null, line);
                else if (a.length > 1 && a[1].startsWith("/")) host.command(a[0], line.substring(a[0].length()).strip());
                else System.out.println("unknown: " + line);
            }
        }
        return true;
    }

    // A player by name, or any entity by its network id.
    private class_1297 entity(String name, String target) {
        class_1297 e = host.server.method_3760().method_14566(target);
        if (e == null) e = host.player(name).method_51469().method_8469(Integer.parseInt(target));
        if (e == null) throw new IllegalArgumentException("No entity " + target);
        return e;
    }

    // Where a player is: its own position, or its vehicle's while riding.
    private static String where(class_3222 p) {
        class_1297 v = p.method_5854(), e = v == null ? p : v;
        return String.format("%s %.2f %.2f %.2f", v == null ? "at" : "riding " + v.method_5477().getString() + " " + v.method_5628() + " at", e.method_23317(), e.method_23318(), e.method_23321());
    }

    private void state(class_3222 p) {
        var game = GameWorldComponent.KEY.get(p.method_37908());
        System.out.printf("%s: pos %.1f %.1f %.1f, health %.1f, %s, mode %s, role %s, balance %d%n", p.method_5477().getString(),
                p.method_23317(), p.method_23318(), p.method_23321(), p.method_6032(), p.method_5805() ? "alive" : "dead", p.gameMode(),
                game.getRole(p) == null ? "none" : game.getRole(p).identifier(), PlayerShopComponent.KEY.get(p).balance);
        System.out.printf("  speed %.4f, velocity %.3f %.3f %.3f%n", p.method_6029(), p.method_18798().field_1352, p.method_18798().field_1351, p.method_18798().field_1350);
        if (p.method_5765()) System.out.println("  " + where(p));
        for (int slot = 0; slot < p.method_31548().method_5439(); slot++) {
            class_1799 stack = p.method_31548().method_5438(slot);
            if (!stack.method_7960()) System.out.println("  slot " + slot + (slot == p.method_31548().field_7545 ? "*" : "") + ": " + Host.stack(stack));
        }
        for (class_1293 effect : p.method_6026()) System.out.println("  effect " + effect);
        if (PlayerPoisonComponent.KEY.get(p).poisonTicks > 0) System.out.println("  poison " + PlayerPoisonComponent.KEY.get(p).poisonTicks + " ticks");
        for (class_1297 e : p.method_51469().method_27909())
            if (!(e instanceof class_1657) && e.method_5858(p) < 1024) System.out.printf("  entity %d %s at %.1f %.1f %.1f%s%n", e.method_5628(), e.getClass().getSimpleName(), e.method_23317(), e.method_23318(), e.method_23321(), e instanceof class_1542 item ? ": " + Host.stack(item.method_6983()) : "");
        var round = Sessions.round(p.method_37908());
        if (round != null && round.people.containsKey(p.method_5667())) System.out.println("  ledger " + Net.GSON.toJson(round.people.get(p.method_5667())));
    }

    private void print(List<?> list, String key, String prefix) {
        for (Object o : list.subList(Math.min(seen.getOrDefault(key, 0), list.size()), list.size()))
            if (!(o instanceof Net.SnapshotPacket)) System.out.println(prefix + o);
        seen.put(key, list.size());
    }

    // Prints what each player and the console were sent since the last call.
    private void flush() {
        for (class_3222 p : host.server.method_3760().method_14571()) {
            int from = seen.getOrDefault(p, 0);
            for (var m : p.messages.subList(Math.min(from, p.messages.size()), p.messages.size()))
                System.out.println("[" + p.method_5477().getString() + (m.actionBar() ? " action bar] " : "] ") + m.text().getString());
            seen.put(p, p.messages.size());
        }
        for (class_3222 p : host.server.method_3760().method_14571()) {
            String name = p.method_5477().getString();
            print(p.sounds, "sounds:" + name, "[" + name + " sound] ");
            print(ServerPlayNetworking.SENT.getOrDefault(p.method_5667(), List.of()), "sent:" + name, "[" + name + " packet] ");
        }
        if (host.client.field_1724 != null) print(host.client.method_1483().played, "client", "[" + host.client.field_1724.method_5477().getString() + " hears] ");
        print(host.world().sounds, "world", "[sound] ");
        var console = host.server.method_3739().messages;
        for (class_2561 text : console.subList(Math.min(consoleSeen, console.size()), console.size())) System.out.println("[console] " + text.getString());
        consoleSeen = console.size();
    }
}
