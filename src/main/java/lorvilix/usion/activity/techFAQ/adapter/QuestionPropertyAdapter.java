/*
 * Backs a list of question properties and shows each entity's fname. getView builds a new padded
 * TextView on every call without reusing convertView. Item ids are simply positions.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lorvilix.usion.activity.techFAQ.entity.QuestionPropertyEntity;

import java.util.List;

public final class QuestionPropertyAdapter extends BaseAdapter {
    Context context;
    List<QuestionPropertyEntity> properties;

    public QuestionPropertyAdapter(Context context, List<QuestionPropertyEntity> properties) {
        this.context = context;
        this.properties = properties;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list.
     */
    private QuestionPropertyEntity getProperty(int position) {
        return properties.get(position);
    }

    public int getCount() {
        return properties.size();
    }

    public Object getItem(int position) {
        return getProperty(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        // Passing null removes the view's default background.
        tv.setBackgroundDrawable(null);
        tv.setTextSize(14);
        tv.setPadding(20, 20, 20, 20);
        tv.setText(getProperty(position).getFname());
        return tv;
    }
}
