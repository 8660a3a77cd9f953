/*
 * Runnable that opens a profile in MainActivity for the given text, passing both the JID that
 * ChatUtils derives from it and the raw text.
 */
package lorvilix.usion.activity;

import lorvilix.usion.util.ChatUtils;

final class StringActionRunnable implements Runnable {
    final MainActivity activity;
    final String text;

    StringActionRunnable(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.startProfile(ChatUtils.toUserJid(this.text), this.text);
    }
}
