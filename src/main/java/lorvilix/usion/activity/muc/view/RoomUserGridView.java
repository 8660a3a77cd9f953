/*
 * Lets the grid sit inside a scrolling parent by measuring it with an AT_MOST height far larger
 * than any screen, so every row is laid out instead of the grid scrolling on its own; the width
 * spec is passed through unchanged.
 */
package lorvilix.usion.activity.muc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <p>高度随内容完全展开的GridView，可嵌在滚动控件中使用</p>
 */
public class RoomUserGridView extends GridView {
    public RoomUserGridView(Context context) {
        super(context);
    }

    public RoomUserGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有行都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec holds for size;
        // the top two bits carry the mode, so a larger value would overwrite it.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
