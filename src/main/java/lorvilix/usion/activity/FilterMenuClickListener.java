/*
 * Opens the file-type filter popup below the clicked view. The popup holds a full-width list
 * backed by ContactCheckAdapter, whose item clicks toggle filters, and closing it redraws the
 * pending directory. The popup is stored in the activity's popupWindow field, replacing any
 * earlier one.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

final class FilterMenuClickListener implements View.OnClickListener{
	final FilePickerActivity activity;

	FilterMenuClickListener(FilePickerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		View popupView = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_list, null);
		ListView lv = (ListView) popupView.findViewById(R.id.lv_popup);
		ContactCheckAdapter adapter = new ContactCheckAdapter(activity);
		lv.setAdapter(adapter);
		lv.setFocusable(true);
		lv.setOnItemClickListener(new FilterItemClickListener(this,lv));
		activity.popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置好参数之后再show
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		activity.popupWindow.setOutsideTouchable(true);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.showAsDropDown(view);
		activity.popupWindow.setOnDismissListener(new FilterDismissListener(this));
	}
}
