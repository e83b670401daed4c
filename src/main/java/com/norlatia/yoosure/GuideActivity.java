/*
 * First-run guide in which a ViewPager shows four inflated pages, with a dot indicator and a start
 * button. The source screen is read from the EXTRA_FROM extra and defaults to FROM_WELCOME. The
 * page-change and start-click listeners are built with this activity as field initializers and
 * attached in onCreate.
 */
package com.norlatia.yoosure;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.norlatia.widgets.PageIndictorDots;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	public static final String EXTRA_FROM = "from";
	public static final String FROM_WELCOME = "from_welcome";
	public static final String FROM_ABOUT = "from_about";
	
	ViewPager pager;
	LinearLayout startButton;
	String fromPage = FROM_WELCOME;
	PageIndictorDots indicator;
	
	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);
	
	private View.OnClickListener startClickListener = new GuideSkipClickListener(this);


	/**
	 * A null bundle or a missing key keeps fromPage at FROM_WELCOME.
	 */
	private void readFrom(Bundle values) {
		if (values != null && values.containsKey(EXTRA_FROM)) {
			fromPage = values.getString(EXTRA_FROM);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide_page);
		
		readFrom(this.getIntent().getExtras());
		
		pager = (ViewPager)findViewById(R.id.vp_pages);
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(pageChangeListener);
		
		startButton = (LinearLayout)findViewById(R.id.ll_start_use);
		startButton.setOnClickListener(startClickListener);
		
		indicator = (PageIndictorDots) findViewById(R.id.pid_indictor);
		indicator.setSelected(0);
	}

	/**
	 * Holds all four page views for its whole lifetime. The pager adds and removes these same
	 * cached instances rather than new ones.
	 */
	private class GuidePagerAdapter extends PagerAdapter {
		
		private List<View> pageViews = new ArrayList<View>();
		
		public GuidePagerAdapter() {
			
			LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
			
			// Inflating with a null parent drops the layout_ attributes on each page's root
			// element.
			pageViews.add(inflater.inflate(R.layout.guide_page_yellow, null));
			pageViews.add(inflater.inflate(R.layout.guide_page_blue, null));
			pageViews.add(inflater.inflate(R.layout.guide_page_red, null));
			pageViews.add(inflater.inflate(R.layout.guide_page_loading, null));
		}
		
		@Override
		public int getCount() {
			//页卡数
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged will
			// not rebuild pages that already exist.
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// The view itself is returned as the page key, and isViewFromObject matches it by
			// identity.
			container.addView(pageViews.get(position));
			
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			container.removeView(pageViews.get(position));
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			// object is the page view returned by instantiateItem
			return view == object;
		}
	}
}
