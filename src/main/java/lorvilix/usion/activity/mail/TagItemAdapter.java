/*
 * Draws the rows of the mail detail menu from mail_list_item. SimpleAdapter keeps the list passed
 * second, and that list sets the row count. getView reads each row from items, the last
 * constructor list. Each entry in items is a Map whose name and icon values are resource ids.
 */
package lorvilix.usion.activity.mail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;

import java.util.List;
import java.util.Map;

final class TagItemAdapter extends SimpleAdapter {
    final List items;

    TagItemAdapter(MailDetailActivity detailActivity, Context context, List list, String[] from, int[] to, List list1) {
        super(context, list, R.layout.mail_list_item, from, to);
        activity = detailActivity;
        items = list1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are read by position from items, so items needs at least as many entries as the
        // list given to SimpleAdapter.
        Map itemInfo = (Map) items.get(position);
        View node;
        if (convertView == null) {
            node = activity.getLayoutInflater().inflate(R.layout.mail_list_item, parent, false);
        } else {
            node = convertView;
        }
        TextView textView = (TextView) node.findViewById(R.id.item_tag_name);
        LinearLayout background = (LinearLayout) node.findViewById(R.id.item_tag_click);
        int nameRes = (Integer) itemInfo.get("name");
        textView.setText(nameRes);
        // Text color and background are reset on every bind, since a recycled row may still carry
        // the style applyItemStyle gave another position; row 0 keeps this default look.
        textView.setTextColor(activity.getResources().getColor(R.color.textBlack));
        background.setBackgroundResource(R.drawable.item_cascadea);
        if (position != 0) MailOpsHelper.applyItemStyle(activity.activityContext, background, textView, activity.currentMail.getMailType(), nameRes);
        ImageView imgView = (ImageView) node.findViewById(R.id.item_tag_icon);
        imgView.setImageResource((Integer) itemInfo.get("icon"));
        imgView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.tag_icon_height) * 2);
        imgView.setPadding(0, 0, 0, 0);
        imgView.setVisibility(View.GONE);
        return node;

    }

    final MailDetailActivity activity;
}
