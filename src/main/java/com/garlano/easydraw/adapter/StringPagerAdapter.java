/*
 * Pager adapter with one ImageFragment per string in its array, each made through
 * ImageFragment.newInstance with the shared touch listener. setItems swaps the array and refreshes
 * the pager.
 */
package com.garlano.easydraw.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garlano.easydraw.fragments.ImageFragment;
import com.garlano.easydraw.util.Logger;

public class StringPagerAdapter extends FragmentStatePagerAdapter {
	private final static String TAG = StringPagerAdapter.class.getSimpleName();
	
	private String[] items;
	private View.OnTouchListener touchListener;
	
	public StringPagerAdapter(FragmentManager fm, String[] items, View.OnTouchListener listener) {
		super(fm);
		Logger.info(TAG, "");
		this.items = items;
		touchListener = listener;
	}
	
	/**
	 * Replaces the array, then calls notifyDataSetChanged(); positions index straight into the current array, so it
	 * must cover every position requested.
	 */
	public void setItems (String[] items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int position) {
		return ImageFragment.newInstance(items[position], touchListener);
	}
	
	@Override
	public int getCount() {
		// The page count tracks the current array's length, so a zero-length array gives an empty
		// pager.
		return items.length;
	}
}
