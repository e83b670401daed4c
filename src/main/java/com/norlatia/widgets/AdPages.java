/*
 * A compound view that inflates a layout containing a view flipper and a dot indicator, adds one
 * image page per drawable, and starts automatic flipping. The constructor order matters: the
 * flipper is looked up in the inflated layout, so pages, the touch listener and the flip listener
 * can only be attached afterwards. Horizontal swipes on the flipper move a page forward or back
 * with direction-matching animations, then reset the animations to the right-push pair.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlatia.yoosure.R;

public class AdPages extends RelativeLayout implements View.OnTouchListener{
	
	private NotifiableViewFlipper flipper;
	PageIndictorDots pageIndicator;

	/**
	 * Each resource becomes one page, in array order; changing the array changes the page count.
	 */
	private int[] adImages = new int[]{R.drawable.ad1,R.drawable.ad2,R.drawable.ad3};
	LayoutInflater inflater;
	
	/**
	 * X position of the last ACTION_DOWN, compared with the ACTION_UP position to choose the swipe
	 * direction.
	 */
	float touchStartX = 0;
	
	public AdPages(Context context) {
		this(context,null);
	}
	
	public AdPages(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AdPages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		initViews();
		addAdImages();
		flipper.setOnTouchListener(this);
		bindFlipListener();
		flipper.startFlipping();
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.ad_pages, this);
		flipper = (NotifiableViewFlipper)findViewById(R.id.flipper);
		flipper.setInAnimation(getContext(), R.anim.push_right_in);
		flipper.setOutAnimation(getContext(), R.anim.push_right_out);
		pageIndicator = (PageIndictorDots) findViewById(R.id.pid_indictor);
		// The indicator starts on the first dot, matching the first page added.
		pageIndicator.setSelected(0);
	}
	
	private void bindFlipListener(){
		flipper.setOnFlipListener(new AdPagesFlipListener(this));
	}
	
	private void addAdImages(){
		ImageView adImage;
		for(int adImageRes:adImages){
			adImage = new ImageView(getContext());
			adImage.setBackgroundResource(adImageRes);
			flipper.addView(adImage);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.flipper){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// Finger released to the right of its start shows the next page; e.g. down at 100
				// and up at 180. Equal positions change no page.
				if(event.getX() > touchStartX){
					flipper.setInAnimation(getContext(), R.anim.push_right_in);
					flipper.setOutAnimation(getContext(), R.anim.push_right_out);
					flipper.showNext();
				}else if(event.getX() < touchStartX){
					flipper.setInAnimation(getContext(), R.anim.push_left_in);
					flipper.setOutAnimation(getContext(), R.anim.push_left_out);
					flipper.showPrevious();
				}
				// restore the default animations used by automatic flipping
				flipper.setInAnimation(getContext(), R.anim.push_right_in);
				flipper.setOutAnimation(getContext(), R.anim.push_right_out);
				break;
			}
		}
		// Returning true for ACTION_DOWN is what lets this listener receive the matching
		// ACTION_UP.
		return true;
	}
}
