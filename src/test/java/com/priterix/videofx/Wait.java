package com.priterix.videofx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Lets background work (threads, AsyncTasks, ffmpeg) post back to the paused main looper, and the
 * app's clock move on. Frames wait for the clock, so an endless animation cannot hold it.
 */
class Wait {
    static void until(Callable<Boolean> condition) throws Exception {
        // Frames then run only when the looper clock moves, so an endless animation cannot keep it
        // busy.
        ShadowChoreographer.setPaused(true);
        // A 90-second limit in real time, not looper time.
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // A real sleep, so background threads get time to post their results.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
