/*
 * A TabHost that plays slide animations when the tab is changed by tag. The four animations are
 * loaded once in the constructor. setCurrentTabByTag animates the outgoing view, switches tabs,
 * and then animates the incoming view, picking the left or right pair from the index of the tab
 * being left.
 */
package com.lorvilix.view;

import lorvilix.usion.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

/**
 * 动画分页控件
 * 
 */
public class AnimTabHost extends TabHost {

    private Animation leftIn, leftOut, rightIn, rightOut;

    private boolean   firstSwitch = true;
    private Context   context;

    public AnimTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        leftIn = AnimationUtils.loadAnimation(context, R.anim.tab_left_in);
        leftOut = AnimationUtils.loadAnimation(context, R.anim.tab_left_out);
        rightIn = AnimationUtils.loadAnimation(context, R.anim.tab_right_in);
        rightOut = AnimationUtils.loadAnimation(context, R.anim.tab_right_out);
    }

    @Override
    public void setCurrentTabByTag(String tag) {
        // The first call only clears the flag; it neither animates nor switches tabs.
        if (firstSwitch) {
            firstSwitch = false;
        } else {
            // This is read before the switch, so both the out and in animations follow the tab
            // being left: index 0 uses the left pair and any other index uses the right pair.
            int currentTab = getCurrentTab();
            if (currentTab == 0) {
                getCurrentView().startAnimation(leftOut);// 当前页面消失
            } else {
                getCurrentView().startAnimation(rightOut);
            }

            super.setCurrentTabByTag(tag);
            if (currentTab == 0) {
                getCurrentView().startAnimation(leftIn);// 新的页面出现
            } else {
                getCurrentView().startAnimation(rightIn);
            }
        }
    }
}
