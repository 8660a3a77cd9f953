/*
 * Callbacks a host implements so adapter code can switch a busy state and run start, reset,
 * refresh, clear and stop steps.
 */
package lorvilix.usion.activity.adapter;

public abstract interface ChatViewCallback {
    public abstract void setBusy(boolean busy);

    public abstract void onStart2();

    public abstract void onReset();

    public abstract void onRefresh();

    public abstract void onClear();

    public abstract void onStop2();
}
