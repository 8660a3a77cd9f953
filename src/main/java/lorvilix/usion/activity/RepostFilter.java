/*
 * Narrows the search list by display name. performFiltering builds the matches from allEntities,
 * and publishResults copies them into repostEntities and refreshes the adapter.
 */
package lorvilix.usion.activity;

import android.widget.Filter;

import lorvilix.usion.entity.RepostEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class RepostFilter extends Filter {
  final RepostAdapter adapter;

  RepostFilter(RepostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected final FilterResults performFiltering(CharSequence constraint) {
    FilterResults results = new FilterResults();
    ArrayList matches = new ArrayList();
    // A blank or whitespace-only query matches every entity.
    String query = constraint.toString().trim();
    if(query.isEmpty()) {
      matches.addAll(this.adapter.activity.allEntities);
    } else {
      // Matching is a case-insensitive substring test: the query " bo " becomes "BO" and matches
      // "Bob/b01" as "BOB/B01".
      String upperQuery = query.toUpperCase(Locale.getDefault());
      Iterator iterator = this.adapter.activity.allEntities.iterator();

      while(iterator.hasNext()) {
        RepostEntity entity = (RepostEntity)iterator.next();
        String upperName = entity.getDisplayName().toUpperCase(Locale.getDefault());
        if(upperName.contains(upperQuery)) {
          matches.add(entity);
        }
      }
    }

    results.count = matches.size();
    results.values = matches;
    return results;
  }

  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results) {
    // The list is cleared and refilled in place because RepostAdapter reads this same list object.
    this.adapter.activity.repostEntities.clear();
    this.adapter.activity.repostEntities.addAll((List)results.values);
    this.adapter.notifyDataSetChanged();
  }
}
