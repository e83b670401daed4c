/*
 * Compound row view that inflates item_score_exchange into itself and keeps its type, price and
 * description text views and its picture. XML attributes or the setters fill them in. setMode
 * indexes modeBgs, so mode 0 gives the picture the blue background and mode 1 the red one.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatia.yoosure.R;

/**
 * 积分兑换列表的一行，由item_score_exchange构成；setMode让相邻两行的图片底色交替。
 */
public class ItemScoreExchange extends RelativeLayout {
	public static final int MODE_EVEN = 0;
	public static final int MODE_ODD = 1;

	private TextView type;
	private TextView price;
	private TextView desc;
	private ImageView pic;
	private int[] modeBgs = new int[] { R.drawable.exchange_bg_blue, R.drawable.exchange_bg_red };

	public ItemScoreExchange(Context context) {
		this(context, null);
	}

	public ItemScoreExchange(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The views are inflated before the attributes are read, because initAttrs writes into
		// them. The one-argument constructor passes null and skips the attributes.
		initView(context);
		if (attrs != null) {
			initAttrs(context, attrs);
		}
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_score_exchange, this);
		type = (TextView) findViewById(R.id.type);
		price = (TextView) findViewById(R.id.price);
		desc = (TextView) findViewById(R.id.desc);
		pic = (ImageView) findViewById(R.id.pic);
	}

	/**
	 * MODE_EVEN or MODE_ODD; other values are taken as MODE_EVEN.
	 */
	public void setMode(int mode) {
		// For example, setMode(5) and setMode(-1) both end up at modeBgs[0], the blue background.
		if (mode != MODE_ODD) {
			mode = MODE_EVEN;
		}
		pic.setBackgroundResource(modeBgs[mode]);
	}

	public void setType(String text) {
		type.setText(text);
	}

	public void setPrice(int price) {
		// Concatenation turns the number into text, so 120 becomes "120"; passing the int alone
		// would make setText look it up as a string resource id.
		this.price.setText(price + "");
	}

	public void setDesc(String text) {
		desc.setText(text);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ItemScoreExchange);
		// Indices follow the styleable: 0 type, 1 price, 2 desc (resource or literal), 3 itemBg.
		// An attribute left out keeps the layout's text.
		TextView[] texts = new TextView[] { type, price, desc };
		for (int i = 0; i < texts.length; i++) {
			if (arr.hasValue(i)) {
				texts[i].setText(arr.getText(i));
			}
		}
		// A default of 0 means the attribute is absent, and the picture then keeps the background
		// the layout gave it.
		int resourceId = arr.getResourceId(R.styleable.ItemScoreExchange_itemBg, 0);
		if (resourceId > 0) {
			pic.setBackgroundResource(resourceId);
		}
		// The TypedArray must be recycled once its values are read.
		arr.recycle();
	}
}
