/*
 * Has no layout: it runs the inherited exitDrawing step and finishes at once, so starting it only
 * triggers that step.
 */
package com.garlano.easydraw.activity;

import android.os.Bundle;

import com.garlano.easydraw.gesture.BaseActivity;
import com.garlano.easydraw.util.Logger;

public class ExitDrawingActivity extends BaseActivity {
    private static final String TAG = ExitDrawingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "");

        exitDrawing();
        finish();
    }
}
