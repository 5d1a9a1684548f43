/*
 * Tracks one inspector's mark on a target: mark starts a timed mark, sets a global cooldown and a
 * longer per-target cooldown, and cancel ends the mark without resetting either cooldown.
 */
package dev.wellelor.laststopfiles.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Per-inspector cooldowns plus the current diagnostic mark. */
public final class InspectorState {
    public static final int MARK_TICKS = 20 * 30;
    public static final int COOLDOWN_TICKS = 20 * 60;
    public static final int TARGET_COOLDOWN_TICKS = 20 * 90;
    public static final int COLOR = 0xFFFF00;

    public boolean granted;
    public long ready;
    public long markUntil;
    public UUID markTarget;
    /**
     * Tick from which each target may be marked again; targets never marked default to 0.
     */
    public final Map<UUID, Long> targetReady = new HashMap<>();

    public boolean active(long now) {
        return markTarget != null && now < markUntil;
    }

    public boolean canStart(UUID target, long now) {
        return target != null && !active(now) && now >= ready
                && now >= targetReady.getOrDefault(target, 0L);
    }

    public boolean mark(UUID target, long now) {
        if (!canStart(target, now)) return false;
        markTarget = target;
        markUntil = now + MARK_TICKS;
        ready = now + COOLDOWN_TICKS;
        targetReady.put(target, now + TARGET_COOLDOWN_TICKS);
        return true;
    }

    public void cancel() {
        markTarget = null;
        markUntil = 0;
    }
}
