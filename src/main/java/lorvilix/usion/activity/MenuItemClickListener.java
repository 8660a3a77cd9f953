/*
 * Switches the app list to the tapped navigation group. It marks the group selected, shows that
 * group's items in a new adapter and scrolls to the group's start index.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.activity.adapter.AppItemAdapter;
import lorvilix.usion.entity.MenuData;

/**
 * App列表导航点击事件
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    
    final AppSelectActivity activity;
    
    MenuItemClickListener(AppSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // 如果导航位置发生了变化
        if (this.activity.groupAdapter.getSelectedIndex() != position) {
            // Read before the adapter changes; it is the row the new list scrolls to.
            int selection = this.activity.menuList.get(position).startIndex;
            
            // 更新选择导航
            this.activity.groupAdapter.setSelectedIndex(position);
            this.activity.groupAdapter.notifyDataSetInvalidated();
            
            // 更新选项列表 - App列表滚动到指定位置
            this.activity.itemAdapter = new AppItemAdapter(this.activity, this.activity.menuList.get(position).items);
            this.activity.itemList.setAdapter(this.activity.itemAdapter);
            this.activity.itemList.setSelection(selection);
        }
    }
}
