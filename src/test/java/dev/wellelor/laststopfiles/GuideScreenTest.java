/*
 * Tests the role guide screen opened with J. Its text comes from the server's snapshot values or,
 * when there is no snapshot, from offline defaults. host.screen() lists the screen and its
 * buttons, and host.hud() lists what it draws, with the four buttons first.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.wellelor.laststopfiles.client.LastStopClient;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuideScreenTest extends HostTest {
    @Test
    void keyJOpensTheGuideWithTheServersValuesOrTheOfflineDefaults() {
        // The 6-player bandit quota is raised to 180 so the guide shows a value that differs from
        // the offline 150. The finally block sets it back to 150.
        LastStopFiles.CONFIG.banditQuota6 = 180;
        try {
            host.join("alice");
            assertTrue(host.key("J"));
            assertEquals(List.of("RoleGuideScreen", "[<]", "[>]", "[<]", "[>]"), host.screen());
            var shown = host.hud(); // the four buttons first, then the text
            assertEquals(List.of("Bandit", "Overview", "Side: Neutral", "Values for this server's 6-player profile."), shown.subList(4, 8));
            assertTrue(shown.contains("Plunder 180 coins and be the last one"), shown::toString);
            LastStopClient.state = new Net.Snapshot(); // as on a server that sends no snapshot
            shown = host.hud();
            assertEquals("Offline: default values for 6 players.", shown.get(7));
            assertTrue(shown.contains("Plunder 150 coins and be the last one"), shown::toString);
        } finally {
            LastStopFiles.CONFIG.banditQuota6 = 150;
        }
    }

    @Test
    void entriesAndPagesWrapAroundTheWheelScrollsAndJIsIgnoredOverAnotherScreen() {
        host.join("alice");
        host.key("J");
        // The lower ">" turns to the next page. That page's last line is out of view until four
        // wheel steps bring it in.
        host.click(">", 2);
        assertFalse(host.hud().contains("A truce or a weapon lock stops revolver kills."));
        for (int i = 0; i < 4; i++) host.scroll(-1); // two lines a step, down to the page's last
        assertTrue(host.hud().contains("A truce or a weapon lock stops revolver kills."));
        // Going back a page, then pressing the upper "<", steps to the previous entry, Debtor.
        host.click("<", 2);
        host.click("<");
        assertEquals("Debtor", host.hud().get(4));
        host.click(">");
        host.click(">");
        host.click("<", 2); // the lower "<": pages
        // Two entries on to Rider, the lower "<" wraps from the first page to the Shop page, and
        // ">" wraps back to Overview.
        assertEquals(List.of("Rider", "Shop", "Side: Innocent", "Role shop:", "", "Rider Saddle \u00b7 50 coins"), host.hud().subList(4, 10));
        host.click(">");
        assertEquals("Overview", host.hud().get(5));
        // After Escape, E opens the inventory screen, and J pressed over it leaves that screen on
        // top.
        host.key("Escape");
        host.key("E");
        host.key("J");
        assertEquals("LimitedInventoryScreen", host.screen().getFirst());
    }
}
