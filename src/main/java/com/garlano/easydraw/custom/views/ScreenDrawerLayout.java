package com.garlano.easydraw.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawing screen's drawer: the draw view fills it and the menu slides in from the left.
 */
public class ScreenDrawerLayout extends DrawerLayout {
    public ScreenDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
