/*
 * Serves as the click handler both for the toolbar add button and for the three entries of the
 * menu that button pops up. The first press on btnAdd inflates the menu layout, wires each entry
 * back to this same listener and stores the PopupWindow in the fragment, so later presses reuse
 * it. Each entry opens its screen and then dismisses the popup.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import lorvilix.usion.R;

final class ContactMenuClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    ContactMenuClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // The popup is built lazily, once. fragment.popupWindow stays set afterwards,
                // which the entry cases rely on when they call dismiss.
                if (this.fragment.popupWindow == null) {
                    View inflate = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.toolbar_add_menu, null);
                    inflate.findViewById(R.id.tgw_add_menu_creat_group).setOnClickListener(this);
                    inflate.findViewById(R.id.tgw_add_menu_add_friend).setOnClickListener(this);
                    inflate.findViewById(R.id.tgw_add_menu_scan_add).setOnClickListener(this);


                    inflate.setFocusable(true);
                    this.fragment.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable();
                    this.fragment.popupWindow.setBackgroundDrawable(bitmapDrawable);
                    this.fragment.popupWindow.setFocusable(true);
                    this.fragment.popupWindow.setOutsideTouchable(true);
                }
                // The negative x offset shifts the dropdown left from the button's left edge by
                // add_menu_width, converted to pixels.
                this.fragment.popupWindow.showAsDropDown(view, -this.fragment.getResources().getDimensionPixelSize(R.dimen.add_menu_width), 0);
                return;
            case R.id.tgw_add_menu_creat_group:
                Intent intent = new Intent(this.fragment.hostActivity, ContactEditGroupActivity.class);
                // The new-group screen gets the current account under the "USERID" key.
                intent.putExtra("USERID", this.fragment.userAccount);
                this.fragment.startActivity(intent);
                this.fragment.popupWindow.dismiss();
                return;
            case R.id.tgw_add_menu_add_friend:
                Intent contactsIntent = new Intent(this.fragment.hostActivity, ContactsActivity.class);
                contactsIntent.putExtra("type", 0);
                contactsIntent.putExtra("isShow", true);
                this.fragment.startActivity(contactsIntent);
                this.fragment.popupWindow.dismiss();
                return;
            case R.id.tgw_add_menu_scan_add:
                Intent scanIntent = new Intent(this.fragment.hostActivity, ScannerActivity.class);
                // Started for a result with request code 1, so the scan result comes back to the
                // fragment's onActivityResult.
                this.fragment.startActivityForResult(scanIntent, 1);
                this.fragment.popupWindow.dismiss();
                return;
            default:
                return;
        }
    }
}
