/*
 * A Runnable with an empty run body that keeps a reference to the HomeNetworkReceiver that created
 * it.
 */
package lorvilix.usion.activity;

final class EmptyRunnable implements Runnable {
    private final HomeNetworkReceiver receiver;

    EmptyRunnable(HomeNetworkReceiver receiver) {
        this.receiver = receiver;
    }

    public final void run() {
    }
}
