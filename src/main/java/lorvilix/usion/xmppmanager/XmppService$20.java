package lorvilix.usion.xmppmanager;

import android.util.Log;

/**
 * Reconnection loop that waits longer as attempts grow.
 */
class XmppService$20
extends Thread {
    final XmppService service;
    private int attempts;

    XmppService$20(XmppService service) {
        this.service = service;
        this.attempts = 0;
    }

    // waiting time in seconds grows with the number of attempts
    private int timeDelay() {
        this.attempts = 1 + this.attempts;
        Log.e("attempts", "" + this.attempts);
        if (this.attempts > 13) {
            return service.randomBase * 6 * 5;
        }
        if (this.attempts > 7) {
            return service.randomBase * 6;
        }
        if (this.attempts > 5) {
            return service.randomBase;
        }
        return 0;
    }

    @Override
    public void run() {
        block0 : {
            do {
                if (service.reconnectionThread.isInterrupted() || !service.isReconnectionAllowed()) break block0;
                int n2 = this.timeDelay();
                // The countdown ends early if reconnection is disallowed. An interrupted sleep
                // only skips that second's decrement.
                while (service.isReconnectionAllowed() && n2 > 0) {
                    try {
                        Thread.sleep(1000L);
                        --n2;
                        Log.e("XmppService", "重连倒计时" + n2);
                    }
                    catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                // Going back to the loop top ends the thread when reconnection is disallowed.
                if (!service.isReconnectionAllowed()) continue;
                service.reconnection();
            } while (true);
        }
    }
}
