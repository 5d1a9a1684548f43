package dev.wellelor.laststopfiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.class_1657;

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
}
