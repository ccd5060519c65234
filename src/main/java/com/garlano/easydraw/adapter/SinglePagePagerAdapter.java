package com.garlano.easydraw.adapter;

import androidx.g.a.d;
import androidx.g.a.i;
import androidx.g.a.n;

import com.garlano.easydraw.fragments.ColorFrameFragment;
import com.garlano.easydraw.util.Logger;

public class SinglePagePagerAdapter extends n {
	private final static String TAG = "f";
	
	private ColorFrameAdapter.OnItemClickListener listener;
	
	public SinglePagePagerAdapter(i fm, ColorFrameAdapter.OnItemClickListener listener) {
		super(fm);
		Logger.info(TAG, "");
		this.listener = listener;
	}
	
	@Override
	public d a(int position) {
		// Every position gets a new ColorFrameFragment with the same listener; b() always returns
		// 1.
		return new ColorFrameFragment(position, listener);
	}
	
	@Override
	public int b() {
		return 1;
	}

}
