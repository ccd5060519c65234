package com.garlano.easydraw.adapter;

import android.view.View;

import androidx.g.a.d;
import androidx.g.a.i;
import androidx.g.a.n;

import com.garlano.easydraw.fragments.ImageFragment;
import com.garlano.easydraw.util.Logger;

public class StringPagerAdapter extends n {
	private final static String TAG = "e";
	
	private String[] items;
	private View.OnTouchListener touchListener;
	
	public StringPagerAdapter(i fm, String[] items, View.OnTouchListener listener) {
		super(fm);
		Logger.info(TAG, "");
		this.items = items;
		touchListener = listener;
	}
	
	/**
	 * Replaces the array, then calls c(); positions index straight into the current array, so it
	 * must cover every position requested.
	 */
	public void setItems (String[] items) {
		this.items = items;
		c();
	}
	
	@Override
	public d a(int position) {
		return ImageFragment.newInstance(items[position], touchListener);
	}
	
	@Override
	public int b() {
		return items.length;
	}
}
