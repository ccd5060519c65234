package com.garlano.easydraw.adapter;

import android.view.View;

import androidx.g.a.d;
import androidx.g.a.i;
import androidx.g.a.n;

import com.garlano.easydraw.fragments.HelpFragment;
import com.garlano.easydraw.util.Logger;

public class ColorPagerAdapter extends n {
	private final static String TAG = "c";
	
	private View.OnClickListener clickListener;
	
	public ColorPagerAdapter(i fm, View.OnClickListener listener) {
		super(fm);
		Logger.info(TAG, "");
		clickListener = listener;
	}
	
	@Override
	public d a(int position) {
		// A new HelpFragment is made on each call, all sharing one click listener.
		return new HelpFragment(position, clickListener);
	}
	
	@Override
	public int b() {
		return 4;
	}
	
}
