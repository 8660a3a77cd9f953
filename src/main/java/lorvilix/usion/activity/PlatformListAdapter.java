/*
 * Shows the PlatFormEntity list it is given as rows of three text lines: platform id, nickname and
 * description. Rows are built in code rather than inflated, and a recycled row's text views are
 * found again by the tags "tv1" to "tv3". The list is kept by reference, so appends
 * PlatformMessageReceiver makes to activity.platFormEntities land in the same list this adapter
 * reads.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.activity.mail.entity.PlatFormEntity;

import java.util.ArrayList;

final class PlatformListAdapter extends BaseAdapter {

    private ArrayList<PlatFormEntity> platforms;
    final PlatFormListActivity activity;

    public PlatformListAdapter(PlatFormListActivity activity, ArrayList platFormListEntities) {
        this.activity = activity;
        platforms = platFormListEntities;
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linear;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        if (convertView == null) {
            convertView = linear = new LinearLayout(activity.context);
            // Padding is given in raw pixels, so its size on screen varies with display density.
            linear.setPadding(15, 30, 15, 30);
            linear.setOrientation(LinearLayout.VERTICAL);

            tv1 = new TextView(activity.context);
            tv1.setTag("tv1");

            tv2 = new TextView(activity.context);
            tv2.setTag("tv2");

            tv3 = new TextView(activity.context);
            tv3.setTag("tv3");

            linear.addView(tv1);
            linear.addView(tv2);
            linear.addView(tv3);
        } else {
            tv1 = (TextView) convertView.findViewWithTag("tv1");

            tv2 = (TextView) convertView.findViewWithTag("tv2");

            tv3 = (TextView) convertView.findViewWithTag("tv3");
        }

        tv1.setText(platforms.get(position).getPlatFormId());
        tv2.setText(platforms.get(position).getNickName());
        tv3.setText(platforms.get(position).getDescribe());

        convertView.setClickable(true);
        // A new FavorClickListener is set on each bind and is given only the adapter, not the
        // position.
        convertView.setOnClickListener(new FavorClickListener(PlatformListAdapter.this));

        return convertView;
    }

}
