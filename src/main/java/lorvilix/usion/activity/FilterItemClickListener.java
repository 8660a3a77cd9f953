/*
 * Item click handler in the filter popup. It toggles the tapped file type in the picker's
 * activeFilters, adding it if absent and removing it if present. It then gives the list a new
 * ContactCheckAdapter so every row redraws. List positions index fileTypes directly.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final FilterMenuClickListener owner;
	final ListView lv;
	FilterItemClickListener(FilterMenuClickListener owner,ListView lv){
		this.owner = owner;
		this.lv = lv;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(owner.activity.activeFilters.contains(owner.activity.fileTypes.get(position))){
			owner.activity.activeFilters.remove(owner.activity.fileTypes.get(position));
		}else{
			owner.activity.activeFilters.add(owner.activity.fileTypes.get(position));
		}
		ContactCheckAdapter adapter = new ContactCheckAdapter(owner.activity);
		lv.setAdapter(adapter);
	}
}
