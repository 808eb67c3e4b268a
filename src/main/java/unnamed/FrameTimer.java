/*
 * Stopwatch measured from the first start call: start records the clock only once until reset, and
 * each elapsed call reads the clock afresh and caches what it returns.
 */
package unnamed;

public final class FrameTimer {

    private long startTime;
    private long lastTime;
    private boolean notStarted;
    private long lastElapsed;
    private long lastElapsedSec;

    public FrameTimer() {
        startTime = 0;
        lastTime = 0;
        notStarted = true;
    }

    public final void start() {
        if (notStarted) {
            startTime = System.currentTimeMillis();
            notStarted = false;
        }
    }

    public final long elapsedMillis() {
        lastTime = System.currentTimeMillis();
        return (lastElapsed = lastTime - startTime);
    }

    /**
     * Integer division truncates, so 1999 ms gives 0 seconds and 2000 ms gives 2.
     */
    public final long elapsedSeconds() {
        lastTime = System.currentTimeMillis();
        return (lastElapsedSec = ((lastTime - startTime) / 1000));

    }

    /**
     * Only rearms start; startTime keeps its old value, so elapsed values keep counting from it
     * until start runs again.
     */
    public final void reset() {
        notStarted = true;
    }
}
