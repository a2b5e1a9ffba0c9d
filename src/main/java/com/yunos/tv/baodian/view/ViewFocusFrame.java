/*
 * Draws an animated focus frame around the window bounds of focusedView, built from four stretched
 * edge bitmaps and two white lines. All work happens in onDraw: when shown, it reads the target
 * once from focusedView, then either grows the frame outward from the target's horizontal centre
 * or slides it from previousRect to targetRect, and then draws the top and bottom pieces. While it
 * grows or slides it calls invalidate to request the next frame, and computeScroll requests a
 * redraw on every call. The bitmap alpha pulses a little on each draw. setFrameVisible turns
 * drawing on and off, and messageHandler maps messages 0 and 1 to show and hide.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

public class ViewFocusFrame extends View {
    /**
     * currentRect is the frame drawn now, previousRect the start of the current slide, and
     * targetRect its end.
     */
    private Rect currentRect = new Rect();
    private Rect previousRect = new Rect();
    private Rect targetRect;
    private Rect viewRect;
    private Rect topBounds = new Rect();
    private Rect bottomBounds = new Rect();
    private Rect drawRect = new Rect();
    private Rect lineRect = new Rect();
    /**
     * Static, so every instance shares these; each constructor sets them to 38 and 18 at a scale
     * of 1.
     */
    private static int focusTopSize = 13;
    private static int focusPadding = 12;
    /**
     * Before any view is captured, the target covers this 1920x1080 screen plus the padding on
     * each side.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    private int[] location = new int[2];
    private Bitmap upBitmap;
    private Bitmap downBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    /**
     * duration is the slide time in ms; animDuration copies it when a target is captured.
     */
    private long duration = 300;
    private long animDuration;
    private long elapsed = 0;
    private long startTime;
    private boolean animationEnabled = true;
    private boolean isMoving = false;
    private boolean shown = false;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    /**
     * bitmapPaint and alpha are static, so all instances share one pulse and one paint.
     */
    private static Paint bitmapPaint = new Paint();
    private static int alpha = 50;
    private int scrollOffsetY = 0;
    private int leftOffset = 0;
    private Paint linePaint = new Paint();
    private int reservedF = 0;
    private int upHeight = 0;
    private int reservedH = 0;
    private int reservedI = 0;
    private boolean expanding = true;
    private int maxAlpha = 255;
    private boolean alphaIncreasing = true;
    private View focusedView;
    /**
     * Once true, focusedView is not read again, so later moves of that view are not followed.
     */
    private boolean targetCaptured;
    private int expandDuration = 1200;
    private int frameWidth;

    public ViewFocusFrame(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        upBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceUtils.getResourceId(context, "ali_de_bd_focus_up", "drawable"));
        downBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceUtils.getResourceId(context, "ali_de_bd_focus_down", "drawable"));
        leftBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceUtils.getResourceId(context, "ali_de_bd_focus_left", "drawable"));
        rightBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceUtils.getResourceId(context, "ali_de_bd_focus_right", "drawable"));
        focusTopSize = (int) (38.0F * scaleX);
        focusPadding = (int) (18.0F * scaleX);
        // With focusPadding 18 this gives (-18, -18, 1938, 1098).
        targetRect = new Rect(-focusPadding, -focusPadding, screenWidth + focusPadding, screenHeight + focusPadding);
        viewRect = new Rect(-focusPadding, -focusPadding, screenWidth + focusPadding, screenHeight + focusPadding);
        invalidate();
    }

    public ViewFocusFrame(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        // The target keeps the view's left and right but moves in 5 px at the top and 9 px at the
        // bottom (scaled). The slide starts from wherever the frame is now.
        if (!targetCaptured && focusedView != null) {
            focusedView.getLocationInWindow(location);
            viewRect.set(location[0], location[1], location[0] + focusedView.getWidth(),
                    location[1] + focusedView.getHeight());
            int left = viewRect.left;
            int top = viewRect.top;
            int right = viewRect.right;
            int bottom = viewRect.bottom;
            previousRect.set(currentRect);
            targetRect.set((int) (left + 0.0F * scaleX), (int) (top + 5.0F * scaleY),
                    (int) (right - 0.0F * scaleX), (int) (bottom - 9.0F * scaleY));
            animDuration = duration;
            elapsed = 0;
            // The grow and the slide both time themselves from startTime, so capturing a target
            // also restarts the grow.
            startTime = new Date().getTime();
            isMoving = true;
            invalidate();
            targetCaptured = true;
        }
        if (expanding) {
            if (animationEnabled) {
                elapsed = new Date().getTime() - startTime;
                double ratio;
                // The growth ratio doubles the half-width, so full width is reached at half of
                // expandDuration. Example: frameWidth 200 with left 100 at ratio 0.25 gives
                // 150..250, and at ratio 0.5 gives 100..300, whose width of 200 exceeds 195 and
                // ends the grow at about 600 ms.
                if ((ratio = elapsed / (double) expandDuration) >= 1.0) {
                    expanding = false;
                    currentRect.set(targetRect);
                    previousRect.set(currentRect);
                } else {
                    // grow the frame outward from the horizontal centre of the target
                    frameWidth = targetRect.right - targetRect.left;
                    int newLeft = (int) (targetRect.left + (frameWidth / 2.0F
                            - ratio * frameWidth));
                    int newRight = (int) (targetRect.left + (frameWidth / 2.0F
                            + ratio * frameWidth));
                    // Within 5 px of full width the frame snaps to the target, ending the grow.
                    if (newRight - newLeft > frameWidth - 5) {
                        expanding = false;
                        currentRect.set(targetRect);
                        previousRect.set(currentRect);
                    } else {
                        currentRect.set(newLeft, targetRect.top, newRight, targetRect.bottom);
                    }
                }
            }
        } else if (isMoving) {
            if (animationEnabled) {
                elapsed = new Date().getTime() - startTime;
                double ratio;
                // Each edge moves linearly by ratio and is truncated to int; for example, a left
                // edge going from 0 to 100 at ratio 0.5 is drawn at 50.
                if ((ratio = elapsed / (double) animDuration) >= 1.0) {
                    isMoving = false;
                    currentRect.set(targetRect);
                    previousRect.set(currentRect);
                } else {
                    frameWidth = targetRect.right - targetRect.left;
                    int dLeft = (int) ((targetRect.left - previousRect.left) * ratio);
                    int dTop = (int) ((targetRect.top - previousRect.top) * ratio);
                    int dRight = (int) ((targetRect.right - previousRect.right) * ratio);
                    int dBottom = (int) ((targetRect.bottom - previousRect.bottom) * ratio);
                    currentRect.set(previousRect.left + dLeft, previousRect.top + dTop,
                            previousRect.right + dRight, previousRect.bottom + dBottom);
                }
            } else {
                currentRect.set(targetRect);
                previousRect.set(currentRect);
                isMoving = false;
            }
        }
        // A growing frame already wider than the target is snapped to the target and all animation
        // stops.
        if (expanding && currentRect.right - currentRect.left > targetRect.right
                - targetRect.left) {
            expanding = false;
            isMoving = false;
            currentRect.set(targetRect);
            previousRect.set(currentRect);
        }
        topBounds.set(0, 0, 100, focusTopSize + focusPadding);
        bottomBounds.set(0, 0, 100, focusTopSize + focusPadding);
        // Top edge: upBitmap stretched across the frame width, from focusTopSize above the top to
        // focusPadding below it, shifted 8 px down. With 38 and 18 it is 56 px tall, the value
        // kept in upHeight for the bottom edge.
        drawRect.set(currentRect.left + 0,
                currentRect.top - focusTopSize - scrollOffsetY + 8,
                currentRect.right - 0,
                currentRect.top + focusPadding - scrollOffsetY + 8);
        canvas.drawBitmap(upBitmap, null, drawRect, bitmapPaint);
        upHeight = drawRect.bottom - drawRect.top;
        drawRect.set(currentRect.left + 0,
                currentRect.top + focusPadding - scrollOffsetY - 30,
                currentRect.right - 0,
                currentRect.top + focusPadding - scrollOffsetY - 10);
        canvas.drawBitmap(downBitmap, null, drawRect, bitmapPaint);
        lineRect.set(currentRect.left + 0, currentRect.top + focusPadding - scrollOffsetY - 24,
                currentRect.right - 0,
                currentRect.top + focusPadding - scrollOffsetY - 20);
        // Opaque white; the alpha then brings it down to 185 of 255.
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(185);
        canvas.drawRect(lineRect, linePaint);
        // The 30 px side pieces sit just outside the left and right edges; their top uses
        // leftOffset, while the bottom uses scrollOffsetY, and both start at 0.
        drawRect.set(currentRect.left + 0 - 30, currentRect.top + focusPadding - leftOffset - 50,
                currentRect.left - 0, currentRect.top + focusPadding - scrollOffsetY);
        canvas.drawBitmap(leftBitmap, null, drawRect, bitmapPaint);
        drawRect.set(currentRect.right + 0, currentRect.top + focusPadding - leftOffset - 50,
                currentRect.right + 30, currentRect.top + focusPadding - scrollOffsetY);
        canvas.drawBitmap(rightBitmap, null, drawRect, bitmapPaint);
        // Bottom edge reuses the same bitmaps, with a height taken from upHeight; for upHeight 56
        // this piece is 41 px tall.
        drawRect.set(currentRect.left + 0,
                currentRect.bottom - focusPadding + scrollOffsetY + 5,
                currentRect.right - 0,
                currentRect.bottom - focusPadding + scrollOffsetY + upHeight - 10);
        canvas.drawBitmap(upBitmap, null, drawRect, bitmapPaint);
        drawRect.set(currentRect.left + 0,
                currentRect.bottom - focusPadding + scrollOffsetY - 3,
                currentRect.right - 0,
                currentRect.bottom + focusTopSize + scrollOffsetY - 15);
        canvas.drawBitmap(downBitmap, null, drawRect, bitmapPaint);
        lineRect.set(currentRect.left + 0,
                currentRect.bottom - focusPadding + scrollOffsetY + 20,
                currentRect.right - 0,
                currentRect.bottom - focusPadding + scrollOffsetY + 24);
        // linePaint still holds the white colour and alpha 185 set for the top line.
        canvas.drawRect(lineRect, linePaint);
        drawRect.set(currentRect.left + 0 - 30,
                currentRect.bottom - focusPadding + scrollOffsetY + 10,
                currentRect.left - 0,
                currentRect.bottom - focusPadding + scrollOffsetY + 42);
        canvas.drawBitmap(leftBitmap, null, drawRect, bitmapPaint);
        drawRect.set(currentRect.right + 0,
                currentRect.bottom - focusPadding + scrollOffsetY + 10,
                currentRect.right + 30,
                currentRect.bottom - focusPadding + scrollOffsetY + 42);
        canvas.drawBitmap(rightBitmap, null, drawRect, bitmapPaint);
        // pulse the frame alpha between 50 and maxAlpha
        if (alphaIncreasing) {
            alpha += 3;
            if (alpha > maxAlpha) {
                alphaIncreasing = false;
                alpha = maxAlpha;
            }
        } else {
            alpha -= 3;
            if (alpha < 50) {
                alphaIncreasing = true;
                alpha = 50;
            }
        }
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setAlpha(alpha);
        // Redraws are only requested here while the frame grows or slides; once it settles,
        // further redraws depend on computeScroll or other invalidations.
        if (expanding) {
            invalidate();
        } else if (isMoving) {
            invalidate();
        }
        super.onDraw(canvas);
    }

    /**
     * The framework calls computeScroll while drawing, so this requests another frame on each
     * draw.
     */
    public void computeScroll() {
        invalidate();
    }

    public final void setFrameVisible(boolean visible) {
        // The grow-in is timed from the first showing, unless a focused view has set the time.
        if (visible && startTime == 0) {
            startTime = new Date().getTime();
        }
        // Hiding keeps the rectangles and timing, so showing again resumes from the same state.
        shown = visible;
        invalidate();
    }

    /**
     * Bound to the looper of the thread that builds the view; message codes other than 0 and 1 are
     * ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setFrameVisible(true);
            }
            if (msg.what == 1) {
                setFrameVisible(false);
            }
        }
    };
}
