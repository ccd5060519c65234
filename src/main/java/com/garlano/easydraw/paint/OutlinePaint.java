/*
 * Builds a fixed anti-aliased stroke with sharp mitred corners and a 4-pixel width, independent of
 * any saved pen setting.
 */
package com.garlano.easydraw.paint;

import android.content.Context;

/**
 * Outline paint.
 *
 */
public class OutlinePaint extends BasePaint {
    public OutlinePaint(Context context) {
        setAntiAlias(true);
        setColor(0xff0000ff);
        setStyle(Style.STROKE);
        setStrokeJoin(Join.MITER);
        setStrokeWidth(4f);
    }
}
