/*
 * One listener serves both the more button and the two entries of the popup that the button opens.
 * The first tap on the button inflates the popup, registers this same listener on its entries and
 * caches the window on the fragment; later taps reuse that window. Tapping an entry opens its
 * screen and dismisses the popup, which already exists by then because the entries live inside it.
 */
package lorvilix.usion.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import lorvilix.usion.R;

final class MorePopupClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    MorePopupClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_button:
                if (fragment.popupWindow == null) {
                    View popupView = fragment.getActivity().getLayoutInflater().inflate(R.layout.conversation_group_option_popup, null);

                    // Registering this listener on the entries routes their clicks back into the
                    // switch below.
                    popupView.findViewById(R.id.lin_clear_chat).setOnClickListener(this);
                    popupView.findViewById(R.id.lin_history).setOnClickListener(this);

                    popupView.setFocusable(true);
                    fragment.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // An empty background drawable combined with outside-touchable lets a tap
                    // outside the window dismiss it on older Android versions.
                    BitmapDrawable drawable = new BitmapDrawable();
                    fragment.popupWindow.setBackgroundDrawable(drawable);
                    fragment.popupWindow.setFocusable(true);
                    fragment.popupWindow.setOutsideTouchable(true);
                }
                // Anchored below the button and shifted left by the display_dimen_96 dimension in
                // pixels.
                fragment.popupWindow.showAsDropDown(view, -fragment.getResources().getDimensionPixelSize(R.dimen.display_dimen_96), 0);
                return;
            // The lin_clear_chat entry opens contacts and the lin_history entry opens the scanner;
            // each then closes the popup.
            case R.id.lin_clear_chat:
                fragment.openContacts();
                fragment.popupWindow.dismiss();
                return;
            case R.id.lin_history:
                fragment.openScanner();
                fragment.popupWindow.dismiss();
                return;
            default:
                return;
        }
    }
}
