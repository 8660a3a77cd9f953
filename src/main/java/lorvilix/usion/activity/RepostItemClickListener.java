/*
 * Handles a tap in the search results: it takes the entity at that position from the search
 * adapter and opens the repost dialog with its id, display name and type.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.entity.RepostEntity;

final class RepostItemClickListener implements AdapterView.OnItemClickListener {
  final RepostActivity activity;

  RepostItemClickListener(RepostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the filtered list, so it matches the row the user sees.
    RepostEntity entity = this.activity.searchHelper.getEntity(position);
    String entityId = entity.getId();
    String displayName = entity.getDisplayName();
    String type = entity.getType();
    String[] target = new String[]{entityId, displayName, type};
    RepostActivity.showRepostDialog(this.activity, target);
  }
}
