// Stand-in of MinecraftServer (the game server: worlds, players, ticks, commands), for running the mod here.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Path runDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final Map<UUID, class_3222> saved = new HashMap<>();
    private final class_2170 commandManager = new class_2170();
    private final class_2168 console;
    private int ticks;
    public boolean stopped;

    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        // Only the overworld is created here; the real server also loads the nether and the end.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        console = new class_2168(this);
        current = this;
    }
    public static MinecraftServer current() { return current; }
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157(), class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }
    public void tick() {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 w : method_3738()) w.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 p : playerManager.method_14571()) leave(p);
        stopped = true;
    }
    /**
     * The task runs at once on the calling thread, while the real server queues a task sent from
     * another thread so that it runs on its own thread.
     */
    public void execute(Runnable task) { task.run(); }
    public class_3222 join(String name) {
        class_3222 p = new class_3222(this, method_30002(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        // A player who joins again comes back where it stood, in its game mode, with its inventory.
        class_3222 old = saved.remove(p.method_5667());
        if (old != null) {
            p.method_5808(old.method_23317(), old.method_23318(), old.method_23321(), old.method_36454(), old.method_36455());
            p.method_7336(old.gameMode());
            for (int i = 0; i < old.method_31548().method_5439(); i++) p.method_31548().method_5447(i, old.method_31548().method_5438(i));
            p.method_31548().field_7545 = old.method_31548().field_7545;
        }
        playerManager.add(p);
        method_30002().method_8649(p);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, ServerPlayNetworking.getSender(p), this);
        return p;
    }
    public void leave(class_3222 p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, this);
        playerManager.remove(p);
        p.disconnect();
        p.method_37908().removeEntity(p);
        saved.put(p.method_5667(), p);
    }
    public int method_3780() { return ticks; }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public class_2168 method_3739() { return console; }
    public Path method_27050(class_5218 path) { return runDir.resolve("world").resolve(path.method_27423()).normalize(); }
}
