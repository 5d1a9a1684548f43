/*
 * Builds the in-game guide for each role and modifier as lists of text lines. ENTRIES is the
 * catalogue that find resolves prefixed ids against. values flattens the numeric fields of a
 * balance profile and the config into one string map and adds derived figures such as seconds and
 * percents. text fills "{name}" placeholders in a translated string from that map. page lays out
 * one of three pages, and full joins all three under page headings.
 */
package dev.wellelor.laststopfiles;

import dev.wellelor.laststopfiles.core.BalanceProfile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

public final class GuideCatalog {
    /**
     * The faction string is appended to "guide.laststopfiles.side." on page 0, so each value needs
     * a matching translation key.
     */
    public record Entry(String id, boolean modifier, String faction) {}

    /**
     * Twelve role entries and two modifier entries; modifier entries use "modifier" as their
     * faction and get no item list on the shop page.
     */
    public static final List<Entry> ENTRIES = List.of(
            new Entry("bandit", false, "neutral"),
            new Entry("rider", false, "innocent"),
            new Entry("waterballooner", false, "innocent"),
            new Entry("hover_inspector", false, "innocent"),
            new Entry("laoda", false, "innocent"),
            new Entry("bartender", false, "innocent"),
            new Entry("scorpioner", false, "killer"),
            new Entry("circuit_breaker", false, "killer"),
            new Entry("gravedigger", false, "innocent"),
            new Entry("life_physician", false, "innocent"),
            new Entry("body_porter", false, "innocent"),
            new Entry("track_sheriff", false, "innocent"),
            new Entry("poison_sense", true, "modifier"),
            new Entry("debtor", true, "modifier"));

    /**
     * The position in this list picks the icon glyph: index 3 ("grave_shovel") becomes character
     * 0xE603, and "wathe:revolver" at index 11 becomes 0xE60B. Entries from this mod are listed
     * without their namespace, because page strips "laststopfiles:" before the lookup; other
     * namespaces stay in full.
     */
    public static final List<String> ICONS = List.of("scorpion_case", "scorpion_poison", "scorpion_trap",
            "grave_shovel", "circuit_remote", "life_syringe", "empty_syringe", "sealed_body_bag",
            "pass_ticket", "disarm_round", "mortuary_station", "wathe:revolver", "wathe:knife", "wathe:grenade",
            "wathe:psycho_mode", "wathe:poison_vial", "wathe:scorpion", "wathe:firecracker", "wathe:lockpick",
            "wathe:crowbar", "wathe:body_bag", "wathe:blackout", "wathe:note");

    /**
     * Only ids carrying the "laststopfiles:" prefix match: "laststopfiles:bandit" returns the
     * bandit entry, while a bare "bandit" or null returns null.
     */
    public static Entry find(String id) {
        if (id == null || !id.startsWith("laststopfiles:")) return null;
        return ENTRIES.stream().filter(e -> id.equals("laststopfiles:" + e.id())).findFirst().orElse(null);
    }

    public static class_2561 name(Entry e) {
        // Gives "role.laststopfiles.bandit" for a role and "modifier.laststopfiles.debtor" for a
        // modifier.
        return class_2561.method_43471((e.modifier() ? "modifier." : "role.") + "laststopfiles." + e.id());
    }

    /**
     * Reads every public field by reflection and keeps only numeric values. Config fields are read
     * after BalanceProfile fields, so a Config field with the same name overwrites the profile
     * value.
     */
    public static Map<String, String> values(Config c, BalanceProfile b) {
        Map<String, String> v = new LinkedHashMap<>();
        for (Field f : BalanceProfile.class.getFields()) try {
            Object val = f.get(b);
            if (val instanceof Number) v.put(f.getName(), val.toString());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Field f : Config.class.getFields()) try {
            Object val = f.get(c);
            if (val instanceof Number) v.put(f.getName(), val.toString());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Tick counts become seconds at 20 ticks per second, so 60 ticks gives "3.0".
        v.put("scorpionChannelSeconds", String.valueOf(c.scorpionChannelTicks / 20.0));
        v.put("poisonChannelSeconds", String.valueOf(c.poisonChannelTicks / 20.0));
        v.put("reclaimChannelSeconds", String.valueOf(c.reclaimChannelTicks / 20.0));
        // Fractions become whole percents, so 0.35 gives "35".
        v.put("carryPercent", String.valueOf(Math.round(c.carrySpeedMultiplier * 100.0)));
        v.put("banditGunKeepPercent", String.valueOf(Math.round(c.banditGunKeepChance * 100.0)));
        v.put("banditQuota", String.valueOf(c.banditQuota(b.players)));
        v.put("laodaShieldAxe", String.valueOf(c.laodaShieldAxe));
        v.put("steadyPercent", String.valueOf(Math.round(c.steadyReduction * 100.0)));
        v.put("defenseBonusPercent", String.valueOf(Math.round(c.defenseBonusChance * 100.0)));
        v.put("iceTeaBonusPercent", String.valueOf(Math.round(c.iceTeaBonusChance * 100.0)));
        // Called last, after every derived value has been added to the map.
        RoleShop.guideValues(c, v);
        return v;
    }

    /**
     * Defaults come from the live config at a six-player profile and are loaded first, so any key
     * in v overrides them. When CONFIG is null, only v is used. A placeholder with no matching key
     * stays in the text as written.
     */
    public static String text(String key, Map<String, String> v) {
        var merged = new java.util.LinkedHashMap<String, String>();
        if (LastStopFiles.CONFIG != null) merged.putAll(values(LastStopFiles.CONFIG, LastStopFiles.CONFIG.profile(6)));
        merged.putAll(v);
        String s = class_2561.method_43471(key).getString();
        for (var e : merged.entrySet()) s = s.replace("{" + e.getKey() + "}", e.getValue());
        return s;
    }

    /**
     * Page 0 holds the header, faction, summary and goal. Page 1 holds controls, stats and limits,
     * each split into separate lines at newlines. Any other page number shows the shop.
     */
    public static List<class_2561> page(Entry e, int page, Map<String, String> v) {
        List<class_2561> out = new ArrayList<>();
        if (page == 0) {
            // The "guideOffline" key only needs to be present; its value is ignored. Without it
            // the header shows the player count, or "6" when "players" is missing.
            out.add(v.containsKey("guideOffline")
                    ? class_2561.method_43471("guide.laststopfiles.offline")
                    : class_2561.method_43469("guide.laststopfiles.server_profile", v.getOrDefault("players", "6")));
            out.add(class_2561.method_43469("guide.laststopfiles.faction",
                    class_2561.method_43471("guide.laststopfiles.side." + e.faction())));
            out.add(class_2561.method_43470(text("guide.laststopfiles." + e.id() + ".summary", v)));
            out.add(class_2561.method_43470(text("guide.laststopfiles." + e.id() + ".goal", v)));
        } else if (page == 1) {
            for (String key : List.of("controls", "stats", "limits"))
                for (String line : text("guide.laststopfiles." + e.id() + "." + key, v).split("\n"))
                    out.add(class_2561.method_43470(line));
        } else if (e.modifier()) {
            out.add(class_2561.method_43471("guide.laststopfiles.modifier_shop"));
        } else {
            out.add(class_2561.method_43471("guide.laststopfiles.shop_note"));
            // Reads the shop as a comma-separated id list under "shopItems.<role id>" and skips
            // blank pieces, so an empty or missing list shows only the shop note.
            for (String id : v.getOrDefault("shopItems." + e.id(), "").split(","))
                if (!id.isBlank()) {
                    String key = id.startsWith("laststopfiles:") ? id.substring("laststopfiles:".length()) : id;
                    int icon = ICONS.indexOf(key);
                    class_5250 line = class_2561.method_43473();
                    // Icon glyphs live in the private-use range of the guide_icons font.
                    if (icon >= 0) line.method_10852(class_2561.method_43470(String.valueOf((char) (0xE600 + icon)))
                            .method_27696(class_2583.field_24360.method_27704(class_2960.method_60655("laststopfiles", "guide_icons"))))
                            .method_27693(" ");
                    // When the id does not parse as a location, the whole line is dropped,
                    // including any icon already added to it.
                    class_2960 location = class_2960.method_12829(id);
                    if (location != null) {
                        var item = class_7923.field_41178.method_10223(location);
                        line.method_10852(item.method_7848()).method_27693(" \u00b7 ")
                                .method_10852(class_2561.method_43469("guide.laststopfiles.shop_price",
                                        v.getOrDefault("shopPrice." + e.id() + "." + id, "?")));
                        out.add(line);
                        if (id.startsWith("laststopfiles:"))
                            out.add(class_2561.method_43470(text("guide.laststopfiles.item." + key, v)));
                        if (id.equals("kaleidoscope_tavern:shaker"))
                            out.add(class_2561.method_43470(text("guide.laststopfiles.item.bound_shaker", v)));
                    }
                }
        }
        if (out.isEmpty()) out.add(class_2561.method_43471("guide.laststopfiles.no_items"));
        return out;
    }

    public static class_2561 full(Entry e, Map<String, String> v) {
        class_5250 out = class_2561.method_43473();
        // Always renders pages 0 to 2, with a blank line between pages and a heading keyed by the
        // page number.
        for (int page = 0; page < 3; page++) {
            if (page > 0) out.method_27693("\n");
            out.method_10852(class_2561.method_43471("guide.laststopfiles.page." + page)).method_27693("\n");
            for (class_2561 line : page(e, page, v)) out.method_10852(line).method_27693("\n");
        }
        return out;
    }
}
