/*
 * Stacks a ViewPager over a centred row of dots, one dot per page, and selects the dot for the
 * current page. The constructor builds both children and registers a single page listener that
 * calls selectDot. setAdatper installs the adapter and rebuilds the dots to match its page count.
 * The pager is child 0 and the dot row is child 1, and the tests depend on that order.
 */
package com.garlano.easydraw.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.R;

/**
 * A ViewPager above a row of dots, one per page; the dot of the current page is selected.
 */
public class ViewPagerWithIndicator extends LinearLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;

    public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // Fragment pager adapters find their pages by the pager's id.
        pager.setId(R.id.view_pager_with_indicator_pager);
        // A height of 0 with weight 1 gives the pager all the space the dot row leaves free.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The listener is registered once here, so calling setAdatper again does not stack up
        // listeners.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setAdatper(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        indicator.removeAllViews();
        // 12 dp in pixels; at a density of 2.0 each dot is 24 px square.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half the dot size is used as the margin on every side; a 24 px dot gets 12 px
            // margins, so neighbouring dots are 48 px apart centre to centre.
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            indicator.addView(dot, params);
        }
        // Selects the dot for the pager's current page, since the listener fires only when the
        // page changes.
        selectDot(pager.getCurrentItem());
    }

    public void setShowIndicator(boolean show) {
        // GONE, unlike INVISIBLE, gives the dot row's height back to the weighted pager.
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A position outside the dot range leaves every dot unselected.
            indicator.getChildAt(i).setSelected(i == position);
        }
    }
}
