/*
 * Builds one equal-width text tab for each page of a ViewPager and keeps the selected tab in step
 * with the pager. setViewPager rebuilds the tabs from the adapter and makes each tab's click move
 * the pager. It also registers a page listener that calls selectTab, which marks one child as
 * selected. The pager's adapter must be set before setViewPager is called, and each call adds a
 * further page listener to the pager.
 */
package com.garlano.easydraw.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.R;

/**
 * One tab per page of a ViewPager, titled by the adapter's page title; tapping a tab shows its
 * page and the tab of the current page is selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        // Clears the tabs from a previous call, so calling again does not leave duplicate tabs.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The loop index is copied to a final local so each click listener keeps its own page
            // number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp, so the tab height varies with screen density.
            tab.setPadding(0, 24, 0, 24);
            tab.setTextColor(getResources().getColor(R.color.text));
            tab.setBackgroundResource(R.drawable.tab_background);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the strip evenly; with three pages, each tab gets
            // a third.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener fires only on later page changes, so the starting page is selected
        // here.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tab range leaves every tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
