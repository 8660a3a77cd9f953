/*
 * Single-choice list adapter for the text size dialog. Each row shows the label at
 * fragment.object[position], drawn at the size that option would give, with a tick on the option
 * that matches the saved text size.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lorvilix.usion.util.ChatUtils;

final class TextSizeAdapter extends ArrayAdapter<String> {

	public TextSizeAdapter(SettingFragment fragment, Context context, String[] sizeLabels) {
		super(context, android.R.layout.select_dialog_singlechoice, sizeLabels);
		this.fragment = fragment;
	}

	public final View getView(int position, View convertView, ViewGroup arg) {
		TextSizeViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TextSizeViewHolder(this);
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.text_size_selector_item, arg, false);
			viewHolder.label = ((TextView) convertView.findViewById(R.id.label));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TextSizeViewHolder) convertView.getTag();
		}
		viewHolder.label.setText(fragment.object[position]);

		int curSize = ChatUtils.getTextSize(fragment.getActivity());
		// The current setting's scale is divided out and the row's own scale applied. With saved
		// size 3 the scale is 1.2, so row 5 gets 16 / 1.2 × 1.4 ≈ 18.7 and row 3 gets 16.
		float justifySize = (curSize - 1) * 0.1F + 1.0F;
		float size = 16.0F / justifySize * ((position - 1) * 0.1F + 1.0F);
		viewHolder.label.setTextSize(size);
		// Positions are compared directly with the saved size, so row n stands for setting n.
		if (ChatUtils.getTextSize(fragment.getActivity()) == position) {
			viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
		} else {
			viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}

	final SettingFragment fragment;
}
