/*
 * Pager adapter with three titled pages, each a new PictureFragment given its position and the
 * photo click listener.
 */
package com.garlano.easydraw.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garlano.easydraw.fragments.PictureFragment;
import com.garlano.easydraw.util.Logger;

public class TitledPagerAdapter extends FragmentStatePagerAdapter {
	private final static String TAG = TitledPagerAdapter.class.getSimpleName();
	
	private String[] titles;
	private PhotoAdapter.OnPhotoClickListener listener;
	
	public TitledPagerAdapter(FragmentManager fm, String[] titles, PhotoAdapter.OnPhotoClickListener listener) {
		super(fm);
		Logger.info(TAG, "");
		this.titles = titles;
		this.listener = listener;
	}
	
	@Override
	public Fragment getItem(int position) {
		return new PictureFragment(position, listener);
	}
	
	@Override
	public int getCount() {
		// Fixed at three, so the titles array needs at least three entries or getPageTitle throws
		// ArrayIndexOutOfBoundsException.
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
