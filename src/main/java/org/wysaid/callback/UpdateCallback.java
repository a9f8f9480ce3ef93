package org.wysaid.callback;

/** Called once for each frame the player draws. */
public interface UpdateCallback {
    /**
     * No frame data is passed, so a listener keeps its own state between frames.
     */
    void callbackCall();
}
