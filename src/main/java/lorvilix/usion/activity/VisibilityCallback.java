/*
 * Callback taking a visibility flag, implemented by MainViewVisibilityListener.
 */
package lorvilix.usion.activity;

interface VisibilityCallback {
    void onVisibilityChanged(boolean visible);
}
