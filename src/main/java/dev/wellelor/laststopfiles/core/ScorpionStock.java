/*
 * draw spends one poison or scorpion charge and issues a fresh random token for that mode, valid
 * checks a placement against that token, the round, owner and role, and consume clears it so it no
 * longer validates.
 */
package dev.wellelor.laststopfiles.core;

import java.util.UUID;

/** Per-person scorpion stock and one-time role tokens for poison/trap placement. */
public final class ScorpionStock {
    public static UUID draw(RoundState.Person p, String mode, boolean eligible, boolean alreadyHoldingItem) {
        if (!p.role.equals("scorpioner") || !eligible || alreadyHoldingItem
                || !mode.equals("poison") && !mode.equals("trap")) return null;
        // Drawing fails when the chosen mode's charges are used up; a new draw replaces any
        // earlier token and mode.
        if (mode.equals("poison") ? p.poisonLeft <= 0 : p.scorpionsLeft <= 0) return null;
        if (mode.equals("poison")) p.poisonLeft--; else p.scorpionsLeft--;
        p.scorpionIssuedMode = mode;
        p.scorpionToken = UUID.randomUUID();
        return p.scorpionToken;
    }

    public static boolean valid(RoundState r, UUID player, UUID owner, UUID roundId, UUID token, String mode) {
        RoundState.Person p = r.people.get(player);
        return p != null && player.equals(owner) && r.id.equals(roundId) && p.role.equals("scorpioner")
                && token != null && token.equals(p.scorpionToken) && mode.equals(p.scorpionIssuedMode);
    }

    /** Clears the issued token and its mode. */
    public static void consume(RoundState.Person p) {
        p.scorpionToken = null;
        p.scorpionIssuedMode = "";
    }
}
