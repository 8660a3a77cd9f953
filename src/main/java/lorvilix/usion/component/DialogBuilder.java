/*
 * Fluent builder that fills one ConfirmDialog's package-visible fields and then shows it. Each
 * setter writes straight into the dialog made in the constructor and returns this, so calls chain
 * in any order except where a later setter overwrites a field an earlier one set. show() applies
 * the cancel flag and displays that same dialog instance on every call.
 */
package lorvilix.usion.component;

import lorvilix.usion.R;

import android.content.Context;

public class DialogBuilder {
    ConfirmDialog dialog;
    Context context;

    public DialogBuilder(Context context) {
        this.dialog = new ConfirmDialog(context);
        this.dialog.showPositive = false;
        this.dialog.showNegative = false;
        this.context = context;
    }

    public final DialogBuilder setTitle(String title) {
        this.dialog.title = title;
        return this;
    }

    public final DialogBuilder setTitle(int titleResourceId) {
        this.dialog.title = this.context.getText(titleResourceId);
        return this;
    }

    public final DialogBuilder setMessage(String message) {
        this.dialog.message = message;
        return this;
    }

    public final DialogBuilder setMessage(int messageResourceId) {
        this.dialog.message = this.context.getText(messageResourceId);
        return this;
    }

    public final DialogBuilder setPositiveButton(String text, DialogCallback dialogCallback) {
        this.dialog.showPositive = true;
        this.dialog.positiveText = text;
        this.dialog.positiveCallback = dialogCallback;
        return this;
    }

    public final DialogBuilder setPositiveButton(int textResourceId, DialogCallback dialogCallback) {
        this.dialog.showPositive = true;
        this.dialog.positiveText = this.context.getText(textResourceId).toString();
        this.dialog.positiveCallback = dialogCallback;
        return this;
    }

    /**
     * Leaves positiveText as it is, so the button keeps the layout label unless an earlier call
     * set text.
     */
    public final DialogBuilder setPositiveButton(DialogCallback dialogCallback) {
        this.dialog.showPositive = true;
        this.dialog.positiveCallback = dialogCallback;
        return this;
    }

    public final DialogBuilder setNegativeButton(String text, DialogCallback dialogCallback) {
        this.dialog.showNegative = true;
        this.dialog.negativeText = text;
        this.dialog.negativeCallback = dialogCallback;
        return this;
    }

    public final DialogBuilder setNegativeButton(DialogCallback dialogCallback) {
        this.dialog.showNegative = true;
        this.dialog.negativeCallback = dialogCallback;
        return this;
    }

    /**
     * Labels the button with the cancel string resource and clears any earlier callback, so a
     * click only dismisses.
     */
    public final DialogBuilder setNegativeButton() {
        this.dialog.showNegative = true;
        this.dialog.negativeText = this.context.getText(R.string.cancel).toString();
        this.dialog.negativeCallback = null;
        return this;
    }

    /**
     * setPositiveListener, setConfirmListener, setOnClickListener and setButtonListener all behave
     * exactly like setPositiveButton(callback).
     */
    public final DialogBuilder setPositiveListener(DialogCallback dialogCallback) {
        return setPositiveButton(dialogCallback);
    }

    public final DialogBuilder setConfirmListener(DialogCallback dialogCallback) {
        return setPositiveButton(dialogCallback);
    }

    public final DialogBuilder setOnClickListener(DialogCallback dialogCallback) {
        return setPositiveButton(dialogCallback);
    }

    public final DialogBuilder setButtonListener(DialogCallback dialogCallback) {
        return setPositiveButton(dialogCallback);
    }

    public final DialogBuilder setNegativeListener(DialogCallback dialogCallback) {
        // Order matters: setNegativeButton() nulls negativeCallback, so the callback is assigned
        // after it; the label is also reset to the cancel string, replacing text from an earlier
        // setNegativeButton(text, callback).
        setNegativeButton();
        this.dialog.negativeCallback = dialogCallback;
        return this;
    }

    public final DialogBuilder setCancelListener(DialogCallback dialogCallback) {
        return setNegativeListener(dialogCallback);
    }

    public final DialogBuilder setCancelable(boolean cancelable) {
        this.dialog.cancelable = cancelable;
        return this;
    }

    /**
     * One flag drives both back-key and touch-outside cancelling; with the default false, neither
     * closes the dialog.
     */
    public final ConfirmDialog show() {
        this.dialog.setCancelable(this.dialog.cancelable);
        this.dialog.setCanceledOnTouchOutside(this.dialog.cancelable);
        this.dialog.show();
        return this.dialog;
    }
}
