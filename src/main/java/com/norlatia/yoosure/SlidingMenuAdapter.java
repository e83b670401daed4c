/*
 * List adapter for a sliding menu built from rows that each hold an icon resource and a label
 * string resource. getView inflates a row layout or reuses one through a ViewHolder. It then fills
 * the icon and label from that row and applies the custom text color when one is set.
 */
package com.norlatia.yoosure;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatia.lightsdk.utils.Ylog;

public class SlidingMenuAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each inner array needs at least two ints: index 0 is an image resource and index 1 is a
	 * string resource.
	 */
	int[][] items;
	LayoutInflater inflater;

	// Color.WHITE (-1) doubles as "no custom color set"
	int textColor = Color.WHITE;

	public SlidingMenuAdapter(Context context, int[][] array) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = array;

		if (items == null)
			Ylog.e("nima", "map == null");
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int index) {
		// Returns the label's string resource id boxed as an Integer, not the label text.
		return items[index][1];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sliding_list_item, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.label = (TextView) convertView.findViewById(R.id.txt);
			holder.button = (ImageView) convertView.findViewById(R.id.btn);

			// The holder is stored in the view's tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(items[position][0]);
		holder.label.setText(items[position][1]);

		if (textColor != Color.WHITE)
			holder.label.setTextColor(textColor);

		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView button;
	}
}
