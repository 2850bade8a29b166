/*
 * Lets test code wait on a condition while idling the Robolectric main looper, so that results
 * posted to the main thread by background work get run.
 */
package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that runs off the main thread, such as a server call or a save task.
 */
public class MainLooper {

    /** Runs the main looper, advancing its clock by stepMs a round, until done (at most 10 s). */
    public static void waitFor(long stepMs, BooleanSupplier done) throws InterruptedException {
        // The 10 s limit is wall-clock time, not looper time; the 20 ms sleeps give other threads
        // a chance to run between rounds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }
}
