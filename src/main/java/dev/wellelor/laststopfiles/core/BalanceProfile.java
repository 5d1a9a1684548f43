/*
 * Holds one set of tuning numbers for a round sized by player count: slot counts, ability uses,
 * durations, cooldowns and economy limits. The array constructor fills the fields by position and
 * derives the porter switch from the player count, and defaults picks one of four fixed tables.
 */
package dev.wellelor.laststopfiles.core;

public final class BalanceProfile {
    public int players;
    public int killerSlots;
    public int civilianSlots;
    public int traitSlots;
    public int poison;
    public int scorpions;
    public int traps;
    public int trapSeconds;
    public int trapCooldown;
    public int circuitUses;
    public int circuitUnlock;
    public int circuitCooldown;
    public int blackoutSeconds;
    public int buryUses;
    public int buryCooldown;
    public int disarmRounds;
    public int disarmCooldown;
    public int ticketUses;
    public int ticketCooldown;
    public int ticketMax;
    public int creditCap;
    public int loanMax;
    public int porterGoal;
    public boolean porterEnabled;

    /**
     * Leaves every number at zero and porterEnabled false, for callers that set fields one by one.
     */
    public BalanceProfile() {
    }

    /**
     * values needs at least 22 entries in field declaration order, killerSlots at index 0 to
     * porterGoal at index 21; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public BalanceProfile(int players, int[] values) {
        this.players = players;
        killerSlots = values[0];
        civilianSlots = values[1];
        traitSlots = values[2];
        poison = values[3];
        scorpions = values[4];
        traps = values[5];
        trapSeconds = values[6];
        trapCooldown = values[7];
        circuitUses = values[8];
        circuitUnlock = values[9];
        circuitCooldown = values[10];
        blackoutSeconds = values[11];
        buryUses = values[12];
        buryCooldown = values[13];
        disarmRounds = values[14];
        disarmCooldown = values[15];
        ticketUses = values[16];
        ticketCooldown = values[17];
        ticketMax = values[18];
        creditCap = values[19];
        loanMax = values[20];
        porterGoal = values[21];
        // Not read from values: a 6-player profile has the porter off, one for 8 or more has it
        // on.
        porterEnabled = players >= 8;
    }

    public static BalanceProfile defaults(int n) {
        // Only 6, 8 and 12 match exactly; any other n, such as 10, gets the 20-player table.
        return switch (n) {
            case 6 -> new BalanceProfile(6,
                    new int[]{1, 1, 1, 1, 1, 1, 60, 35, 1, 60, 120, 4, 2, 30, 1, 60, 1, 75, 20, 10, 50, 1});
            case 8 -> new BalanceProfile(8,
                    new int[]{1, 2, 1, 2, 2, 2, 80, 30, 1, 50, 110, 5, 2, 30, 1, 50, 2, 70, 25, 15, 60, 1});
            case 12 -> new BalanceProfile(12,
                    new int[]{2, 3, 2, 2, 3, 3, 100, 25, 2, 50, 100, 6, 3, 30, 2, 45, 3, 60, 35, 25, 80, 2});
            default -> new BalanceProfile(20,
                    new int[]{3, 3, 3, 3, 3, 3, 120, 25, 2, 50, 100, 6, 3, 30, 2, 45, 3, 60, 40, 30, 100, 3});
        };
    }
}
