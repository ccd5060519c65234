package com.garlano.easydraw.adapter;

import androidx.g.a.d;
import androidx.g.a.i;
import androidx.g.a.n;

import com.garlano.easydraw.fragments.PictureFragment;
import com.garlano.easydraw.util.Logger;

public class TitledPagerAdapter extends n {
	private final static String TAG = "g";
	
	private String[] titles;
	private PhotoAdapter.OnPhotoClickListener listener;
	
	public TitledPagerAdapter(i fm, String[] titles, PhotoAdapter.OnPhotoClickListener listener) {
		super(fm);
		Logger.info(TAG, "");
		this.titles = titles;
		this.listener = listener;
	}
	
	@Override
	public d a(int position) {
		return new PictureFragment(position, listener);
	}
	
	@Override
	public int b() {
		return 3;
	}
	
	@Override
	public CharSequence b(int position) {
		// No bounds check: titles needs an entry for every position asked for here, or this throws
		// ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
