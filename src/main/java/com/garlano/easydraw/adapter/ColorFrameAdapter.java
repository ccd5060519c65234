/*
 * Grid adapter whose Integer items are colour values (COLORS) or drawable resource ids (FRAMES),
 * with 0 meaning an empty cell. Each cell is a square a quarter of the screen width minus 10
 * pixels, and its row view is reused through a ViewHolder. A click passes the type, the position
 * and the raw value to the OnItemClickListener.
 */
package com.garlano.easydraw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlano.easydraw.R;
import com.garlano.easydraw.util.Logger;

import java.util.ArrayList;

public class ColorFrameAdapter extends BaseListAdapter<Integer> {
	private final static String TAG = ColorFrameAdapter.class.getSimpleName();
	
	private int itemWidth;
	private int itemHeight;

	private RelativeLayout.LayoutParams layoutParams;
	
	private ItemType itemType;
	
	private OnItemClickListener clickListener;
	
	public ColorFrameAdapter(Context context, ArrayList<Integer> items, ItemType type, OnItemClickListener listener) {
		super(context, items);
		Logger.info(TAG, "");
		// Square cell side: on a 1080-pixel-wide screen, (1080 - 10) / 4 = 267 by integer
		// division.
		itemWidth = (screenWidth - 10) / 4;
		itemHeight = itemWidth;
		layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		itemType = type;
		clickListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_frame_list_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.row_frame_list_item);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.imageView.setLayoutParams(layoutParams);
		holder.imageView.setMinimumWidth(itemWidth);
		holder.imageView.setMinimumHeight(itemHeight);
		
		if (itemType == ItemType.COLORS) {
			// The shape drawable is tinted with the colour value through SRC_IN, so only its
			// opaque pixels take the colour.
			Drawable drawable = context.getResources().getDrawable(R.drawable.shape_rect);
			if (items.get(position) != 0) {
				drawable.setColorFilter(items.get(position), PorterDuff.Mode.SRC_IN);
				holder.imageView.setBackgroundResource(R.drawable.sharpcorner_bg);
				holder.imageView.setImageDrawable(drawable);
			}
			else {
				// A recycled row may still hold a colour.
				holder.imageView.setImageDrawable(null);
				holder.imageView.setBackgroundResource(R.drawable.transparent);
			}
		} else if (itemType == ItemType.FRAMES) {
			// For frames, the item value is used directly as a background resource id.
			if (items.get(position) != 0)
				holder.imageView.setBackgroundResource(items.get(position));
			else
				holder.imageView.setBackgroundResource(R.drawable.transparent);
		} else {
			// Reached only when itemType is neither constant, that is, null.
			holder.imageView.setBackgroundColor(Color.BLACK);
		}
		
		// A new listener is set on every bind, so a recycled view reports the position it was last
		// bound to.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.onItemClick(itemType, position, items.get(position));
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView imageView;
	}
	
	public static interface OnItemClickListener {
		public void onItemClick(ItemType type, int position, int resourceID);
	}
	
	public static enum ItemType {
		COLORS, FRAMES;
	}
}
