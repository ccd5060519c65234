/*
 * Shows either the colour palette (mode 0) or six frame drawables (mode 1) in a grid, with taps
 * forwarded to an OnItemClickListener through ColorFrameAdapter. The mode is stored in the
 * arguments so that it survives re-creation. onCreate reads it back, and if no listener was passed
 * in, it casts the host activity to the listener.
 */
package com.garlano.easydraw.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garlano.easydraw.R;
import com.garlano.easydraw.adapter.ColorFrameAdapter;
import com.garlano.easydraw.adapter.ColorFrameAdapter.ItemType;
import com.garlano.easydraw.adapter.ColorFrameAdapter.OnItemClickListener;
import com.garlano.easydraw.custom.views.SelectColorPanel;
import com.garlano.easydraw.util.Logger;

import java.util.ArrayList;

/**
 * 显示颜色或相框列表的Fragment
 */
public class ColorFrameFragment extends androidx.fragment.app.Fragment {

	private static final String TAG = ColorFrameFragment.class.getSimpleName();
	/**
	 * A constant for colors
	 */
	public static final int[] colors = SelectColorPanel.PALETTE;
	/**
	 * A constant for frames
	 */
	public static final int[] frames = new int[] { R.drawable.frame01,
			R.drawable.frame02, R.drawable.frame03, R.drawable.frame04,
			R.drawable.frame05, R.drawable.frame06 };

	// 当前模式
	private int mode = -1;

	private Context context;
	private GridView gridView;
	private ColorFrameAdapter adapter;
	private OnItemClickListener listener;

	/**
	 * Used when the framework re-creates the fragment, for example after a rotation: the mode
	 * comes back from the arguments and the listener is the activity.
	 */
	public ColorFrameFragment() {
	}

	/**
	 * The mode also goes into the arguments under "mode", because onCreate overwrites the field
	 * from there.
	 */
	public ColorFrameFragment(int mode, OnItemClickListener listener) {
		Logger.info(TAG, "" + mode);
		this.listener = listener;
		this.mode = mode;
		Bundle arg = new Bundle();
		arg.putInt("mode", mode);
		setArguments(arg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_frames, null);
		gridView = (GridView) view.findViewById(R.id.fragment_frames_list);
		// Any mode other than 0 or 1 leaves adapter null, so the grid gets no adapter.
		if (mode == 0) {
			ArrayList<Integer> list = new ArrayList<Integer>();
			// The int array is boxed into a list because the adapter takes an ArrayList<Integer>.
			for (int i = 0; i < ColorFrameFragment.colors.length; i++) {
				list.add(ColorFrameFragment.colors[i]);
			}
			adapter = new ColorFrameAdapter(context, list, ItemType.COLORS,listener);
		} else if (mode == 1) {
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < ColorFrameFragment.frames.length; i++) {
				list.add(ColorFrameFragment.frames[i]);
			}
			adapter = new ColorFrameAdapter(context, list, ItemType.FRAMES,listener);
		}
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mode = getArguments().getInt("mode");
		// A listener given to the constructor wins; otherwise the host activity must implement
		// OnItemClickListener, or this cast throws ClassCastException.
		if (listener == null) listener = (OnItemClickListener) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
