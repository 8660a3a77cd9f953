/*
 * Modal loading dialog with a spinning image and a text message. The constructor keeps the message
 * in a field, and onCreate inflates the layout, puts the message on screen and starts the rotation
 * animation on the image.
 */
package lorvilix.usion.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;

public final class LoadingDialog extends Dialog {
    ImageView imageView;
    TextView messageView;
    CharSequence message;
    View contentView;
    Context context;

    public LoadingDialog(Context context, CharSequence message) {
        super(context, R.style.dialog);
        this.message = message;
        this.context = context;
    }

    public LoadingDialog(Context context, int messageResourceId) {
        super(context, R.style.dialog);
        // The resource is resolved here at construction, not when the dialog is created.
        this.message = context.getText(messageResourceId);
        this.context = context;
    }

    /**
     * messageView is assigned in onCreate, so both setMessage overloads need the dialog to have
     * been created, for example shown, first.
     */
    public final void setMessage(String newMessage) {
        this.messageView.setText(newMessage);
    }

    public final void setMessage(int newMessageResource) {
        this.messageView.setText(newMessageResource);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.contentView = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        setContentView(this.contentView);
        this.imageView = (ImageView) this.contentView.findViewById(R.id.loading_image);
        this.messageView = (TextView) this.contentView.findViewById(R.id.message_text);
        this.messageView.setText(this.message);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.loading_rotate);
        this.imageView.startAnimation(loadAnimation);
    }
}
