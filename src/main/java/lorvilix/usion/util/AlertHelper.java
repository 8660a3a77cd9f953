/*
 * Shows a dialog with the given title and message and one positive button, which has no callback,
 * through a single static call.
 */
package lorvilix.usion.util;

import android.content.Context;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

public final class AlertHelper
{
    /**
     * The positive button has a null callback.
     */
    public static void showAlert(Context context, String title, String message)
    {
        (new DialogBuilder(context)).setTitle(title).setMessage(message).setPositiveButton((DialogCallback) null).show();
    }
}
