/*
 * Tracks a station's delivery feedback. delivered stamps the start tick. phase derives 1 while
 * processing, 2 during completion, and 0 when no start tick is set or completion has ended.
 */
package dev.wellelor.laststopfiles.core;

public final class StationFeedback {
    public static void delivered(RoundState.Station station, long tick) {
        station.feedbackStart = tick;
        station.feedbackPhase = 1;
    }

    public static int phase(RoundState.Station station, long tick, int processingTicks, int completionTicks) {
        if (station.feedbackStart < 0)
            return 0;
        long elapsed = tick - station.feedbackStart;
        // With processingTicks 20 and completionTicks 10, an elapsed time of 5 gives 1, 25 gives
        // 2, and 30 gives 0.
        return elapsed < processingTicks ? 1 : elapsed < processingTicks + completionTicks ? 2 : 0;
    }
}
