/*
 * Shows a themed confirmation dialog whose title, message, button labels, callbacks and button
 * visibility are written into its fields by DialogBuilder before it is shown. onCreate inflates
 * the layout, copies those fields into the views and attaches to each button a listener object
 * made in the constructor. Fields therefore have to be set before the dialog is created, because
 * onCreate reads them just that once.
 */
package lorvilix.usion.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lorvilix.usion.R;

public final class ConfirmDialog extends Dialog {
    CharSequence title;
    CharSequence message;
    /**
     * Both this and the show flags default to off; DialogBuilder.show() passes cancelable to
     * back-key and touch-outside cancelling.
     */
    boolean cancelable = false;
    Button positiveButton;
    Button negativeButton;
    View buttonDivider;
    DialogCallback positiveCallback;
    DialogCallback negativeCallback;
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    boolean showPositive = false;
    boolean showNegative = false;
    TextView titleView;
    TextView messageView;
    String positiveText;
    String negativeText;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        // Both listeners receive this dialog; the negative one reads negativeCallback only when
        // clicked, not here.
        this.positiveListener = new DialogPositiveClickListener(this);
        this.negativeListener = new DialogNegativeClickListener(this);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wesion_layout_dialog);
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.messageView = (TextView) findViewById(R.id.message_text);
        this.positiveButton = (Button) findViewById(R.id.positiveButton);
        this.negativeButton = (Button) findViewById(R.id.negativeButton);
        this.buttonDivider = findViewById(R.id.buttonDivider);
        this.titleView.setText(this.title);
        this.messageView.setText(this.message);
        // A null label keeps the text defined in the layout.
        if (this.positiveText != null) {
            this.positiveButton.setText(this.positiveText);
        }
        if (this.negativeText != null) {
            this.negativeButton.setText(this.negativeText);
        }
        this.positiveButton.setOnClickListener(this.positiveListener);
        this.negativeButton.setOnClickListener(this.negativeListener);
        if (this.showPositive) {
            this.positiveButton.setVisibility(View.VISIBLE);
            this.buttonDivider.setVisibility(View.VISIBLE);
        } else {
            this.positiveButton.setVisibility(View.GONE);
            this.buttonDivider.setVisibility(View.GONE);
        }
        // The divider ends up visible only when both buttons are shown, e.g. positive true and
        // negative false shows it above, then the last lines hide it again.
        if (this.showNegative) {
            this.negativeButton.setVisibility(View.VISIBLE);
            this.buttonDivider.setVisibility(this.showPositive ? View.VISIBLE : View.GONE);
            return;
        }
        this.negativeButton.setVisibility(View.GONE);
        this.buttonDivider.setVisibility(View.GONE);
    }
}
