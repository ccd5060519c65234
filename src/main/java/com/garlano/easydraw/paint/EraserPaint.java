/*
 * Builds the eraser stroke, a rounded stroke whose width comes from the default_erase_width
 * integer resource.
 */
package com.garlano.easydraw.paint;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.garlano.easydraw.R;

/**
 * Paint for erase.
 *
 */
public class EraserPaint extends BasePaint {
    public EraserPaint(Context context) {
        setStyle(Paint.Style.STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(context.getResources().getInteger(R.integer.default_erase_width));
        // CLEAR mode turns covered pixels transparent instead of painting a colour, so the paint's
        // colour has no effect.
        setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
