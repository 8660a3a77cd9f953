/*
 * GridView that lets the user long-press an item and drag a floating snapshot of it to reorder the
 * grid. On ACTION_DOWN, dispatchTouchEvent records the touch, snapshots the item and schedules
 * LongPressTask, which starts the drag by adding the snapshot window. onTouchEvent then moves the
 * snapshot and asks the DragGridAdapter to swap when the finger crosses another cell.
 * SwapPreDrawListener animates the shift, and AutoScrollTask scrolls near the edges. The
 * package-private fields are shared state for those helpers, and ApplyFragment's static items
 * decide which cells may be dragged or dropped onto.
 */
package lorvilix.usion.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import lorvilix.usion.activity.ApplyFragment;
import lorvilix.usion.activity.BoolCallback;
import com.lorvilix.image.ToastUtil;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class DragGridView extends GridView {
    /**
     * Becomes true once setNumColumns gets a fixed count; while it is false, onMeasure derives
     * numColumns from the column width.
     */
    private boolean numColumnsSet;
    private int horizontalSpacing;
    private int columnWidth;
    /**
     * Column count that SwapPreDrawListener uses for its row wrap-around math; in auto-fit mode
     * onMeasure stores the computed count here.
     */
    int numColumns;
    boolean dragStarted = false;
    /**
     * Milliseconds the finger must stay down before LongPressTask turns the press into a drag.
     */
    private long longPressDelay = 400;
    /**
     * Latest finger position in view coordinates during a drag; AutoScrollTask compares lastY
     * against the scroll bands.
     */
    int lastX, lastY;
    public int dragOffset = 0;
    public static boolean dragging = false;
    int downX, downY;
    /**
     * Adapter position of the dragged item; SwapPreDrawListener moves it to the target after each
     * swap, so it follows the item's current slot.
     */
    public int dragPosition;
    WindowManager windowManager;
    WindowManager.LayoutParams dragParams;
    ImageView dragImage;
    Bitmap dragBitmap;
    int statusBarHeight;
    /**
     * Where the finger sits inside the pressed cell, so the snapshot keeps the same grip point
     * under the finger.
     */
    int touchOffsetX, touchOffsetY;
    /**
     * Raw screen coordinate minus view coordinate, which is the grid's on-screen origin, used to
     * place the snapshot window.
     */
    int windowOffsetX, windowOffsetY;
    View dragItemView = null;
    /**
     * Auto-scroll bands at one fifth and four fifths of the grid height, set on each ACTION_DOWN.
     */
    int scrollTopBound, scrollBottomBound;
    /**
     * False while a swap animation plays, so no new swap starts during it.
     */
    boolean canSwap = true;
    Context context;

    Handler handler = new Handler();
    Vibrator vibrator;
    DragGridAdapter dragAdapter;
    private Runnable longPressTask = new LongPressTask(this);
    Runnable autoScrollTask = new AutoScrollTask(this);

    /**
     * Gets onToggle(false) while a press may become a drag, and onToggle(true) when the touch ends
     * or turns into a sideways swipe. If it is null, dispatchTouchEvent throws inside its try and
     * the drag logic is skipped.
     */
    public BoolCallback touchController;

    private static int getStatusBarHeight(final Context context) {
        // 优先取可见区域顶部作为状态栏高度，取不到时读取status_bar_height资源
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        if (statusBarHeight == 0) {

            try {
                // The fallback reads the platform's internal dimension id by reflection; any
                // failure is printed and leaves the height at 0.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeight = context.getResources()
                        .getDimensionPixelSize(height);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public DragGridView(Context context) {
        this(context, null);
        this.context = context;
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        // If an overridden setter already ran from the GridView constructor, numColumnsSet keeps
        // that choice, because the field has no initializer to reset it; otherwise the count
        // defaults to AUTO_FIT.
        if (numColumnsSet == false) {
            numColumns = GridView.AUTO_FIT;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // Every exception in this block is swallowed and the event still reaches super, so a
        // failed lookup just means no drag starts.
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchController.onToggle(false);
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    // INVALID_POSITION means the touch is over empty space, and the grid then
                    // handles the event normally.
                    dragPosition = pointToPosition(downX, downY);
                    if (dragPosition == AdapterView.INVALID_POSITION) {
                        return super.dispatchTouchEvent(ev);
                    }else{
                        if (ApplyFragment.items.size()>0) {
                            // The items list is paged at index currentPage * pageSize +
                            // dragPosition: page 1, pageSize 8 and position 3 give 11. Only an
                            // item whose FWINTYPE is "0" can start a drag, and an index past the
                            // end throws and is swallowed.
                            if (ApplyFragment.items.get(Math.abs(ApplyFragment.currentPage * ApplyFragment.pageSize + dragPosition)) != null
                                    && "0".equals(ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + this.dragPosition).get("FWINTYPE"))
                                    && ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + this.dragPosition) != null) {
                                //判断当前点击位置是否有item，若有则拖动

                                if (dragPosition == AdapterView.INVALID_POSITION) {
                                    return super.dispatchTouchEvent(ev);
                                }
                                // The press becomes a drag only if this task is not removed within
                                // longPressDelay by a lift, a cancel or a move.
                                handler.postDelayed(longPressTask, longPressDelay);


                                // getChildAt indexes visible children only, hence the first
                                // visible position is subtracted.
                                dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
                                touchOffsetY = downY - dragItemView.getTop();
                                touchOffsetX = downX - dragItemView.getLeft();
                                // For example, rawY 700 with local y 200 gives windowOffsetY 500,
                                // the grid's top on screen.
                                windowOffsetY = (int) (ev.getRawY() - downY);
                                windowOffsetX = (int) (ev.getRawX() - downX);
                                // For a 500 px tall grid the bands sit at 100 and 400.
                                scrollTopBound = getHeight() / 5;
                                scrollBottomBound = getHeight() * 4 / 5;

                                dragItemView.setDrawingCacheEnabled(true);
                                // Copies the bitmap out of the drawing cache so it survives
                                // destroyDrawingCache.
                                dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
                                dragItemView.destroyDrawingCache();
                            }
                        }else{
                            ToastUtil.show(context,"数据错误，请检查是否有网络或者是否登录！");
                        }

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Lifting the finger, or a cancelled gesture, stops a pending long press and any auto-scroll.
                    handler.removeCallbacks(longPressTask);
                    handler.removeCallbacks(autoScrollTask);
                    touchController.onToggle(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) ev.getX();
                    int moveY = (int) ev.getY();
                    // More than 20 px of horizontal travel before a drag starts counts as a swipe,
                    // so the long press is dropped and touch is handed back. Otherwise the press
                    // stays armed only while the finger stays inside the pressed cell.
                    if (Math.abs(moveX - downX) > 20 && !dragStarted) {
                        handler.removeCallbacks(longPressTask);
                        touchController.onToggle(true);
                    } else {
                        touchController.onToggle(false);
                        boolean inner =( dragItemView == null ? false : touchInner(moveX, moveY,
                                dragItemView));
                        if (!inner) {
                            handler.removeCallbacks(longPressTask);

                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Every event still goes to normal dispatch, which is how onTouchEvent receives an active
        // drag's moves.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Auto-fit mode fits as many columns as the width allows. With width 500, columnWidth 120
        // and spacing 20, 500/120 gives 4, but 4*120 + 3*20 = 540 > 500, so the count drops to 3.
        // With no column width the count is 2. Only the field changes, not GridView's own column
        // setting.
        if (!numColumnsSet) {
            if (columnWidth > 0) {
                int gridWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                        - getPaddingRight(), 0);
                int columns = gridWidth / columnWidth;
                if (columns > 0) {
                    // Make sure columns fill the grid width
                    while (columns != 1 && ((columns * columnWidth + (columns - 1) * horizontalSpacing) 
                            > gridWidth)) {
                        columns--;
                    }
                } else {
                    columns = 1;
                }
                numColumns = columns;
            } else {
                numColumns = 2;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During an active drag, every event is consumed here, so the grid's own scrolling and
        // clicks don't run.
        if (dragStarted && dragImage != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // dragPosition already points at the latest swap target, so this re-shows the
                    // cell where the item ended up.
                    View lastView = getChildAt(dragPosition
                            - getFirstVisiblePosition());
                    if (lastView != null) {
                        lastView.setVisibility(android.view.View.VISIBLE);
                    }
                    dragAdapter.setHoverPosition(AdapterView.INVALID_POSITION);
                    if (dragImage != null) {
                        // Removing the snapshot and clearing dragStarted ends the drag;
                        // auto-scroll callbacks are removed in dispatchTouchEvent.
                        windowManager.removeView(dragImage);
                        dragImage = null;
                    }
                    dragAdapter.onDragEnd();
                    dragStarted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();
                    ev.setLocation(lastX, lastY);
                    // Window position is finger point minus grip offset, plus grid origin, minus
                    // status bar. With lastY 300, touchOffsetY 40, windowOffsetY 500 and status
                    // bar 60, y is 700.
                    dragParams.x = lastX - touchOffsetX + windowOffsetX;
                    dragParams.y = lastY - touchOffsetY + windowOffsetY - statusBarHeight;
                    windowManager.updateViewLayout(dragImage, dragParams);

                    int position = pointToPosition(lastX, lastY);
                    // Swaps only onto another valid cell, while no swap animation plays, and where
                    // the target's FWINTYPE (same paged index as on ACTION_DOWN) is not "1".
                    if (position != dragPosition && position != AdapterView.INVALID_POSITION
                            && canSwap && ApplyFragment.items.get(ApplyFragment.currentPage*ApplyFragment.pageSize + position) != null
                            && !"1".equals(ApplyFragment.items.get(ApplyFragment.currentPage*ApplyFragment.pageSize + position).get("FWINTYPE"))) {
                        dragAdapter.swapItems(dragPosition, position);
                        dragAdapter.setHoverPosition(position);
                        // The listener runs on the next pre-draw, after the adapter's change is
                        // laid out, and animates children from their old slots.
                        final ViewTreeObserver observer = getViewTreeObserver();
                        observer.addOnPreDrawListener(new SwapPreDrawListener(this,
                                observer, position));
                    }

                    // Posted on every move; AutoScrollTask keeps re-posting itself only while
                    // lastY is inside a band.
                    handler.post(autoScrollTask);
                    break;

                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // An adapter that is not a DragGridAdapter throws, but only after super.setAdapter has
        // run.
        if (adapter instanceof DragGridAdapter) {
            dragAdapter = (DragGridAdapter) adapter;
        } else {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        // Cached for the column calculation in onMeasure.
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Passing AUTO_FIT returns to the computed column count in onMeasure.
        numColumnsSet = numColumns != GridView.AUTO_FIT;
        this.numColumns = numColumns;
    }

    /**
     * Animates a view from offset (x, y) back to its laid-out place, so it seems to slide in from
     * its pre-swap slot.
     */
    static AnimatorSet createSwapAnimator(View view,
                                          float x, float y) {
        ObjectAnimator x_anim = ObjectAnimator.ofFloat(view, "translationX", x, 0);
        ObjectAnimator y_anim = ObjectAnimator.ofFloat(view, "translationY", y, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(x_anim, y_anim);
        return animSet;
    }

    /**
     * The bounds check is inclusive on all edges, and a hit also tells touchController to keep the
     * touch.
     */
    private boolean touchInner(int x, int y, View view) {

        int left = view.getLeft();
        int top = view.getTop();

        if (x >= left && (x <= left + view.getWidth()) && y >= top
                && (y <= top + view.getHeight())) {
            touchController.onToggle(false);
            return true;
        } else {
            return false;
        }

    }

}
