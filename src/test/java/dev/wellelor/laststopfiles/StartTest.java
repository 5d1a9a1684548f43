/*
 * Checks the mod's startup. Mixin interfaces must be present on their target classes, the config
 * file must be written at the current rules version, and the commands must be registered. Quitting
 * must save the round ledger. A restart in development mode must print its check lines.
 * Config.load must upgrade a legacy file, treat an empty file as missing, and reject an invalid
 * one.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import com.craisinlord.hoverboard.content.entity.HoverboardEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void startsWithMixinsConfigAndCommandsAndSavesTheLedgerOnStop() throws Exception {
        // isAssignableFrom is true only if the interface was added to the loaded target class.
        assertTrue(SprintAccess.class.isAssignableFrom(class_1657.class));
        assertTrue(BoundBoardAccess.class.isAssignableFrom(HoverboardEntity.class));
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("laststopfiles.json")).contains("\"rulesVersion\": 3"));
        var alice = host.join("alice");
        assertEquals(1, host.command("alice", "/laststop"));
        assertTrue(said(alice).startsWith("Last Stop: /laststop account"), said(alice));
        assertEquals(0, host.command("alice", "/laststopadmin roles"));
        // The ledger is deleted first, so its existence after quit shows the save happens on stop.
        Files.delete(dir.resolve("world/data/laststopfiles-rounds.json"));
        host.quit();
        assertTrue(Files.exists(dir.resolve("world/data/laststopfiles-rounds.json")));
    }

    @Test
    void developmentChecksPassAtServerStart() {
        // The real stdout is kept so the finally block can restore it even if start throws.
        var out = System.out;
        var printed = new java.io.ByteArrayOutputStream();
        System.setProperty("fabric.development", "true");
        try {
            System.setOut(new java.io.PrintStream(printed, true));
            // Starts a fresh host in a "dev" subdirectory while stdout is captured, so the
            // development check lines end up in printed.
            host = standin.host.Host.start(dir.resolve("dev"));
        } finally {
            System.setOut(out);
            System.clearProperty("fabric.development");
        }
        assertTrue(printed.toString().contains("[laststopfiles] Development checks passed"), printed.toString());
        assertTrue(printed.toString().contains("Lobby checks passed"));
    }

    @Test
    void legacyConfigIsUpgradedAndAnInvalidOneRefused() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("laststopfiles.json");
        String saved = Files.readString(file);
        try {
            // The version-1 file's range of 5 loads as 10, and the file is rewritten at version 3,
            // so the legacy value is not kept.
            Files.writeString(file, "{\"rulesVersion\": 1, \"bodyVisionRange\": 5}");
            assertEquals(10, Config.load().bodyVisionRange);
            assertTrue(Files.readString(file).contains("\"rulesVersion\": 3"));
            Files.writeString(file, "");
            assertEquals(10, Config.load().bodyVisionRange); // an empty file is a missing one
            // A file with only rushMultiplier keeps that value.
            Files.writeString(file, "{\"rushMultiplier\": 1.2}");
            assertEquals(1.2, Config.load().rushMultiplier);
            Files.writeString(file, "{\"elbowLevel\": 9}");
            assertEquals("Invalid laststopfiles config", assertThrows(IllegalStateException.class, Config::load).getMessage());
            var op = host.join("op");
            host.op("op");
            // While the file is invalid, reload returns 0.
            assertEquals(0, host.command("op", "/laststopadmin reload"));
        } finally {
            // Restores the original file and reloads CONFIG, so later tests see the normal
            // settings.
            Files.writeString(file, saved);
            LastStopFiles.CONFIG = Config.load();
        }
    }
}
