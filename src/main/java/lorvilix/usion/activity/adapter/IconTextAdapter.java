/*
 * Backs a set of labelled icons from two parallel arrays of resource ids: texts holds string
 * resources and icons holds drawables drawn above each label. The item count comes from icons, so
 * texts must be at least as long.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import lorvilix.usion.R;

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
  
  public Object getItem(int position) {
    return Integer.valueOf(this.texts[position]);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new centered TextView is built on every call, and convertView is never reused.
    TextView textView = new TextView(this.context);
    textView.setText(this.texts[position]);
    textView.setCompoundDrawablesWithIntrinsicBounds(0, this.icons[position], 0, 0);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(this.context.getResources().getColor(R.color.color_text_title));
    return textView;
  }
}
