package com.garlano.easydraw.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.garlano.easydraw.util.Logger;

/**
 * A picture on the canvas: its uri, matrix, the matrix saved at gesture start, the gesture's start
 * point, midpoint and finger distance, and its width and height next to the inherited position;
 * setting one value never recomputes the others.
 */
public class CanvasTransform extends Position
{
    private final static String TAG = CanvasTransform.class.getSimpleName();

    private String uri;

    private Matrix matrix;
    private Matrix savedMatrix;

    private int maxSize;
    private int mode = 0;

    private PointF startPoint;
    private PointF midPoint;

    private float oldDistance;
    private float width;
    private float height;

    /**
     * Default constructor
     */
    public CanvasTransform()
    {
        Logger.info(TAG, "");
        matrix = new Matrix();
        savedMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();

        // Starts as identity: old distance 1, width and height 0, empty matrices, start point and
        // midpoint at 0,0.
        oldDistance = 1.0f;
        mode = 0;
        maxSize = 200;
    }


    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setMatrix(Matrix matrix)
    {
        // Stores the caller's object, not a copy; getters also return the live objects, so changes
        // on either side are shared.
        this.matrix = matrix;
    }

    public void setStartPoint(PointF startPoint)
    {
        this.startPoint = startPoint;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public void setSavedMatrix(Matrix savedMatrix)
    {
        this.savedMatrix = savedMatrix;
    }

    public void setMidPoint(PointF midPoint)
    {
        this.midPoint = midPoint;
    }

    public Matrix getMatrix()
    {
        return matrix;
    }

    public void setOldDistance(float oldDistance)
    {
        this.oldDistance = oldDistance;
    }

    public Matrix getSavedMatrix()
    {
        return savedMatrix;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public int getMode()
    {
        return mode;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public PointF getStartPoint()
    {
        return startPoint;
    }

    public PointF getMidPoint()
    {
        return midPoint;
    }

    public float getOldDistance()
    {
        return oldDistance;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public String getUri()
    {
        return uri;
    }
}
