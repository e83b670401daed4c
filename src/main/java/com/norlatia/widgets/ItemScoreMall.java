/*
 * Inflates a fixed layout into itself and exposes setters for a type label, a numeric price, a
 * description and an image, any of which can also be preset from XML attributes. The constructor
 * inflates first and reads attributes second, because initAttrs writes into the child views that
 * initView looks up.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatia.yoosure.R;

public class ItemScoreMall extends RelativeLayout {
	private TextView type;
	private TextView price;
	private TextView desc;
	public ImageView pic;
	private LinearLayout container;
	private Button button;

	public ItemScoreMall(Context context) {
		this(context, null);
	}

	/**
	 * Attributes are applied only when the view comes from XML with a non-null set; the
	 * one-argument constructor passes null, so only the inflated layout's defaults show.
	 */
	public ItemScoreMall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		if (attrs != null) {
			initAttrs(context, attrs);
		}
	
	}
	
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_score_mall, this);
		type = (TextView)findViewById(R.id.type);
		price = (TextView)findViewById(R.id.price);
		desc = (TextView)findViewById(R.id.desc);
		pic = (ImageView)findViewById(R.id.pic);
	}
	
	public void setType(String text){
		type.setText(text);;
	}
	
	public void setType(int resId){
		type.setText(resId);
	}
	
	public ImageView getPic(){
		return pic;
	}
	/**
	 * Shows the integer as plain decimal text, e.g. 120 becomes "120"; unlike the int overloads of
	 * setType and setDesc, the value is not treated as a string resource id.
	 */
	public void setPrice(int price){
		this.price.setText(price+"");
	}
	
	public void setDesc(String text){
		desc.setText(text);
	}
	
	public void setDesc(int resId){
		desc.setText(resId);
	}
	
	public void setItemPic(int resId){
		pic.setImageResource(resId);
	}
	
	public void setItemPic(Bitmap bmp){
		pic.setImageBitmap(bmp);
	}
	
	
	/**
	 * For type, price and desc, a reference attribute (resource id above 0) is resolved to its
	 * text, otherwise the raw string value is used, which is null when the attribute is absent.
	 * itemBg sets only the picture's background, not its image. The TypedArray is recycled at the
	 * end, so no read may come after that.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.ItemScoreExchange);
		int resourceId = arr.getResourceId(R.styleable.ItemScoreExchange_type, 0);
		if (resourceId > 0) {
			type.setText(arr.getResources().getText(resourceId));
		} else {
			type.setText(arr.getString(R.styleable.ItemScoreExchange_type));
		}
		
		resourceId = arr.getResourceId(R.styleable.ItemScoreExchange_price, 0);
		if (resourceId > 0) {
			price.setText(arr.getResources().getText(resourceId));
		} else {
			price.setText(arr.getString(R.styleable.ItemScoreExchange_price));
		}
		
		resourceId = arr.getResourceId(R.styleable.ItemScoreExchange_desc, 0);
		if (resourceId > 0) {
			desc.setText(arr.getResources().getText(resourceId));
		} else {
			desc.setText(arr.getString(R.styleable.ItemScoreExchange_desc));
		}
		
		resourceId = arr.getResourceId(R.styleable.ItemScoreExchange_itemBg, 0);
		if (resourceId > 0) {
			pic.setBackgroundResource(resourceId);
		}
		arr.recycle();
		
		
	}

}
