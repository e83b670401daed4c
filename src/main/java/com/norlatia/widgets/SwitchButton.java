/*
 * Two-state switch drawn from three bitmaps: an on or off background chosen by where position
 * lies, with a thumb over it. The touch listener set in init moves position while dragging, picks
 * the state on release from which half the finger lifts in, and reports each release to the
 * OnChangedListener; setChecked changes state without notifying.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norlatia.yoosure.R;

public class SwitchButton extends View implements View.OnClickListener, View.OnTouchListener {
	private Bitmap onBitmap;// 打开状态图片
	private Bitmap offBitmap;// 关闭状态图片		
	private Bitmap thumbBitmap;// 两种状态中间切换的图片
	
	/**
	 * Pixel x of the finger while dragging or of the resting thumb otherwise; below half the
	 * on-bitmap width the off background shows.
	 */
	private float position = 0; // 游标位置
	private boolean dragging = false;
	private float downX;// 按下点的X坐标
	
	private OnChangedListener listener;
	
	public interface OnChangedListener {
		void onChanged(SwitchButton switchButton, boolean checkState, boolean isUserTouch);
	}

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.on_btn);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.off_btn);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_btn);
		
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		
		float x = 0;
		if(position < (onBitmap.getWidth() / 2)){
			canvas.drawBitmap(offBitmap, matrix, paint);// 画出关闭时的背景
		}else{
			canvas.drawBitmap(onBitmap, matrix, paint);// 画出打开时的背景
		}
		
		int paddingRight = this.getPaddingRight();
		if(dragging){// 是否在拖动
			// While dragging the thumb is centred under the finger. Example: 100px background,
			// 40px thumb, no padding: finger at 30 puts the thumb at 10.
			if(position >= onBitmap.getWidth() - paddingRight){
				x = onBitmap.getWidth() - paddingRight - (thumbBitmap.getWidth() / 2);
			}else{
				x = position - thumbBitmap.getWidth() / 2;
			}
		}else{
			if(checked){
				x = onBitmap.getWidth() - paddingRight - thumbBitmap.getWidth();
			}else{
				x = 0;
			}
		}
		
		// 对开关位置进行异常判断
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		
		// 画出游标
		canvas.drawBitmap(thumbBitmap, x, 0, paint);		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下
			if ((event.getX() > offBitmap.getWidth()) || (event.getY() > offBitmap.getHeight())) {
				return false;
			} else {
				dragging = true;
				downX = event.getX();
				position = downX;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 滑动
			position = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// 抬起
			dragging = false;
			// Lifting at or right of the middle checks the switch, e.g. x 60 on a 100px bitmap;
			// the listener hears every release with isUserTouch true, even when the state is
			// unchanged.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				checked = true;
				position = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				checked = false;
				position = 0;
			}
			if (listener != null) {
				listener.onChanged(this, checked,true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The gesture was taken away: the thumb goes back to the current state.
			dragging = false;
			position = checked ? onBitmap.getWidth() - thumbBitmap.getWidth() : 0;
			break;
		}
		
		invalidate();// 重绘
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	private boolean checked = false;
	
	/**
	 * Sets position and state for the non-drag drawing path; no listener is called.
	 */
	public void setChecked(boolean checked) {
		if (checked == true) {
			position = offBitmap.getWidth();// 打开状态
		} else {
			position = 0; // 关闭状态
		}
		invalidate();//重绘
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
