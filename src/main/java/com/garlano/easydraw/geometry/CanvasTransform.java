package com.garlano.easydraw.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.garlano.easydraw.util.Logger;

/**
 * Keeps a transform, its inverse and scale/rotation/skew next to the inherited position; setting
 * one value never recomputes the others.
 */
public class CanvasTransform extends Position
{
    private final static String TAG = "b";

    private String name;

    private Matrix transform;
    private Matrix inverse;

    private int maxSize;
    private int mode = 0;

    private PointF offset;
    private PointF pivot;

    private float scale;
    private float rotation;
    private float skew;

    /**
     * Default constructor
     */
    public CanvasTransform()
    {
        Logger.info(TAG, "");
        transform = new Matrix();
        inverse = new Matrix();
        offset = new PointF();
        pivot = new PointF();

        // Starts as identity: scale 1, rotation and skew 0, empty matrices, offset and pivot at
        // 0,0.
        scale = 1.0f;
        mode = 0;
        maxSize = 200;
    }


    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setTransform(Matrix transform)
    {
        // Stores the caller's object, not a copy; getters also return the live objects, so changes
        // on either side are shared.
        this.transform = transform;
    }

    public void setOffset(PointF offset)
    {
        this.offset = offset;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setInverse(Matrix inverse)
    {
        this.inverse = inverse;
    }

    public void setPivot(PointF pivot)
    {
        this.pivot = pivot;
    }

    public Matrix getTransform()
    {
        return transform;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public Matrix getInverse()
    {
        return inverse;
    }

    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    public int getMode()
    {
        return mode;
    }

    public void setSkew(float skew)
    {
        this.skew = skew;
    }

    public PointF getOffset()
    {
        return offset;
    }

    public PointF getPivot()
    {
        return pivot;
    }

    public float getScale()
    {
        return scale;
    }

    public float getRotation()
    {
        return rotation;
    }

    public float getSkew()
    {
        return skew;
    }

    public String getName()
    {
        return name;
    }
}
