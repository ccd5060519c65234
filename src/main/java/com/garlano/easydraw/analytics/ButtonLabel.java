/*
 * Names the buttons reported in click analytics; each constant holds the text that toString
 * returns, which Tracker sends as the event label.
 */
package com.garlano.easydraw.analytics;

/**
 * [Button Label]枚举类
 */
public enum ButtonLabel {
    HOME_PEN("Pen"),
    HOME_PENSETTING("Pen Setting"),
    HOME_FRAME("Frame"),
    HOME_FRAME_SETTING("Frame Setting"),
    HOME_ERASER("Eraser"),
    HOME_CLEAR("Clear"),
    HOME_GALLERY("Galley"),
    HOME_IMPORT("Import"),
    HOME_EXPORT("Export"),
    HOME_SHARE("Share"),
    HOME_HELP("About"),
    HOME_ABOUT("About"),
    HOME_EXITDRAWING("Exit drawing"),
    HOME_CLOSEAPP("Close App"),
    PEN_CHECKED("Checked"),
    FRAME_CHECKED("Checked"),
    GALLERY_SHARE("share"),
    GALLERY_DELETE("delete"),
    EXPORT_JPG("Export JPG"),
    EXPORT_PNG("Export PNG"),
    IMPORT_CHECKED("Pick photo"),
    NONE("");


    /**
     * Labels are not unique: PEN_CHECKED and FRAME_CHECKED both give "Checked", so the screen name
     * sent as the event category is what tells such clicks apart.
     */
    private String label;

    ButtonLabel(String string) {
        label = string;
    }

    @Override
    public String toString() {
        return label;
    }
}
