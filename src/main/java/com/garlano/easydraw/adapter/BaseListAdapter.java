/*
 * Base for list adapters that hold an ArrayList of items. It reads the default SharedPreferences
 * and the screen size in pixels once, at construction, for subclasses that size their cells from
 * them.
 */
package com.garlano.easydraw.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.BaseAdapter;

import com.garlano.easydraw.util.Logger;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseListAdapter<T> extends BaseAdapter {
	private final static String TAG = BaseListAdapter.class.getSimpleName();
	
	protected ArrayList<T> items;
	protected Context context;
	protected SharedPreferences preferences;
	
	protected int screenWidth;
	protected int screenHeight;
	
	public BaseListAdapter(Context context, ArrayList<T> items) {
		this.items = items;
		this.context = context;
		
		Logger.info(TAG, "");
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * clearItems and addItems change the list in place and do not call notifyDataSetChanged(), so
	 * the caller must.
	 */
	public void clearItems () {
		items.clear();
	}
	
	public boolean addItems (List<? extends T> items) {
		return this.items.addAll(items);
	}
	
	public int getCount() {
		return items == null? 0 : items.size();
	}
	
	public boolean isEmpty() {
		return getCount() == 0;
	}
	
	public T getItem(int i) {
		return items.get(i);
	}
	
	/**
	 * Ids are positions, and with hasStableIds() true an id stays tied to a slot rather than to an
	 * item.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
}
