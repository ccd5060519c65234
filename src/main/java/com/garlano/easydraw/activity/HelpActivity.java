/*
 * Shows help pages in a pager with a visible indicator. The activity closes itself when it
 * receives a broadcast whose action is the ResourceKeys-prefixed "HELPACTIVITY_FINISH" key, or
 * when a click reaches its onClick. The receiver is registered in onCreate and unregistered in
 * onDestroy. On click, the home screen is started first if AppSettings.shouldOpenHome allows it,
 * then the help screen finishes.
 */
package com.garlano.easydraw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlano.easydraw.R;
import com.garlano.easydraw.adapter.ColorPagerAdapter;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.custom.views.ViewPagerWithIndicator;
import com.garlano.easydraw.gesture.SwipeBackActivity;
import com.garlano.easydraw.naming.ResourceKeys;
import com.garlano.easydraw.util.AppSettings;
import com.garlano.easydraw.util.Logger;

public class HelpActivity extends SwipeBackActivity implements OnClickListener {
    private static final String TAG = HelpActivity.class.getSimpleName();

    private ViewPagerWithIndicator pager;
    private ColorPagerAdapter pagerAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        Tracker.initTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.trackScreen(this);
    }

    private void registerFinishReceiver() {

        IntentFilter filter = new IntentFilter();
        // onReceive builds the same prefixed key to compare against, so both places must use the
        // same base name.
        filter.addAction(ResourceKeys.prefixedKey(this, "HELPACTIVITY_FINISH"));

        registerReceiver(finishReceiver, filter);
    }

    private void initPager() {
        pager = (ViewPagerWithIndicator) findViewById(R.id.activity_help_pager);
        pagerAdapter = new ColorPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdatper(pagerAdapter);
        pager.setShowIndicator(true);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so only that exact action closes the screen.
            if (TextUtils.equals(intent.getAction(), ResourceKeys.prefixedKey(HelpActivity.this, "HELPACTIVITY_FINISH")))
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        Logger.info(TAG, "");

        // Registered in onCreate to pair with unregisterReceiver in onDestroy, which throws if the
        // receiver was never registered.
        registerFinishReceiver();
        initViews();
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
    public void onClick(View v) {
        // Home is started before finish, so the user lands on it rather than on whatever screen
        // lies below.
        if (AppSettings.shouldOpenHome(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }

        finish();
    }
}
