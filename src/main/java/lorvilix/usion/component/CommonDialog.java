package lorvilix.usion.component;

import android.content.Context;

/**
 * The app's standard dialog ({@link ConfirmDialog}) built as {@link DialogBuilder} builds it,
 * under the name some screens use.
 */
public class CommonDialog extends DialogBuilder {

    public CommonDialog(Context context) {
        super(context);
    }
}
