/*
 * One click listener serves the top-right button and both items of the popup menu it opens,
 * telling them apart by view id. The popup is built lazily on the first click and kept on the
 * activity for reuse. Each time it opens, the favor item's label and icon are refreshed from
 * FavorUtil, keyed by the pendingTag that LoadMailListTask sets for the current tab. Both menu
 * items dismiss the popup first and then call back into the activity.
 */
package lorvilix.usion.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.favor.FavorUtil;

final class MailTaskMenuClickListener implements View.OnClickListener {
    final MailTaskListActivity activity;

    MailTaskMenuClickListener(MailTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_topRight:
                if (this.activity.popupWindow == null) {
                    View menuView = this.activity.getLayoutInflater().inflate(R.layout.partial_conversation_menu, null);
                    menuView.findViewById(R.id.clear_groupchat).setOnClickListener(this);
                    menuView.findViewById(R.id.favor_groupchat).setOnClickListener(this);

                    this.activity.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A background drawable is set because, on older platform versions, a
                    // PopupWindow dismisses on outside touches or the back key only when it has
                    // one.
                    final BitmapDrawable drawable = new BitmapDrawable();
                    this.activity.popupWindow.setBackgroundDrawable(drawable);
                    this.activity.popupWindow.setFocusable(true);
                    this.activity.popupWindow.setOutsideTouchable(true);
                }

                TextView favorTv = (TextView) this.activity.popupWindow.getContentView().findViewById(R.id.favor_groupchat);
                if (FavorUtil.isFavored(this.activity.context, this.activity.pendingTag)) {
                    favorTv.setText(R.string.title_fragment_account);
                    favorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favor_done, 0, 0, 0);
                } else {
                    favorTv.setText(R.string.favor_chatfrag);
                    favorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favor, 0, 0, 0);
                }
                // A negative x offset of one tab margin shifts the dropdown left of the anchor's
                // left edge.
                this.activity.popupWindow.showAsDropDown(view, -this.activity.getResources().getDimensionPixelSize(R.dimen.margin_horizontal_tab), 0);
                break;
            case R.id.clear_groupchat:
                // popupWindow is non-null here because these ids exist only inside the popup's
                // content view.
                this.activity.popupWindow.dismiss();
                this.activity.onClickClear(view);
                break;
            case R.id.favor_groupchat:
                this.activity.popupWindow.dismiss();
                if (FavorUtil.isFavored(this.activity.context, this.activity.pendingTag)) {
                    this.activity.showDeleteConfirm();
                } else {
                    this.activity.clearMails();
                }
                break;
        }
    }
}
