/*
 * Builds the drawing stroke from the pen colour and width kept in default shared preferences under
 * pen_color and pen_width.
 */
package com.garlano.easydraw.paint;

import android.content.Context;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import com.garlano.easydraw.R;

/**
 * Pen paint using the saved pen color and width.
 *
 */
public class PenPaint extends BasePaint {
    public PenPaint(Context context) {
        // Each key falls back to its integer resource if it was never saved; the values are read
        // only in this constructor, so a settings change needs a new PenPaint.
        int penColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pen_color",
                context.getResources().getInteger(R.integer.default_paint_color));
        int penWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("pen_width",
                context.getResources().getInteger(R.integer.default_paint_width));
        setAntiAlias(true);
        setDither(true);
        setColor(penColor);
        setStyle(Paint.Style.STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(penWidth);
    }
}
