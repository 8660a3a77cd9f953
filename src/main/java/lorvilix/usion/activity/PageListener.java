/*
 * Listener for three page events: dismissal, cancellation and a text message.
 */
package lorvilix.usion.activity;

public  interface PageListener {
    public void onDismiss( );
    public void onCancel();
    public void onMessage(String message);
}
