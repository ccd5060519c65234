/*
 * Builds a rounded stroke from the pen colour and width saved in default shared preferences, the
 * same way PenPaint does, and then adds a lighting colour filter.
 */
package com.garlano.easydraw.paint;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import com.garlano.easydraw.R;

/**
 * Pen paint with a lighting color filter.
 *
 */
public class HighlightPaint extends BasePaint {
    public HighlightPaint(Context context) {
        int penColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pen_color",
                context.getResources().getInteger(R.integer.default_paint_color));
        int penWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("pen_width", context
                .getResources()
                .getInteger(R.integer.default_paint_width));
        setAntiAlias(true);
        setDither(true);
        setColor(penColor);
        setStyle(Paint.Style.STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(penWidth);
        // The filter multiplies and offsets every colour drawn with this paint, so strokes do not
        // show the saved pen colour as is.
        setColorFilter(new LightingColorFilter(0xffff0000, 0xff00ffff));
    }
}
