/*
 * Fills one page of an emoji grid from the values of a face map, with a delete cell in the last
 * position. The page is chosen by pageIndex, and UsionApplication.appVersion is used as the number
 * of faces per page, so page p starts at face p times that value. Face order follows the map's
 * iteration order. Each face value is turned into a drawable id by prefixing "face" and passing
 * the result to BitmapUtil.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FaceGridAdapter extends BaseAdapter {
  private int pageIndex = 0;
  private List<String> faces = new ArrayList<String>();
  private LayoutInflater inflater;
  private Context context;
  private Map<String, String> faceMap;

  public FaceGridAdapter(Context context, int pageIndex, Map<String, String> faceMap) {
    this.inflater = LayoutInflater.from(context);
    this.pageIndex = pageIndex;
    this.context = context;
    this.faceMap = faceMap;
    loadFaces();
  }
  
  private void loadFaces() {
    for (Map.Entry entry : this.faceMap.entrySet())
      this.faces.add((String)entry.getValue()); 
  }
  
  // Faces on this page plus one extra cell for the delete button
  public int getCount() {
    // Example with 20 per page and 45 faces: page 0 passes the test and gives 20 faces plus the
    // delete cell, 21. Page 2 fails it, since 60 is not below 45, and gives 45 - 40 + 1 = 6.
    return UsionApplication.appVersion * (this.pageIndex + 1) < this.faces.size() ? (UsionApplication.appVersion + 1) : (this.faces.size() - UsionApplication.appVersion * this.pageIndex + 1);
  }
  
  public Object getItem(int position) {
    // The delete cell has no face behind it, so it returns null.
    if (position == getCount() - 1)
      return null;
    return this.faces.get(UsionApplication.appVersion * this.pageIndex + position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    FaceViewHolder holder;
    if (convertView == null) {
    	holder = new FaceViewHolder();
    	convertView = this.inflater.inflate(R.layout.face, null, false);
    	holder.icon = (ImageView)convertView.findViewById(R.id.face_iv);
    	convertView.setTag(holder);
    } else {
    	holder = (FaceViewHolder)convertView.getTag();
    } 
    if (position == getCount() - 1) {
      holder.icon.setImageResource(R.drawable.face_delete);
      holder.icon.setBackgroundDrawable(null);
    } else {
      int i = UsionApplication.appVersion * this.pageIndex + position;
      // Cells past the last face are cleared, so a recycled cell does not keep an old face.
      if (i <= this.faces.size() - 1) {
        position = BitmapUtil.getDrawableId("face" + this.faces.get(i));
        holder.icon.setImageResource(position);
      } else {
        holder.icon.setImageDrawable(null);
      } 
    } 
    return convertView;
  }
}
