/*
 * Shows a tabbed pager of photo sources whose tab titles come from a string array, and returns the
 * photo the user picks to the activity that started it. A photo click from the adapter puts the
 * path and pixel size into result extras, sets RESULT_OK and finishes; HomeActivity reads these
 * keys under request 11. onCreate loads the layout and tab names before initViews, because
 * initPager hands the names to the pager adapter.
 */
package com.garlano.easydraw.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.R;
import com.garlano.easydraw.adapter.PhotoAdapter;
import com.garlano.easydraw.adapter.TitledPagerAdapter;
import com.garlano.easydraw.analytics.ButtonLabel;
import com.garlano.easydraw.analytics.ScreenName;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.custom.views.PagerSlidingTabStrip;
import com.garlano.easydraw.gesture.SwipeBackActivity;
import com.garlano.easydraw.util.Logger;

public class ImportActivity extends SwipeBackActivity implements PhotoAdapter.OnPhotoClickListener {
	private static final String logTag = ImportActivity.class.getSimpleName();
	private String[] tabNames;
	private TitledPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.activity_import_pager);
		// This activity is passed as the click listener, so onPhotoClick receives picks made in
		// the pages.
		pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), tabNames, this);
		pager.setAdapter(pagerAdapter);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_import_pager_title_strip);
		tabStrip.setViewPager(pager);

		// Opens on the first tab with no scroll animation.
		pager.setCurrentItem(0, false);
	}

	@Override
	public void onPhotoClick(String photoPath, int width, int height) {
		// Get image path and return it to the calling activity.
		Tracker.trackButtonClickWithNote(this, ScreenName.IMPORTACTIVITY, ButtonLabel.IMPORT_CHECKED, 
				"(image path:["+photoPath+"])");
		
		Intent intent = new Intent();
		// The caller checks for this key to know a picture came back; its value repeats the path.
		intent.putExtra("piture_object", photoPath);
		intent.putExtra("picture_realpath", photoPath);
		intent.putExtra("picture_photowidth", width);
		intent.putExtra("picture_photoheight", height);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initAdLayout();
		initPager();
	}

	@Override
	protected void findHeaderViews() {
		super.findHeaderViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import);

		Logger.info(logTag, "");

		// Must be loaded before initViews, since initPager passes tabNames to the adapter.
		tabNames = getResources().getStringArray(R.array.import_tab_name);

		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Tracker.initTracking(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Tracker.trackScreen(this);
	}
}
