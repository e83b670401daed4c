/*
 * Draws its image clipped to a centred circle or rounded square with up to two circular border
 * rings, or as a plain ImageView in MODE_NONE. Border width, colours, mode and inset come from XML
 * attributes. onDraw takes the radius from the smaller view side minus the rings, strokes the
 * rings on the view canvas, then asks createRoundBitmap for a masked square copy of the image and
 * paints it centred. Only BitmapDrawable content is clipped.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlatia.yoosure.R;

public class RoundImageView extends ImageView {
	
	public final static int MODE_CIRCLE = 0;// 圆形裁剪效果
	public final static int MODE_ROUNDED = 1;// 圆角裁剪效果
	public final static int MODE_NONE = 2;// 无裁剪效果
	
	/**
	 * Taken from getWidth/getHeight on the first clipped draw and kept while non-zero, so later
	 * size changes still use the first size.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private final Context context;
	private int borderWidth = 0;
	/**
	 * A colour of 0 means that ring is not drawn; onDraw picks one of four radius cases by which
	 * colours are non-zero.
	 */
	private int innerBorderColor = 0;
	private int outerBorderColor = 0;
	private final int spare = 0;
	/**
	 * Pixel inset of the mask inside the scaled square; createRoundBitmap truncates it, so 3.7
	 * becomes 3.
	 */
	private float edge = 0;// 裁剪区域的内边距
	/**
	 * Views built in code start in circle mode, while the attribute constructors fall back to
	 * MODE_NONE when pic_cor_mode is absent.
	 */
	private int mode = MODE_CIRCLE;

	public RoundImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setCustomAttributes(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setCustomAttributes(attrs);
	}
	
	public void setEdge(float edge) {
	    this.edge = edge;
	}
	
	public float getEdge() {
	    return edge;
	}
	
	public int getMode() {
	    return mode;
	}
	
	public void setMode(int mode) {
	    this.mode = mode;
	}
	
	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.roundedimageview);
		borderWidth = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		outerBorderColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		innerBorderColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mode = a.getInteger(R.styleable.roundedimageview_pic_cor_mode, MODE_NONE);
		edge = a.getDimension(R.styleable.roundedimageview_edge, 0);
		a.recycle();
	}

	
    @Override
    protected void onDraw(Canvas canvas) {
        // 如果是无裁剪模式
        if (mode == MODE_NONE) {
            super.onDraw(canvas);
            return;
        }
        
        // 获取ImageView资源
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Only a BitmapDrawable has a bitmap to clip; any other drawable is skipped.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // Works on a mutable ARGB_8888 copy, leaving the drawable's own bitmap as it is.
        Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        if (viewHeight == 0) {
            viewHeight = getHeight();
        }
        
        int circleRadius = 0;
        // Each border takes borderWidth off the radius. Example: 200x300 view, borderWidth 10,
        // both colours set: radius 100-20=80, inner ring at 85, outer ring at 95.
        if (innerBorderColor != 0 && outerBorderColor != 0) {
            circleRadius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - (2 * borderWidth);
            drawBorder(canvas, borderWidth/2 + circleRadius, innerBorderColor);
            drawBorder(canvas, borderWidth + circleRadius + borderWidth/2, outerBorderColor);
        } else if (innerBorderColor != 0 && outerBorderColor == 0) {
            // One ring costs one borderWidth. Example: 200x300 view, borderWidth 10, inner colour
            // only: radius 90, and the stroke centred at 95 spans 90 to 100.
            circleRadius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
            drawBorder(canvas, borderWidth/2 + circleRadius, innerBorderColor);
        } else if (innerBorderColor == 0 && outerBorderColor != 0) {
            circleRadius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
            drawBorder(canvas, borderWidth/2 + circleRadius, outerBorderColor);
        } else {
            circleRadius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2;
        }
        Bitmap roundBitmap = createRoundBitmap(bitmap, circleRadius);
        // Offsetting the view centre by the radius centres the square, e.g. (20, 70) for a 200x300
        // view with radius 80.
        canvas.drawBitmap(roundBitmap, viewWidth / 2 - circleRadius,
                viewHeight / 2 - circleRadius, null);
    }

	/**
	 * Returns a square of side 2*circleRadius from the source's centre square, masked to a circle
	 * or to 10px rounded corners; with any other mode no mask is drawn and the result is fully
	 * transparent.
	 */
	public Bitmap createRoundBitmap(Bitmap bitmap, int circleRadius) {
	    int width = circleRadius * 2;
        
        // The sub square bitmap which will be draw a rounded bitmap
        int bitmapWidth = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Crops the centred square of the shorter side, e.g. 400x300 becomes the 300x300 region
        // starting at x 50.
        if (height > bitmapWidth) {
            bitmap = Bitmap.createBitmap(bitmap, 0, (height - bitmapWidth) / 2, bitmapWidth, bitmapWidth);
        } else if (height < bitmapWidth) {
            bitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - height) / 2, 0, height, height);
        }

        if (bitmap.getWidth() != width || bitmap.getHeight() != width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final int spareInt = (int)edge;
        final Rect rect = new Rect(spareInt, spareInt, bitmap.getWidth() - spareInt, bitmap.getHeight() - spareInt);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        final RectF rectF = new RectF(rect);
        if (mode == MODE_CIRCLE) {
            // Corner radii of the full side exceed half the rectangle and are capped by the
            // canvas, giving the circle inscribed in rect.
            canvas.drawRoundRect(rectF, width, width, paint);
        } else if (mode == MODE_ROUNDED) {
            canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
        }
        // SRC_IN keeps bitmap pixels only where the mask is opaque, so the mask must be drawn
        // first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

	/**
	 * Strokes a circle about the view centre with width borderWidth, half inside and half outside
	 * radius.
	 */
	private void drawBorder(Canvas canvas, int radius, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
	}
}
