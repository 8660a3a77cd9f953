/*
 * Filters a FriendListAdapter's friends by a typed keyword. performFiltering searches
 * adapter.filteredFriends, the full copy made when the adapter was built, and publishResults swaps
 * the matches into adapter.friends, the list on screen. Filter runs the first on a worker thread
 * and the second on the UI thread.
 */
package lorvilix.usion.activity.adapter;

import android.util.Log;
import android.widget.Filter;

import lorvilix.usion.entity.FriendEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FriendFilter extends Filter {
    final FriendListAdapter adapter;

    private FriendFilter(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    protected final FilterResults performFiltering(CharSequence constraint) {
        Log.e("ArrayFilterArrayFilter", "  " + adapter.filteredFriends.size());
        FilterResults results = new FilterResults();
        List<FriendEntity> matched = new ArrayList<FriendEntity>();
        if(constraint != null && constraint.length() != 0) {
            // Both sides are lowercased with the default locale, so the keyword "Li" matches a
            // friend shown as "amy lin/amy01" through contains.
            String keyword = constraint.toString().toLowerCase(Locale.getDefault());

            // Match on the whole "nickname/name" text or on the start of any space-separated word.
            for(FriendEntity friend : adapter.filteredFriends) {
                String lowerName = (friend.getNickname() + "/" + friend.getName()).toLowerCase(Locale.getDefault());
                if(lowerName.contains(keyword)) {
                    matched.add(friend);
                } else {
                    String[] words = lowerName.split(" ");

                    for(int index = 0; index < words.length; ++index) {
                        String word = words[index];
                        if(word.startsWith(keyword)) {
                            matched.add(friend);
                            break;
                        }
                    }
                }
            }

            results.values = matched;
            results.count = matched.size();
            return results;
        } else {
            // A null or empty keyword yields zero matches, which publishResults turns back into
            // the full list.
            results.values = matched;
            results.count = matched.size();
            return results;
        }
    }

    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // adapter.friends is the list the caller passed to the adapter, not a copy, so clearing it
        // also changes the caller's list.
        adapter.friends.clear();
        adapter.friends.addAll((List)results.values);
        if(results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Nothing matched: show the full list again.
            adapter.friends.clear();
            adapter.friends.addAll(adapter.filteredFriends);
            adapter.notifyDataSetInvalidated();
        }
    }
    /**
     * Package-visible constructor used by FriendListAdapter.getFilter; the byte argument is
     * ignored.
     */
    FriendFilter(FriendListAdapter adapter, byte unused) {
        this(adapter);
    }
}
