/*
 * Shows a bitmap through a Matrix that callers move and scale from touch events. Setting an image
 * fits it to the screen size (shrinking but never enlarging), centres it, and keeps that matrix as
 * the reset state. Callers call init on touch down and then drag, or call getOldDist when a second
 * finger lands and then zoom. Both work from mSavedMatrix and change only mMatrix, while setView
 * is what passes mMatrix to setImageMatrix and refreshes the bounds in mapState.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView  {
	
	float initScale = 0;
	
	float mScale = 0;
	float scale = 0;
	float initWidth = 0; 
	float initHeight = 0;
	float initLeft = 0;
	float initRight = 0;
	float initTop = 0;
	float initBottom = 0;
	
	private int dWidth;// 屏幕的宽和高
	private int dHeight;

	private float bWidth; //imageview的宽和高
	private float bHeight;

	/**
	 * Screen bounds of the displayed image, recomputed by setView.
	 */
	ImageState mapState = new ImageState(this);
	
	Matrix mMatrix;
	/**
	 * Matrix values from the last setView; zoom reads values[0] from here, so its size check uses
	 * the scale applied at that time.
	 */
	float[] values = new float[9];
	PointF mStart = new PointF();
	
	Matrix initMatrix;
	Matrix mSavedMatrix;

	float bitMapWidth = 0;
	float bitMapHeight = 0;
	
	int maxEnlargeScale = 3;
	
	String zoomMode = null;
	
	float oldDist = 0;

	Context mContext;
	
	Bitmap mBitmap = null;
	
	float modifyValue = 50;
	float mStartX = 0f;
	float mStartY = 0f;

	public DragImageView(Context context) {
		super(context);
		mContext = context;
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setScaleType(ScaleType.MATRIX);
		if(getDrawable() != null)
			setBitmap(((BitmapDrawable) getDrawable()).getBitmap());

	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setScaleType(ScaleType.MATRIX);
		if(getDrawable() != null)
			setBitmap(((BitmapDrawable) getDrawable()).getBitmap());

	}

	private void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
		if (mBitmap != null) {
			setScaleType(ScaleType.MATRIX);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			dWidth = screenWidth;
			dHeight = screenHeight;
			
			initScale = scale;
			
			bWidth = mBitmap.getWidth();
			bHeight = mBitmap.getHeight();
			
			// E.g. a 1080x1920 screen and a 2160x1920 bitmap give 0.5 and 1.0, so scale is 0.5; a
			// 540x960 bitmap gives 2.0 for both, so scale is capped at 1.
			float widthScale = dWidth / bWidth;
			float heightScale = dHeight / bHeight;
			mScale = widthScale <= heightScale ? widthScale : heightScale;
			scale = mScale < 1 ? mScale : 1;
			
			initScale = scale;
			
			mMatrix = new Matrix();
			initMatrix = new Matrix();
			mSavedMatrix = new Matrix();
			// Moving the bitmap centre onto the screen centre and then scaling about that point
			// keeps the image centred at any scale.
			mMatrix.postTranslate(
					(dWidth - bWidth) / 2,
					(dHeight - bHeight) / 2);
			float x = dWidth / 2;
			float y = dHeight / 2;
			
			initWidth = bWidth * scale;
			initHeight =  bHeight * scale;
			// 初始化图片大小
			mMatrix.postScale(scale, scale, x, y);
			// initMatrix is the state setInit returns to, and mSavedMatrix is the baseline for the
			// first gesture.
			initMatrix.set(mMatrix);
			mSavedMatrix.set(mMatrix);
			setView();
		}
	}
	
	/**
	 * Distance between the first two pointers; if reading them throws IllegalArgumentException, x
	 * and y stay 0 and the result is 0.
	 */
	private float spacing(MotionEvent event) {
		float x = 0, y = 0;
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return (float) Math.sqrt(x * x + y * y);
	}

	public void drag(MotionEvent event) {
		// Starting from the saved matrix makes the offset the total movement since init, rather
		// than adding up each move event.
		mMatrix.set(mSavedMatrix);
		mMatrix.postTranslate(event.getX() - mStart.x, event.getY()- mStart.y);
	}

	public Bitmap getImageBitmap() {
		return mBitmap;
	}
	
	public float getOldDist(MotionEvent event) {
		 oldDist = spacing(event);
		// Pointers 10 px or less apart are ignored, and the pinch baseline matrix is saved only
		// above that distance.
		if (oldDist > 10f) {
			mSavedMatrix.set(mMatrix);
		}
		return oldDist;
	}

	public void init(MotionEvent event) {
		mSavedMatrix.set(mMatrix);
		mStart.set(event.getX(), event.getY());
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		setBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if(getDrawable() != null && mContext != null)
			setBitmap(((BitmapDrawable) getDrawable()).getBitmap());
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if(getDrawable() != null)
			setBitmap(((BitmapDrawable) getDrawable()).getBitmap());
	}
	
	public void setInit() {
		mMatrix.set(initMatrix);
		setView();
	}

	public void setScreenSize(Context context, int screenWidth,
			int screenHeight, Bitmap rawBitmap) {
		super.setImageBitmap(rawBitmap);
		setBitmap(rawBitmap);
	}

	/**
	 * values[0] is the horizontal scale and values[2] and values[5] are the translation; height
	 * also uses values[0] because every scale applied here is uniform.
	 */
	public void setView() {
		setImageMatrix(mMatrix);
	
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		
		getImageMatrix().getValues(values);
		
		bWidth = rect.width() * values[0];
		bHeight = rect.height() * values[0];
		mapState.left = values[2];
		mapState.top = values[5];
		mapState.right = mapState.left + bWidth;
		mapState.bottom = mapState.top + bHeight;
	}

	public void up(int state) {
		// Only state 2 commits the matrix and refreshes the bounds.
		if(state == 2) {
			setView();
		}
	}

	public void zoom(MotionEvent event) {
		float newDist = spacing(event);
		
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		float bWidth = rect.width() * values[0];
		float bHeight = rect.height() * values[0];
		if (newDist > 10f) {
			// The ratio is taken against the saved matrix, not the last frame; e.g. oldDist 200
			// and newDist 300 give 1.5.
			float scale = newDist / oldDist;
			this.scale = scale;
			
			if(scale < 1) {
				float minScale = 0;
				if(bWidth < bHeight) {
					minScale = bWidth;
				} else {
					minScale = bHeight;
				}
				// Shrinking is allowed only while the shorter displayed side is over half the
				// screen width, e.g. over 540 on a 1080-wide screen.
				if(minScale > dWidth/2) {
					if (scale != 0) { 
						Log.i("", "bWidth:" + bWidth + ",bHeight:" + bHeight + ",value:" + minScale);
						zoomMode = "small";
						mMatrix.set(mSavedMatrix);
						mMatrix.postScale(scale, scale, dWidth / 2,dHeight / 2);
					}
				}
			} else if(scale > 1) {
			    
				zoomMode = "enlarge";
				mMatrix.set(mSavedMatrix);
				mMatrix.postScale(scale, scale, dWidth / 2,dHeight / 2);
				Log.i("", "鏀惧ぇ");
			}
		}
	}

}
