package dev.wellelor.laststopfiles;

/**
 * Restores the given fraction of the role's max sprint time.
 */
public interface SprintAccess { void laststop$restoreSprint(float fraction); }
