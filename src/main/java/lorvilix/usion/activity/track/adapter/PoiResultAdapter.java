package lorvilix.usion.activity.track.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorvilix.usion.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists POI search results. Header views, once added, are placed after the results, not before
 * them.
 */
public final class PoiResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<PoiInfo> poiList;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;
	Context context;
	List<View> headerViews = new ArrayList<View>();
	/**
	 * Every header ever added, in the order added; a header's view type is 3 plus its index here, so
	 * it keeps its type when an earlier header is removed.
	 */
	List<View> headerTypes = new ArrayList<View>();

	public PoiResultAdapter(Context context, List<PoiInfo> poiList) {

		this.context = context;
		this.poiList = poiList;
	}

	/**
	 * {@inheritDoc}
	 */
	// 条目总数
	@Override
	public int getItemCount() {
		// Headers are counted only while there is at least one result, so an empty result list
		// shows no headers either.
		if (!this.headerViews.isEmpty() && !this.poiList.isEmpty()) {
			return this.poiList.size() + this.headerViews.size();
		}
		return this.poiList.size();
	}

	/**
	 * {@inheritDoc}
	 */
	// 条目类型：2为POI条目，3为头部视图
	@Override
	public int getItemViewType(int position) {
		// Positions below the result count are POI rows (2). The remaining positions are headers
		// (3 and up, one type per header), in the order they were added.
		return position < this.poiList.size() ? 0x2 : 0x3 + this.headerTypes.indexOf(this.headerViews.get(position - this.poiList.size()));
	}

	/**
	 * {@inheritDoc}
	 */
	// 按类型创建视图容器
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each new header holder takes the view from headerViews that its view type names.
		// A header view can sit in only one parent at a time.
		if (viewType == 0x2) {
			// Item
			View view = LayoutInflater.from(this.context).inflate(R.layout.lorvilix_usion_activity_track_sdk_view_poi_item, parent, false);
			return new PoiItemHolder(this, view);
		} else {
			// Header
			return new PoiHeaderHolder(this, this.headerTypes.get(viewType - 0x3));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	// 绑定条目数据
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PoiItemHolder) {
			PoiItemHolder viewHolder = (PoiItemHolder) holder;
			PoiInfo info = this.poiList.get(position);
			viewHolder.titleView.setText(info.name);
			viewHolder.addressView.setText(info.address);
		}
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void addHeaderView(View header) {
		this.headerViews.add(header);
		if (!this.headerTypes.contains(header)) {
			this.headerTypes.add(header);
		}
	}

	public void removeHeaderView(View bottomPanel) {
		this.headerViews.remove(bottomPanel);
	}
}
