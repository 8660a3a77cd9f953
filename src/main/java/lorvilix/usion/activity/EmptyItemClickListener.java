/*
 * Item click listener for AppSelectActivity whose handler is empty, so taps on the items of the
 * list it is attached to have no effect.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    
    final AppSelectActivity activity;
    
    EmptyItemClickListener(AppSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

}
