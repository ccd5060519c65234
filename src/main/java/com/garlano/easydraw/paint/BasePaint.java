/*
 * Common root of the app's paints: a plain Paint that is also marked Serializable and logs its
 * creation through Logger.
 */
package com.garlano.easydraw.paint;

import android.graphics.Paint;

import com.garlano.easydraw.util.Logger;

import java.io.Serializable;

/**
 * The base class of all paint
 *
 */
public class BasePaint extends Paint implements Serializable
{
    private final static String TAG = BasePaint.class.getSimpleName();
    public BasePaint()
    {
        Logger.info(TAG, "");
    }
}
