/*
 * Builds home menu grid cells from parallel arrays of icon resource ids and labels, each cell a
 * white TextView with its icon above the text. The mode value changes some cells. Mode 2 hides
 * positions 6 and 7. Mode 1 turns position 6 into a login entry and disables positions 1 to 3
 * while the activity's menuRestricted flag is set.
 */
package lorvilix.usion.activity;

import android.view.Gravity;
import lorvilix.usion.R;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class MenuGridAdapter extends BaseAdapter {
    public MenuGridAdapter(HomeActivity activity, int[] imageList,
                           String[] textIds, int mode) {
        this.activity = activity;
        icons = imageList;
        labels = textIds;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // The count comes from icons, so labels must be at least as long, or getView throws for
        // the extra positions.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at that position, not a view.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Drawable draw = activity.getResources().getDrawable(icons[position]);
        TextView tv = new TextView(activity);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        tv.setText(labels[position]);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
        tv.setBackgroundResource(R.drawable.toolbar);
        // Hidden cells still count in getCount and keep their slot, so the positions of later
        // cells do not shift.
        if (mode == 2 && (position == 6 || position == 7)) {
            tv.setVisibility(View.GONE);
        }
        // In mode 1 this replaces both the label and the icon set above.
        if (mode == 1 && position == 6) {
            tv.setText("登录");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.menu_login_selector);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        return tv;
    }

    @Override
    public boolean isEnabled(int position) {
        switch (mode) {
            case 1:
                // menuRestricted is read on every call, so changing it affects the next enabled
                // check without rebuilding the adapter.
                if (activity.menuRestricted) {
                    if (position == 1 || position == 2 || position == 3) {
                        return false;
                    }
                }
                break;
            case 2:
                if (position > getCount()) {
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }

    private final HomeActivity activity;
    private int[] icons;
    private String[] labels;
    private int mode;
}
