/*
 * Select-all checkbox handler for the picker. Checking fills selectedFiles with every listed path,
 * trimmed to maxCount unless that is -1; unchecking empties it. In both cases it updates the box
 * label, the count text, the selectAll flag and the list.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final FilePickerActivity activity;

	SelectAllCheckedListener(FilePickerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		activity.selectedFiles.clear();
		if (isChecked) {  
			activity.selectedFiles.addAll(activity.filePaths);			
			activity.selectAllBox.setText("取消");
			//对全选的list进行截断操作
			if(activity.maxCount != -1){
				// Trimming drops paths from the end: 10 paths with maxCount 3 give delCount 7,
				// which removes indices 9 down to 3 and keeps the first three. A delCount of zero
				// or less removes nothing.
				int delCount = activity.selectedFiles.size() - activity.maxCount;
				for(int i=activity.selectedFiles.size()-1;i>=0 && delCount > 0; i--){
					activity.selectedFiles.remove(i);
					delCount--;
				}
			}
        } else {  
        	activity.selectAllBox.setText("全选");
        	activity.selectCount = 0;
        }  
		if(activity.maxCount != -1){
			activity.selectedCountView.setText("选择了" + activity.selectedFiles.size() + "个文件");
		}else{
			activity.selectedCountView.setText("选择了" + activity.selectedFiles.size() + "个文件");
		}
		activity.selectAll = isChecked;
		activity.fileAdapter.notifyDataSetChanged();
	}
}
