package com.garlano.easydraw.geometry;

import com.garlano.easydraw.util.Logger;

import java.io.Serializable;

/**
 * 坐标点.
 *
 */
public class Position implements Serializable
{
    /**
     * Serializable, so both float coordinates are written with the object.
     */
    private final static String TAG = Position.class.getSimpleName();
    // Properties for X axes of position
    protected float positionX = 0f;
    // Propertys for Y axes of position
    protected float positionY = 0f;

    /**
     * Default contructor
     */
    public Position()
    {
        // Only logs; coordinates start at 0,0.
        Logger.info(TAG, "");
    }

    /**
     * Get the position of X axes
     *
     * @return return X axes' position
     */
    public float getPositionX()
    {
        return positionX;
    }

    /**
     * Set position of X axes
     *
     * @param positionX - value which need to set.
     */
    public void setPositionX(float positionX)
    {
        // No range check: any float, including negative values or NaN, is stored as given.
        this.positionX = positionX;
    }

    /**
     * Get the position of Y axes
     *
     * @return return Y axes' position
     */
    public float getPositionY()
    {
        return positionY;
    }

    /**
     * Set position of Y axes
     *
     * @param positionY - value which need to set.
     */
    public void setPositionY(float positionY)
    {
        this.positionY = positionY;
    }
}
