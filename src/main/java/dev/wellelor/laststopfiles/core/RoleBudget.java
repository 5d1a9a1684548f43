package dev.wellelor.laststopfiles.core;

/** Initializes a person's role resources once and clears the scorpion token when the role changes. */
public final class RoleBudget {
    public static void initialize(RoundState.Person p, BalanceProfile b, String role) {
        // Resources are set only on first initialization, so a role change mid-round keeps
        // remaining uses.
        if (!p.initialized) {
            p.initialized = true;
            p.poisonLeft = b.poison;
            p.scorpionsLeft = b.scorpions;
            p.circuitLeft = b.circuitUses;
            p.buryLeft = b.buryUses;
            p.disarmLeft = b.disarmRounds;
            p.ticketLeft = b.ticketUses;
        }
        // A role change voids any issued scorpion token so it cannot be used under the new role.
        if (!role.equals(p.role)) {
            p.scorpionToken = null;
            p.scorpionIssuedMode = "";
        }
        p.role = role;
    }
}
