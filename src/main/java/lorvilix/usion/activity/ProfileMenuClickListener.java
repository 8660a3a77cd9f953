/*
 * One click handler serves the profile screen's menu button and every entry of the dropdown that
 * button builds, and it dispatches on the clicked view's ID. The first menu click inflates the
 * dropdown, wires its entries back to this same listener and stores the PopupWindow in the
 * activity, where AddFriendTask also reads it. Later clicks reuse that window. Each entry branch
 * dismisses tipPopup after starting its action, so those branches need the popup to have been
 * built by an earlier menu click.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

final class ProfileMenuClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileMenuClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // One intent is created per click; only the remark branch and the more-profile branch fill
        // it and start it.
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.back_button:
            // Built lazily and cached on the activity, so the contact check below runs only when
            // the popup is first created. Later changes to the delete entry's visibility come from
            // AddFriendTask.
            if (this.activity.tipPopup == null) {
                int width = this.activity.getResources().getDimensionPixelSize(
                        R.dimen.visualizerview_level);
                LayoutInflater layoutInflater = this.activity
                        .getLayoutInflater();
                View contentView = layoutInflater.inflate(
                        R.layout.profile_dropdown, null);
                contentView.findViewById(R.id.more_profile_btn)
                        .setOnClickListener(this);

                Button deleteBtn = (Button) contentView
                        .findViewById(R.id.delete_btn);
                deleteBtn.setOnClickListener(this);
                View remarkBtn = contentView.findViewById(R.id.edit_remark_btn);
                remarkBtn.setOnClickListener(this);
                // only contacts already in the address book can be deleted or given a remark
                if (this.activity.database.getFriend(ChatUtils
                        .getUsernameFromJid(this.activity.jid)) == null) {
                    deleteBtn.setVisibility(View.GONE);
                    remarkBtn.setVisibility(View.GONE);
                }
                // Focusable and outside-touchable so a tap outside closes it. The empty drawable
                // gives the window the background that outside-touch dismissal relies on.
                this.activity.tipPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.activity.tipPopup.setFocusable(true);
                this.activity.tipPopup.setOutsideTouchable(true);
                this.activity.tipPopup.setBackgroundDrawable(new BitmapDrawable());//空的bitmap图片
            }
            // The negative x offset shifts the dropdown left of the anchor by the
            // height_attachment dimension.
            this.activity.tipPopup.showAsDropDown(view, -this.activity
                    .getResources().getDimensionPixelSize(R.dimen.height_attachment), 0);
            break;
        case R.id.delete_btn:
            // A missing job number or name is filled from the loaded profile so the confirmation
            // text can show it. If profile is null too, the field stays null and string
            // concatenation prints it as "null".
            if (this.activity.jobNumber == null && this.activity.profile != null)
                this.activity.jobNumber = this.activity.profile.getJobNumber();
            if (this.activity.nickName == null && this.activity.profile != null)
                this.activity.nickName = this.activity.profile.getName();

            // The negative button gets a null callback; the positive button runs
            // DeleteFriendCallback, which deletes by the activity's JID.
            new DialogBuilder(this.activity)
                    .setTitle("删除确认")
                    .setMessage(
                            "确定要删除" + this.activity.nickName + "/"
                                    + this.activity.jobNumber + "吗?")
                    .setNegativeButton((DialogCallback) null)
                    .setPositiveButton(new DeleteFriendCallback(this)).show();
            this.activity.tipPopup.dismiss();
            break;
        case R.id.edit_remark_btn:
            // the remark editor (ContactEditGroupSaveActivity TYPE "3") answers with the new "name"
            intent.setClass(this.activity, ContactEditGroupSaveActivity.class);
            intent.putExtra("TYPE", "3");
            intent.putExtra("jid", this.activity.jid);
            // Started for a result with request code 3, the same value as the TYPE extra.
            this.activity.startActivityForResult(intent, 3);
            this.activity.tipPopup.dismiss();
            break;
        case R.id.more_profile_btn:
            intent.setClass(this.activity, MoreProfileActivity.class);
            // The whole profile object goes as an extra, with the user part of the JID sent as
            // userid.
            intent.putExtra("profile", this.activity.profile);
            intent.putExtra("userid",
                    ChatUtils.getUsernameFromJid(this.activity.jid));
            this.activity.startActivity(intent);
            this.activity.tipPopup.dismiss();
            break;
        default:
            break;
        }
    }
}
