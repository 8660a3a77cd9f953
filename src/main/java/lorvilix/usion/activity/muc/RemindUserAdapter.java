/*
 * Backs the remind screen's member list with activity.users, showing each user's nickname, avatar
 * and a letter header above the first user of each first-letter run. Headers use the same pinyin
 * first-letter rule that LoadUsersTask uses for letterIndex, so a header sits at each position the
 * index scrolls to. Rows are recycled through a RemindViewHolder stored as the view's tag.
 */
package lorvilix.usion.activity.muc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.xmppmanager.XmppService;

import com.ixretro.util.PinyinConverter;

final class RemindUserAdapter extends BaseAdapter {
    /**
     * Holds the holder of the most recently bound row and is reassigned on every getView call.
     */
    RemindViewHolder holder;
    final MucSelectRemindActivity activity;

    RemindUserAdapter(final MucSelectRemindActivity activity) {
        super();
        this.activity = activity;
    }

    private RoomUsersIQ.User getUser(final int index) {
        return this.activity.users.get(index);
    }

    @Override
    public int getCount() {
        return this.activity.users.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.getUser(position);
    }

    @Override
    public long getItemId(final int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A single space stands for "no previous user", so position 0 gets a header unless its
        // first letter is itself " ".
        String sortLetter = " ";
        String pyCurr = null;
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.remind_user_list_item, parent, false);
            this.holder = new RemindViewHolder(this, (byte) 0);
            this.holder.headerText = (TextView) convertView.findViewById(R.id.header);
            this.holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            this.holder.nicknameText = (TextView) convertView.findViewById(R.id.nick_name);
            convertView.setTag(this.holder);
        } else {
            // A recycled row brings back its holder, and every bound field is overwritten below.
            this.holder = (RemindViewHolder) convertView.getTag();
        }
        final RoomUsersIQ.User user = this.getUser(position);
        this.holder.nicknameText.setText(user.getNickname());
        final int imageSize = this.activity.context.getResources().getDimensionPixelSize(R.dimen.avarter_size);
        XmppService.setUserImage(this.activity.context, this.holder.avatar, imageSize, user.getJid());
        // The current and previous nicknames are converted to pinyin on every bind. If both give
        // "L" the header is hidden; if the previous gives "L" and this one "W", a "W" header is
        // shown.
        pyCurr = MucSelectRemindActivity.getFirstLetter(PinyinConverter.toPinyin(user.getNickname()));
        if (position - 1 >= 0) {
            sortLetter = MucSelectRemindActivity.getFirstLetter(PinyinConverter.toPinyin(this.getUser(position - 1).getNickname()));
        }
        if (!sortLetter.equals(pyCurr)) {
            holder.headerText.setText(pyCurr);
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setEnabled(false);
        }
        else {
            holder.headerText.setVisibility(View.GONE);
        }
        return convertView;
    }
}
