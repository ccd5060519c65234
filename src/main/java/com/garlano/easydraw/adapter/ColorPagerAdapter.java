/*
 * Pager adapter with a fixed four pages, each a new HelpFragment given its position and the shared
 * click listener.
 */
package com.garlano.easydraw.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garlano.easydraw.fragments.HelpFragment;
import com.garlano.easydraw.util.Logger;

public class ColorPagerAdapter extends FragmentStatePagerAdapter {
	private final static String TAG = ColorPagerAdapter.class.getSimpleName();
	
	private View.OnClickListener clickListener;
	
	public ColorPagerAdapter(FragmentManager fm, View.OnClickListener listener) {
		super(fm);
		Logger.info(TAG, "");
		clickListener = listener;
	}
	
	@Override
	public Fragment getItem(int position) {
		return new HelpFragment(position, clickListener);
	}
	
	@Override
	public int getCount() {
		// The page count is constant, so getItem only receives positions 0 to 3.
		return 4;
	}
	
}
