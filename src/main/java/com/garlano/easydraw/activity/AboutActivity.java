/*
 * Shows an about screen with the app's version and last-update text and a set of tappable rows,
 * some of which share the store link or open a web page. onCreate sets the layout and then calls
 * initViews, which runs the superclass setup, then initAboutViews, then the ad area. Every row
 * uses the one clickListener field. That listener tells the rows apart by comparing the clicked
 * view with the stored fields, so those fields must be filled before any click arrives. Tracker
 * reports the screen on each resume.
 */
package com.garlano.easydraw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlano.easydraw.R;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.gesture.SwipeBackActivity;
import com.garlano.easydraw.util.AppSettings;
import com.garlano.easydraw.util.Logger;

public class AboutActivity extends SwipeBackActivity {
    private static final String TAG = AboutActivity.class.getSimpleName();

    private ScrollView scrollView;

    private TextView versionText;
    private TextView updatedText;
    private TextView facebookFansView;
    private ImageButton facebookLikeButton;
    private TextView shareView;
    private TextView rateView;
    private TextView paypalView;
    private TextView googlePlayView;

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

    private void initAboutViews() {
        scrollView = (ScrollView) findViewById(R.id.activity_about_scrollview);
        // The activity itself is passed as the touch listener, so this class or SwipeBackActivity
        // must implement View.OnTouchListener; touches on the scroll view reach that handler.
        scrollView.setOnTouchListener(this);

        versionText = (TextView) findViewById(R.id.activity_about_version);
        // The label is the string resource followed directly by the version name with no
        // separator, so any space must be in the resource text.
        versionText.setText(getString(R.string.about_version) + AppSettings.getVersionName(this));
        updatedText = (TextView) findViewById(R.id.activity_about_updated);
        updatedText.setText(getString(R.string.about_last_updated) + AppSettings.getLastUpdated(this));

        facebookFansView = (TextView) findViewById(R.id.activity_about_facebook_fans);
        facebookFansView.setOnClickListener(clickListener);
        facebookLikeButton = (ImageButton) findViewById(R.id.activity_about_facebook_like);
        facebookLikeButton.setOnClickListener(clickListener);
        shareView = (TextView) findViewById(R.id.activity_about_share);
        shareView.setOnClickListener(clickListener);
        rateView = (TextView) findViewById(R.id.activity_about_rate);
        rateView.setOnClickListener(clickListener);
        paypalView = (TextView) findViewById(R.id.activity_about_paypal);
        paypalView.setOnClickListener(clickListener);
        googlePlayView = (TextView) findViewById(R.id.activity_about_googleplay);
        googlePlayView.setOnClickListener(clickListener);
    }

    /**
     * Created by a field initializer, so it already exists when initAboutViews attaches it during
     * onCreate.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // Views are matched by identity, so each field must already hold the view found in
            // initAboutViews.
            if (v == facebookFansView || v == facebookLikeButton) {
                return;
            } else if (v == shareView) {
                // The link is built from the running app's package name, so it follows whatever
                // package the app is installed under, for example id=com.garlano.easydraw.
                String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String shareBody = getResources().getString(R.string.about_share_text, shareLink);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                // createChooser always shows the app picker, even if the user has set a default
                // for sharing text.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.about_share)));
            } else {
                // Only the rate and payment branches assign link; every other branch returns
                // first, so the view intent below always has a value.
                String link;
                if (v == rateView) {
                    link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                } else if (v == paypalView) {
                    link = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
                } else if (v == googlePlayView) {
                    return;
                }
                else {
                    return;
                }

                // ACTION_VIEW with an https URI lets the system choose an app that handles the
                // link.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because initAboutViews looks up its views by
        // id.
        setContentView(R.layout.activity_about);

        Logger.info(TAG, "");

        initViews();
    }

    /**
     * The superclass setup runs first, then the rows are wired, then the ad area is prepared.
     */
    @Override
    protected void initViews() {
        super.initViews();

        initAboutViews();
        initAdLayout();
    }

    /**
     * Only delegates; this screen adds no header buttons of its own.
     */
    @Override
    protected void findHeaderViews() {
        super.findHeaderViews();
    }
}
