/*
 * A menu view holding two grids of items and a radio group. Both constructors inflate the menu
 * layout into this LinearLayout, hide the second grid, make both radio labels white and attach a
 * check listener given this view. The one-argument constructor uses TabCheckListener and the
 * attribute constructor uses ModeCheckListener. Callers then supply adapters and item click
 * listeners for the two grids, and the grid fields are package-visible.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import lorvilix.usion.R;

/**
 * 菜单组件
 * 
 */
public class MenuView extends LinearLayout {
    private Context     context;
    GridView            gridTop, gridBottom;
    private BaseAdapter topAdapter, bottomAdapter;

    public MenuView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with a null parent, so the root's own layout attributes are not
        // applied; addView then gives it this layout's default parameters.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.menu, null);
        this.addView(view);
        gridTop = (GridView) view.findViewById(R.id.grid);
        gridBottom = (GridView) view.findViewById(R.id.grid_sub);
        // The second grid starts GONE and takes no space; nothing in this class makes it visible.
        gridBottom.setVisibility(View.GONE);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.menu_action_tab);
        RadioButton rb1 = (RadioButton) view.findViewById(R.id.menu_rb_start);
        RadioButton rb2 = (RadioButton) view.findViewById(R.id.menu_rb_switch);
        rb1.setTextColor(Color.WHITE);
        rb2.setTextColor(Color.WHITE);
        group.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.menu, null);
        this.addView(view);
        gridTop = (GridView) view.findViewById(R.id.grid);
        gridBottom = (GridView) view.findViewById(R.id.grid_sub);
        gridBottom.setVisibility(View.GONE);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.menu_action_tab);
        RadioButton rb1 = (RadioButton) view.findViewById(R.id.menu_rb_start);
        RadioButton rb2 = (RadioButton) view.findViewById(R.id.menu_rb_switch);
        rb1.setTextColor(Color.WHITE);
        rb2.setTextColor(Color.WHITE);
        group.setOnCheckedChangeListener(new ModeCheckListener(this));
    }

    public final void setOnItemClickListeners(AdapterView.OnItemClickListener onTopClick,
            AdapterView.OnItemClickListener onBottomClick) {
        gridTop.setOnItemClickListener(onTopClick);
        gridBottom.setOnItemClickListener(onBottomClick);

    }

    /**
     * Both adapters are kept as references and bound to the top and bottom grids in that order.
     */
    public final void setAdapters(BaseAdapter topAdapter,
            BaseAdapter bottomAdapter) {
        this.topAdapter = topAdapter;
        this.bottomAdapter = bottomAdapter;
        gridTop.setAdapter(topAdapter);
        gridBottom.setAdapter(bottomAdapter);
    }
}
