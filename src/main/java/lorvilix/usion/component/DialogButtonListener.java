package lorvilix.usion.component;

/**
 * A dialog button's action, as the screens name it; the standard dialogs take any DialogCallback.
 */
public interface DialogButtonListener extends DialogCallback {
}
