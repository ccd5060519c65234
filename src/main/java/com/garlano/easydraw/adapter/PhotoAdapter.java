/*
 * Grid adapter that loads each image URI in its String list into a square quarter-width cell
 * through Universal Image Loader. Each load runs against a view-less SizedImageAware of the cell
 * size, so the loader only decodes the image. The listener puts the bitmap into the row's
 * ImageView itself, and only then attaches the click handler that reports the URI and the loaded
 * bitmap's size.
 */
package com.garlano.easydraw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlano.easydraw.EasyDrawApplication;
import com.garlano.easydraw.R;
import com.garlano.easydraw.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtano.imageloader.core.aware.SizedImageAware;

import java.util.ArrayList;

public class PhotoAdapter extends BaseListAdapter<String> {
	private final static String TAG = PhotoAdapter.class.getSimpleName();
	
	private int itemWidth;
	private int itemHeight;
	
	private RelativeLayout.LayoutParams layoutParams;
	
	private OnPhotoClickListener listener;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageSize imageSize;
	
	public PhotoAdapter(Context context, ArrayList<String> items, ImageLoader imageLoader, OnPhotoClickListener listener) {
		super(context, items);
		Logger.info(TAG, "");
		itemWidth = (screenWidth - 10) / 4;
		itemHeight = itemWidth;
		this.listener = listener;
		layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		// Target size for decoding, for example 267 x 267 on a 1080-pixel-wide screen, which the
		// loader combines with the IN_SAMPLE_INT scaling from the display options.
		imageSize = new ImageSize(itemWidth, itemHeight);
		this.imageLoader = imageLoader;
		displayOptions = EasyDrawApplication.createDisplayOptions();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: a row is inflated on every call, so each holder belongs to
		// one fresh view.
		ViewHolder holder = new ViewHolder();
		convertView = View.inflate(context, R.layout.row_photo_list_item, null);
		holder.imageView = (ImageView) convertView.findViewById(R.id.row_photo_list_item);
		
		Logger.info(TAG, "load image:[" + items.get(position) + "]");
		
		holder.imageView.setLayoutParams(layoutParams);
		holder.imageView.setMinimumWidth(itemWidth);
		holder.imageView.setMinimumHeight(itemHeight);
		
		imageLoader.displayImage(items.get(position), new SizedImageAware(imageSize, ViewScaleType.CROP), displayOptions, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Clicks are disabled while loading, so none can report a bitmap that is not
				// ready.
				holder.imageView.setOnClickListener(null);
			}
			
			@Override
			public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
				// Local file URIs are centre-cropped within the cell size; other URIs keep the
				// layout's scale type.
				if (imageUri.startsWith("file")) {
					holder.imageView.setMaxWidth(itemWidth);
					holder.imageView.setMaxHeight(itemHeight);
					holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				holder.imageView.setImageBitmap(loadedImage);
				
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The size reported is that of the decoded bitmap, which may be subsampled
						// below the file's own size.
						listener.onPhotoClick(imageUri, loadedImage.getWidth(), loadedImage.getHeight());
					}
				});
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView imageView;
	}
	
	public static interface OnPhotoClickListener {
		public void onPhotoClick(String filePath, int imageWidth, int imageHeight);
	}
}
