/*
 * Single-method callback that reports one boolean state change.
 */
package lorvilix.usion.activity;

public interface BoolCallback {

    void onToggle(boolean status);
}
