/*
 * Fills the search result list from the maps in AppSearchActivity.results. Each row shows an icon
 * loaded by URL, a name, an optional description and a selector image. getCount also switches the
 * activity's empty view between visible and gone each time it reports the size.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class AppSearchAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Icons are cached in memory and on disc, decoded as RGB_565 and faded in over 300 ms. An
     * empty URI or a failed load shows the default app icon. The view is reset before each load so
     * an old icon does not stay on screen.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.app_icon_default)
            .showImageOnFail(R.drawable.app_icon_default)
            .resetViewBeforeLoading(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
    final AppSearchActivity activity;

    public AppSearchAdapter(AppSearchActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // The list calls this whenever it needs the size, so the empty view follows the result
        // count without separate bookkeeping.
        if (activity.results.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

        return activity.results.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LinearLayout.inflate(activity, R.layout.app_search_item, null);

        ImageView ico = (ImageView) v.findViewById(R.id.icon);
        final ImageView selector = (ImageView) v.findViewById(R.id.selector);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        // toString() on a missing key throws, so every result map must hold "FFUNCDESC" and
        // "FICO".
        tv_name.setText(activity.results.get(position).get("FFUNCDESC").toString());
        // The description is read from "FDESC" only when "FFUNCFILENAME" is present; otherwise the
        // layout's default text stays.
        if (activity.results.get(position).get("FFUNCFILENAME") != null)
            tv_desc.setText(activity.results.get(position).get("FDESC").toString());
        imageLoader.displayImage(activity.results.get(position).get("FICO").toString(), ico, displayOptions);

        if ("1".equals(activity.results.get(position).get("isSelect")))
            selector.setImageResource(R.drawable.radio_selected);
        else
            selector.setImageResource(R.drawable.radio_default);

        selector.setOnClickListener(new SelectToggleListener(this,position, selector));

        // This check runs after the radio image is chosen, so a row whose FWINTYPE is "1" shows
        // the settings image instead.
        if ("1".equals(activity.results.get(position).get("FWINTYPE")))
            selector.setImageResource(R.drawable.selector_setting);
        return v;
    }
}
