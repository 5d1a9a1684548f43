package dev.wellelor.laststopfiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.host.Host;

/** Each test gets a fresh server in its own folder, on the one stand-in host of this JVM. */
abstract class HostTest {
    protected Path dir;
    protected Host host;

    @BeforeEach
    void boot() throws IOException {
        dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "server");
        // a new world: its ledger is empty (the mod keeps the last world's rounds when none is saved)
        Files.createDirectories(dir.resolve("world/data"));
        Files.writeString(dir.resolve("world/data/laststopfiles-rounds.json"), "{}");
        host = Host.start(dir);
    }

    @AfterEach
    void stop() {
        if (!host.server.stopped) { host.end(); host.quit(); }
    }

    /** What a player was sent, one message a line, rendered through the lang files. */
    static String said(class_1657 player) {
        return player.messages.stream().map(m -> m.text().getString()).collect(Collectors.joining("\n"));
    }

    /** Selects the player's last inventory slot whose stack matches. */
    protected void hold(String name, Predicate<class_1799> item) {
        var p = host.player(name);
        for (int i = 0; i < 36; i++) if (item.test(p.method_31548().method_5438(i))) host.hold(name, i);
    }

    protected void hold(String name, class_1792 item) { hold(name, s -> s.method_31574(item)); }

    /** A stone floor under the spots the tests put players on. */
    protected void floor() {
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 8; z++) host.setblock(x, -1, z, "minecraft:stone");
    }
}
