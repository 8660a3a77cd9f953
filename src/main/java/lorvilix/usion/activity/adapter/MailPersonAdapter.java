/*
 * Fills a list of mail contacts, one row per person showing name/id and an avatar. In multi-select
 * mode each row offers an add-friend button when the contact is not yet a friend and opens a chat
 * on tap; otherwise each row is a selection toggle whose look comes from two id lists the caller
 * supplies, selectedIds for contacts that cannot be picked and checkedIds for ones already picked.
 * The click listeners receive this adapter, so they share its state.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.mail.entity.MailPerson;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MailPersonAdapter extends BaseAdapter {
    HashMap<String, String> extraMap;
    int mode;
    List<MailPerson> persons;
    Context context;
    SelectionListener callback;
    ArrayList<String> selectedIds;
    ArrayList<String> checkedIds;
    int pageNumber;
    int totalPages;
    ChatDatabase db;
    boolean multiSelect;

    /**
     * Mode starts at 1; selectedIds and checkedIds start null and must be set before rows are
     * drawn outside multi-select mode.
     */
    public MailPersonAdapter(List<MailPerson> persons, Context context,
            int pageNumber, int totalPages, ChatDatabase db, boolean multiSelect) {
        this.persons = persons;
        this.context = context;
        this.mode = 1;
        this.pageNumber = pageNumber;
        this.totalPages = totalPages;
        this.db = db;
        this.multiSelect = multiSelect;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    public final void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public final void setExtraMap(HashMap<String, String> extra) {
        this.extraMap = extra;
    }

    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * The page the rows were loaded for.
     */
    public final int getCurrentPage() {
        return pageNumber;
    }

    public final void setCheckedIds(ArrayList<String> checkedIds) {
        this.checkedIds = checkedIds;
    }

    public final int getCount() {
        return persons.size();
    }

    public final Object getItem(int position) {
        return persons.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View row_view,
            ViewGroup parent) {
        MailPersonViewHolder holderView = null;
        if (row_view == null) {
            holderView = new MailPersonViewHolder(this);
            // Inflated without a parent; the found views are stored in a holder tag so recycled
            // rows skip the lookups.
            row_view = LayoutInflater.from(context).inflate(R.layout.list_item_row_mailaddress, null);
            holderView.avatar = (ImageView) row_view.findViewById(R.id.avatar);
            holderView.nameText = (TextView) row_view.findViewById(R.id.display_member_name);
            holderView.actionButton = (Button) row_view.findViewById(R.id.check);
            holderView.container = (RelativeLayout) row_view.findViewById(R.id.container);
            row_view.setTag(holderView);
        } else {
            holderView = (MailPersonViewHolder) row_view.getTag();
        }
        // A position past the list leaves the row with whatever content it last showed.
        if (position < persons.size()) {
            final MailPerson user = persons.get(position);
            holderView.nameText.setText(user.getName() + "/" + user.getId());
            if (multiSelect) {
                // A contact with no friend record gets an enabled add button wired to load the
                // person; a friend gets a disabled button with the friend icon.
                final boolean noFriend = db.getFriend(user.getId()) == null;
                if (noFriend) {
                    holderView.actionButton.setEnabled(true);
                    holderView.actionButton.setBackgroundResource(R.drawable.addfriend);
                    holderView.actionButton
                            .setOnClickListener(new PersonLoadClickListener(this, user));
                } else {
                    holderView.actionButton.setEnabled(false);
                    holderView.actionButton.setBackgroundResource(R.drawable.friend);
                }
                holderView.container.setOnClickListener(new PersonChatClickListener(this,
                        user));
            } else {
                final String userId = user.getId();
                // The action button is wired to toggle through the holder even for unselectable
                // rows.
                holderView.actionButton.setOnClickListener(new PersonRowClickListener(this, holderView));
                // Precedence: selectedIds beats checkedIds, so an id in both lists shows as
                // unselectable.
                if (selectedIds.contains(userId)) {
                    holderView.actionButton
                            .setBackgroundResource(R.drawable.openfire_contactselect_unselectable);
                    // The row's click is cleared because a recycled row may still hold a listener
                    // from another contact; only contacts not in selectedIds get a new one below.
                    holderView.container.setOnClickListener(null);
                } else if (checkedIds.contains(userId)) {
                    holderView.actionButton
                            .setBackgroundResource(R.drawable.openfire_contactselect_checked);
                } else {
                    holderView.actionButton
                            .setBackgroundResource(R.drawable.openfire_contactselect_normal);
                }
                if (!selectedIds.contains(userId)) {
                    holderView.container.setOnClickListener(new SelectContactClickListener(this, userId, holderView, user));
                }
            }
            // The avatar is looked up by the contact's JID and drawn at the item avatar size in
            // pixels.
            final String name = ChatUtils.toUserJid(user.getId());
            final int dimens = context.getResources().getDimensionPixelSize(R.dimen.personal_avatar_item);
            XmppService.setUserImage(context, holderView.avatar, dimens, name);
        }
        return row_view;
    }
}
