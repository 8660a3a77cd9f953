package lorvilix.usion.activity.muc;

final class ChatTipHider implements Runnable {
    final MessageReceiver receiver;

    public final void run()
    {
        // 8 is View.GONE; this runs after the tip's 3.5 s delay.
        receiver.activity.inviteView.setVisibility(8);
    }

    ChatTipHider(MessageReceiver messagereceiver)
    {
        receiver = messagereceiver;
    }
}
