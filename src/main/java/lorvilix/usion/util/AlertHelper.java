package lorvilix.usion.util;

import android.content.Context;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

public final class AlertHelper
{
    /**
     * s is the title and s1 the message. The positive button has a null callback.
     */
    public static void showAlert(Context context, String s, String s1)
    {
        (new DialogBuilder(context)).setTitle(s).setMessage(s1).setPositiveButton((DialogCallback) null).show();
    }
}
