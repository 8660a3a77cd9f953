/*
 * Backs one page of a paged drag-and-drop grid. It holds that page's item maps and mirrors each
 * reorder into ApplyFragment.items at offset pageIndex * pageSize, so both lists must keep this
 * page's items in the same order. Drag start and end are passed to the BaseDragAdapter listener,
 * which receives this page's index through setHoverPosition when a drag ends. setItems, and
 * setListener before any drag end, must be called first, since both start null. Each map renders
 * as a tile with an icon, a title and a delete button that is shown only while
 * ApplyFragment.editing is set.
 */
package lorvilix.usion.draggridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.ApplyFragment;
import lorvilix.usion.framework.BaseDragAdapter;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DragGridAdapter extends BaseAdapter  implements
lorvilix.usion.framework.DragGridAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	/**
	 * -1 hides no tile; setHoverPosition sets this position and redraws.
	 */
	private int selectedPosition = -1;		
	/**
	 * Stays 0 until setItemWidth is called; getView derives the tile height from it.
	 */
	private int itemWidth = 0;
	/**
	 * Package-private so ItemClickListener can read pageIndex and listener.
	 */
	int pageIndex;
	BaseDragAdapter listener;
	
	public DragGridAdapter(Context context, int pageIndex) {
		super();
		this.pageIndex = pageIndex;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public final void onDragStart() {
		if (this.listener != null) {
			this.listener.onDragStart();
		}
	}
	public final void setItemWidth(int value) {
		this.itemWidth = value;
	}
	@Override
	public final void swapItems(int index1, int index2) {
        // Moves, rather than swaps, the item at index1 to index2 by shifting the items between
        // them one step. For example, moving 0 to 2 in [A,B,C,D] swaps (0,1) and then (1,2),
        // giving [B,C,A,D]. With pageIndex 2 and pageSize 8, the same swaps run in
        // ApplyFragment.items at 16 + index.
        Map<String, Object> tempObj = items.get(index1);
        int delta = 1;
        if (index1 < index2) {
            for (delta = 1; index1 < index2; index1++) {
                Collections.swap(items, index1, (index1 + delta));
                Collections.swap(ApplyFragment.items, (this.pageIndex * ApplyFragment.pageSize) + index1, (this.pageIndex * ApplyFragment.pageSize) + index1 + delta);
            }
        } else if (index1 > index2) {
            for (delta = -1; index1 > index2; index1--) {
                Collections.swap(items, index1, (index1 + delta));
                Collections.swap(ApplyFragment.items, (this.pageIndex * ApplyFragment.pageSize) + index1, (this.pageIndex * ApplyFragment.pageSize) + index1 + delta);
            }
        }
        // After the swaps tempObj already sits at index2; this line re-stores it in both lists,
        // and it is the only step when index1 equals index2.
        items.set(index2, tempObj);
        ApplyFragment.items.set((this.pageIndex * ApplyFragment.pageSize) + index2, tempObj);
	}
	public final void setListener(BaseDragAdapter listener) {
		this.listener = listener;
	}
	public final void setItems(List<Map<String, Object>> value) {
		this.items = value;
	}
	@Override
	public final void onDragEnd() {
		//移除数据空隙
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) == null && i != items.size() - 1) {
				swapItems(i, items.size() - 1);
			}
		}
		this.listener.setHoverPosition(this.pageIndex);
	}
	@Override
	public final void setHoverPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return this.items.size();
	}	
	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}	
	@Override
	public final long getItemId(int position) {
		// The id is the position, so ids follow slots, not items.
		return position;
	}
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates once and stores the child views in a ViewHolder tag, so recycled views skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this);			

			convertView = inflater.inflate(R.layout.draggrid_item, parent,false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.Item_Icon);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.Item_DelBtn);
			holder.titleView = (TextView) convertView.findViewById(R.id.Item_Title);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.Item_Content);						
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}		
		
		if (ApplyFragment.editing) {
			holder.actionButton.setVisibility(View.VISIBLE);
		} else {
			holder.actionButton.setVisibility(View.GONE);
		}
		
		// Resets visibility, because a recycled view may have been hidden for an earlier
		// selectedPosition.
		convertView.setVisibility(View.VISIBLE);
		if (this.items.get(position) != null) {
			if (this.items.get(position).get("FICO") != null)
				Glide.with(context).load(items.get(position).get("FICO").toString()).placeholder(R.drawable.ic_photo_default).error(R.drawable.ic_misson_picture).centerCrop().into(holder.iconView);
			
			// 给删除按钮绑定事件
			holder.actionButton.setOnClickListener(new ItemClickListener(this, position));
			
			//FWINTYPE为1的项目隐藏删除按钮
			if (items.get(position) != null && "1".equals(this.items.get(position).get("FWINTYPE"))) {
				holder.actionButton.setVisibility(View.GONE);
			}
			
			//显示该项目数据
			holder.titleView.setText((CharSequence) this.items.get(position).get("FFUNCDESC"));
			if (position == this.selectedPosition) {
				convertView.setVisibility(View.INVISIBLE);				
			}
			// In edit mode the selected tile stays hidden. Every other tile plays anim_tab_add,
			// and setFillAfter keeps its end state.
			if(ApplyFragment.editing){				
			    if(position == selectedPosition){
			    	convertView.setVisibility(View.INVISIBLE);
			    }else{
			    	final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_tab_add);	
			        outAnimation.reset();
			        outAnimation.setFillAfter(true);
			        holder.contentLayout.startAnimation(outAnimation);
			    }
			}
		} else {
			// A null entry is an empty slot. INVISIBLE keeps the button's space in the layout,
			// unlike GONE.
			holder.titleView.setText("");
			holder.iconView.setImageBitmap(null);
			holder.actionButton.setVisibility(View.INVISIBLE);
		}		

		// The height is the width times 1.2, truncated, plus the delete button dimension. A width
		// of 100 gives 120 plus that dimension.
		convertView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, (((int) (this.itemWidth * 1.2)) + this.context.getResources().getDimensionPixelSize(R.dimen.draggridview_delBtnWidth))));
		return convertView;
	}
	@Override
	public final void notifyDataSetChanged() {	
		super.notifyDataSetChanged();
	}
}
