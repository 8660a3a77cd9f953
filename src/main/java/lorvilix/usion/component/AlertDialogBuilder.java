package lorvilix.usion.component;

import android.content.Context;

/**
 * The app's standard dialog ({@link ConfirmDialog}) built as {@link DialogBuilder} builds it,
 * under the name some screens use.
 */
public class AlertDialogBuilder extends DialogBuilder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
