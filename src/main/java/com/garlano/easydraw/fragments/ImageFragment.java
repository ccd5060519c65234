package com.garlano.easydraw.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.garlano.easydraw.custom.views.ZoomImageView;
import com.garlano.easydraw.util.AppSettings;
import com.garlano.easydraw.util.Logger;

public class ImageFragment extends androidx.fragment.app.Fragment {

	private static final String TAG = ImageFragment.class.getSimpleName();
	private String imagePath = "";
	private Bitmap bitmap;
	private OnTouchListener touchListener;

	/**
	 * Used when the framework re-creates the fragment, for example after a rotation; the page then
	 * has no touch listener.
	 */
	public ImageFragment() {
	}

	public ImageFragment(OnTouchListener onTouchListener) {
		this.touchListener = onTouchListener;
	}

	/**
	 * The path travels in the arguments under "image_path" and is read back in onCreate. The
	 * listener is kept only in a field.
	 */
	public static ImageFragment newInstance(String imagePath, OnTouchListener onTouchListener) {
		Logger.info(TAG, "" + imagePath);
		ImageFragment imageFragment = new ImageFragment(onTouchListener);
		Bundle arg = new Bundle();
		arg.putString("image_path", imagePath);
		imageFragment.setArguments(arg);
		return imageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bitmap = BitmapFactory.decodeFile(imagePath);
		ZoomImageView iv = new ZoomImageView(getActivity());
		iv.setImageBitmap(bitmap);
		if (touchListener != null) {
			// A View holds one OnTouchListener, so this replaces ZoomImageView's own pan and pinch
			// handling.
			iv.setOnTouchListener(touchListener);
		}
		return iv;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getArguments().getString("image_path");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppSettings.recycle(bitmap);
	}

}
