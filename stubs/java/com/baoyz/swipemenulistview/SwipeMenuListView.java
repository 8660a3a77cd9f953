// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview),
// which no public registry serves: a ListView whose rows of the chosen view types carry a
// swipe menu made by the creator.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuListView extends ListView {
    private final List<Integer> menuViewTypes = new ArrayList<>();
    private final SwipeTouch swipe = new SwipeTouch(this);
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe.intercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe.touch(ev) || super.onTouchEvent(ev);
    }

    /** The view types whose rows carry a menu (all rows when none are given). */
    public void setMenuViewTypes(List<Integer> viewTypes) {
        menuViewTypes.clear();
        menuViewTypes.addAll(viewTypes);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    static View menuView(Context context, List<SwipeMenuItem> items, final int[] position, final Runnable close, final ItemClick click) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xffffffff);
            button.setText(item.title);
            if (item.icon != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            }
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener is called, unlike the library, whose
                    // listener also receives the SwipeMenu and returns a boolean that keeps the
                    // menu open when true.
                    close.run();
                    click.onClick(position[0], index);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return row;
    }

    /** Told when a button of a row's menu is tapped (row position, button index). */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, int index);
    }

    interface ItemClick {
        void onClick(int position, int index);
    }

    private final class MenuAdapter extends ListAdapterWrapper {
        MenuAdapter(ListAdapter inner) {
            super(inner);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = inner.getItemViewType(position);
            boolean withMenu = creator != null && (menuViewTypes.isEmpty() || menuViewTypes.contains(type));
            if (!withMenu) {
                return inner.getView(position, convertView instanceof Row ? null : convertView, parent);
            }
            if (convertView instanceof Row) {
                Row row = (Row) convertView;
                row.closeMenu();
                row.position[0] = position;
                View content = inner.getView(position, row.content, parent);
                if (content == row.content) {
                    return row;
                }
            }
            View content = inner.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(getContext());
            // The creator gets a menu with no view type set in this stub, so it builds the same
            // buttons for every row type, unlike the library, which tells the creator the row's
            // view type.
            creator.create(menu);
            return new Row(getContext(), content, menu, position);
        }
    }

    private final class Row extends SwipeMenuLayout {
        final int[] position;

        Row(Context context, View content, SwipeMenu menu, int pos) {
            this(context, content, menu, new int[] {pos}, new Runnable[1]);
        }

        private Row(Context context, View content, SwipeMenu menu, final int[] position, final Runnable[] close) {
            super(context, content, menuView(context, menu.items, position, new Runnable() {
                @Override
                public void run() {
                    close[0].run();
                }
            }, new ItemClick() {
                @Override
                public void onClick(int pos, int index) {
                    if (listener != null) {
                        listener.onMenuItemClick(pos, index);
                    }
                }
            }));
            this.position = position;
            close[0] = new Runnable() {
                @Override
                public void run() {
                    closeMenu();
                }
            };
        }
    }
}
