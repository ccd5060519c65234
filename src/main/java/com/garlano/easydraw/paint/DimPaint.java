/*
 * Builds a fixed, anti-aliased fill-and-stroke paint in a semi-transparent dark colour with
 * rounded joins and caps, taking nothing from preferences.
 */
package com.garlano.easydraw.paint;

import android.content.Context;
import android.graphics.Paint;

/**
 * Semi-transparent dim paint.
 *
 */
public class DimPaint extends BasePaint {
    public DimPaint(Context context) {
        setAntiAlias(true);
        setDither(true);
        setColor(0x88000000);
        setStyle(Paint.Style.FILL_AND_STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
    }
}
