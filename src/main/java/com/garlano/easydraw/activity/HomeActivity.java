/*
 * Runs the main drawing screen: a left drawer menu drives a DrawView (pen, eraser, frame colour,
 * clearing, imported pictures), and each menu choice is also sent to Tracker. Settings and import
 * screens are opened for results under request codes 1, 2 and 11, and onActivityResult copies what
 * they return into the DrawView. Gallery, export and share first store their choice in
 * pendingAction; storage or overlay permission checks, an optional overlay settings screen and a
 * screen-capture request (code 4000) then lead to dispatchPendingAction. onCreate builds the
 * layout only on one serviceStatus/drawStatus path and finishes the activity on every other.
 */
package com.garlano.easydraw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garlano.easydraw.R;
import com.garlano.easydraw.analytics.ButtonLabel;
import com.garlano.easydraw.analytics.ScreenName;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.custom.animation.ViewSizeAnimator;
import com.garlano.easydraw.custom.views.DrawView;
import com.garlano.easydraw.custom.views.DrawView.DrawMode;
import com.garlano.easydraw.custom.views.ScreenDrawerLayout;
import com.garlano.easydraw.custom.views.SelectColorPanel;
import com.garlano.easydraw.fragments.ColorFrameFragment;
import com.garlano.easydraw.gesture.BaseActivity;
import com.garlano.easydraw.geometry.CanvasTransform;
import com.garlano.easydraw.paint.PenPaint;
import com.garlano.easydraw.util.AppSettings;
import com.garlano.easydraw.util.ImageStorage;
import com.garlano.easydraw.util.Logger;
import com.garlano.easydraw.util.NotificationHelper;
import com.garlano.easydraw.util.PermissionHelper;
import com.garlano.easydraw.util.ScreenCapture;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements
		DrawView.PictureListListener {
	private static final String logTag = HomeActivity.class.getSimpleName();
	private ScreenDrawerLayout drawerLayout;
	private DrawView drawView;
	private Button penButton, canvasButton, eraseButton, clearButton, galleryButton;
	private Button importButton, exportButton, shareButton, exitButton, closeButton;
	private Button aboutButton, helpButton;
	private ImageView penSettingButton, canvasSettingButton;

	// Animation pop up tips window
	private View popupMsgView;
	private View objLayout;
	private ImageButton objButton;
	private LinearLayout objListLayout;
	// 0: gallery, 1: export, 2: share
	private int pendingAction = -1;

	/**
	 * Shared by every drawer button; the drawer closes on each click, then the clicked view is
	 * matched by reference against the button fields, so initMenuButtons must have run first.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// close drawer
			drawerLayout.closeDrawer(Gravity.LEFT);

			// start Pan function
			if (v == penButton) {
				drawView.setCurDrawPaintMode(DrawMode.PAN);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_PEN);
			} else if (v == penSettingButton) {
				// set Pan function
				drawView.setCurDrawPaintMode(DrawMode.PAN);

				// open pen setting
				startActivityForResultWithAnim(new Intent(HomeActivity.this,
						PenActivity.class), 1);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY,
						ButtonLabel.HOME_PENSETTING);
			} else if (v == canvasButton) {
				// get current back color
				int colorIndex = AppSettings.getColorIndex(HomeActivity.this);
				// The saved index picks a palette entry; it becomes the frame colour and is stored
				// under "frame_color", the key that request 2's result handler reads back.
				int color = SelectColorPanel.PALETTE[colorIndex];
				drawView.setFrameColor(color);

				// save current background color as the frame color
				preferencesEditor.putInt("frame_color", color);
				preferencesEditor.commit();

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_FRAME);
			} else if (v == canvasSettingButton) {
				// open frame setting
				startActivityForResultWithAnim(new Intent(HomeActivity.this,
						FrameActivity.class), 2);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY,
						ButtonLabel.HOME_FRAME_SETTING);
			} else if (v == eraseButton) {
				drawView.setCurDrawPaintMode(DrawMode.ERASE);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_ERASER);
			} else if (v == clearButton) {
				showDiscardDialog(drawView);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_CLEAR);
			} else if (v == galleryButton) {
				// Gallery only needs storage access; with it granted the action runs at once with
				// no bitmap, otherwise onRequestPermissionsResult resumes it.
				pendingAction = 0;
				if (PermissionHelper.hasPermissions(HomeActivity.this,
						PermissionHelper.STORAGE_PERMISSIONS)) {
					dispatchPendingAction(null);
				} else {
					PermissionHelper.requestStoragePermissions(HomeActivity.this);
				}

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_GALLERY);
			} else if (v == importButton) {
				startActivityForResultWithAnim(new Intent(HomeActivity.this,
						ImportActivity.class), 11);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_IMPORT);
			} else if (v == exportButton) {
				// The check runs 500 ms later rather than at once, so the drawer close started
				// above is under way before a permission or capture screen appears.
				pendingAction = 1;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (PermissionHelper.hasPermissions(HomeActivity.this,
								PermissionHelper.OVERLAY_PERMISSIONS)) {
							checkOverlayPermission();
						} else {
							PermissionHelper.requestOverlayPermissions(HomeActivity.this);
						}
					}
				}, 500);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_EXPORT);

			} else if (v == shareButton) {
				// Same path as export; only the pendingAction value differs, which
				// dispatchPendingAction uses to share rather than save.
				pendingAction = 2;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (PermissionHelper.hasPermissions(HomeActivity.this,
								PermissionHelper.OVERLAY_PERMISSIONS)) {
							checkOverlayPermission();
						} else {
							PermissionHelper.requestOverlayPermissions(HomeActivity.this);
						}
					}
				}, 500);

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_SHARE);
			} else if (v == exitButton) {
				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY,
						ButtonLabel.HOME_EXITDRAWING);

				showExitConfirm();
			} else if (v == closeButton) {
				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY,
						ButtonLabel.HOME_CLOSEAPP);
				closeApp();
			} else if (v == aboutButton) {
				openAbout();

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_ABOUT);
			} else if (v == helpButton) {
				openHelp();

				Tracker.trackButtonClick(HomeActivity.this,
						ScreenName.HOMEACTIVITY, ButtonLabel.HOME_HELP);
			}
		}
	};

	private void showPopupMsg() {
		popupMsgView = findViewById(R.id.activity_home_popup_msg);
		Animation anim = AnimationUtils.loadAnimation(HomeActivity.this,
				R.anim.alpha_scale_in);

		// Visibility switches to VISIBLE when the animation starts, so the message never shows
		// unanimated before it.
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				popupMsgView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		popupMsgView.startAnimation(anim);

		// Load animated character
		ImageView iv = (ImageView) popupMsgView
				.findViewById(R.id.view_popup_msg_doll);
		final AnimationDrawable aniDoll = (AnimationDrawable) iv
				.getBackground();
		// Posted to the view's queue so the frame animation starts after the view is attached, not
		// while onCreate is still running.
		iv.post(new Runnable() {
			@Override
			public void run() {
				aniDoll.start();
			}
		});
	}

	private void hidePopupMsg() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.alpha_scale_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only when the fade-out ends, so the exit animation stays visible.
				popupMsgView.setVisibility(View.GONE);
			}
		});
		popupMsgView.startAnimation(anim);
	}

	/**
	 * Sets up the left drawer. Its listener uses drawView and the pen/erase buttons, which
	 * initDrawView and initMenuButtons assign later, so they must exist before the drawer first
	 * moves.
	 */
	private void initDrawer() {
		// Left drawer menu
		drawerLayout = (ScreenDrawerLayout) findViewById(R.id.activity_home_drawer);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Runs on every slide step: the current stroke is cleared and whichever of pen or
				// eraser matches the draw mode is shown selected and focused.
				drawView.clearDrawing();
				if (drawView.getCurDrawPaintMode() == DrawMode.ERASE) {
					eraseButton.setSelected(true);
					eraseButton.setFocusable(true);
					eraseButton.setFocusableInTouchMode(true);
					eraseButton.requestFocus();
					penButton.setSelected(false);
					penButton.setFocusable(false);
				} else {
					penButton.setSelected(true);
					penButton.setFocusable(true);
					penButton.setFocusableInTouchMode(true);
					penButton.requestFocus();
					eraseButton.setSelected(false);
					eraseButton.setFocusable(false);
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Touch-mode focus is only needed while the drawer moves; once it settles closed
				// or open it is dropped again.
				eraseButton.setFocusableInTouchMode(false);
				penButton.setFocusableInTouchMode(false);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				eraseButton.setFocusableInTouchMode(false);
				penButton.setFocusableInTouchMode(false);
			}
		});
		drawerLayout.setFocusableInTouchMode(false);

		if (AppSettings.shouldShowHint(this)) {
			showDrawerHint();
		}
	}

	private void showDrawerHint() {
		// Open the drawer for a moment to hint at the menu
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
		// Zero deltas mean the animation moves nothing; it serves as a 2000 ms timer that opens
		// the drawer at its start and closes it at its end.
		anim.setDuration(2000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				drawerLayout.openDrawer(Gravity.LEFT);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		});
		drawerLayout.startAnimation(anim);

		// Recorded at once, so the hint runs only on the first launch for which shouldShowHint
		// returns true.
		AppSettings.markHintShown(this);
	}

	private void initDrawView() {
		drawView = (DrawView) findViewById(R.id.activity_home_drawview);
		drawView.setOnPictureListChangedListener(this);
		// Created once and shared by every click below, which only changes its range before each
		// run.
		final ViewSizeAnimator animator = new ViewSizeAnimator(0, screenWidth,
				ViewSizeAnimator.Orientation.horizontal);
		objLayout = findViewById(R.id.activity_home_obj_layout);
		objListLayout = (LinearLayout) findViewById(R.id.activity_home_obj_list_layout);
		objButton = (ImageButton) findViewById(R.id.activity_home_obj);
		objButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips drawing mode; entering it runs the list layout from screenWidth
				// to 0 and unlocks the drawer, and leaving it locks the drawer closed and runs 0
				// to screenWidth.
				drawView.setInDrawingMode(!drawView.isInDrawingMode());
				int widthEnd = screenWidth;

				if (drawView.isInDrawingMode()) {
					animator.setRange(widthEnd, 0);
					animator.start(objListLayout);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					animator.setRange(0, widthEnd);
					animator.start(objListLayout);
				}
			}
		});
	}
	
	@Override
	protected void initViews() {
		// The drawer is set up before drawView and the buttons it uses exist, which holds only
		// while the drawer does not move before initViews returns.
		super.initViews();
		// Initial drawer
		initDrawer();

		// Initial draw view
		initDrawView();

		// Initial buttons
		initMenuButtons();

		// The popup view is first assigned here; dispatchTouchEvent and onBackPressed read it
		// afterwards.
		showPopupMsg();
		
		initAdLayout();
	}

	private void initMenuButtons() {
		penButton = (Button) findViewById(R.id.drawer_left_pen);
		penButton.setOnClickListener(menuClickListener);

		penSettingButton = (ImageView) findViewById(R.id.drawer_left_pen_setting);
		penSettingButton.setOnClickListener(menuClickListener);

		canvasButton = (Button) findViewById(R.id.drawer_left_canvas);
		canvasButton.setOnClickListener(menuClickListener);

		canvasSettingButton = (ImageView) findViewById(R.id.drawer_left_canvas_setting);
		canvasSettingButton.setOnClickListener(menuClickListener);

		eraseButton = (Button) findViewById(R.id.drawer_left_erase);
		eraseButton.setOnClickListener(menuClickListener);

		clearButton = (Button) findViewById(R.id.drawer_left_clear);
		clearButton.setOnClickListener(menuClickListener);

		galleryButton = (Button) findViewById(R.id.drawer_left_gallery);
		galleryButton.setOnClickListener(menuClickListener);

		importButton = (Button) findViewById(R.id.drawer_left_import);
		importButton.setOnClickListener(menuClickListener);

		exportButton = (Button) findViewById(R.id.drawer_left_export);
		exportButton.setOnClickListener(menuClickListener);

		shareButton = (Button) findViewById(R.id.drawer_left_share);
		shareButton.setOnClickListener(menuClickListener);

		exitButton = (Button) findViewById(R.id.drawer_left_exit);
		exitButton.setOnClickListener(menuClickListener);

		closeButton = (Button) findViewById(R.id.drawer_left_close);
		closeButton.setOnClickListener(menuClickListener);

		aboutButton = (Button) findViewById(R.id.drawer_left_about);
		aboutButton.setOnClickListener(menuClickListener);

		helpButton = (Button) findViewById(R.id.drawer_left_help);
		helpButton.setOnClickListener(menuClickListener);
	}

	private void startAppFlow() {
		showInitNotification();
	}

	private void resumeSession() {
		showStartNotification();
	}

	private void checkOverlayPermission() {
		// Below Lollipop nothing happens; on Lollipop (no overlay permission to check) or when
		// overlays are already allowed, capture is requested directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				// The settings screen's result comes back as 9997 and is handled in
				// onActivityResult's non-OK branch.
				startActivityForResult(intent, 9997);
			} else {
				requestScreenCapture();
			}
		}
	}

	private void requestScreenCapture() {
		MediaProjectionManager projectionManager = (MediaProjectionManager) this
				.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// The singleton gets the manager before capture starts, because onActivityResult for 4000
		// calls startProjection on the same instance.
		ScreenCapture.getInstance(this).setProjectionManager(projectionManager);
		Intent captureIntent = projectionManager.createScreenCaptureIntent();
		startActivityForResult(captureIntent, 4000);
	}

	/**
	 * Bitmap is null for the gallery path and holds the capture for export and share; an unknown
	 * pendingAction, including -1, does nothing.
	 */
	private void dispatchPendingAction(Bitmap bitmap) {
		if (ImageStorage.isExternalStorageMounted()) {
			ImageStorage.getAppDirectory();
		}
		if (pendingAction == 0) {
			openGalleryFromStart();
		} else if (pendingAction == 1) {
			saveBitmap(bitmap);
		} else if (pendingAction == 2) {
			shareBitmap(bitmap);
		}
	}

	@Override
	public void onPicturesChanged(ArrayList<CanvasTransform> transList) {
		// A null list counts as empty: the object layout and its button show only while at least
		// one picture transform exists.
		if (transList != null && transList.size() > 0) {
			objLayout.setVisibility(View.VISIBLE);
			objButton.setVisibility(View.VISIBLE);
		} else {
			objLayout.setVisibility(View.GONE);
			objButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any finger-down anywhere hides the popup, and the event still passes on, so the same
		// touch also reaches the views below.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (popupMsgView.getVisibility() == View.VISIBLE) {
				hidePopupMsg();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		// Zero resources turn off the close transition for every finish() call in this activity.
		overridePendingTransition(0, 0);
	}

	/**
	 * Return data from other activity
	 * 
	 * 1: get paint from penActivity 2: get frame from frameActivity 11: get
	 * picture from importActivity 4000: get current screen capture
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on resultCode; RESULT_OK goes by request code and any other result
		// is checked only for the overlay-settings return.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				Paint curPaint;
				if (data.hasExtra("paint_object")) {
					// get paint from intent data
					curPaint = (Paint) data
							.getSerializableExtra("paint_object");
				} else {
					// create a new pen paint
					curPaint = new PenPaint(this);
				}
				drawView.setCurPaint(curPaint);
				PenPaint penPaint = new PenPaint(this);
				drawView.setCurPaint(penPaint);
				break;
			case 2:
				// check color/frame set
				int c, resId = 0, index;
				if (data.hasExtra("frame_color")) {
					// The extra serves only as a flag; the colour comes from preferences, with 0
					// if the key is missing.
					c = preferences.getInt("frame_color", 0);
					drawView.setFrameColor(c);
				}

				if (data.hasExtra("frame_bg_index")) {
					// Likewise the index is read from preferences; a missing value gives -1,
					// leaving resId at 0 for setFrameResId.
					index = preferences.getInt("frame_bg_index", -1);
					if (index > -1) {
						resId = ColorFrameFragment.frames[index];
					}
					drawView.setFrameResId(resId);
				}
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				break;
			case 6:
				break;
			case 7:
				break;
			case 8:
				break;
			case 9:
				break;
			case 10:
				break;
			case 11:
				// The presence of "piture_object" marks a picture; ImportActivity sets that key
				// with the same path it puts under "picture_realpath".
				if (data.hasExtra("piture_object")) {
					CanvasTransform pictureTransform = new CanvasTransform();
					pictureTransform.setUri(data
							.getStringExtra("picture_realpath"));
					pictureTransform.setWidth(data.getIntExtra(
							"picture_photowidth", 0));
					pictureTransform.setHeight(data.getIntExtra(
							"picture_photoheight", 0));
					
					// get default picture parameter
					Matrix matrix = new Matrix(); 
					
					// scale and center the picture on screen
					float scale = 1.0f;
					// Uris not starting with "file" are enlarged by 10%.
					if (!pictureTransform.getUri().startsWith("file")) {
						scale = 1.1f;
					}
					matrix.setScale(scale, scale);
					
					// Centres the scaled picture: on a 1080x1920 screen an 800x600 non-file
					// picture scales to 880x660, giving transX 100 and transY 630; a picture wider
					// than the screen gets a negative offset.
					float transX = (screenWidth - pictureTransform.getWidth()*scale)/2;
					float transY = (screenHeight - pictureTransform.getHeight()*scale)/2;
					matrix.postTranslate(transX, transY);
					pictureTransform.setMatrix(matrix);
					
					// update x,y value to picture
					float[] matrixValues = new float[9];
					pictureTransform.getMatrix().getValues(matrixValues);
					// After setScale then postTranslate, the translation equals transX and transY.
					pictureTransform.setPositionX(matrixValues[Matrix.MTRANS_X]);
					pictureTransform.setPositionY(matrixValues[Matrix.MTRANS_Y]);
					
					// add to drawView
					drawView.addItem(pictureTransform);
				}
				break;
			default:
				break;
			}
			break;
		default:
			// Returning from the overlay settings screen usually yields a non-OK result, so this
			// branch checks canDrawOverlays directly rather than the result code.
			if (requestCode == 9997 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					requestScreenCapture();
				} else {
					Toast.makeText(this,
							"Please allow app draw top to enable screen recording",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		// Kept outside the switch, which ignores 4000: with consent granted, one frame is grabbed,
		// projection stopped, and the bitmap goes to the pending export or share.
		if (requestCode == 4000 && (resultCode == RESULT_OK)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ScreenCapture.getInstance(this).startProjection(data);
				Bitmap bmp = ScreenCapture.getInstance(this).capture();
				ScreenCapture.getInstance(this).stopCapture();
				dispatchPendingAction(bmp);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back hides the popup first, then the drawer, and only with both gone asks to exit.
		if (popupMsgView.getVisibility() == View.VISIBLE) {
			hidePopupMsg();
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawers();
			} else {
				showExitConfirm();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.info(logTag, "");
		NotificationHelper.createChannel(this);

		// The serviceStatus and drawStatus values are checked here only; this branch finishes
		// without building a layout, after an optional help screen.
		if (serviceStatus == 1001) {
			startAppFlow();

			if (AppSettings.shouldShowHint(this)) {
				openHelp();
			}
			finish();
		} else if (serviceStatus == 1002) {
			// Process app resume flow.
			if (drawStatus == 2002) {
				// Both 2002 and 2001 fall through to build the layout below; any other drawStatus
				// finishes and returns before setContentView.
				resumeSession();
			} else if (drawStatus == 2001) {
				showExitConfirm();
			} else {
				finish();
				return;
			}
			// Layout must be set before initViews, whose findViewById calls rely on it.
			setContentView(R.layout.activity_home);
			initViews();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Tracker.initTracking(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both branches act only if the first permission was granted; any denial or an empty
		// result leaves pendingAction waiting.
		if (requestCode == 9999) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				dispatchPendingAction(null);
			}
		} else if (requestCode == 9998) {
			// Granted overlay permission continues into the same settings or capture check used
			// after a click.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkOverlayPermission();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tracker.trackScreen(this);
	}
}
