/*
 * Pager adapter with one page, a ColorFrameFragment given its position and the colour or frame
 * click listener, which passes selections back to whoever built the adapter.
 */
package com.garlano.easydraw.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garlano.easydraw.fragments.ColorFrameFragment;
import com.garlano.easydraw.util.Logger;

public class SinglePagePagerAdapter extends FragmentStatePagerAdapter {
	private final static String TAG = SinglePagePagerAdapter.class.getSimpleName();
	
	private ColorFrameAdapter.OnItemClickListener listener;
	
	public SinglePagePagerAdapter(FragmentManager fm, ColorFrameAdapter.OnItemClickListener listener) {
		super(fm);
		Logger.info(TAG, "");
		this.listener = listener;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Every position gets a new ColorFrameFragment with the same listener; getCount() always returns
		// 1.
		return new ColorFrameFragment(position, listener);
	}
	
	@Override
	public int getCount() {
		// With a single page, the pager never offers swiping to another.
		return 1;
	}

}
