/*
 * Builds a horizontal strip of equal-width swatches once in its constructor, one for each PALETTE
 * colour, and passes a tapped swatch's colour to the single listener set through
 * setOnColorChangedListener.
 */
package com.garlano.easydraw.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches, one per PALETTE entry; tapping one reports its colour.
 */
public class SelectColorPanel extends LinearLayout {
    /**
     * Opaque ARGB colours; AppSettings.getColorIndex stores positions in this array, so reordering
     * it changes which colour a saved index means.
     */
    public static final int[] PALETTE = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41, 0xFF9E9E9E, 0xFFEC407A, 0xFF00ACC1};

    /**
     * Only one listener is kept, and setting a new one replaces the old one.
     */
    private ColorChangeListener listener;

    public SelectColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final int color : PALETTE) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if (listener != null) listener.onColorChanged(color);
                }
            });
            // Weight 1 with width 0 makes all twelve swatches share the width equally and fill the
            // full height.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The margins are raw pixels and leave a gap of 4 px between neighbouring swatches.
            params.setMargins(2, 2, 2, 2);
            addView(swatch, params);
        }
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }
}
