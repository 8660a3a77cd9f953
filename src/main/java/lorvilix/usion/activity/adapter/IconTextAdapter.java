package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import lorvilix.usion.R;

/**
 * Grid of labels with an icon above each. Both arrays hold resource ids. texts must be at least as
 * long as icons, because the count comes from icons.
 */
public final class IconTextAdapter extends BaseAdapter {
  private int[] icons;
  
  private int[] texts;
  
  private Context context;
  
  public IconTextAdapter(Context context, int[] icons, int[] texts) {
    this.icons = icons;
    this.texts = texts;
    this.context = context;
  }
  
  public int getCount() {
    return this.icons.length;
  }
  
  public Object getItem(int paramInt) {
    return Integer.valueOf(this.texts[paramInt]);
  }
  
  public long getItemId(int paramInt) {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    // A new TextView is built on every call, and convertView is not reused.
    TextView textView = new TextView(this.context);
    textView.setText(this.texts[paramInt]);
    textView.setCompoundDrawablesWithIntrinsicBounds(0, this.icons[paramInt], 0, 0);
    // 17 is Gravity.CENTER.
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(this.context.getResources().getColor(R.color.color_text_title));
    return textView;
  }
}
