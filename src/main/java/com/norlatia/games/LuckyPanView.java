/*
 * Draws a six-segment prize wheel on a transparent SurfaceView and animates it on its own thread.
 * startSpin picks a constant speed in degrees per frame and starts the drawing thread; run redraws
 * about every 50 ms, each frame adding the speed to rotationAngle. setTargetSegment resets the
 * angle and turns on a slowdown of one degree per frame. checkSegmentHit stops the wheel once the
 * speed is below 25 and the target segment is straight up from the center, then reports it to the
 * SpinListener. running, speed, angle and target are volatile because the UI thread and the
 * drawing thread both read and write them.
 */
package com.norlatia.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.R;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private SurfaceHolder sfh;
	private Canvas canvas;
	/**
	 * 绘制转盘的线程
	 */
	private Thread mThread;
	/**
	 * 转盘线程运行标识
	 */
	private volatile boolean running;
	/**
	 * 转盘旋转的角度
	 */
	private volatile float rotationAngle = 0;
	/**
	 * 动画最终停止的扇区索引
	 */
	private volatile int targetIndex = 0;
	/**
	 * 当前旋转速度
	 */
	private volatile double spinSpeed;

	/**
	 * 转盘减速停止标志
	 */
	private volatile boolean decelerating;

	private Paint textPaint;
	/**
	 * Half of the square's side, padding included; drawSegmentIcon uses it as the wheel's center
	 * coordinate on both axes.
	 */
	private int radius;
	/**
	 * 转盘视图的外接正方形的边长，即圆的直径
	 */
	private int wheelDiameter;

	/**
	 * 奖的名称
	 */
	private String[] prizeLabels = new String[] { "", "500", "50", "300", "30", "800" };

	/**
	 * 奖的索引号
	 */
	public static final int PRIZE_SLOT_0 = 0;
	public static final int PRIZE_SLOT_1 = 1;
	public static final int PRIZE_SLOT_2 = 2;
	public static final int PRIZE_SLOT_3 = 3;
	public static final int PRIZE_SLOT_4 = 4;
	public static final int PRIZE_SLOT_5 = 5;

	private float textSize;
	private int segmentCount;
	private Paint arcPaint;
	private RectF wheelRect;
	/**
	 * 各扇区的颜色
	 */
	private int[] segmentColors;

	/**
	 * Drawable per segment, index-aligned with prizeLabels; decoded into segmentBitmaps in
	 * surfaceCreated.
	 */
	private int[] segmentIcons;
	private Bitmap[] segmentBitmaps;
	private SpinListener callback;

	private Bitmap roundBgBitmap;
	private Rect backgroundRect;
	private Bitmap startBitmap;
	private Bitmap waitBitmap;
	/**
	 * 背景装饰图片
	 */
	private Bitmap decorBitmap;
	private int leftPadding;
	private Rect startButtonRect;

	public SpinListener getCallback() {
		return callback;
	}

	public void setCallback(SpinListener callback) {
		this.callback = callback;
	}

	public LuckyPanView(Context context) {
		this(context, null);
	}

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Two shades alternate so neighboring segments differ; with six segments the first and
		// last also differ.
		segmentColors = new int[] { 0xFFFF6666, 0xFFFF5959, 0xFFFF6666, 0xFFFF5959, 0xFFFF6666, 0xFFFF5959 };
		segmentIcons = new int[] { R.drawable.cry_03, R.drawable.zhuanpan500, R.drawable.zhuanpan50,
				R.drawable.zhuanpan300, R.drawable.zhuanpan30, R.drawable.zhuanpan800 };
		// Six segments of 60 degrees each; the colors, icons and labels arrays must hold at least
		// this many entries.
		segmentCount = 6;
		wheelRect = new RectF();
		roundBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_bg);
		decorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test_08);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources()
				.getDisplayMetrics());
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setZOrderOnTop(true); // 置于窗口顶层, 因为下面会设定透明
		this.getHolder().setFormat(PixelFormat.TRANSPARENT); // 指定Surface透明
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The drawn wheel's diameter is the square side less left and right padding, e.g. 600 by
		// 800 with padding 20 on each side gives 560.
		wheelDiameter = Math.min(getMeasuredWidth(), getMeasuredHeight()) - getPaddingLeft() - getPaddingRight();
		leftPadding = getPaddingLeft();
		radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
		// Forces a square view, using the smaller measured side.
		setMeasuredDimension(Math.min(getMeasuredWidth(), getMeasuredHeight()),
				Math.min(getMeasuredWidth(), getMeasuredHeight()));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);

		int w = roundBgBitmap.getWidth();
		int h = roundBgBitmap.getHeight();
		// Centers the background at its natural bitmap size; a bitmap larger than the view gives a
		// negative left and top.
		int l = (getMeasuredWidth() - w) / 2;
		int t = (getMeasuredHeight() - h) / 2;
		int r = getMeasuredWidth() - l;
		int b = getMeasuredHeight() - t;
		backgroundRect = new Rect(l, t, r, b); // 背景视图的矩形
		// The wheel sits 16 px inside the padding on each side, and the top edge also uses the
		// left padding; e.g. padding 20 and diameter 560 give 36 to 564.
		l = getPaddingLeft() + 16;
		t = getPaddingLeft() + 16;
		r = l + wheelDiameter - 32;
		b = t + wheelDiameter - 32;
		wheelRect = new RectF(l, t, r, b);
		startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start);
		waitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhuanpan_wait);
		w = startBitmap.getWidth();
		h = startBitmap.getHeight();
		l = getMeasuredWidth() / 2 - w / 2;
		t = getMeasuredHeight() / 2 - h / 2;
		r = getMeasuredWidth() / 2 + w / 2;
		b = getMeasuredHeight() / 2 + h / 2;
		startButtonRect = new Rect(l, t, r, b);
		segmentBitmaps = new Bitmap[segmentCount];
		for (int i = 0; i < segmentCount; i++) {
			segmentBitmaps[i] = BitmapFactory.decodeResource(this.getResources(), segmentIcons[i]);
		}

		// Draws one frame now so the wheel is visible before any spin starts.
		drawWheel();
		// A spin that leaving the screen cut short goes on, so its result still comes back.
		if (isSpinning() && !running) {
			running = true;
			startThread();
		}
	}

	private void startThread() {
		mThread = new Thread(this);
		mThread.start();
	}

	private void stopThread() {
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the run loop after its current frame; spinSpeed is kept, so surfaceCreated can
		// restart the thread for an unfinished spin.
		running = false;
	}

	@Override
	public void run() {
		// Aims at one frame per 50 ms by sleeping off what drawing left; e.g. a 12 ms frame sleeps
		// 38 ms, and a frame of 50 ms or more does not sleep.
		while (running) {
			long start = System.currentTimeMillis();
			drawWheel();
			long end = System.currentTimeMillis();
			if (end - start < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void drawStartButton() {
		// While the thread runs, the wait image covers the center; once it stops, the start image
		// returns.
		if (running) {
			canvas.drawBitmap(waitBitmap, null, startButtonRect, null);
		} else {

			canvas.drawBitmap(startBitmap, null, startButtonRect, null);
		}
	}

	public boolean isRunning() {
		return running;
	}

	private void drawWheel() {
		try {
			// 获得canvas
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				// 绘制背景
				drawBackground();

				// Segment i spans 60 degrees from rotationAngle + 60 * i, with angles measured
				// clockwise from the 3 o'clock direction as drawArc uses them.
				float tempAngle = rotationAngle;
				float sweepAngle = (360 / segmentCount);

				for (int i = 0; i < segmentCount; i++) {
					arcPaint.setColor(segmentColors[i]);
					canvas.drawArc(wheelRect, tempAngle, sweepAngle, true, arcPaint);
					// 绘制文字
					drawSegmentLabel(tempAngle, sweepAngle, prizeLabels[i]);
					drawSegmentIcon(tempAngle, i);
					tempAngle += sweepAngle;
				}
				drawStartButton();
				// The hit test reads the angle drawn in this frame, before the speed is added.
				checkSegmentHit(rotationAngle);
				rotationAngle += spinSpeed;
				// Slowing removes one degree per frame from the speed; reaching zero ends the run
				// loop even if no hit was reported.
				if (decelerating) {
					spinSpeed -= 1;
					if (spinSpeed <= 0.0d) {
						running = false;
					}
				}
				if (spinSpeed <= 0.0d) {
					spinSpeed = 0.0d;
					decelerating = false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 转盘背景图
	 */
	private void drawBackground() {
		canvas.drawBitmap(roundBgBitmap, null, backgroundRect, null);
	}

	/**
	 * 根据当前旋转角度判断指针所在的扇区；速度足够低且到达目标扇区时停止转动并回调
	 * 
	 * @param rotation
	 *            转盘当前旋转角度
	 * @return 指针是否落在某个扇区内
	 */
	public boolean checkSegmentHit(float rotation) {
		boolean switchingSegment = false;
		// Adding 90 and taking the angle modulo 360 places the segment drawn across the 270-degree
		// canvas angle, straight up from the center, in its range below.
		float arrowLocation = (90 + rotation) % 360;
		for (int i = 0; i < segmentCount; i++) {
			// The loop breaks at the first match, so segment i covers arrow angles above 360 - 60
			// * (i + 1) up to the previous segment's start; e.g. rotation 100 gives arrow 190,
			// matched by i = 2.
			float sweepStart = 360 - (i + 1) * (360 / segmentCount); // 起点
			float sweepEnd = (sweepStart + 360) - (360 / segmentCount) * i; // 结点，注意360度转角的正确处理
			if (arrowLocation > sweepStart && arrowLocation < sweepEnd) {
				switchingSegment = true;
				// Below 25 degrees per frame the wheel moves less than one 60-degree segment per
				// frame, so a single step cannot pass over the target.
				if (spinSpeed < 25 && i == targetIndex) {
					spinSpeed = 0.0d;
					decelerating = true;
					running = false;
					drawStartButton(); // running已置为false，重画开始按钮
					if (callback != null) {
						callback.onPrizeHit(i, prizeLabels[i]);
					}
				}
				break;
			}
		}
		return switchingSegment;
	}

	private void drawSegmentIcon(float startAngle, int index) {
		int bw, bh;
		// Icons are squares an eighth of the diameter, centered a quarter diameter out along the
		// middle of their segment; e.g. diameter 560 gives 70 px icons 140 px from the center.
		bw = bh = wheelDiameter / 8;
		startAngle += 30; // 图标置于中间
		float rad = (float) (startAngle * (Math.PI / 180));
		// 起点手动加上半径，从圆心开始画。为圆心 + 1/2 * (wheelSize/2) * cos()
		int x = (int) (radius + (wheelDiameter / 2 / 2) * Math.cos(rad));
		int y = (int) (radius + (wheelDiameter / 2 / 2) * Math.sin(rad));
		// 图片移至中间，此图为正方形
		Rect rect = new Rect(x - bw / 2, y - bw / 2, x + bw / 2, y + bw / 2);
		canvas.drawBitmap(segmentBitmaps[index], null, rect, null);
	}

	private void drawSegmentLabel(float startAngle, float sweepAngle, String mString) {
		Path path = new Path();
		path.addArc(wheelRect, startAngle, sweepAngle); // startAngle以屏幕坐标系右侧为0°，顺时针至360
		float textWidth = textPaint.measureText(mString);
		// 利用水平偏移让文字居中
		float hOffset = (float) (wheelDiameter * Math.PI / segmentCount / 2 - textWidth / 2);// 水平偏移
		// Integer division, so diameter 560 gives 46 px, which moves the text off the arc toward
		// the center.
		float vOffset = wheelDiameter / 2 / 6;// 垂直偏移
		canvas.drawTextOnPath(mString, path, hOffset, vOffset, textPaint);
	}

	/**
	 * 根据索引号开始旋转
	 * 
	 * @param index
	 *            扇区索引
	 */
	public void startSpin(int index) {
		// A speed v slowing by one per frame travels v(v+1)/2 degrees, so M and M1 are the speeds
		// that cover 1440 + A and 1440 + A + 60 degrees. For index 1, A = 150 and the chosen speed
		// falls between about 55.9 and 57.0.
		float section = 360 / segmentCount;
		float A = 270.0f - (index + 1) * section;
		float M = (float) (Math.sqrt((A + 1440.0f) * 8.0f + 1.0f) - 1) / 2;
		float M1 = (float) (Math.sqrt((section + A + 1440.0f) * 8.0f + 1.0f) - 1) / 2;
		spinSpeed = (float) ((M1 - M) * Math.random() + M); // 指定范围随机获得一个速度
		Ylog.e("LuckyPanView", "start mSpeed:" + spinSpeed);
		decelerating = false;
		// Interrupts a live drawing thread before starting a new one for this spin.
		stopThread();
		running = true;
		startThread(); // 绘图线程
	}

	/**
	 * 启动停止
	 * 
	 * @param index
	 *            停止的扇区索引
	 */
	public void setTargetSegment(int index) {
		// Resets the angle to 0 and starts the slowdown; checkSegmentHit stops the wheel only on
		// this index.
		targetIndex = index;
		rotationAngle = 0.0f;
		decelerating = true;
	}

	public void resetRotation() {
		rotationAngle = 0.0f;
		decelerating = true;
	}

	/**
	 * A nonzero speed means a spin has not finished, even while the drawing thread is stopped.
	 */
	public boolean isSpinning() {
		return spinSpeed != 0.0d;
	}

	public boolean isDecelerating() {
		return decelerating;
	}

	public interface SpinListener {
		void onSpinStop();

		void onPrizeHit(int i, String prize);
	}
}
