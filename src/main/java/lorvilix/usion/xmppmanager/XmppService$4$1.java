package lorvilix.usion.xmppmanager;

/**
 * Calls the service's joinRooms. Any exception is printed and swallowed, so the task always
 * returns normally.
 */
class XmppService$4$1
implements Runnable {
    final XmppService$4 parent;

    XmppService$4$1(XmppService$4 xmppService$4) {
        this.parent = xmppService$4;
    }

    @Override
    public void run() {
        try {
            parent.this$0.joinRooms();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
