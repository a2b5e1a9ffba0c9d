package com.yunos.tv.baodian.view;

import sylanix.billing.EasingInterpolator;
import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.common.core.api.base.log.Logger;

import java.util.Date;

/**
 * Full-window overlay that draws a pulsing glow frame around whichever view holds focus. On a
 * focus change it tweens from where the frame is to the new view, and while the same view moves it
 * either follows it or holds still. It also watches key input to keep or stop its own redraw loop.
 */
public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {
    private Rect currentRect = new Rect();
    private Rect startRect = new Rect();
    private Rect focusBounds = new Rect();
    private Rect focusRect;
    private Rect lastFocusRect = new Rect();
    private Rect focusViewRect = new Rect();
    private Rect lastViewRect = new Rect();
    private Rect focusRectOnScreen = new Rect();
    private Rect focusRectPadded;
    private Rect shadowRectA = new Rect();
    private Rect shadowRectB = new Rect();
    private Rect drawRect = new Rect();
    private Rect lineRect = new Rect();
    /**
     * Static, so shared by every instance. initFrame overwrites them from densityScaleX, which is
     * 1.0 here, giving 38 and 18. The last frame built sets them for all.
     */
    private static int shadowOffsetOuter = 13;
    private static int shadowOffsetInner = 12;
    /**
     * Default screen size; the centres below work out to 960 and 540.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    int centerX = screenWidth / 2;
    int centerY = screenHeight / 2;
    private int[] location = new int[2];
    /**
     * Static bitmaps are decoded once and shared by all frames; loadBitmaps never replaces one
     * that is already loaded.
     */
    private static Bitmap topGlowBitmap = null;
    private static Bitmap topEdgeBitmap = null;
    private static Bitmap leftEdgeBitmap = null;
    private static Bitmap rightEdgeBitmap = null;
    private long animTimeTotal = 600L;
    private long currentAnimDuration;
    private long animElapsed = 0L;
    private long animStartTime;
    private boolean animEnabled = true;
    private boolean animPending = false;
    private boolean focusVisible = true;
    private float densityScaleX = 1.0f;
    private float densityScaleY = 1.0f;
    /**
     * Shared paint and alpha mean every frame on screen draws with, and advances, the same pulse.
     * alphaIncreasing is per instance.
     */
    private static Paint bitmapPaint = new Paint();
    private static int alphaValue = 125;
    private int topOffset = 0;
    private int sideOffset = 0;
    private Paint linePaint = new Paint();
    private int topGlowHeight = 0;
    private boolean drawFromMiddle = false;
    private int maxAlpha = 255;
    private boolean alphaIncreasing = true;
    private View lastFocusedView;
    private boolean initialized = false;
    public boolean idleTimedOut = false;
    private AnimateEndListener animateEndListener;
    boolean focusFlag = false;
    View previousFocusedView;
    View currentFocusedView;
    private Context context;
    Interpolator interpolator = EasingInterpolator.EASE_OUT_EXPO;
    // Stops the redraw loop in computeScroll after a period without key input
    Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            AliSmartViewFocusFrame.this.idleTimedOut = true;
        }
    };
    private boolean pendingReset = false;
    private int scrollDuration = 300;
    private int focusWidth;
    private Rect focusViewBounds = new Rect();
    private Rect rootBounds = new Rect();
    private boolean chasing;
    int velocityX;
    int velocityY;
    int accumulatedDistanceX;
    int accumulatedDistanceY;
    int totalDistanceX;
    int totalDistanceY;
    private long lastFrameTime;
    long focusStartTime;
    int focusLeft;
    int focusTop;
    boolean chasingFocusX = true;
    boolean chasingFocusY = true;
    float chaseProgress = 0.0f;
    boolean animating = false;
    /**
     * Message 0 shows the frame and 1 hides it; other codes do nothing.
     */
    private Handler visibilityHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                AliSmartViewFocusFrame.this.setFocusVisible(true);
            }
            if (message.what == 1) {
                AliSmartViewFocusFrame.this.setFocusVisible(false);
            }
        }
    };

    public AliSmartViewFocusFrame(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.context = context;
        this.initFrame(context);
    }

    public AliSmartViewFocusFrame(final Context context, final AttributeSet set) {
        super(context, set);
        this.context = context;
        this.initFrame(context);
    }

    public AliSmartViewFocusFrame(final Context context) {
        super(context);
        this.context = context;
        this.initFrame(context);
    }

    /**
     * Bitmaps must be loaded before the first onDraw, which draws them without a null check.
     * focusRect ends up empty, so the first focused view sets the real target. The view has no
     * parent yet, so getRootView() returns this view and the key listener is registered on it.
     */
    private void initFrame(final Context context) {
        this.loadBitmaps(this.context.getResources(), ResourceUtils.getResourceId(context, "ali_de_bd_focus_up", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_down", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_left", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_right", "drawable"));
        shadowOffsetOuter = (int)(38.0f * this.densityScaleX);
        shadowOffsetInner = (int)(18.0f * this.densityScaleX);
        this.focusRect = new Rect(-shadowOffsetInner, -shadowOffsetInner, this.screenWidth + shadowOffsetInner, this.screenHeight + shadowOffsetInner);
        this.focusRectPadded = new Rect(-shadowOffsetInner, -shadowOffsetInner, this.screenWidth + shadowOffsetInner, this.screenHeight + shadowOffsetInner);
        this.invalidate();
        // Restarts the shared pulse at its lower bound for every frame.
        AliSmartViewFocusFrame.alphaValue = 125;
        this.alphaIncreasing = true;
        this.startRect.set(this.currentRect);
        this.focusRect.set(0, 0, 0, 0);
        this.currentAnimDuration = this.animTimeTotal;
        this.animElapsed = 0;
        // Same wall-clock milliseconds as System.currentTimeMillis(), which the animation code
        // compares against.
        this.animStartTime = new Date().getTime();
        this.animPending = true;
        if (this.animateEndListener != null) {
            AnimateEndListener listener = this.animateEndListener;
        }
        this.invalidate();
        this.getRootView().setOnKeyListener(this);
    }

    /**
     * Each slot is decoded only while it is still null. Ids passed after the first load are
     * ignored, and a decode that returns null is retried on the next call.
     */
    public void loadBitmaps(final Resources resources, final int n, final int n2, final int n3, final int n4) {
        if (AliSmartViewFocusFrame.topGlowBitmap == null) {
            AliSmartViewFocusFrame.topGlowBitmap = BitmapFactory.decodeResource(resources, n);
        }
        if (AliSmartViewFocusFrame.topEdgeBitmap == null) {
            AliSmartViewFocusFrame.topEdgeBitmap = BitmapFactory.decodeResource(resources, n2);
        }
        if (AliSmartViewFocusFrame.leftEdgeBitmap == null) {
            AliSmartViewFocusFrame.leftEdgeBitmap = BitmapFactory.decodeResource(resources, n3);
        }
        if (AliSmartViewFocusFrame.rightEdgeBitmap == null) {
            AliSmartViewFocusFrame.rightEdgeBitmap = BitmapFactory.decodeResource(resources, n4);
        }
    }

    /**
     * Collapses currentRect to a line at the centre of focusRect and restarts the clock so
     * updateAnimation grows it. For example, 100..300 collapses to 200..200, and 100..301
     * collapses to 200..201.
     */
    public void setDrawFromMiddle(final boolean drawFromMiddle) {
        this.drawFromMiddle = drawFromMiddle;
        final int left = this.focusRect.left + (this.focusRect.right - this.focusRect.left) / 2;
        final int right = this.focusRect.right - (this.focusRect.right - this.focusRect.left) / 2;
        this.currentRect.set(left, this.focusRect.top, right, this.focusRect.bottom);
        this.animElapsed = 0L;
        this.animStartTime = new Date().getTime();
    }

    // Grows the frame outwards from its horizontal center
    public void updateAnimation() {
        // Progress is measured against scrollDuration (300 ms), and each edge moves out by n times
        // the full width. The full width is reached at n = 0.5, so the growth lasts about 150 ms.
        this.animElapsed = System.currentTimeMillis() - this.animStartTime;
        final double n = (double)this.animElapsed / this.scrollDuration;
        // Once finished, startRect matches the target so the next tween starts from here.
        if (n >= 1.0) {
            this.drawFromMiddle = false;
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.currentRect);
            return;
        }
        this.focusWidth = this.focusRect.right - this.focusRect.left;
        final int n2 = (int)(this.focusRect.left + (this.focusWidth / 2.0f - n * this.focusWidth));
        final int n3 = (int)(this.focusRect.left + (this.focusWidth / 2.0f + n * this.focusWidth));
        // Snaps to the target once within 5 px of full width. With width 200, n = 0.49 gives 196 >
        // 195 and ends the growth.
        if (n3 - n2 > this.focusWidth - 5) {
            this.drawFromMiddle = false;
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.currentRect);
            return;
        }
        this.currentRect.set(n2, this.focusRect.top, n3, this.focusRect.bottom);
    }

    /**
     * Runs every frame. It detects a focus change, advances the tween or follow logic, draws the
     * frame pieces, then steps the alpha pulse.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        final View focused = this.getRootView().findFocus();
        // With no focus nothing is drawn, but a redraw is requested, so the view keeps polling
        // until something takes focus.
        if (focused == null) {
            this.invalidate();
            return;
        }
        final AliSmartViewFocusFrame aliSmartViewFocusFrame = this;
        if (focused != null) {
            if (focused != aliSmartViewFocusFrame.lastFocusedView) {
                // Focus moved to another view: start a new animation from the current frame
                aliSmartViewFocusFrame.previousFocusedView = aliSmartViewFocusFrame.currentFocusedView;
                aliSmartViewFocusFrame.lastFocusedView = focused;
                aliSmartViewFocusFrame.currentFocusedView = focused;
                // focusViewBounds is in this view's coordinates and is the drawing target.
                // focusViewRect is in screen coordinates and is only used to measure how far the
                // view moves between frames.
                computeRelativeRect(focused, aliSmartViewFocusFrame.focusViewBounds);
                aliSmartViewFocusFrame.focusViewRect = getScreenRect(focused);
                aliSmartViewFocusFrame.lastViewRect.set(aliSmartViewFocusFrame.focusViewRect);
                final Rect current = aliSmartViewFocusFrame.currentRect;
                if (current != null) {
                    final int[] array = new int[2];
                    aliSmartViewFocusFrame.getLocationOnScreen(array);
                    final int screenLeft = array[0] + current.left;
                    final int screenTop = array[1] + current.top;
                    // Converts the frame's current position to screen coordinates by adding this
                    // view's screen offset.
                    aliSmartViewFocusFrame.focusBounds.set(screenLeft, screenTop, screenLeft + current.width(), screenTop + current.height());
                }
                aliSmartViewFocusFrame.focusRectOnScreen = aliSmartViewFocusFrame.focusBounds;
                aliSmartViewFocusFrame.startRect.set(aliSmartViewFocusFrame.currentRect);
                aliSmartViewFocusFrame.focusRect.set(aliSmartViewFocusFrame.focusViewBounds);
                aliSmartViewFocusFrame.lastFocusRect.set(aliSmartViewFocusFrame.focusRect);
                aliSmartViewFocusFrame.focusLeft = focused.getLeft();
                aliSmartViewFocusFrame.focusTop = focused.getTop();
                aliSmartViewFocusFrame.animElapsed = 0L;
                aliSmartViewFocusFrame.animStartTime = new Date().getTime();
                aliSmartViewFocusFrame.currentAnimDuration = aliSmartViewFocusFrame.animTimeTotal;
                aliSmartViewFocusFrame.velocityX = 0;
                aliSmartViewFocusFrame.velocityY = 0;
                aliSmartViewFocusFrame.accumulatedDistanceX = 0;
                aliSmartViewFocusFrame.accumulatedDistanceY = 0;
                // Centre-to-centre travel of the new tween. For example, start 100..300 (centre
                // 200) and target 500..700 (centre 600) give totalDistanceX = 400.
                final int n = (aliSmartViewFocusFrame.focusRect.left + aliSmartViewFocusFrame.focusRect.right) / 2;
                final int n1 = (aliSmartViewFocusFrame.startRect.left + aliSmartViewFocusFrame.startRect.right) / 2;
                final int n2 = (aliSmartViewFocusFrame.focusRect.top + aliSmartViewFocusFrame.focusRect.bottom) / 2;
                final int n3 = (aliSmartViewFocusFrame.startRect.top + aliSmartViewFocusFrame.startRect.bottom) / 2;
                aliSmartViewFocusFrame.totalDistanceX = Math.abs(n - n1);
                aliSmartViewFocusFrame.totalDistanceY = Math.abs(n2 - n3);
                aliSmartViewFocusFrame.idleTimedOut = false;
                aliSmartViewFocusFrame.removeCallbacks(aliSmartViewFocusFrame.idleRunnable);
                // Restarts the 5 s idle timer. When it fires, computeScroll stops scheduling
                // redraws.
                aliSmartViewFocusFrame.postDelayed(aliSmartViewFocusFrame.idleRunnable, 5000L);
                Logger.debug("AliSmartViewFocusFrame", "focus changed");
                // The first following frame measures its delta from the moment focus changed.
                aliSmartViewFocusFrame.lastFrameTime = aliSmartViewFocusFrame.animStartTime;
                aliSmartViewFocusFrame.focusStartTime = aliSmartViewFocusFrame.animStartTime;
                aliSmartViewFocusFrame.chaseProgress = 0.0f;
                aliSmartViewFocusFrame.chasingFocusY = false;
                aliSmartViewFocusFrame.chasingFocusX = false;
                aliSmartViewFocusFrame.chasing = false;
                aliSmartViewFocusFrame.animating = true;
            }
            else {
                // Same focused view: follow it while it moves (e.g. while its parent scrolls)
                final long currentTimeMillis = System.currentTimeMillis();
                // Milliseconds since the previous frame. The velocities below are in pixels per 50
                // ms, so 20 px in 16 ms gives 62.
                final long n3 = currentTimeMillis - aliSmartViewFocusFrame.lastFrameTime;
                final float n4 = (currentTimeMillis - aliSmartViewFocusFrame.focusStartTime) * 1.0f / aliSmartViewFocusFrame.currentAnimDuration;
                float n5;
                if (n4 > 1.0f) {
                    n5 = 1.0f;
                }
                else {
                    n5 = n4;
                }
                final Rect screenRect = getScreenRect(focused);
                computeRelativeRect(focused, aliSmartViewFocusFrame.focusViewBounds);
                final float interpolation = aliSmartViewFocusFrame.interpolator.getInterpolation(n5);
                // Distance the frame should have covered by now on each axis under the easing
                // curve.
                final int n6 = (int)(aliSmartViewFocusFrame.totalDistanceX * interpolation);
                final int n7 = (int)(aliSmartViewFocusFrame.totalDistanceY * interpolation);
                aliSmartViewFocusFrame.velocityX = (int)((screenRect.left - aliSmartViewFocusFrame.focusViewRect.left) * 50.0f / n3);
                aliSmartViewFocusFrame.velocityY = (int)((screenRect.top - aliSmartViewFocusFrame.focusViewRect.top) * 50.0f / n3);
                // Screen movement of the focused view since the last frame; nonzero means a
                // container is scrolling it.
                final int n8 = screenRect.left - aliSmartViewFocusFrame.focusViewRect.left;
                final int n9 = screenRect.top - aliSmartViewFocusFrame.focusViewRect.top;
                if (n8 != 0) {
                    Logger.debug("AliSmartViewFocusFrame", "ViewMovingDistanceX  = " + screenRect.left + " - " + aliSmartViewFocusFrame.focusViewRect.left);
                }
                if (n9 != 0) {
                    Logger.debug("AliSmartViewFocusFrame", "ViewMovingDistanceY  = " + screenRect.top + " - " + aliSmartViewFocusFrame.focusViewRect.top);
                }
                aliSmartViewFocusFrame.lastFrameTime = currentTimeMillis;
                aliSmartViewFocusFrame.accumulatedDistanceX += Math.abs(n8);
                aliSmartViewFocusFrame.accumulatedDistanceY += Math.abs(n9);
                // Turns on X following when no focusable view exists to the left of the current or
                // previous view. findNextFocusView returns the root on an exception, which counts
                // as having a neighbour.
                if (!aliSmartViewFocusFrame.chasingFocusX && ((focused != null && this.findNextFocusView(focused) == null) || (aliSmartViewFocusFrame.previousFocusedView != null && this.findNextFocusView(aliSmartViewFocusFrame.previousFocusedView) == null))) {
                    aliSmartViewFocusFrame.chasingFocusX = true;
                }
                else if (aliSmartViewFocusFrame.chasing && aliSmartViewFocusFrame.totalDistanceX != 0 && n8 == 0) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusX to true");
                    aliSmartViewFocusFrame.chasingFocusX = true;
                    aliSmartViewFocusFrame.chasing = false;
                }
                else if (!aliSmartViewFocusFrame.chasingFocusX && n6 > 0.05 * aliSmartViewFocusFrame.totalDistanceX && aliSmartViewFocusFrame.accumulatedDistanceX < n6) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusX to true totalDistanceX  = " + aliSmartViewFocusFrame.totalDistanceX + " focusViewAccmulateDistanceX = " + aliSmartViewFocusFrame.accumulatedDistanceX + " expectedDistanceX = " + n6);
                    aliSmartViewFocusFrame.chasingFocusX = true;
                }
                // This check wins whenever following is on and there was no vertical movement this
                // frame, horizontal moves included.
                if (aliSmartViewFocusFrame.chasing && n9 == 0) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusY to true");
                    aliSmartViewFocusFrame.chasingFocusY = true;
                    aliSmartViewFocusFrame.chasing = false;
                }
                else if (aliSmartViewFocusFrame.chasing && !aliSmartViewFocusFrame.chasingFocusY && n7 > 0.35 * aliSmartViewFocusFrame.totalDistanceY && aliSmartViewFocusFrame.accumulatedDistanceY < n7 * 0.95) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusY to true totalDistanceY  = " + aliSmartViewFocusFrame.totalDistanceY + " focusViewAccmulateDistanceY = " + aliSmartViewFocusFrame.accumulatedDistanceY + " expectedDistanceY = " + n7);
                    aliSmartViewFocusFrame.chasingFocusY = true;
                }
                if (aliSmartViewFocusFrame.totalDistanceY != 0) {
                    Logger.debug("AliSmartViewFocusFrame", "totalDistanceY  = " + aliSmartViewFocusFrame.totalDistanceY);
                }
                // Only the first matching branch runs. Every nonzero totalDistanceX falls into one
                // of the first two, so the vertical branches only run for purely vertical moves.
                if (aliSmartViewFocusFrame.totalDistanceX != 0 && aliSmartViewFocusFrame.chasingFocusX) {
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    aliSmartViewFocusFrame.focusRect.set(aliSmartViewFocusFrame.focusViewBounds);
                    aliSmartViewFocusFrame.chasing = true;
                    Logger.debug("AliSmartViewFocusFrame", "switch00: focused view is moving X direction Style chasingFocusX");
                }
                else if (aliSmartViewFocusFrame.totalDistanceX != 0 && !aliSmartViewFocusFrame.chasingFocusX) {
                    // Not following: keeps the target's width but re-centres it on the frame's
                    // current centre, so the frame stays put while the view scrolls underneath.
                    // For example, current centre 300 and width 200 give a target of 200..400.
                    aliSmartViewFocusFrame.chasing = true;
                    computeRelativeRect(aliSmartViewFocusFrame.getRootView(), aliSmartViewFocusFrame.rootBounds);
                    final int n10 = (aliSmartViewFocusFrame.currentRect.left + aliSmartViewFocusFrame.currentRect.right) / 2;
                    final int width = aliSmartViewFocusFrame.focusRect.width();
                    aliSmartViewFocusFrame.focusRect.set(n10 - width / 2, aliSmartViewFocusFrame.focusRect.top, n10 + width / 2, aliSmartViewFocusFrame.focusRect.bottom);
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    Logger.debug("AliSmartViewFocusFrame", "switch01:focused view is moving X direction !chasingFocusX");
                }
                else if (aliSmartViewFocusFrame.chasing && aliSmartViewFocusFrame.totalDistanceX != 0) {
                    aliSmartViewFocusFrame.startRect.set(aliSmartViewFocusFrame.currentRect);
                    aliSmartViewFocusFrame.focusRect.set(aliSmartViewFocusFrame.focusViewBounds);
                    aliSmartViewFocusFrame.chasing = false;
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    Logger.debug("AliSmartViewFocusFrame", "switch02:focusMoving && totalDistanceX != 0");
                }
                else if (aliSmartViewFocusFrame.totalDistanceY != 0 && aliSmartViewFocusFrame.chasingFocusY) {
                    aliSmartViewFocusFrame.chasing = true;
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    aliSmartViewFocusFrame.focusRect.set(aliSmartViewFocusFrame.focusViewBounds);
                    Logger.debug("AliSmartViewFocusFrame", "switch03:chasingFocusY");
                }
                else if (aliSmartViewFocusFrame.totalDistanceY != 0 && !aliSmartViewFocusFrame.chasingFocusY) {
                    // Same hold-still rule on the vertical axis. For example, current centre 150
                    // and height 100 give 100..200.
                    aliSmartViewFocusFrame.chasing = true;
                    computeRelativeRect(aliSmartViewFocusFrame.getRootView(), aliSmartViewFocusFrame.rootBounds);
                    final int n11 = (aliSmartViewFocusFrame.currentRect.top + aliSmartViewFocusFrame.currentRect.bottom) / 2;
                    final int height = aliSmartViewFocusFrame.focusRect.height();
                    aliSmartViewFocusFrame.focusRect.set(aliSmartViewFocusFrame.focusRect.left, n11 - height / 2, aliSmartViewFocusFrame.focusRect.right, n11 + height / 2);
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    Logger.debug("AliSmartViewFocusFrame", "switch04:!chasingFocusY");
                }
                else if (aliSmartViewFocusFrame.totalDistanceX == 0 && aliSmartViewFocusFrame.totalDistanceY == 0) {
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    aliSmartViewFocusFrame.chasing = false;
                    aliSmartViewFocusFrame.animElapsed = new Date().getTime() - aliSmartViewFocusFrame.animStartTime;
                    aliSmartViewFocusFrame.chasingFocusY = false;
                    aliSmartViewFocusFrame.chasingFocusX = false;
                }
                // Records the position every frame so the next delta is relative to this frame
                // only.
                aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                aliSmartViewFocusFrame.animElapsed = new Date().getTime() - aliSmartViewFocusFrame.animStartTime;
                final double n12 = (double)aliSmartViewFocusFrame.animElapsed / aliSmartViewFocusFrame.currentAnimDuration;
                // When the tween ends, everything snaps to the view's bounds and distances and
                // flags are cleared. Later frames for the same view then just track it in place.
                if (n12 >= 1.0) {
                    aliSmartViewFocusFrame.focusRect.set(aliSmartViewFocusFrame.focusViewBounds);
                    aliSmartViewFocusFrame.currentRect.set(aliSmartViewFocusFrame.focusRect);
                    aliSmartViewFocusFrame.startRect.set(aliSmartViewFocusFrame.currentRect);
                    aliSmartViewFocusFrame.focusViewRect.set(screenRect);
                    aliSmartViewFocusFrame.velocityY = 0;
                    aliSmartViewFocusFrame.velocityX = 0;
                    aliSmartViewFocusFrame.accumulatedDistanceX = 0;
                    aliSmartViewFocusFrame.accumulatedDistanceY = 0;
                    aliSmartViewFocusFrame.totalDistanceY = 0;
                    aliSmartViewFocusFrame.totalDistanceX = 0;
                    aliSmartViewFocusFrame.focusStartTime = 0L;
                    if (aliSmartViewFocusFrame.animateEndListener != null) {
                        AnimateEndListener listener = aliSmartViewFocusFrame.animateEndListener;
                    }
                    aliSmartViewFocusFrame.chasing = false;
                    aliSmartViewFocusFrame.chasingFocusY = false;
                    aliSmartViewFocusFrame.chasingFocusX = false;
                    aliSmartViewFocusFrame.animating = false;
                }
                else {
                    final double interpolation2 = aliSmartViewFocusFrame.interpolator.getInterpolation((float)n12);
                    aliSmartViewFocusFrame.focusWidth = aliSmartViewFocusFrame.focusRect.right - aliSmartViewFocusFrame.focusRect.left;
                    // Each edge moves from startRect toward focusRect by the eased fraction,
                    // truncated toward zero. For example, left 100 to 500 at eased 0.5 gives 300.
                    final int n13 = (int)(interpolation2 * (aliSmartViewFocusFrame.focusRect.left - aliSmartViewFocusFrame.startRect.left));
                    final int n14 = (int)(interpolation2 * (aliSmartViewFocusFrame.focusRect.top - aliSmartViewFocusFrame.startRect.top));
                    final int n15 = (int)(interpolation2 * (aliSmartViewFocusFrame.focusRect.right - aliSmartViewFocusFrame.startRect.right));
                    final int n16 = (int)(interpolation2 * (aliSmartViewFocusFrame.focusRect.bottom - aliSmartViewFocusFrame.startRect.bottom));
                    final int n17 = aliSmartViewFocusFrame.startRect.left + n13;
                    final int n18 = aliSmartViewFocusFrame.startRect.right + n15;
                    aliSmartViewFocusFrame.currentRect.set(n17, aliSmartViewFocusFrame.startRect.top + n14, n18, aliSmartViewFocusFrame.startRect.bottom + n16);
                }
            }
        }
        // When hidden, the state above still advances but nothing is drawn and no redraw is
        // requested here.
        if (!this.focusVisible) {
            return;
        }
        // The first visible draw places the frame on the target without a tween.
        if (!this.initialized) {
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.focusRect);
            this.initialized = true;
        }
        // With animation off, a pending request jumps straight to the target instead of tweening.
        if (!this.drawFromMiddle || !this.animEnabled) {
            if (this.animPending && !this.animEnabled) {
                this.currentRect.set(this.focusRect);
                this.startRect.set(this.currentRect);
                this.animPending = false;
            }
        }
        else {
            this.updateAnimation();
        }
        // Keeps the grow-from-middle frame from ever exceeding the target width.
        if (this.drawFromMiddle && this.currentRect.right - this.currentRect.left > this.focusRect.right - this.focusRect.left) {
            this.drawFromMiddle = false;
            this.animPending = false;
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.currentRect);
        }
        if (this.pendingReset) {
            if (!this.animEnabled) {
                this.currentRect.set(this.focusRect);
                this.startRect.set(this.currentRect);
                this.animPending = false;
            }
            this.pendingReset = false;
        }
        this.shadowRectA.set(0, 0, 100, AliSmartViewFocusFrame.shadowOffsetOuter + AliSmartViewFocusFrame.shadowOffsetInner);
        this.shadowRectB.set(0, 0, 100, AliSmartViewFocusFrame.shadowOffsetOuter + AliSmartViewFocusFrame.shadowOffsetInner);
        // Upper edge
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.top - AliSmartViewFocusFrame.shadowOffsetOuter - this.topOffset + 8, this.currentRect.right - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset + 8);
        // With offsets 38/18 and topOffset 0, the glow spans top-30..top+26, 56 px tall. That
        // height is stored for the lower glow, so this must be drawn first.
        canvas.drawBitmap(AliSmartViewFocusFrame.topGlowBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.topGlowHeight = this.drawRect.bottom - this.drawRect.top;
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 30, this.currentRect.right - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 10);
        // A 20 px band from top-12 to top+8.
        canvas.drawBitmap(AliSmartViewFocusFrame.topEdgeBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.lineRect.set(this.currentRect.left + 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 24, this.currentRect.right - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 20);
        // setColor(-1) also sets alpha to 255, so setAlpha must come after it.
        this.linePaint.setColor(-1);
        this.linePaint.setAlpha(185);
        // A 4 px white line from top-6 to top-2.
        canvas.drawRect(this.lineRect, this.linePaint);
        // The 30 px cap outside the left edge spans top-32..top+18 with both offsets 0.
        this.drawRect.set(this.currentRect.left + 0 - 30, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.sideOffset - 50, this.currentRect.left - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset);
        canvas.drawBitmap(AliSmartViewFocusFrame.leftEdgeBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.drawRect.set(this.currentRect.right + 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.sideOffset - 50, this.currentRect.right + 30, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset);
        canvas.drawBitmap(AliSmartViewFocusFrame.rightEdgeBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        // Lower edge
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 5, this.currentRect.right - 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + this.topGlowHeight - 10);
        // Mirrors the top glow: bottom-13..bottom+28, using the height measured above.
        canvas.drawBitmap(AliSmartViewFocusFrame.topGlowBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset - 3, this.currentRect.right - 0, this.currentRect.bottom + AliSmartViewFocusFrame.shadowOffsetOuter + this.topOffset - 15);
        // Spans bottom-21..bottom+23.
        canvas.drawBitmap(AliSmartViewFocusFrame.topEdgeBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.lineRect.set(this.currentRect.left + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 20, this.currentRect.right - 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 24);
        canvas.drawRect(this.lineRect, this.linePaint);
        // Side caps below span bottom-8..bottom+24.
        this.drawRect.set(this.currentRect.left + 0 - 30, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 10, this.currentRect.left - 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 42);
        canvas.drawBitmap(AliSmartViewFocusFrame.leftEdgeBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.drawRect.set(this.currentRect.right + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 10, this.currentRect.right + 30, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 42);
        canvas.drawBitmap(AliSmartViewFocusFrame.rightEdgeBitmap, (Rect)null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        // Pulse the frame alpha between 125 and maxAlpha
        if (!this.alphaIncreasing) {
            // Steps 3 per drawn frame between 125 and maxAlpha. From 125 it takes 44 frames to
            // reach 257, which clamps to 255. The alpha is set after drawing, so it applies to the
            // next frame.
            AliSmartViewFocusFrame.alphaValue -= 3;
            if (AliSmartViewFocusFrame.alphaValue < 125) {
                this.alphaIncreasing = true;
                AliSmartViewFocusFrame.alphaValue = 125;
            }
        }
        else {
            AliSmartViewFocusFrame.alphaValue += 3;
            if (AliSmartViewFocusFrame.alphaValue > this.maxAlpha) {
                this.alphaIncreasing = false;
                AliSmartViewFocusFrame.alphaValue = this.maxAlpha;
            }
        }
        AliSmartViewFocusFrame.bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        AliSmartViewFocusFrame.bitmapPaint.setAlpha(AliSmartViewFocusFrame.alphaValue);
        // Keeps drawing while growing or while an animation is pending; otherwise the
        // computeScroll loop drives redraws.
        if (this.drawFromMiddle) {
            this.invalidate();
            return;
        }
        if (this.animPending) {
            this.invalidate();
        }
    }

    /**
     * Uses window positions, so the result is in this view's coordinates with the view's measured
     * size. For example, the frame at (0,0) and a 200x100 view at (300,200) give 300,200,500,300.
     */
    public void computeRelativeRect(final View view, final Rect rect) {
        final int[] array = new int[2];
        this.getLocationInWindow(array);
        final int n = array[0];
        final int n2 = array[1];
        view.getLocationInWindow(array);
        final int n3 = array[0];
        final int n4 = array[1];
        final int n5 = n3 - n;
        final int n6 = n4 - n2;
        rect.set(n5, n6, n5 + view.getMeasuredWidth(), n6 + view.getMeasuredHeight());
    }

    /**
     * Uses the laid-out width and height. A null view gives an empty rect at 0,0.
     */
    private static Rect getScreenRect(final View view) {
        final Rect rect = new Rect();
        if (view != null) {
            final int[] array = new int[2];
            view.getLocationOnScreen(array);
            rect.set(array[0], array[1], array[0] + view.getWidth(), array[1] + view.getHeight());
        }
        return rect;
    }

    private View findNextFocusView(final View view) {
        // The root is cast to ViewGroup. Any exception yields the root, a non-null result.
        try {
            // 17 == View.FOCUS_LEFT
            return FocusFinder.getInstance().findNextFocus((ViewGroup)this.getRootView(), view, 17);
        }
        catch (Exception ex) {
            return this.getRootView();
        }
    }

    public void setFocusRect(final Rect rect) {
        this.setFocusBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Insets the top by 5 and the bottom by 9, scaled by density, and leaves the sides unchanged.
     * For example, 100,100,300,200 becomes 100,105,300,191. Start and current are set too, so the
     * frame jumps with no tween.
     */
    public void setFocusBounds(final int n, final int n2, final int n3, final int n4) {
        this.focusRect.set((int)(n + 0.0f * this.densityScaleX), (int)(n2 + 5.0f * this.densityScaleY), (int)(n3 - 0.0f * this.densityScaleX), (int)(n4 - 9.0f * this.densityScaleY));
        this.startRect.set(this.focusRect);
        this.currentRect.set(this.focusRect);
    }

    /**
     * Uses screen coordinates, while onDraw targets coordinates relative to this view. The two
     * agree only when this view sits at the screen origin.
     */
    public void setFocusRect(final View view) {
        if (view != null) {
            final int[] array = new int[2];
            final Rect focusBounds = new Rect(this.focusBounds);
            view.getLocationOnScreen(array);
            focusBounds.set(array[0], array[1], array[0] + view.getWidth(), array[1] + view.getHeight());
            this.setFocusRect(focusBounds);
        }
    }

    /**
     * The framework calls this while drawing. Scheduling a redraw 10 ms ahead gives a continuous
     * loop that stops only once the idle timer fires.
     */
    public void computeScroll() {
        if (!this.idleTimedOut) {
            this.postInvalidateDelayed(10L);
        }
    }

    public long getAnimTimeTotal() {
        return this.animTimeTotal;
    }

    public void setAnimTimeTotal(final long animTimeTotal) {
        this.animTimeTotal = animTimeTotal;
    }

    /**
     * Enabling marks an animation pending and disabling clears it.
     */
    public void setAnimOn(final boolean animEnabled) {
        this.animEnabled = animEnabled;
        this.animPending = animEnabled;
        this.invalidate();
    }

    public void setFocusVisible(final boolean focusVisible) {
        this.focusVisible = focusVisible;
        this.invalidate();
    }

    /**
     * Only restarts the idle timer. Returning false lets the key continue to other handlers.
     */
    public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        this.idleTimedOut = false;
        this.removeCallbacks(this.idleRunnable);
        this.postDelayed(this.idleRunnable, 5000L);
        return false;
    }

    /**
     * Restarts the idle timer on every key before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        this.idleTimedOut = false;
        this.removeCallbacks(this.idleRunnable);
        this.postDelayed(this.idleRunnable, 5000L);
        return super.dispatchKeyEvent(keyEvent);
    }

    public void setAnimateEndListner(final AnimateEndListener animateEndListener) {
        this.animateEndListener = animateEndListener;
    }

    public interface AnimateEndListener
    {
    }
}
