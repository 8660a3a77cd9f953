// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview),
// which no public registry serves: the buttons of one child row's menu,
// telling the listener which button of which row was tapped.
package com.baoyz.swipemenuexpandablelistview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout {
    private OnSwipeItemClickListener listener;
    int groupPosition;
    int childPosition;
    SwipeMenuLayout layout;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuExpandableListView list) {
        super(menu.context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < menu.items.size(); i++) {
            com.baoyz.swipemenulistview.SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xffffffff);
            button.setText(item.getTitle());
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout != null) {
                        layout.closeMenu();
                    }
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuView.this, index);
                    }
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    /** Told when a button is tapped (the view knows its group and child, the index says which button). */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, int index);
    }
}
