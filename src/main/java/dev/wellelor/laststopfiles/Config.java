/*
 * Loads the mod's settings from laststopfiles.json in the Fabric config directory, keeping the
 * field initialisers as defaults for anything the file leaves out. load() reads the file with Gson
 * and applies upgradeLegacy() to files whose rulesVersion is missing or below 2. It then stamps
 * version 3, runs validate() and writes the result back, so the saved file always holds the
 * current field set. validate() rejects out-of-range values and fills null collections. Callers
 * read the public fields directly, and banditQuota and profile map a player count onto one of four
 * tiers: 6, 8, 12 and 20.
 */
package dev.wellelor.laststopfiles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.wellelor.laststopfiles.core.BalanceProfile;
import dev.wellelor.laststopfiles.core.RoleShopRules;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;

/**
 * File-backed configuration, validated and rewritten on every load.
 */
public final class Config {
    /**
     * The three flag groups below act as one unit. Any field added to this class is read from
     * JSON, written back by load() and should be range-checked in validate(), since nothing else
     * bounds it.
     */
    public boolean autoAssign = true, strictPrerequisites = false, noelle = true, kin = true, stupid = true, starry = false;
    public boolean optionalBalanceOverrides = false;
    public boolean adaptiveBalance = true;
    public List<String> balanceExcludedRoles = new ArrayList<>();
    public Map<String, List<String>> balanceRoleTags = new LinkedHashMap<>();
    public int medicCompensationSeconds = 30;
    public int medicRescueSeconds = 3;
    public int tradeRange = 3;
    public int tradeConfirmSeconds = 4;
    public int truceSeconds = 25;
    public int poisonSeconds = 20;
    public int poisonVisionRange = 24;
    public int bodyVisionRange = 10;
    public int burialChannelSeconds = 3;
    public int bagChannelSeconds = 3;
    public int injectionChannelSeconds = 2;
    public int scorpionChannelTicks = 30;
    public int stationProcessingTicks = 16;
    public int stationCompleteTicks = 40;
    public int scorpionSpreadBlocks = 6;
    public int scorpionSpreadNodes = 48;
    public int scorpionSpreadIntervalTicks = 10;
    public int rulesVersion = 3;
    public int poisonChannelTicks = 20;
    public int trapEchoSeconds = 8;
    public int reclaimChannelTicks = 20;
    public int wardSeconds = 30;
    public int wardStipend = 6;
    public int circuitGapSeconds = 3;
    public int disarmSeconds = 30;
    public int scorpionPoisonPrice = 50;
    public int scorpionTrapPrice = 75;
    public int scorpionKnifePrice = 275;
    public int scorpionRevolverPrice = 375;
    /**
     * Entries the file leaves out are filled from RoleShopRules.defaults() during validate(), and
     * every price must end up in the range 1 to 10,000.
     */
    public Map<String, Integer> roleToolPrices = RoleShopRules.defaults();

    public double carrySpeedMultiplier = 0.85;
    public int waterBazookaPrice = 200;
    public int inspectorBoardPrice = 400;
    public boolean laodaShieldAxe = false;
    public boolean bartenderEnabled = true;
    public boolean banditEnabled = true;

    public int banditQuota6 = 150;
    public int banditQuota8 = 200;
    public int banditQuota12 = 300;
    public int banditQuota20 = 400;
    public int banditAxePrice = 250;
    public int banditAxeLimit = 3;
    public int banditRevolverPrice = 300;
    public int banditShotCooldown = 100;
    public double banditGunKeepChance = 0.3;

    public int axeChargeTicks = 16;
    public int axeThrowCooldown = 60;
    public int axeHitCooldown = 400;
    public int axeMaxKills = 2;
    public int axeFlightTicks = 120;
    public int axeGroundTicks = 6000;
    public int barRecordPrice = 100;
    public int barRecordCooldownTicks = 2940;
    public int bartenderTeaSeconds = 180;
    public int elbowLevel = 3;
    public double barRecordRadius = 5.0;
    public double defenseBonusChance = .05;
    public double iceTeaBonusChance = .01;
    /**
     * Exactly three finite, strictly positive weights are required. Zero or negative weights, and
     * arrays of any other length, fail validate().
     */
    public double[] cocktailWeights = {1, 1, 1};
    public int laodaSecretHits = 126, laodaSecretSeconds = 15, laodaSecretSoundSeconds = 10;
    public int laodaAttackTicks = 30, laodaImmunityTicks = 60, laodaReturnTicks = 80;
    public int rushSeconds = 30, steadySeconds = 30, refreshPercent = 25, drinkIntervalTicks = 100, brewTicks = 40, brewCooldownTicks = 100, drinkExpirySeconds = 180;
    public int drinkBrewLevel = 3;
    public double rushMultiplier = 1.1, steadyReduction = .4;

    /**
     * Tiers are upper bounds checked in order: 7 or 8 players gives banditQuota8, 10 players gives
     * banditQuota12 (300 by default), and any count above 12, including counts above 20, gives
     * banditQuota20. Zero or negative counts fall into the 6 tier.
     */
    public int banditQuota(int players) {
        return players <= 6 ? banditQuota6 : players <= 8 ? banditQuota8 : players <= 12 ? banditQuota12 : banditQuota20;
    }

    /**
     * Mutable list, so callers can add ids to their own Config instance without touching the
     * shared one.
     */
    public List<String> publicItems = new ArrayList<>(List.of(
            "wathe:lockpick", "wathe:crowbar", "wathe:body_bag"));

    /**
     * TreeMap keeps profiles ordered by player count. validate() requires keys 6, 8, 12 and 20 to
     * be present.
     */
    public Map<Integer, BalanceProfile> profiles = new TreeMap<>();

    public Config() {
        // Seeds the four tiers that profile() and validate() expect. Gson runs this constructor
        // too, so a file that omits "profiles" keeps these defaults.
        for (int n : new int[]{6, 8, 12, 20}) profiles.put(n, BalanceProfile.defaults(n));
    }

    public BalanceProfile profile(int players) {
        // Same tiering as banditQuota: 9 to 12 players reads the 12 profile, and anything above 12
        // reads the 20 profile. The result is non-null only because validate() guarantees all four
        // keys.
        return profiles.get(players <= 6 ? 6 : players <= 8 ? 8 : players <= 12 ? 12 : 20);
    }

    /**
     * Reads, upgrades, validates and writes the file back, so a new or older file is saved in the
     * current shape with every field present. Any read, parse or range failure is thrown as
     * IllegalStateException. Once the file exists and is not empty, nothing falls back to defaults.
     */
    public static Config load() {
        Path p = FabricLoader.getInstance().getConfigDir().resolve("laststopfiles.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // With no file, defaults are used. A file whose text deserialises to null, such as
            // empty content, also falls back to a fresh Config on the next line.
            Config c = Files.exists(p) ? gson.fromJson(Files.readString(p), Config.class) : new Config();
            if (c == null) c = new Config();
            // The text is parsed a second time as a tree, because the typed object cannot show
            // whether rulesVersion was absent. A missing key and a value of 0 or 1 both trigger
            // the upgrade. A non-numeric rulesVersion throws and is wrapped below.
            if (Files.exists(p) && JsonParser.parseString(Files.readString(p)) instanceof JsonObject raw) {
                if (!raw.has("rulesVersion") || raw.get("rulesVersion").getAsInt() < 2) c.upgradeLegacy();
            }
            // Stamped after the upgrade decision, so the file written back never qualifies for
            // upgradeLegacy again.
            c.rulesVersion = 3;
            c.validate();
            Files.createDirectories(p.getParent());
            // Writes the normalised object back, including defaults that validate() merged into
            // roleToolPrices and any collections it created.
            Files.writeString(p, gson.toJson(c), StandardCharsets.UTF_8);
            return c;
        } catch (Exception e) {
            // Both IO errors and the IllegalArgumentException thrown by validate() surface as this
            // one exception type.
            throw new IllegalStateException("Invalid laststopfiles config", e);
        }
    }

    /**
     * Rewrites only values exactly equal to the listed numbers and keeps every other value.
     * Example: a 6-player profile with circuitUnlock 75 becomes 60, and an 8-player one with 60
     * becomes 50. A 6-player buryUses of 1 becomes 2. buryCooldown of 40 (6 players) or 35 (8
     * players) becomes 30, while 12 and 20 already match 30. Missing profiles are skipped here and
     * rejected later by validate().
     */
    private void upgradeLegacy() {
        if (bodyVisionRange == 5) bodyVisionRange = 10;
        if (profiles == null) return;
        for (int n : new int[]{6, 8, 12, 20}) {
            BalanceProfile b = profiles.get(n);
            if (b == null) continue;
            if (b.circuitUnlock == (n == 6 ? 75 : 60)) b.circuitUnlock = n == 6 ? 60 : 50;
            if (n == 6 && b.buryUses == 1) b.buryUses = 2;
            if (b.buryCooldown == (n == 6 ? 40 : n == 8 ? 35 : 30)) b.buryCooldown = 30;
        }
    }

    /** Rejects out-of-range values and fills in missing collections. */
    private void validate() {
        if (banditQuota6 < 1 || banditQuota8 < 1 || banditQuota12 < 1 || banditQuota20 < 1 || barRecordPrice < 1 ||
                barRecordCooldownTicks < 1 || bartenderTeaSeconds < 1 || elbowLevel < 1 || elbowLevel > 6 ||
                !Double.isFinite(barRecordRadius) || barRecordRadius <= 0 || barRecordRadius > 64 ||
                !Double.isFinite(defenseBonusChance) || defenseBonusChance < 0 || defenseBonusChance > 1 ||
                !Double.isFinite(iceTeaBonusChance) || iceTeaBonusChance < 0 || iceTeaBonusChance > 1 ||
                laodaSecretHits < 1 || laodaSecretSeconds < 1 || laodaSecretSoundSeconds < 1 || laodaSecretSoundSeconds > laodaSecretSeconds ||
                axeChargeTicks < 1 || axeThrowCooldown < 1 || axeHitCooldown < 1 || axeMaxKills < 1 || axeMaxKills > 20 || axeFlightTicks < 1 || axeGroundTicks < 1)
            throw new IllegalArgumentException("Invalid enhanced role settings");
        if (cocktailWeights == null || cocktailWeights.length != 3 || java.util.Arrays.stream(cocktailWeights).anyMatch(v -> !Double.isFinite(v) || v <= 0))
            throw new IllegalArgumentException("Invalid cocktail weights");
        if (banditGunKeepChance < 0 || banditGunKeepChance > 1 || banditAxePrice < 1 || banditRevolverPrice < 1 ||
                banditAxeLimit < 1 || banditAxeLimit > 100 || banditShotCooldown < 1 ||
                laodaAttackTicks < 1 || laodaImmunityTicks < 1 || laodaReturnTicks < 1 ||
                rushSeconds < 1 || steadySeconds < 1 || refreshPercent < 0 || refreshPercent > 100 ||
                rushMultiplier < 1 || steadyReduction < 0 || steadyReduction > 1 ||
                drinkIntervalTicks < 1 || brewTicks < 1 || brewCooldownTicks < 1 || drinkExpirySeconds < 1 || drinkBrewLevel < 1 || drinkBrewLevel > 6)
            throw new IllegalArgumentException("Invalid trio role settings");
        // The range checks above use plain comparisons, which are all false for NaN, so a NaN
        // chance or multiplier would pass them. The isFinite calls here catch that case.
        if (!Double.isFinite(banditGunKeepChance) || !Double.isFinite(steadyReduction) || !Double.isFinite(rushMultiplier) ||
                banditAxePrice > 10_000 || banditRevolverPrice > 10_000 || banditShotCooldown > 72_000 ||
                laodaAttackTicks > 72_000 || laodaImmunityTicks > 72_000 || laodaReturnTicks > 72_000 ||
                rushSeconds > 3_600 || steadySeconds > 3_600 ||
                drinkIntervalTicks > 72_000 || brewTicks > 72_000 || brewCooldownTicks > 72_000 || drinkExpirySeconds > 3_600) throw new IllegalArgumentException("Trio values exceed supported bounds");
        if (inspectorBoardPrice < 1 || inspectorBoardPrice > 10_000) throw new IllegalArgumentException("Invalid inspector board price");
        if (waterBazookaPrice < 1 || waterBazookaPrice > 10_000) throw new IllegalArgumentException("Invalid water bazooka price");
        // Null collections come from an explicit JSON null. They are replaced before the loops
        // below iterate them.
        if (roleToolPrices == null) roleToolPrices = RoleShopRules.defaults();
        if (balanceExcludedRoles == null) balanceExcludedRoles = new ArrayList<>();
        if (balanceRoleTags == null) balanceRoleTags = new LinkedHashMap<>();
        var categories = java.util.Set.of("lethal", "control", "investigation", "rescue", "defense", "economy", "independent");
        for (var entry : balanceRoleTags.entrySet()) {
            if (ResourceLocationCheck.invalid(entry.getKey()) || entry.getValue() == null || entry.getValue().size() > 16)
                throw new IllegalArgumentException("Invalid balance role override");
            for (String tag : entry.getValue()) {
                // Each tag must look like "category:effect" with a known category and at most 64
                // characters. "lethal:poison" passes, while "lethal" (no colon) and "damage:x"
                // (unknown category) fail.
                if (tag == null || !tag.contains(":") || !categories.contains(tag.split(":", 2)[0]) || tag.length() > 64)
                    throw new IllegalArgumentException("Invalid balance effect: " + tag);
            }
        }
        if (balanceExcludedRoles.size() > 128 || balanceExcludedRoles.stream().anyMatch(ResourceLocationCheck::invalid))
            throw new IllegalArgumentException("Invalid balance exclusion");
        // Map.putIfAbsent also replaces keys mapped to null, so a default role whose price is null
        // gets its default back. A null price survives to the check below only for keys outside
        // the defaults.
        RoleShopRules.defaults().forEach(roleToolPrices::putIfAbsent);
        if (roleToolPrices.values().stream().anyMatch(v -> v == null || v < 1 || v > 10_000))
            throw new IllegalArgumentException("Invalid role tool prices");
        if (poisonChannelTicks < 1 || poisonChannelTicks > 200 ||
            reclaimChannelTicks < 1 || reclaimChannelTicks > 200 ||
            trapEchoSeconds < 0 || trapEchoSeconds > 120 ||
            wardSeconds < 1 || wardSeconds > 600 ||
            wardStipend < 0 || wardStipend > 10_000 ||
            circuitGapSeconds < 1 || circuitGapSeconds > 120 ||
            disarmSeconds < 1 || disarmSeconds > 600 ||
            bodyVisionRange < 1 || bodyVisionRange > 64 ||
            scorpionPoisonPrice < 1 || scorpionTrapPrice < 1 ||
            scorpionKnifePrice < 1 || scorpionRevolverPrice < 1)
            throw new IllegalArgumentException("Invalid ambush/vigil settings");
        // The profiles null check must stay ahead of the loop below, which dereferences the map.
        if (profiles == null || publicItems == null || tradeRange < 1 || tradeRange > 6 ||
            tradeConfirmSeconds < 1 || truceSeconds < 1 || poisonSeconds < 1 ||
            medicCompensationSeconds < 1 || carrySpeedMultiplier <= 0 || carrySpeedMultiplier > 1)
            throw new IllegalArgumentException("Out-of-range settings");
        if (scorpionChannelTicks < 1 || scorpionChannelTicks > 200 ||
            scorpionSpreadBlocks < 1 || scorpionSpreadBlocks > 24 ||
            scorpionSpreadNodes < 1 || scorpionSpreadNodes > 256 ||
            scorpionSpreadIntervalTicks < 1 || scorpionSpreadIntervalTicks > 40 ||
            stationProcessingTicks < 1 || stationProcessingTicks > 200 ||
            stationCompleteTicks < 1 || stationCompleteTicks > 400)
            throw new IllegalArgumentException("Invalid refinement settings");
        for (int n : new int[]{6, 8, 12, 20}) {
            BalanceProfile b = profiles.get(n);
            if (b == null) throw new IllegalArgumentException("Missing profile " + n);
            // Reflects over BalanceProfile's public fields, so new int fields are bounded to 0 to
            // 10,000 automatically. Fields of other types are not checked here.
            for (var f : BalanceProfile.class.getFields()) {
                try {
                    if (f.getType() == int.class && (f.getInt(b) < 0 || f.getInt(b) > 10_000))
                        throw new IllegalArgumentException("Profile " + n + "/" + f.getName());
                } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }
    }

    private static final class ResourceLocationCheck {
        /**
         * Rejects null, ids for which class_2960.method_12829 returns null, and ids lacking an
         * explicit ":" separator.
         */
        static boolean invalid(String id) { return id == null || net.minecraft.class_2960.method_12829(id) == null || !id.contains(":"); }
    }
}
