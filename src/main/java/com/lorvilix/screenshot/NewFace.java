/*
 * Draws an annotation overlay for taking a cropped screenshot of an activity. The bitmap behind
 * drawView starts fully painted with the mask color. The first drag cuts a transparent rectangle
 * into it by filling strips through drawSegment, and releasing fixes the selection and shows the
 * tool panel through layoutToolPanel, which also snapshots the bitmap for undo. From then on one
 * touch listener dispatches on which view was touched: panel buttons pick a tool or save, close or
 * undo, and drags inside the selection draw shapes, freehand lines or text boxes, previewing
 * shapes on tempBitmap before committing them to mainBitmap with a history record. Undo rebuilds
 * mainBitmap from the snapshot by replaying history, and save crops the window's drawing cache to
 * the selection and writes it to external storage.
 */
package com.lorvilix.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The view is the touch listener for every child it creates, so onTouch tells events apart by
 * comparing its view argument with the stored children.
 */
public class NewFace extends LinearLayout implements View.OnTouchListener {

	/**
	 * Holds drawView, tempView, textLayer and container stacked in that order, so later children
	 * are drawn above earlier ones.
	 */
	private FrameLayout overlay;
	private LinearLayout toolPanel;
	private ImageView drawView;
	private ImageView tempView;

	/**
	 * Screen-wide mask plus committed drawings; drawSegment fills and finished shapes land here
	 * through canvas.
	 */
	private Bitmap mainBitmap;
	/**
	 * Copy of mainBitmap taken by layoutToolPanel when the selection is fixed or moved; undo
	 * restores from it before replaying history.
	 */
	private Bitmap backupBitmap;
	/**
	 * Layer for the live preview of a shape while dragging; clearTempRegion wipes the previous
	 * preview.
	 */
	private Bitmap tempBitmap;

	private Canvas canvas;
	private Canvas tempCanvas;
	private Paint paint;

	/**
	 * Current tool: -1 before any pick, 1 rectangle, 2 oval, 3 arrow, 4 text, 5 freehand, as set
	 * by the panel buttons.
	 */
	private int shapeType;
	/**
	 * Number shown in the marker beside each rectangle, oval or arrow; it runs 1 to 10 and then
	 * wraps back to 1.
	 */
	private int penIndex;

	private Bitmap croppedBitmap;
	private String savedPath;

	/**
	 * Status bar plus title bar height at construction. The bitmaps are shorter than the screen by
	 * this much, and save adds it back to map selection rows to window rows.
	 */
	private int topInset;
	private int bottomInset;

	/**
	 * One entry per committed shape, freehand line or text; undo replays it, and onTouch refuses
	 * new drawing once it holds more than 30 entries.
	 */
	private ArrayList<DrawAction> history;
	private RectF tempRect; // 临时矩形对象

	private int drawCount;
	/**
	 * Type of the last thing drawn onto a canvas but not yet recorded by pushHistory; -1 means
	 * nothing is pending.
	 */
	private int pendingActionType;
	/**
	 * Tool and corners of the preview now on tempBitmap, so the next move or the release can clear
	 * exactly that area; -1 means no preview.
	 */
	private int pendingShapeType;
	private float pendingStartX;
	private float pendingStartY;
	private float pendingEndX;
	private float pendingEndY;

	/**
	 * Selection rectangle in bitmap coordinates. During the first drag selLeft/selTop hold the
	 * press point and selRight/selBottom the last move point, which may lie left of or above it;
	 * from release on left<=right and top<=bottom.
	 */
	private int selLeft;
	private int selTop;
	private int selRight;
	private int selBottom;
	private int lastTouchX;
	private int lastTouchY;
	/**
	 * True only when the panel fits neither below nor above the selection; only then can the panel
	 * be dragged.
	 */
	private boolean canMovePanel;

	private float markerRadius;
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private float freeStartX;
	private float freeStartY;
	/**
	 * Points of the freehand stroke in progress, created on its first move and handed to the
	 * history entry by pushHistory.
	 */
	private ArrayList<Float> freeXs;
	private ArrayList<Float> freeYs;

	/**
	 * True while no drawing tool is chosen (shapeType -1 or 0); in that mode drags inside the
	 * selection move it instead of drawing.
	 */
	private boolean isSelectionEnabled;
	/**
	 * False until the first drag is released; before that every touch reshapes the selection.
	 */
	private boolean hasSelection;
	/**
	 * Set by a press inside the selection, so moves and leaving the selection are handled only for
	 * strokes that started inside.
	 */
	private boolean isDragging;
	private int clampedX;
	private int clampedY;
	/**
	 * Action of the last event handled inside the selection; a stroke that leaves the selection is
	 * finished only when this was a move.
	 */
	private int lastAction;

	private Path path;

	private RelativeLayout textLayer;
	private ImageView penButton;
	private ImageView rectButton;
	private ImageView ovalButton;
	private ImageView arrowButton;
	private ImageView textButton;
	private ImageView dialogButton;
	private ImageView undoButton;
	private ImageView saveButton;
	private ImageView closeButton;
	private View selectedTool;

	private Context context;
	private Activity activity;

	/**
	 * Set by a press on the exit button; the next release compares the panel's screen position
	 * with the one saved in dialogTouchX/Y.
	 */
	private boolean isAwaitingDialog;
	private float dialogTouchX;
	private float dialogTouchY;
	private AlertDialog exitDialog;
	private int lastToastTime;
	private String lastToastText;
	private int textBackground;
	/**
	 * Text box state set by onTouch and textWatcher: 0 or 4 no box being edited, 1 box created but
	 * not placed, 2 placed, 3 text typed.
	 */
	private int textState;

	private TextWatcher textWatcher;

	private boolean isFinished;

	private LinearLayout container;

	/**
	 * Euclidean distance truncated to an int, e.g. (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives
	 * 1.
	 */
	private static int distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (int) (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Turns the pending drawing into a DrawAction and must run after drawShape or commitText has
	 * set pendingActionType. Start and end default to the press and release points, together with
	 * the current color and marker number.
	 */
	private void pushHistory() {
		DrawAction action = new DrawAction();
		action.color = paint.getColor();
		action.type = pendingActionType;
		action.startX = downX;
		action.startY = downY;
		action.endX = upX;
		action.endY = upY;
		action.penIndex = penIndex;
		// For text the entry stores the box's left and top, its right and bottom margins inside
		// textLayer, and the child index, so undo can redraw that EditText. With no child the
		// method returns without adding and leaves pendingActionType unchanged.
		if (pendingActionType == 4) {
			if (textLayer.getChildCount() <= 0) {
				return;
			}
			EditText editText = (EditText) textLayer.getChildAt(textLayer.getChildCount() - 1);
			action.startX = editText.getLeft();
			action.startY = editText.getTop();
			action.endX = textLayer.getWidth() - editText.getRight();
			action.endY = textLayer.getHeight() - editText.getBottom();
			action.childIndex = textLayer.getChildCount() - 1;
			editText.setVisibility(INVISIBLE);
			textState = 0;
		} else if (pendingActionType == 5) {
			// The freehand entry takes over the point lists; nulling the fields makes the next
			// stroke create fresh lists on its first move.
			action.startX = freeStartX;
			action.startY = freeStartY;
			action.freeXs = freeXs;
			action.freeYs = freeYs;
			freeXs = null;
			freeYs = null;
		} else if (pendingActionType == -1) {
			return;
		}
		history.add(action);
		pendingActionType = -1;
	}

	/**
	 * Fills the axis-aligned rectangle spanned by two corners, given in any order, with one ARGB
	 * color: 0 makes that part of the mask transparent and the mask color restores it. The
	 * rectangle is clipped at the bitmap's edges.
	 */
	private void drawSegment(int startX, int startY, int endX, int endY, int color) {
		if (mainBitmap == null) {
			return;
		}
		drawCount++;
		if (drawCount > 1000) {
			drawCount = 100;
		}
		if (isSelectionEnabled && color == 0) {
			Paint erasePaint = new Paint();
			erasePaint.setColor(0);
			canvas.drawLine(startX, startY, endX, endY, erasePaint);
		}
		int minX = Math.min(startX, endX);
		int minY = Math.min(startY, endY);
		int maxX = Math.max(startX, endX);
		int maxY = Math.max(startY, endY);
		int left = Math.max(minX, 0);
		int top = Math.max(minY, 0);
		int right = Math.min(mainBitmap.getWidth(), maxX);
		int bottom = Math.min(mainBitmap.getHeight(), maxY);
		int width = right - left;
		int height = bottom - top;
		// Degenerate rectangles are skipped, e.g. corners (50,50) and (50,80) give width 0 and
		// fill nothing; a rectangle reaching past the screen width or height is skipped too.
		if (left >= 0 && top >= 0 && width > 0 && height > 0
				&& right <= screenWidth() && bottom <= screenHeight()) {
			// setPixels needs a full width*height buffer; a 20x10 strip takes 200 ints, all set to
			// the color.
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = color;
			}
			mainBitmap.setPixels(pixels, 0, width, left, top, width, height);
		}
		// Rebinding the bitmap and posting an invalidate makes the ImageView redraw.
		drawView.setImageBitmap(mainBitmap);
		drawView.postInvalidate();
	}

	/**
	 * Draws one shape onto the given canvas, so the same code serves the preview on tempCanvas and
	 * the final drawing on canvas. The shared paint's color is swapped in and then restored,
	 * leaving the caller's color unchanged.
	 */
	private void drawShape(int type, Canvas canvas, float startX, float startY, float endX, float endY, int color) {
		int currentColor = paint.getColor();
		paint.setColor(color);
		// The bounding box is normalized so rectangles and ovals work for drags in any direction.
		tempRect.left = Math.min(startX, endX);
		tempRect.top = Math.min(startY, endY);
		tempRect.bottom = Math.max(startY, endY);
		tempRect.right = Math.max(startX, endX);
		switch (type) {
			case 1:
				canvas.drawRect(tempRect, paint);
				break;
			case 2:
				canvas.drawOval(tempRect, paint);
				break;
			case 3:
				// The arrow head is two strokes 15 units back from the tip, spread 6 units each
				// side of the shaft using the unit vector and its perpendicular. A drag from (0,0)
				// to (100,0) gives unit (1,0), so the strokes end at (85,6) and (85,-6).
				float dx = endX - startX;
				float dy = endY - startY;
				float length = (float) Math.sqrt(dx * dx + dy * dy);
				float unitX = dx / length;
				float unitY = dy / length;
				float arrowLength = 15.0f;
				float arrowWidth = 6.0f;
				float offsetX = arrowLength * unitX + arrowWidth * unitY;
				float offsetY = arrowLength * unitY - arrowWidth * unitX;
				float offsetX2 = arrowLength * unitX - arrowWidth * unitY;
				float offsetY2 = arrowLength * unitY + arrowWidth * unitX;
				path.reset();
				path.moveTo(endX, endY);
				path.lineTo(endX - offsetX, endY - offsetY);
				path.moveTo(endX, endY);
				path.lineTo(endX - offsetX2, endY - offsetY2);
				canvas.drawLine(startX, startY, endX, endY, paint);
				// A shaft of 15 units or less gets no head.
				if (length > 15.0f) {
					canvas.drawPath(path, paint);
				}
				break;
			default:
				break;
		}
		// Marks the type as pending for the next pushHistory. Previews on tempCanvas set it as
		// well, and it is set again when the stroke is drawn on mainBitmap.
		if (type != 4) {
			pendingActionType = type;
		}
		paint.setColor(currentColor);
	}

	/**
	 * Draws the numbered circle beside a shape's starting corner, on the side away from the drag,
	 * kept inside the selection. Freehand strokes anchor at freeStartX/freeStartY instead of the
	 * passed start point.
	 */
	private void drawNumberMarker(Canvas canvas, float startX, float startY, float endX, float endY, int number) {
		if (shapeType == -1) {
			return;
		}
		if (shapeType == 5) {
			startX = freeStartX;
			startY = freeStartY;
		}
		// The center sits one radius outside the start point, against the drag direction. With
		// radius 20, start (100,100) and end (200,50) give center (80,120).
		float centerX = endX > startX ? startX - markerRadius : startX + markerRadius;
		float centerY = endY > startY ? startY - markerRadius : startY + markerRadius;
		// Clamping keeps the whole circle inside the selection. With selLeft 90 and center x 80,
		// 80-20 < 90, so the center moves to 110.
		if (markerRadius + centerX > selRight) {
			centerX = selRight - markerRadius;
		} else if (centerX - markerRadius < selLeft) {
			centerX = markerRadius + selLeft;
		}
		if (markerRadius + centerY > selBottom) {
			centerY = selBottom - markerRadius;
		} else if (centerY - markerRadius < selTop) {
			centerY = markerRadius + selTop;
		}
		canvas.drawCircle(centerX, centerY, markerRadius, paint);
		// The text is shifted left by a fraction of the radius so one or two digits sit near the
		// middle: 4/15 of the radius for one digit, 3/5 for two.
		if (number <= 9) {
			canvas.drawText(String.valueOf(number), centerX - markerRadius * 4.0f / 15.0f, centerY + markerRadius * 1.0f / 3.0f, paint);
		} else {
			canvas.drawText(String.valueOf(number), centerX - markerRadius * 3.0f / 5.0f, centerY + markerRadius * 1.0f / 3.0f, paint);
		}
		// The tenth marker shows a toast saying the count restarts, matching the wrap to 1 on the
		// next shape.
		if (number == 10) {
			showToast("重新计数");
		}
	}

	/**
	 * Paints the EditText into mainBitmap at its layout position by translating the canvas there,
	 * drawing, and translating back; without the second translate every later drawing would be
	 * offset. The view is then hidden so only the painted copy shows.
	 */
	private void commitText(EditText editText) {
		int left = editText.getLeft();
		int top = editText.getTop();
		canvas.translate(left, top);
		editText.draw(canvas);
		canvas.translate(-left, -top);
		editText.setVisibility(INVISIBLE);
		drawView.invalidate();
		pendingActionType = 4;
	}

	/**
	 * Shows the toast unless the same text was shown within the last 2 seconds. The same message
	 * at second 100 and again at 102 gives 2, which is not > 2, so the second is dropped; at 103
	 * it shows.
	 */
	private void showToast(String message) {
		boolean shouldShow = !message.equals(lastToastText) || currentSeconds() - lastToastTime > 2;
		if (shouldShow) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			lastToastTime = currentSeconds();
			lastToastText = message;
		}
	}

	/**
	 * Seconds since local midnight, e.g. 01:02:03 gives 3723.
	 */
	private static int currentSeconds() {
		Time now = new Time();
		now.setToNow();
		return now.second + (now.hour * 60 + now.minute) * 60;
	}

	/**
	 * Bounds are inclusive, so points on the selection edge count as inside.
	 */
	private boolean isInsideSelection(int x, int y) {
		return x >= selLeft && x <= selRight && y >= selTop && y <= selBottom;
	}

	/**
	 * Removes the newest thing the user made. A text box still visible has not been painted into
	 * the bitmap, so removing the view is enough and history is untouched. Otherwise the last
	 * history entry is dropped and mainBitmap is rebuilt from backupBitmap by replaying every
	 * remaining entry.
	 */
	private void undo() {
		Paint clearPaint = new Paint();
		clearPaint.setColor(0);
		tempCanvas.drawLine(selLeft, selTop, selLeft + 1, selTop + 1, clearPaint);
		tempView.invalidate();
		EditText latestText = textLayer.getChildCount() > 0 ? (EditText) textLayer.getChildAt(textLayer.getChildCount() - 1) : null;
		if (latestText != null && latestText.getText().toString() != null && latestText.getVisibility() == View.VISIBLE) {
			latestText.setTextColor(0);
			latestText.setVisibility(INVISIBLE);
			textLayer.removeView(latestText);
			textState = 0;
		} else if (latestText != null && (latestText.getText().toString() == null || latestText.getText().toString().equals("")) && latestText.getVisibility() == View.VISIBLE) {
			latestText.setVisibility(INVISIBLE);
			textLayer.removeView(latestText);
			textState = 0;
		} else if (history != null && history.size() != 0) {
			int previousColor = paint.getColor();
			int lastActionType = history.get(history.size() - 1).type;
			// Text and freehand entries carry no marker. For shapes the number steps back one and
			// wraps into 0..9, e.g. 1 becomes 0 and the next shape gets 1 again.
			if (lastActionType == 4 || lastActionType == 5) {
				// The newest textLayer child is removed along with the text entry.
				if (lastActionType == 4 && textLayer.getChildCount() > 0) {
					textLayer.removeViewAt(textLayer.getChildCount() - 1);
				}
			} else {
				--penIndex;
				penIndex = (penIndex + 10) % 10;
				if (penIndex == 10) {
					penIndex = 1;
				}
			}
			history.remove(history.size() - 1);
			// Restores the snapshot taken by layoutToolPanel. A new canvas is needed because the
			// old one still draws into the replaced bitmap.
			if (backupBitmap != null) {
				mainBitmap = backupBitmap.copy(Bitmap.Config.ARGB_4444, true);
			}
			drawView.setImageBitmap(mainBitmap);
			canvas = new Canvas(mainBitmap);
			for (int i = 0; i < history.size(); i++) {
				paint.setColor(history.get(i).color);
				// Shapes are redrawn with their saved marker number. shapeType is set to the
				// entry's type for the call, because drawNumberMarker reads it, and is restored
				// afterwards.
				if (history.get(i).type != 4 && history.get(i).type != 5) {
					drawShape(history.get(i).type, canvas, history.get(i).startX, history.get(i).startY, history.get(i).endX, history.get(i).endY, history.get(i).color);
					int currentShapeType = shapeType;
					shapeType = history.get(i).type;
					drawNumberMarker(canvas, history.get(i).startX, history.get(i).startY, history.get(i).endX, history.get(i).endY, history.get(i).penIndex);
					shapeType = currentShapeType;
				} else if (history.get(i).type == 5) {
					if (history.get(i).freeXs != null && history.get(i).freeXs.size() > 0) {
						canvas.drawLine(history.get(i).startX, history.get(i).startY, history.get(i).freeXs.get(0), history.get(i).freeYs.get(0), paint);
					}
					if (history.get(i).freeXs != null && history.get(i).freeXs.size() > 1) {
						for (int j = 0; j < history.get(i).freeXs.size() - 1; j++) {
							canvas.drawLine(history.get(i).freeXs.get(j), history.get(i).freeYs.get(j), history.get(i).freeXs.get(j + 1), history.get(i).freeYs.get(j + 1), paint);
						}
					}
				} else if (history.get(i).type == 4) {
					// Text is repainted by briefly showing its hidden EditText and committing it
					// again; entries whose child index is out of range are skipped.
					EditText targetText = history.get(i).childIndex < textLayer.getChildCount() && history.get(i).childIndex >= 0 ? (EditText) textLayer.getChildAt(history.get(i).childIndex) : null;
					if (targetText != null) {
						targetText.setVisibility(VISIBLE);
						commitText(targetText);
						drawView.invalidate();
						targetText.setVisibility(INVISIBLE);
					}
				}
			}
			drawView.invalidate();
			paint.setColor(previousColor);
		}
	}

	/**
	 * Erases the previous preview by zeroing its bounding box padded by 10 pixels, which covers
	 * stroke width and arrow head, clipped to the selection and the bitmap origin. A preview from
	 * (50,60) to (20,90) inside a large selection clears x 10..60 and y 50..100, a 50x50 block.
	 */
	private void clearTempRegion(float startX, float startY, float endX, float endY) {
		float left = Math.min(startX, endX) - 10.0f;
		float top = Math.min(startY, endY) - 10.0f;
		float right = Math.max(startX, endX) + 10.0f;
		float bottom = Math.max(startY, endY) + 10.0f;
		if (left < selLeft) {
			left = selLeft;
		}
		if (top < selTop) {
			top = selTop;
		}
		if (right > selRight) {
			right = selRight;
		}
		if (bottom > selBottom) {
			bottom = selBottom;
		}
		if ((int) left < 0) {
			left = 0.0f;
		}
		if ((int) top < 0) {
			top = 0.0f;
		}
		int width = (int) right - (int) left;
		int height = (int) bottom - (int) top;
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0;
		}
		tempBitmap.setPixels(pixels, 0, width, (int) left, (int) top, width, height);
		tempView.setImageBitmap(tempBitmap);
		// tempCanvas is replaced by a new canvas on tempBitmap after the clear.
		tempCanvas = new Canvas(tempBitmap);
		tempView.invalidate();
	}

	/**
	 * Puts the panel below the selection, or above it when there is too little room below but
	 * enough above. With bitmap height 1000 and panel height 100, selection rows 300..950 leave 50
	 * below, so the panel goes at row 200; rows 100..500 put it at row 500.
	 */
	private void layoutToolPanel() {
		int panelTop;
		if (mainBitmap.getHeight() - selBottom < toolPanel.getHeight() && selTop >= toolPanel.getHeight()) {
			panelTop = selTop - toolPanel.getHeight();
		} else {
			panelTop = Math.min(selBottom, mainBitmap.getHeight() - toolPanel.getHeight());
		}
		// Flags the case where it fits on neither side; the panel then overlaps the selection and
		// may be dragged.
		canMovePanel = mainBitmap.getHeight() - selBottom < toolPanel.getHeight() && selTop < toolPanel.getHeight();
		// The panel's right edge lines up with the selection's right edge, but never so far left
		// that its left margin goes negative.
		int panelLeft = Math.max(toolPanel.getWidth(), selRight);
		toolPanel.setVisibility(VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.leftMargin = panelLeft - toolPanel.getWidth();
		params.topMargin = panelTop;
		params.rightMargin = container.getWidth() - panelLeft;
		params.bottomMargin = container.getHeight() - panelTop - toolPanel.getHeight();
		toolPanel.setLayoutParams(params);
		// Snapshot that undo uses as the base for replaying history.
		backupBitmap = mainBitmap.copy(Bitmap.Config.ARGB_4444, true);
	}

	/**
	 * Adds a plain Button as a new child of this layout, after the overlay.
	 */
	private void addEmptyButton() {
		Button button = new Button(context);
		addView(button);
	}

	private void hideKeyboard() {
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Any exception or error is ignored, such as
		// the NullPointerException when no view has focus.
		try {
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Display size in pixels from the default display's metrics, read fresh on each call.
	 */
	private int screenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	private int screenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * The top of the window's visible frame, which is the status bar height while the bar is
	 * shown.
	 */
	private int statusBarHeight() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * Distance from the top of the content view to the bottom of the status bar, or 0 when the
	 * content starts at or above it.
	 */
	private int titleBarHeight() {
		int top = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		if (top == 0 || top - statusBarHeight() < 0) {
			top = 0;
		} else {
			top -= statusBarHeight();
		}
		return top;
	}

	/**
	 * Frees the pixel memory of all four bitmaps and drops the tool button references. Both
	 * callers set history to null first, so onTouch returns before it reaches the recycled
	 * bitmaps.
	 */
	private void releaseBitmaps() {
		if (mainBitmap != null) {
			mainBitmap.recycle();
			mainBitmap = null;
		}
		if (backupBitmap != null) {
			backupBitmap.recycle();
			backupBitmap = null;
		}
		if (tempBitmap != null) {
			tempBitmap.recycle();
			tempBitmap = null;
		}
		if (croppedBitmap != null) {
			croppedBitmap.recycle();
			croppedBitmap = null;
		}
		dialogButton = null;
		penButton = null;
		rectButton = null;
		ovalButton = null;
		arrowButton = null;
		textButton = null;
		undoButton = null;
		saveButton = null;
		closeButton = null;
	}

	/**
	 * Before a selection exists, tracks the selection drag. In selection mode, drags inside move
	 * the selection. Otherwise it handles panel buttons and panel dragging, drawing inside the
	 * selection, and finishing a stroke that leaves it.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The last text box counts as active only while textState is 1, 2 or 3; in states 0 and 4
		// it is treated as absent.
		EditText activeEditText = textLayer.getChildCount() > 0 && textState != 0 && textState != 4 ? (EditText) textLayer.getChildAt(textLayer.getChildCount() - 1) : null;
		if (history == null) {
			return false;
		}
		// More than 30 history entries blocks new drawing with a toast until something is undone;
		// panel touches still go through.
		if (history.size() > 30 && (view == drawView || view == tempView)) {
			showToast("画图太多，请撤销后再画");
			return false;
		}
		if (!hasSelection) {
			switch (event.getAction()) {
				// Starts the selection; selRight/selBottom of -1 mean no move has been seen yet.
				case MotionEvent.ACTION_DOWN:
					selLeft = (int) event.getX();
					selTop = (int) event.getY();
					selRight = -1;
					selBottom = -1;
					return true;
				case MotionEvent.ACTION_MOVE:
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (selRight == -1 && selBottom == -1) {
						// The first move cuts the whole rectangle from the press point to the
						// finger.
						drawSegment(selLeft, selTop, x, y, 0);
						selRight = x;
						selBottom = y;
					} else if ((selRight - selLeft) * (x - selLeft) < 0 || (selBottom - selTop) * (y - selTop) < 0) {
						drawSegment(selLeft, selTop, selRight, selBottom, Constants.MASK_COLOR);
						selRight = -1;
						selBottom = -1;
						return false;
					} else {
						// 选区相对上次的扩大(正)或缩小(负)
						int growX = -Math.abs(selLeft - selRight) + Math.abs(selLeft - x);
						// E.g. press at x 100, last edge at 150, finger now at 170: growX = -50 +
						// 70 = 20, so a strip from 150 to 170 is cut.
						int growY = -Math.abs(selTop - selBottom) + Math.abs(selTop - y);
						// Growth on both axes cuts an L-shaped band and shrinking on both restores
						// one; the mixed cases cut along one axis and restore along the other.
						// When neither axis changes, no branch runs and the corner stays as it
						// was.
						if (growX > 0 && growY >= 0) {
							drawSegment(selRight, selTop, x, selBottom, 0);
							drawSegment(selLeft, selBottom, x, y, 0);
							selRight = x;
							selBottom = y;
						} else if (growX < 0 && growY <= 0) {
							drawSegment(x, selTop, selRight, y, Constants.MASK_COLOR);
							drawSegment(selLeft, y, selRight, selBottom, Constants.MASK_COLOR);
							selRight = x;
							selBottom = y;
						} else if (growX >= 0 && growY < 0) {
							drawSegment(selRight, selTop, x, y, 0);
							drawSegment(selLeft, y, selRight, selBottom, Constants.MASK_COLOR);
							selRight = x;
							selBottom = y;
						} else if (growX <= 0 && growY > 0) {
							drawSegment(selLeft, selBottom, x, y, 0);
							drawSegment(x, selTop, selRight, selBottom, Constants.MASK_COLOR);
							selRight = x;
							selBottom = y;
						}
					}
					break;
				// Release orders the corners so left<=right and top<=bottom for every later test,
				// then shows the panel.
				case MotionEvent.ACTION_UP:
					selRight = (int) event.getX();
					selBottom = (int) event.getY();
					hasSelection = true;
					int left = Math.min(selRight, selLeft);
					int right = Math.max(selRight, selLeft);
					selLeft = left;
					selRight = right;
					int top = Math.min(selBottom, selTop);
					int bottom = Math.max(selBottom, selTop);
					selTop = top;
					selBottom = bottom;
					layoutToolPanel();
					break;
				default:
					break;
			}
			return false;
		} else if (isSelectionEnabled && (view == drawView || view == tempView)) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isInsideSelection((int) event.getX(), (int) event.getY())) {
						toolPanel.setVisibility(INVISIBLE);
						lastTouchX = (int) event.getX();
						lastTouchY = (int) event.getY();
						return true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isInsideSelection((int) event.getX(), (int) event.getY())) {
						int moveX = (int) event.getX() - lastTouchX;
						int moveY = (int) event.getY() - lastTouchY;
						// The move is clamped so the hole stays inside the bitmap: selLeft 5 with
						// moveX -20 becomes moveX -4, leaving selLeft at 1.
						if (selLeft + moveX < 0) {
							moveX = -selLeft + 1;
						} else if (selRight + moveX > mainBitmap.getWidth()) {
							moveX = mainBitmap.getWidth() - selRight - 1;
						}
						if (selTop + moveY < 0) {
							moveY = -selTop + 1;
						} else if (selBottom + moveY > mainBitmap.getHeight()) {
							moveY = mainBitmap.getHeight() - selBottom - 1;
						}
						// Each direction restores the mask on the two strips the hole leaves and
						// cuts the two strips it enters, so only the edges are repainted rather
						// than the whole rectangle.
						if (moveX >= 0 && moveY > 0) {
							drawSegment(selLeft, selTop, selRight, selTop + moveY, Constants.MASK_COLOR);
							drawSegment(selLeft, selTop + moveY, selLeft + moveX, selBottom, Constants.MASK_COLOR);
							drawSegment(selRight, selTop + moveY, selRight + moveX, selBottom + moveY, 0);
							drawSegment(selLeft + moveX, selBottom, selRight, selBottom + moveY, 0);
						} else if (moveX > 0 && moveY <= 0) {
							drawSegment(selLeft, selTop, selLeft + moveX, selBottom, Constants.MASK_COLOR);
							drawSegment(selLeft + moveX, selBottom + moveY, selRight, selBottom, Constants.MASK_COLOR);
							drawSegment(selLeft + moveX, selTop + moveY, selRight + moveX, selTop, 0);
							drawSegment(selRight, selTop, selRight + moveX, selBottom + moveY, 0);
						} else if (moveX <= 0 && moveY < 0) {
							drawSegment(selRight + moveX, selTop, selRight, selBottom, Constants.MASK_COLOR);
							drawSegment(selLeft, selBottom + moveY, selRight + moveX, selBottom, Constants.MASK_COLOR);
							drawSegment(selLeft + moveX, selTop + moveY, selRight + moveX, selTop, 0);
							drawSegment(selLeft + moveX, selTop, selLeft, selBottom + moveY, 0);
						} else if (moveX < 0 && moveY >= 0) {
							drawSegment(selLeft, selTop, selRight, selTop + moveY, Constants.MASK_COLOR);
							drawSegment(selRight + moveX, selTop + moveY, selRight, selBottom, Constants.MASK_COLOR);
							drawSegment(selLeft + moveX, selTop + moveY, selLeft, selBottom + moveY, 0);
							drawSegment(selLeft, selBottom, selRight + moveX, selBottom + moveY, 0);
						}
						selLeft += moveX;
						selTop += moveY;
						selRight += moveX;
						selBottom += moveY;
						lastTouchX = (int) event.getX();
						lastTouchY = (int) event.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					layoutToolPanel();
					break;
				default:
					break;
			}
		} else {
			// Exit, save, close and undo turn gray only while pressed; tool buttons instead keep a
			// gray highlight as the selected tool.
			if (event.getAction() == MotionEvent.ACTION_DOWN && (view == dialogButton || view == saveButton || view == closeButton || view == undoButton)) {
				view.setBackgroundColor(Color.GRAY);
			} else if (event.getAction() == MotionEvent.ACTION_UP && (view == dialogButton || view == saveButton || view == closeButton || view == undoButton)) {
				view.setBackgroundColor(-1);
			}
			// Release after a press on the exit button. The dialog opens only if the panel moved
			// less than one eighteenth of the shorter screen side, e.g. under 60 pixels on a
			// 1080-pixel-wide screen; a longer panel drag opens nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && isAwaitingDialog) {
				isAwaitingDialog = false;
				int[] location = new int[2];
				toolPanel.getLocationOnScreen(location);
				float dx = dialogTouchX - location[0];
				float dy = dialogTouchY - location[1];
				float moved = (float) Math.sqrt(dy * dy + dx * dx);
				float screenH = screenHeight();
				float screenW = screenWidth();
				if (moved < (screenH < screenW ? screenH : screenW) / 18.0f && !exitDialog.isShowing()) {
					exitDialog.show();
				}
			} else if (view == toolPanel || view.getParent() == toolPanel) {
				// Touch on the panel or one of its buttons; clearing isDragging stops any drawing
				// stroke from continuing.
				isDragging = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
					if (view != toolPanel && view != null) {
						View previousTool = selectedTool;
						// Action buttons don't replace the selected tool, so its highlight
						// survives a press on save, undo, exit or close.
						if (view != dialogButton && view != undoButton && view != saveButton && view != closeButton) {
							selectedTool = view;
						}
						if (previousTool != null) {
							previousTool.setBackgroundColor(-1);
						}
						if (selectedTool != null) {
							selectedTool.setBackgroundColor(Color.GRAY);
						}
						if (view == penButton) {
							shapeType = 5;
						} else if (view == rectButton) {
							shapeType = 1;
						} else if (view == ovalButton) {
							shapeType = 2;
						} else if (view == arrowButton) {
							shapeType = 3;
						} else if (view == textButton) {
							shapeType = 4;
						} else if (view == saveButton) {
							// The panel is hidden before the window's drawing cache is built.
							toolPanel.setVisibility(INVISIBLE);
							View decorView = activity.getWindow().getDecorView();
							decorView.setDrawingCacheEnabled(true);
							decorView.buildDrawingCache();
							Bitmap decorBitmap = decorView.getDrawingCache();
							Bitmap screenshot = null;
							if (decorBitmap != null) {
								// The crop is the selection rectangle shifted down by topInset,
								// because the bitmaps start below the status and title bars while
								// the cache covers the whole window. Sizes out of range give no
								// image and a failure toast.
								int width = selRight - selLeft;
								int height = selBottom - selTop;
								if (width <= 0 || width > screenWidth() || height <= 0 || height > screenHeight() - topInset - bottomInset) {
									screenshot = null;
								} else if (selLeft + width >= decorBitmap.getWidth() || selTop + topInset + height >= decorBitmap.getHeight()) {
									screenshot = null;
								} else {
									screenshot = Bitmap.createBitmap(decorBitmap, selLeft, selTop + topInset, width, height);
								}
								decorView.destroyDrawingCache();
								if (screenshot == null) {
									showToast("截图失败");
								}
							}
							croppedBitmap = screenshot;
							Time now = new Time();
							now.setToNow();
							// The name joins year, month (counted from 0 in Time), day, hour,
							// minute and second with no separators, under a screenshot folder on
							// external storage.
							savedPath = "screenshot/" + now.year + now.month + now.monthDay + now.hour + now.minute + now.second + ".jpg";
							Bitmap imageToSave = croppedBitmap;
							String relativePath = savedPath;
							String directoryPath = relativePath.substring(0, relativePath.lastIndexOf('/') + 1);
							File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directoryPath);
							if (!directory.exists()) {
								directory.mkdirs();
							}
							File outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savedPath);
							// An existing file with the same name is left as it is, and a failed
							// write deletes the partial file.
							if (!outputFile.exists() && imageToSave != null) {
								try {
									FileOutputStream fos = new FileOutputStream(outputFile);
									imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
									fos.flush();
									fos.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									outputFile.delete();
								} catch (IOException e) {
									e.printStackTrace();
									outputFile.delete();
								}
							}
							// Save and close end the session the same way: the overlay is hidden,
							// history becomes null so onTouch ignores every later event, and the
							// bitmaps are recycled.
							overlay.setVisibility(INVISIBLE);
							overlay.setClickable(false);
							history = null;
							isFinished = true;
							releaseBitmaps();
							addEmptyButton();
						} else if (view == closeButton) {
							overlay.setVisibility(INVISIBLE);
							overlay.setClickable(false);
							history = null;
							isFinished = true;
							releaseBitmaps();
							addEmptyButton();
						}
						// With no drawing tool (shapeType -1 or 0) the overlay stays in selection
						// mode; any drawing tool switches that mode off.
						if (shapeType == -1 || shapeType == 0) {
							isSelectionEnabled = true;
						} else {
							isSelectionEnabled = false;
						}
					}
					hideKeyboard();
					if (view == dialogButton) {
						// The panel's screen position is saved for the distance test on release.
						isAwaitingDialog = true;
						int[] location = new int[2];
						toolPanel.getLocationOnScreen(location);
						dialogTouchX = location[0];
						dialogTouchY = location[1];
					}
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Drags the panel by its background or a button. The shift is clamped to the
					// screen, with the bottom limit reduced by the status and title bar heights,
					// and is applied only when canMovePanel is true.
					int dx = (int) (event.getX() - downX);
					int dy = (int) (event.getY() - downY);
					int currentLeft = toolPanel.getLeft();
					int currentTop = toolPanel.getTop();
					if (currentLeft + dx < 0) {
						dx = -currentLeft;
					} else if ((currentLeft + dx) + toolPanel.getWidth() > screenWidth()) {
						dx = screenWidth() - currentLeft - toolPanel.getWidth();
					}
					if (currentTop + dy < 0) {
						dy = -currentTop;
					} else if ((currentTop + dy) + toolPanel.getHeight() + statusBarHeight() + titleBarHeight() > screenHeight()) {
						dy = screenHeight() - currentTop - toolPanel.getHeight() - statusBarHeight() - titleBarHeight();
					}
					if (canMovePanel) {
						toolPanel.layout(currentLeft + dx, currentTop + dy, dx + currentLeft + toolPanel.getWidth(), dy + currentTop + toolPanel.getHeight());
					}
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Undo fires on release, not on press.
					if (view == undoButton) {
						undo();
					}
					downX = event.getX();
					downY = event.getY();
					return false;
				} else {
					return false;
				}
			} else if ((view == drawView || view == tempView) && isInsideSelection((int) event.getX(), (int) event.getY())) {
				// Touch inside the selection with a drawing tool. A stroke must start with a press
				// inside; moves without one are ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isDragging = true;
				}
				if (!isDragging) {
					return false;
				}
				lastAction = event.getAction();
				clampedX = (int) event.getX();
				clampedY = (int) event.getY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						hideKeyboard();
						downX = event.getX();
						downY = event.getY();
						// Freehand strokes remember their first point for the marker and for
						// replay.
						if (shapeType == 5) {
							freeStartX = event.getX();
							freeStartY = event.getY();
						}
						// With the text tool, a press on a box with typed text (state 3) commits
						// it, or drops it if it is now empty, before a new box can be started.
						if (shapeType == 4) {
							if (textState == 3 && activeEditText != null && activeEditText.getVisibility() == View.VISIBLE) {
								activeEditText.setBackgroundColor(0);
								activeEditText.setCursorVisible(false);
								activeEditText.setBackgroundColor(0);
								hideKeyboard();
								if (activeEditText.getText().toString() == null || activeEditText.getText().toString().equals("")) {
									textLayer.removeView(activeEditText);
									textState = 0;
								} else {
									commitText(activeEditText);
									pushHistory();
								}
								drawView.invalidate();
							}
						} else if (activeEditText != null && activeEditText.getVisibility() == View.VISIBLE) {
							activeEditText.setBackgroundColor(0);
							activeEditText.setCursorVisible(false);
							if (activeEditText.getText().toString() == null || activeEditText.getText().toString().equals("")) {
								textLayer.removeView(activeEditText);
								textState = 4;
								activeEditText.setText("");
								activeEditText.setTextColor(0);
								activeEditText.setVisibility(INVISIBLE);
							} else {
								commitText(activeEditText);
								pushHistory();
							}
							drawView.invalidate();
						}
						return true;
					case MotionEvent.ACTION_MOVE:
						// Freehand draws onto mainBitmap on each move, every segment from the
						// previous point, and records the points so undo can replay them.
						if (shapeType == 5) {
							canvas.drawLine(downX, downY, event.getX(), event.getY(), paint);
							drawView.invalidate();
							if (freeXs == null && freeYs == null) {
								freeXs = new ArrayList<>();
								freeYs = new ArrayList<>();
								freeXs.add(new Float(downX));
								freeYs.add(new Float(downY));
							}
							freeXs.add(new Float(event.getX()));
							freeYs.add(new Float(event.getY()));
							downX = event.getX();
							downY = event.getY();
						} else {
							// Shapes: the previous preview is cleared, the new one drawn on
							// tempCanvas, and its corners kept for the next clear.
							if (shapeType != 4) {
								if (pendingShapeType != -1) {
									clearTempRegion(pendingStartX, pendingStartY, pendingEndX, pendingEndY);
									pendingShapeType = -1;
								}
								drawShape(shapeType, tempCanvas, downX, downY, event.getX(), event.getY(), paint.getColor());
								pendingShapeType = shapeType;
								pendingStartX = downX;
								pendingStartY = downY;
								pendingEndX = event.getX();
								pendingEndY = event.getY();
								tempView.invalidate();
							} else if (shapeType == 4) {
								// Text: in state 0, 2 or 4 a move creates a hidden EditText and
								// sets state 1, first removing a visible box left in state 2.
								// Later moves in state 1 size and show the box over the dragged
								// rectangle, with margins taken from the screen width and the
								// bitmap height.
								if (textState == 0 || textState == 4 || textState == 2) {
									if (textState == 2 && activeEditText != null && activeEditText.getVisibility() == View.VISIBLE) {
										activeEditText.setTextColor(0);
										activeEditText.setVisibility(INVISIBLE);
										textLayer.removeView(activeEditText);
										textState = 0;
									}
									EditText newEditText = new EditText(context);
									newEditText.setVisibility(INVISIBLE);
									textLayer.addView(newEditText);
									newEditText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
									newEditText.setGravity(Gravity.TOP);
									newEditText.setGravity(Gravity.LEFT);
									newEditText.setLines(20);
									newEditText.setBackgroundColor(textBackground);
									newEditText.setTextColor(paint.getColor());
									newEditText.addTextChangedListener(textWatcher);
									textState = 1;
									newEditText.requestFocus();
									newEditText.setOnTouchListener(this);
								} else if (textState == 1) {
									activeEditText.setText("");
									activeEditText.setVisibility(VISIBLE);
									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
									float currentX = event.getX();
									float currentY = event.getY();
									layoutParams.leftMargin = Math.min((int) downX, (int) currentX);
									layoutParams.topMargin = Math.min((int) downY, (int) currentY);
									layoutParams.rightMargin = screenWidth() - Math.max((int) currentX, (int) downX);
									layoutParams.bottomMargin = mainBitmap.getHeight() - Math.max((int) currentY, (int) downY);
									activeEditText.setLayoutParams(layoutParams);
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						// On release the preview is cleared before the shape is drawn on
						// mainBitmap.
						if (pendingShapeType != -1) {
							clearTempRegion(pendingStartX, pendingStartY, pendingEndX, pendingEndY);
							pendingShapeType = -1;
							tempView.invalidate();
						}
						if (shapeType != 4) {
							upX = event.getX();
							upY = event.getY();
							drawShape(shapeType, canvas, downX, downY, upX, upY, paint.getColor());
							// Marker numbering: increment, then wrap unless the value is 10, so
							// the sequence runs 1..9, 10, and then 11 % 10 = 1.
							if (shapeType != 5) {
								++penIndex;
								if (penIndex != 10) {
									penIndex = (penIndex + 10) % 10;
								}
								drawNumberMarker(canvas, downX, downY, event.getX(), event.getY(), penIndex);
							} else if (freeXs != null && freeYs != null) {
								// Freehand adds the release point to its stored points.
								freeXs.add(new Float(event.getX()));
								freeYs.add(new Float(event.getY()));
							}
							pushHistory();
							drawView.invalidate();
						} else if (shapeType == 4) {
							upX = event.getX();
							upY = event.getY();
							// A text drag shorter than 10 pixels leaves the box hidden.
							if (textState == 1) {
								textState = 2;
								activeEditText.requestFocus();
								if (distance(downX, downY, event.getX(), event.getY()) < 10) {
									activeEditText.setVisibility(INVISIBLE);
								}
							}
						}
						break;
				}
			} else if ((view == drawView || view == tempView) && !isInsideSelection((int) event.getX(), (int) event.getY())) {
				// 拖出选区：在选区边界处结束当前图形
				if (isDragging && lastAction == MotionEvent.ACTION_MOVE) {
					// A stroke leaving the selection ends at the border: each axis the finger
					// crossed is clamped to that selection edge, and the other axis keeps the last
					// value seen inside.
					int touchX = (int) event.getX();
					int touchY = (int) event.getY();
					if (touchX < selLeft) {
						clampedX = selLeft;
					} else if (touchX > selRight) {
						clampedX = selRight;
					}
					if (touchY < selTop) {
						clampedY = selTop;
					} else if (touchY > selBottom) {
						clampedY = selBottom;
					}
					// Same commit path as a release inside the selection, using the clamped point.
					if (shapeType != 4) {
						if (pendingShapeType != -1) {
							clearTempRegion(pendingStartX, pendingStartY, pendingEndX, pendingEndY);
							pendingShapeType = -1;
							tempView.invalidate();
						}
						upX = clampedX;
						upY = clampedY;
						drawShape(shapeType, canvas, downX, downY, upX, upY, paint.getColor());
						if (shapeType != 5) {
							++penIndex;
							if (penIndex != 10) {
								penIndex = (penIndex + 10) % 10;
							}
							drawNumberMarker(canvas, downX, downY, clampedX, clampedY, penIndex);
						}
						pushHistory();
						drawView.invalidate();
					} else if (shapeType == 4 && textState == 1) {
						textState = 2;
						if (distance(downX, downY, clampedX, clampedY) < 10) {
							activeEditText.setVisibility(INVISIBLE);
						}
					}
				}
				// A press outside the selection ends text editing. With the text tool a box in
				// state 3 is committed. With any other tool a visible box is committed if it has
				// text, then removed from textLayer and set to state 4.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideKeyboard();
					if (shapeType == 4) {
						if (textState == 3 && activeEditText != null) {
							activeEditText.setBackgroundColor(0);
							activeEditText.setCursorVisible(false);
							activeEditText.setBackgroundColor(0);
							hideKeyboard();
							commitText(activeEditText);
							pushHistory();
							textState = 0;
							drawView.invalidate();
						}
					} else if (activeEditText != null && activeEditText.getVisibility() != INVISIBLE) {
						activeEditText.setBackgroundColor(0);
						activeEditText.setCursorVisible(false);
						if (activeEditText.getText().toString() != null && !activeEditText.getText().toString().equals("")) {
							commitText(activeEditText);
							pushHistory();
						}
						textLayer.removeView(activeEditText);
						textState = 4;
						activeEditText.setText("");
						activeEditText.setTextColor(0);
						activeEditText.setVisibility(INVISIBLE);
						drawView.invalidate();
					}
				}
				// isDragging is cleared, so later moves draw nothing until a new press inside the
				// selection.
				isDragging = false;
			}
		}
		return false;
	}

	/**
	 * Lays the annotation overlay over the activity's screen: a dark mask in which the first drag
	 * cuts out the selection, then the tool panel (pen, rectangle, oval, arrow, text, exit, undo,
	 * save, close) beside it. The caller adds it over the content.
	 */
	public NewFace(Activity activity) {
		super(activity);
		this.activity = activity;
		this.context = activity;
		// The insets are measured before the bitmaps are created, because the bitmaps' height is
		// the screen height minus them; Math.max keeps it at least 1.
		topInset = statusBarHeight() + titleBarHeight();
		bottomInset = 0;
		int width = screenWidth();
		int height = Math.max(1, screenHeight() - topInset);
		mainBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		// The whole mask starts opaque with the mask color, and the selection drag cuts into it.
		mainBitmap.eraseColor(Constants.MASK_COLOR);
		tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(mainBitmap);
		tempCanvas = new Canvas(tempBitmap);
		// Stroke width, text size and marker radius scale with density; at density 2 that is a 6
		// px stroke, 28 px text and a 20 px radius.
		float density = getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * density);
		paint.setTextSize(14 * density);
		markerRadius = 10 * density;
		// Background for text boxes while editing: white with alpha 0x40, about a quarter opacity.
		textBackground = 0x40FFFFFF;
		history = new ArrayList<DrawAction>();
		tempRect = new RectF();
		path = new Path();
		// Start values of -1 mean no tool, nothing pending and no preview.
		shapeType = -1;
		pendingActionType = -1;
		pendingShapeType = -1;

		overlay = new FrameLayout(activity);
		drawView = new ImageView(activity);
		drawView.setImageBitmap(mainBitmap);
		// MATRIX scale type with the default identity matrix draws the bitmaps 1:1, so touch
		// coordinates on these views match bitmap pixels.
		drawView.setScaleType(ImageView.ScaleType.MATRIX);
		tempView = new ImageView(activity);
		tempView.setImageBitmap(tempBitmap);
		tempView.setScaleType(ImageView.ScaleType.MATRIX);
		textLayer = new RelativeLayout(activity);
		container = new LinearLayout(activity);
		toolPanel = new LinearLayout(activity);
		toolPanel.setOrientation(HORIZONTAL);
		toolPanel.setBackgroundColor(-1);
		toolPanel.setVisibility(INVISIBLE);
		// Each toolButton call appends its icon to toolPanel, so the panel shows the buttons in
		// this order; toolPanel must exist before these calls.
		penButton = toolButton(android.R.drawable.ic_menu_edit);
		rectButton = toolButton(android.R.drawable.checkbox_off_background);
		ovalButton = toolButton(android.R.drawable.radiobutton_off_background);
		arrowButton = toolButton(android.R.drawable.ic_media_play);
		textButton = toolButton(android.R.drawable.ic_menu_sort_alphabetically);
		dialogButton = toolButton(android.R.drawable.ic_menu_more);
		undoButton = toolButton(android.R.drawable.ic_menu_revert);
		saveButton = toolButton(android.R.drawable.ic_menu_save);
		closeButton = toolButton(android.R.drawable.ic_menu_close_clear_cancel);
		// container fills the overlay, so the margins set by layoutToolPanel place the panel in
		// overlay coordinates.
		container.addView(toolPanel, new LinearLayout.LayoutParams(-2, -2));
		overlay.addView(drawView, new FrameLayout.LayoutParams(-1, -1));
		overlay.addView(tempView, new FrameLayout.LayoutParams(-1, -1));
		overlay.addView(textLayer, new FrameLayout.LayoutParams(-1, -1));
		overlay.addView(container, new FrameLayout.LayoutParams(-1, -1));
		addView(overlay, new LinearLayout.LayoutParams(-1, -1));
		drawView.setOnTouchListener(this);
		tempView.setOnTouchListener(this);
		toolPanel.setOnTouchListener(this);

		// Any edit to a text box moves it to state 3, which the press handlers read as text
		// waiting to be committed.
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textState = 3;
			}

			@Override
			public void afterTextChanged(android.text.Editable s) {
			}
		};
		// Confirming exit hides the overlay and sets history to null, which makes onTouch ignore
		// every later event.
		exitDialog = new AlertDialog.Builder(activity).setMessage("退出截图？")
				.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						overlay.setVisibility(INVISIBLE);
						overlay.setClickable(false);
						history = null;
						isFinished = true;
					}
				}).setNegativeButton("取消", null).create();
	}

	/**
	 * Creates an icon button on a white background that reports to onTouch, and appends it to
	 * toolPanel.
	 */
	private ImageView toolButton(int icon) {
		ImageView button = new ImageView(context);
		button.setImageResource(icon);
		button.setBackgroundColor(-1);
		button.setOnTouchListener(this);
		toolPanel.addView(button, new LinearLayout.LayoutParams(-2, -2));
		return button;
	}
}
