/*
 * Provides a drawing surface that stacks a fill color, an optional background image, a bitmap of
 * finished strokes, the stroke in progress and a list of placed pictures. While drawing mode is
 * on, touches draw or erase freehand; otherwise they hit-test the pictures and move or pinch-scale
 * the one under the finger through its transform matrix. Finished strokes are painted once into
 * frameBitmap, which onSizeChanged creates, so that callback must run before touching, drawing or
 * exporting. getPreparedBitmap flattens the same layers, minus the live stroke and cursor, into
 * one image.
 */
package com.garlano.easydraw.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlano.easydraw.EasyDrawApplication;
import com.garlano.easydraw.geometry.CanvasTransform;
import com.garlano.easydraw.paint.DimPaint;
import com.garlano.easydraw.paint.OutlinePaint;
import com.garlano.easydraw.util.Logger;
import com.garlano.easydraw.util.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class DrawView extends View {

    private static final String TAG = DrawView.class.getSimpleName();

    public enum DrawMode {
        PAN, ERASE;
    }

    private float lastX;
    private float lastY;
    private Path drawPath;
    private Paint itemPaint;
    private Path cursorPath;
    private Paint clearPaint;
    private Paint brushPaint;
    private Paint eraserPaint;
    private Paint bitmapPaint;
    /**
     * Holds every finished stroke; onSizeChanged replaces it, so strokes drawn before a size
     * change are dropped.
     */
    private Bitmap frameBitmap;
    private Bitmap backgroundBitmap;
    private int viewWidth, viewHeight;
    private ImageLoader imageLoader;
    private Canvas frameCanvas;
    private Paint cursorPaint;
    /**
     * True sends touches to the brush; false makes them select and transform pictures.
     */
    private boolean drawingMode = true;
    private DrawMode curDrawMode = DrawMode.PAN;
    private Paint activePaint;
    private int frameColor = Color.TRANSPARENT;
    private ArrayList<CanvasTransform> pictures;
    /**
     * Index into pictures of the item under the current touch, or -1 for none.
     */
    private int selectedIndex = -1;
    private PictureListListener pictureListener;
    private Context context;

    public DrawView(Context context) {
        super(context);
        Logger.info(TAG, "");
        this.context = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.info(TAG, "");
        this.context = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.info(TAG, "");
        this.context = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    /**
     * initBrushPaint also sets activePaint, which onDraw and touchEnd draw with.
     */
    private void initView() {
        imageLoader = EasyDrawApplication.getImageLoader();
        initBrushPaint();
        initCursorPaint();
        initEraserPaint();
        initItems();

        drawPath = new Path();
        cursorPath = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initItems() {
        itemPaint = new DimPaint(context);
        pictures = new ArrayList<CanvasTransform>();
    }

    private void initEraserPaint() {
        eraserPaint = new com.garlano.easydraw.paint.EraserPaint(context);
        clearPaint = new com.garlano.easydraw.paint.EraserPaint(context);
        // With the transfer mode removed, this paint draws plain color; onDraw uses it to fill the
        // live eraser stroke with the frame color, so the stroke looks erased before it is
        // committed.
        clearPaint.setXfermode(null);
    }

    private void initCursorPaint() {
        cursorPaint = new OutlinePaint(context);
    }

    private void initBrushPaint() {
        brushPaint = new com.garlano.easydraw.paint.PenPaint(context);
        activePaint = brushPaint;
    }

    /**
     * Only the live stroke and cursor are dropped; strokes already in frameBitmap stay until
     * clearFrame.
     */
    public void clearDrawing() {
        cursorPath.reset();
        drawPath.reset();
        invalidate();
    }
    
    public void addItem(CanvasTransform item) {
        pictures.add(item);
        // The listener receives the live list, not a copy, so later adds show up in it too.
        if (pictureListener != null) pictureListener.onPicturesChanged(pictures);
        invalidate();
    }

    public void clearFrame() {
        // CLEAR mode sets every pixel of frameBitmap to transparent, removing all committed
        // strokes.
        frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public boolean isInDrawingMode() {
        return drawingMode;
    }

    public DrawMode getCurDrawPaintMode() {
        return curDrawMode;
    }

    /**
     * Needs onSizeChanged to have run first, since the size and frameBitmap come from it.
     */
    public Bitmap getPreparedBitmap() {
        
        // Create a bitmap with all layers combined to one image
        Bitmap preparedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas renderCanvas = new Canvas(preparedBitmap);
        renderCanvas.drawColor(frameColor);
        if (backgroundBitmap != null) renderCanvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
        renderCanvas.drawBitmap(frameBitmap, 0, 0, bitmapPaint);
        drawItems(renderCanvas);
        return preparedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) return;
        // Layers are drawn bottom to top: fill color, background, committed strokes, then the
        // stroke in progress.
        canvas.drawColor(frameColor);
        if (backgroundBitmap != null) canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
        canvas.drawBitmap(frameBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(drawPath, activePaint);

        // In erase mode the live stroke is overdrawn in the frame color and the round cursor is
        // shown.
        if (curDrawMode == DrawMode.ERASE) {
            clearPaint.setColor(frameColor);
            canvas.drawPath(drawPath, clearPaint);
            canvas.drawPath(cursorPath, cursorPaint);
        }
        // Pictures come last, so they always sit above strokes and background.
        drawItems(canvas);
    }

    private void drawItems(Canvas renderCanvas) {
        for (int i = 0; i < pictures.size(); i++) {
            CanvasTransform pi = pictures.get(i);
            // The returned bitmap's size is written back to the item; hit tests and frames map it
            // through the item's transform.
            Bitmap pictureBitmap = imageLoader.loadImageSync(pi.getUri(), new ImageSize((int)pi.getWidth(), (int)pi.getHeight()));
            float bitmapWidth = pictureBitmap.getWidth();
            float bitmapHeight = pictureBitmap.getHeight();
            pi.setWidth(bitmapWidth);
            pi.setHeight(bitmapHeight);
            // Color and style are reset for each item because the outline code below leaves
            // itemPaint as a stroke in another color.
            itemPaint.setColor(0x88000000);
            itemPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // In drawing mode pictures are drawn plainly, or through itemPaint while erasing;
            // outside drawing mode they are always drawn through itemPaint and outlined.
            if(drawingMode) {
                if(curDrawMode == DrawMode.ERASE)
                    renderCanvas.drawBitmap(pictureBitmap, pi.getMatrix(), itemPaint);
                else 
                    renderCanvas.drawBitmap(pictureBitmap, pi.getMatrix(), bitmapPaint);
            } else {
                renderCanvas.drawBitmap(pictureBitmap, pi.getMatrix(), itemPaint);
                // The bitmap's rectangle mapped through the matrix gives its on-screen bounds, the
                // same rectangle findItemAt tests.
                RectF dest = new RectF(0, 0, pi.getWidth(), pi.getHeight());
                pi.getMatrix().mapRect(dest);
                itemPaint.setColor(Color.GRAY);
                itemPaint.setStyle(Paint.Style.STROKE);
                itemPaint.setStrokeWidth(4);
                renderCanvas.drawRect(dest, itemPaint);

                // The picture under the current touch gets a second, thicker outline in a
                // highlight color.
                if (i == selectedIndex) {
                    itemPaint.setColor(0xFFCCFF33);
                    itemPaint.setStyle(Paint.Style.STROKE);
                    itemPaint.setStrokeWidth(5);
                    renderCanvas.drawRect(dest, itemPaint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Any earlier frameBitmap is replaced at the new size.
        frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frameBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // Selection is recomputed from the current touch point on every event, so each step acts
        // on whichever picture is under the finger at that moment.
        if(!drawingMode)
            selectedIndex = findItemAt(touchX, touchY);
        
        // Masking strips the pointer index so second-finger down and up events match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        // A second finger on a picture starts a pinch scale.
        case MotionEvent.ACTION_POINTER_DOWN: {

            if (selectedIndex > -1 && !drawingMode) {
                beginItemScale(touchX, touchY, selectedIndex, event);
            }
        }
            break;

        case MotionEvent.ACTION_DOWN: {
            if (selectedIndex > -1 && !drawingMode) {
                beginItemMove(touchX, touchY, selectedIndex);
            } else if (drawingMode)
                touchStart(touchX, touchY);
        }
            break;

        case MotionEvent.ACTION_MOVE: {
            if (selectedIndex > -1 && !drawingMode) {
                updateItemTransform(touchX, touchY, selectedIndex, event);
            } else if (drawingMode)
                touchMove(touchX, touchY);
        }
            break;

        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        {
            // Lifting any finger ends the picture move and clears the selection.
            if (selectedIndex > -1 && !drawingMode) {
                endItemMove(touchX, touchY, selectedIndex);
                selectedIndex = -1;
            } else if (drawingMode && event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Only the last finger ends a stroke; another finger lifting leaves it going.
                touchEnd();
            }
        }
            break;
        }
        
        // Returning true keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    private int findItemAt(float touchX, float touchY) {
        int selected = -1;
        if (!drawingMode){
            // Searching from the end picks the most recently added, topmost picture when several
            // overlap.
            for (int i = pictures.size() - 1; i >= 0; i--) {
                CanvasTransform pi = pictures.get(i);
                RectF imgRect = new RectF(0, 0, pi.getWidth(), pi.getHeight());
                pi.getMatrix().mapRect(imgRect);
                if (imgRect.contains(touchX, touchY)) {
                    selected = i;
                    break;
                }
            }
        }
        return selected;
    }

    private void updateItemTransform(float touchX, float touchY, int pictureId, MotionEvent event) {
        CanvasTransform pi = pictures.get(pictureId);
        // Mode 1 moves from the saved matrix by the finger's offset from its start point; start
        // (100,100) and touch (130,90) give a shift of (30,-10).
        if (pi.getMode() == 1) {
            pi.getMatrix().set(pi.getSavedMatrix());
            pi.getMatrix().postTranslate(touchX - pi.getStartPoint().x, touchY - pi.getStartPoint().y);
            float[] data = new float[9];
            pi.getMatrix().getValues(data);
            pi.setPositionX(data[Matrix.MTRANS_X]);
            pi.setPositionY(data[Matrix.MTRANS_Y]);
        } else if (pi.getMode() == 2) {
            // Mode 2 scales the saved matrix about the midpoint by the spacing ratio; a spacing of
            // 200 after a start of 100 gives scale 2.
            float newDist = getTouchSpacing(event);
            float scale = newDist / pi.getOldDistance();
            pi.getMatrix().set(pi.getSavedMatrix());
            pi.getMatrix().postScale(scale, scale, pi.getMidPoint().x, pi.getMidPoint().y);
            float[] data = new float[9];
            pi.getMatrix().getValues(data);
            // The size stays the bitmap's, which the matrix scales.
            pi.setPositionX(data[Matrix.MTRANS_X]);
            pi.setPositionY(data[Matrix.MTRANS_Y]);
        }
    }

    private void endItemMove(float touchX, float touchY, int pictureId) {
        CanvasTransform pi = pictures.get(pictureId);
        // Mode 0 makes updateItemTransform ignore later moves until a new move or scale begins.
        pi.setMode(0);
    }

    private void beginItemScale(float touchX, float touchY, int pictureId, MotionEvent event) {
        CanvasTransform pi = pictures.get(pictureId);
        pi.setOldDistance(getTouchSpacing(event));
        // Scaling starts only when the fingers are more than 5 apart, which keeps the later
        // division in updateItemTransform off a tiny start spacing.
        if (pi.getOldDistance() > 5f) {
            pi.getSavedMatrix().set(pi.getMatrix());
            pi.setMidPoint(getMidpoint(pi.getMidPoint(), event));
            pi.setMode(2);
        }
    }

    private void beginItemMove(float touchX, float touchY, int pictureId) {
        CanvasTransform pi = pictures.get(pictureId);
        // Moves are applied to this snapshot rather than stacked, so each step sets the total
        // offset since the finger went down.
        pi.getSavedMatrix().set(pi.getMatrix());
        pi.getStartPoint().set(touchX, touchY);
        pi.setMode(1);
    }

    private void touchEnd() {
        // Closes the curve at the last point, commits it into frameBitmap, then clears the live
        // path so onDraw does not draw it twice.
        drawPath.lineTo(lastX, lastY);
        cursorPath.reset();
        frameCanvas.drawPath(drawPath, activePaint);

        // kill this so we don't double draw
        drawPath.reset();
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 pixels on both axes are skipped; from (0,0) to (10,6) the curve bends at
        // (0,0) and ends at the midpoint (5,3).
        if (dx >= 4 || dy >= 4) {
            drawPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            cursorPath.reset();
            cursorPath.addCircle(lastX, lastY, 30, Path.Direction.CW);
        }
    }

    /**
     * Starts a fresh live path at the touch point; any uncommitted path is discarded.
     */
    private void touchStart(float x, float y) {
        drawPath.reset();
        drawPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * The new paint replaces the brush and becomes active at once, even in erase mode.
     */
    public void setCurPaint(Paint p) {
        brushPaint = p;
        activePaint = p;
    }

    public void setCurDrawPaintMode(DrawMode mode) {
        // The paint swaps with the mode; setCurPaint later changes only the brush.
        if (mode == DrawMode.PAN) activePaint = brushPaint; else if (mode == DrawMode.ERASE) activePaint = eraserPaint;
        curDrawMode = mode;
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    /**
     * Zero removes the background; otherwise the image is scaled to the view, so a size must
     * already be known.
     */
    public void setFrameResId(int frameResId) {
        Bitmap scaledBitmap = null;
        if (frameResId == 0) {
            AppSettings.recycle(backgroundBitmap);
            backgroundBitmap = null;
        } else {
            AppSettings.recycle(backgroundBitmap);
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), frameResId);
            scaledBitmap = Bitmap.createScaledBitmap(backgroundBitmap, viewWidth, viewHeight, true);
            // createScaledBitmap returns its source when the size already matches.
            if (scaledBitmap != backgroundBitmap) AppSettings.recycle(backgroundBitmap);
        }

        // Only the scaled copy is kept, or null when the resource is zero.
        backgroundBitmap = scaledBitmap;
    }

    public void setInDrawingMode(boolean mode) {
        drawingMode = mode;
        invalidate();
    }

    /**
     * With two fingers the point becomes their midpoint, e.g. (0,0) and (100,40) give (50,20); the
     * same PointF is filled and returned.
     */
    private PointF getMidpoint(PointF point, MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        } else if (event.getPointerCount() == 1) {
            float x = event.getX(0);
            float y = event.getY(0);
            point.set(x / 2, y / 2);
        }

        return point;
    }

    /**
     * Falls back to 1.0 for pointer counts other than one or two.
     */
    private float getTouchSpacing(MotionEvent event) {
        float spacing = 1.0f;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = (float) Math.sqrt(x * x + y * y);
        } else if (event.getPointerCount() == 1) {
            float x = event.getX(0);
            float y = event.getY(0);
            spacing = (float) Math.sqrt(x * x + y * y);
        }

        return spacing;
    }

    public void setOnPictureListChangedListener(PictureListListener listener) {
        pictureListener = listener;
    }

    public interface PictureListListener {
        void onPicturesChanged(ArrayList<CanvasTransform> pictures);
    }
}
