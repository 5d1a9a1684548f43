/*
 * Gives 3 loans to known innocents, 1 to other known non-killers, and 0 to killers or unknowns.
 */
package dev.wellelor.laststopfiles.core;

/** Loan limits by faction. */
public final class FactionRules {
    private FactionRules() {
    }

    public static int loanLimit(boolean known, boolean innocent, boolean killer) {
        return known && !killer ? innocent ? 3 : 1 : 0;
    }
}
