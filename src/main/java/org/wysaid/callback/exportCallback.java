package org.wysaid.callback;

/** Progress of a merge or export in percent; a value above 100 means it has finished. */
public interface exportCallback {
    /**
     * EditNewActivity moves each call to the UI thread before it touches views.
     */
    void callbackCall(int progress);
}
