/*
 * Single-method callback that ConfirmDialog's button listeners invoke on a press.
 */
package lorvilix.usion.component;

public interface DialogCallback {
    void onAction();
}
