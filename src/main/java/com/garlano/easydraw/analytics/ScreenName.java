/*
 * Names the screens for click analytics; toString returns the label, which Tracker sends as the
 * event category, and NONE gives an empty category.
 */
package com.garlano.easydraw.analytics;

public enum ScreenName {
    BASEACTIVITY("BaseActivity"),
    HOMEACTIVITY("HomeActivity"),
    PENACTIVITY("PenActivity"),
    FRAMEACTIVITY("FrameActivity"),
    GALLERYACTIVITY("GalleryActivity"),
    IMPORTACTIVITY("ImportActivity"),
    EXITDRAWINGACTIVITY("ExitDrawingActivity"),
    NONE("");

    private String label;

    ScreenName(String string) {
        label = string;
    }

    @Override
    public String toString() {
        return label;
    }
}
