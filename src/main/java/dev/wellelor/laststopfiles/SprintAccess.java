package dev.wellelor.laststopfiles;

/**
 * Restores sprint time by the given amount of ticks.
 */
public interface SprintAccess { void laststop$restoreSprint(float ticks); }
