/*
 * Draws an animated glowing frame around whichever view in the root currently holds focus. It
 * stretches four decoded edge bitmaps and two thin white lines around a rectangle that onDraw
 * recomputes on every frame. Each draw compares the root's focused view with the one seen last
 * time. A change starts a tween from the frame's present rectangle (currentRect, captured in
 * startRect) to the new view's bounds in this view's coordinates (focusRect). An unchanged focus
 * is tracked on screen so the target can follow a view that scrolls mid-tween. The bitmaps, the
 * bitmap paint, its pulsing alpha and the shadow offsets are static and shared by all instances.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.EasingInterpolator;
import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {
    /**
     * Rectangle drawn on the current frame, in this view's coordinates; the tween moves it from
     * startRect toward focusRect.
     */
    private Rect currentRect = new Rect();
    private Rect startRect = new Rect();
    private Rect focusBounds = new Rect();
    /**
     * Tween target, set to the focused view's bounds relative to this view whenever focus changes.
     */
    private Rect focusRect;
    private Rect lastFocusRect = new Rect();
    /**
     * Focused view's screen rectangle as of the previous frame; comparing it with the fresh one
     * gives how far the view moved in between.
     */
    private Rect focusViewRect = new Rect();
    private Rect lastViewRect = new Rect();
    private Rect focusRectOnScreen = new Rect();
    private Rect focusRectPadded;
    private Rect shadowRectA = new Rect();
    private Rect shadowRectB = new Rect();
    private Rect drawRect = new Rect();
    private Rect lineRect = new Rect();
    /**
     * Static, so the values computed by the most recent construction apply to every instance.
     */
    private static int shadowOffsetOuter = 13;
    private static int shadowOffsetInner = 12;
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    int centerX = screenWidth / 2;
    int centerY = screenHeight / 2;
    private int[] location = new int[2];
    /**
     * Decoded at most once per process by loadBitmaps and drawn by every instance; onDraw needs
     * all four to be non-null.
     */
    private static Bitmap topGlowBitmap = null;
    private static Bitmap topEdgeBitmap = null;
    private static Bitmap leftEdgeBitmap = null;
    private static Bitmap rightEdgeBitmap = null;
    /**
     * Length of a focus-change tween in milliseconds; copied into currentAnimDuration at each
     * focus change.
     */
    private long animTimeTotal = 600L;
    private long currentAnimDuration;
    private long animElapsed = 0L;
    private long animStartTime;
    private boolean animEnabled = true;
    private boolean animPending = false;
    private boolean focusVisible = true;
    private float densityScaleX = 1.0f;
    private float densityScaleY = 1.0f;
    private static Paint bitmapPaint = new Paint();
    /**
     * Pulsing alpha for bitmapPaint, kept between 125 and maxAlpha and shared across instances.
     */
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
    /**
     * totalDistance is the gap between the start and target centers, fixed at focus change;
     * accumulatedDistance sums how far the focused view has moved on screen since then.
     */
    int accumulatedDistanceX;
    int accumulatedDistanceY;
    int totalDistanceX;
    int totalDistanceY;
    private long lastFrameTime;
    long focusStartTime;
    int focusLeft;
    int focusTop;
    /**
     * Once set, the target follows the focused view's live position on that axis; while clear, the
     * target is pinned to the frame's current center on that axis.
     */
    boolean chasingFocusX = true;
    boolean chasingFocusY = true;
    float chaseProgress = 0.0f;
    boolean animating = false;
    /**
     * Message what 0 shows the frame and 1 hides it, calling setFocusVisible on this handler's
     * thread.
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

    public AliSmartViewFocusFrame(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initFrame(context);
    }

    public AliSmartViewFocusFrame(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initFrame(context);
    }

    public AliSmartViewFocusFrame(final Context context) {
        super(context);
        this.context = context;
        this.initFrame(context);
    }

    /**
     * Runs from every constructor: loads the shared bitmaps, sizes the shadow offsets, zeroes the
     * target and arms the first animation.
     */
    private void initFrame(final Context context) {
        this.loadBitmaps(this.context.getResources(), ResourceUtils.getResourceId(context, "ali_de_bd_focus_up", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_down", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_left", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_right", "drawable"));
        // densityScaleX is still 1.0 at this point, so these come out as 38 and 18.
        shadowOffsetOuter = (int)(38.0f * this.densityScaleX);
        shadowOffsetInner = (int)(18.0f * this.densityScaleX);
        // The initial target covers the 1920x1080 screen plus 18 px on each side; it is zeroed a
        // few steps below, which leaves the first real target to onDraw's focus-change branch.
        this.focusRect = new Rect(-shadowOffsetInner, -shadowOffsetInner, this.screenWidth + shadowOffsetInner, this.screenHeight + shadowOffsetInner);
        this.focusRectPadded = new Rect(-shadowOffsetInner, -shadowOffsetInner, this.screenWidth + shadowOffsetInner, this.screenHeight + shadowOffsetInner);
        this.invalidate();
        AliSmartViewFocusFrame.alphaValue = 125;
        this.alphaIncreasing = true;
        this.startRect.set(this.currentRect);
        this.focusRect.set(0, 0, 0, 0);
        this.currentAnimDuration = this.animTimeTotal;
        this.animElapsed = 0;
        this.animStartTime = new Date().getTime();
        // While animPending is true, each onDraw ends by invalidating again, which keeps frames
        // coming independently of computeScroll.
        this.animPending = true;
        if (this.animateEndListener != null) {
            AnimateEndListener listener = this.animateEndListener;
        }
        this.invalidate();
        // Key events reaching this listener restart the 5-second idle timer.
        this.getRootView().setOnKeyListener(this);
    }

    /**
     * Each bitmap is decoded only while its static slot is empty, so ids passed after the first
     * load are ignored. The upId image is stretched over the upper and lower glow bands, the
     * downId image over the edge strips, and leftId and rightId over the side pieces.
     */
    public void loadBitmaps(final Resources resources, final int upId, final int downId, final int leftId, final int rightId) {
        if (AliSmartViewFocusFrame.topGlowBitmap == null) {
            AliSmartViewFocusFrame.topGlowBitmap = BitmapFactory.decodeResource(resources, upId);
        }
        if (AliSmartViewFocusFrame.topEdgeBitmap == null) {
            AliSmartViewFocusFrame.topEdgeBitmap = BitmapFactory.decodeResource(resources, downId);
        }
        if (AliSmartViewFocusFrame.leftEdgeBitmap == null) {
            AliSmartViewFocusFrame.leftEdgeBitmap = BitmapFactory.decodeResource(resources, leftId);
        }
        if (AliSmartViewFocusFrame.rightEdgeBitmap == null) {
            AliSmartViewFocusFrame.rightEdgeBitmap = BitmapFactory.decodeResource(resources, rightId);
        }
    }

    /**
     * Collapses currentRect to a sliver at the target's horizontal center and restarts the clock,
     * so updateAnimation can widen it. With focusRect from 100 to 300 both edges start at 200, and
     * an odd width of 201 leaves a 1 px sliver. It does not invalidate; the next draw picks the
     * change up.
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
        // Progress is measured against scrollDuration (300 ms), and each edge moves out by progress
        // times the full width. Full width is reached at progress 0.5, so it grows for about 150 ms.
        this.animElapsed = System.currentTimeMillis() - this.animStartTime;
        final double progress = (double)this.animElapsed / this.scrollDuration;
        // Past the full duration the frame lands exactly on the target and the growth ends.
        if (progress >= 1.0) {
            this.drawFromMiddle = false;
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.currentRect);
            return;
        }
        // Both edges are placed around the target's midpoint; with left 100, width 200 and
        // progress 0.25 they land at 150 and 250.
        this.focusWidth = this.focusRect.right - this.focusRect.left;
        final int left = (int)(this.focusRect.left + (this.focusWidth / 2.0f - progress * this.focusWidth));
        final int right = (int)(this.focusRect.left + (this.focusWidth / 2.0f + progress * this.focusWidth));
        // Snaps to the target once within 5 px of full width. With width 200, progress 0.49 gives
        // 196 > 195 and ends the growth.
        if (right - left > this.focusWidth - 5) {
            this.drawFromMiddle = false;
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.currentRect);
            return;
        }
        this.currentRect.set(left, this.focusRect.top, right, this.focusRect.bottom);
    }

    /**
     * Each call first updates the frame's geometry from focus and motion, then, if visible, draws
     * it and advances the alpha pulse. It must run on every frame for the tween to progress;
     * computeScroll's 10 ms loop and the trailing invalidates supply those frames.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // Focus is looked up from the root on every frame rather than through callbacks, so any
        // focus change in the hierarchy is seen at the next draw.
        final View focused = this.getRootView().findFocus();
        if (focused == null) {
            // With nothing focused, nothing is drawn and a redraw is requested at once, so the
            // frame reappears as soon as a view gains focus.
            this.invalidate();
            return;
        }
        if (focused != null) {
            if (focused != this.lastFocusedView) {
                // Focus moved to another view: start a new animation from the current frame
                this.previousFocusedView = this.currentFocusedView;
                this.lastFocusedView = focused;
                this.currentFocusedView = focused;
                computeRelativeRect(focused, this.focusViewBounds);
                this.focusViewRect = getScreenRect(focused);
                this.lastViewRect.set(this.focusViewRect);
                final Rect current = this.currentRect;
                if (current != null) {
                    // Converts the frame's current rectangle to screen coordinates;
                    // focusRectOnScreen then refers to this same focusBounds object rather than a
                    // copy.
                    final int[] array = new int[2];
                    this.getLocationOnScreen(array);
                    final int screenLeft = array[0] + current.left;
                    final int screenTop = array[1] + current.top;
                    this.focusBounds.set(screenLeft, screenTop, screenLeft + current.width(), screenTop + current.height());
                }
                this.focusRectOnScreen = this.focusBounds;
                // The new tween starts from wherever the frame is now, so a focus change mid-tween
                // continues smoothly instead of jumping.
                this.startRect.set(this.currentRect);
                this.focusRect.set(this.focusViewBounds);
                this.lastFocusRect.set(this.focusRect);
                this.focusLeft = focused.getLeft();
                this.focusTop = focused.getTop();
                this.animElapsed = 0L;
                this.animStartTime = new Date().getTime();
                this.currentAnimDuration = this.animTimeTotal;
                this.velocityX = 0;
                this.velocityY = 0;
                this.accumulatedDistanceX = 0;
                this.accumulatedDistanceY = 0;
                // These center-to-center gaps drive the later chase checks; a start centered at x
                // 300 and a target at x 700 give a totalDistanceX of 400.
                final int targetCenterX = (this.focusRect.left + this.focusRect.right) / 2;
                final int startCenterX = (this.startRect.left + this.startRect.right) / 2;
                final int targetCenterY = (this.focusRect.top + this.focusRect.bottom) / 2;
                final int startCenterY = (this.startRect.top + this.startRect.bottom) / 2;
                this.totalDistanceX = Math.abs(targetCenterX - startCenterX);
                this.totalDistanceY = Math.abs(targetCenterY - startCenterY);
                // A focus change also counts as activity for the idle timer.
                this.idleTimedOut = false;
                this.removeCallbacks(this.idleRunnable);
                this.postDelayed(this.idleRunnable, 5000L);
                Logger.debug("AliSmartViewFocusFrame", "focus changed");
                // lastFrameTime and focusStartTime share the tween's start, so the first tracking
                // frame measures from it.
                this.lastFrameTime = this.animStartTime;
                this.focusStartTime = this.animStartTime;
                this.chaseProgress = 0.0f;
                this.chasingFocusY = false;
                this.chasingFocusX = false;
                this.chasing = false;
                this.animating = true;
            }
            else {
                // Same focused view: follow it while it moves (e.g. while its parent scrolls)
                final long currentTimeMillis = System.currentTimeMillis();
                final long frameInterval = currentTimeMillis - this.lastFrameTime;
                final float rawProgress = (currentTimeMillis - this.focusStartTime) * 1.0f / this.currentAnimDuration;
                float progress;
                if (rawProgress > 1.0f) {
                    progress = 1.0f;
                }
                else {
                    progress = rawProgress;
                }
                final Rect screenRect = getScreenRect(focused);
                computeRelativeRect(focused, this.focusViewBounds);
                final float interpolation = this.interpolator.getInterpolation(progress);
                // expectedDistance is how far the eased curve says the frame center should have
                // travelled by now.
                final int expectedDistanceX = (int)(this.totalDistanceX * interpolation);
                final int expectedDistanceY = (int)(this.totalDistanceY * interpolation);
                this.velocityX = (int)((screenRect.left - this.focusViewRect.left) * 50.0f / frameInterval);
                this.velocityY = (int)((screenRect.top - this.focusViewRect.top) * 50.0f / frameInterval);
                // viewMoved is the focused view's on-screen shift since the last frame; a parent
                // scroll of 20 px to the left gives -20, and accumulatedDistance adds its absolute
                // value each frame.
                final int viewMovedX = screenRect.left - this.focusViewRect.left;
                final int viewMovedY = screenRect.top - this.focusViewRect.top;
                if (viewMovedX != 0) {
                    Logger.debug("AliSmartViewFocusFrame", "ViewMovingDistanceX  = " + screenRect.left + " - " + this.focusViewRect.left);
                }
                if (viewMovedY != 0) {
                    Logger.debug("AliSmartViewFocusFrame", "ViewMovingDistanceY  = " + screenRect.top + " - " + this.focusViewRect.top);
                }
                this.lastFrameTime = currentTimeMillis;
                this.accumulatedDistanceX += Math.abs(viewMovedX);
                this.accumulatedDistanceY += Math.abs(viewMovedY);
                // Follow the view on X at once in three cases: nothing focusable lies to the left
                // of the focused or previous view, an ongoing chase sees the view stop moving on
                // X, or more than 5% of the X tween is done while the view has moved less than
                // expected. For example, totalDistanceX 400, expected 200 and accumulated 50 turn
                // it on.
                if (!this.chasingFocusX && ((focused != null && this.findNextFocusView(focused) == null) || (this.previousFocusedView != null && this.findNextFocusView(this.previousFocusedView) == null))) {
                    this.chasingFocusX = true;
                }
                else if (this.chasing && this.totalDistanceX != 0 && viewMovedX == 0) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusX to true");
                    this.chasingFocusX = true;
                    this.chasing = false;
                }
                else if (!this.chasingFocusX && expectedDistanceX > 0.05 * this.totalDistanceX && this.accumulatedDistanceX < expectedDistanceX) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusX to true totalDistanceX  = " + this.totalDistanceX + " focusViewAccmulateDistanceX = " + this.accumulatedDistanceX + " expectedDistanceX = " + expectedDistanceX);
                    this.chasingFocusX = true;
                }
                // Y uses stricter thresholds. During a chase it follows when there is no vertical
                // movement this frame, or when more than 35% of the Y tween is done and the view
                // has covered under 95% of the expected distance.
                if (this.chasing && viewMovedY == 0) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusY to true");
                    this.chasingFocusY = true;
                    this.chasing = false;
                }
                else if (this.chasing && !this.chasingFocusY && expectedDistanceY > 0.35 * this.totalDistanceY && this.accumulatedDistanceY < expectedDistanceY * 0.95) {
                    Logger.debug("AliSmartViewFocusFrame", "changing chasingFocusY to true totalDistanceY  = " + this.totalDistanceY + " focusViewAccmulateDistanceY = " + this.accumulatedDistanceY + " expectedDistanceY = " + expectedDistanceY);
                    this.chasingFocusY = true;
                }
                if (this.totalDistanceY != 0) {
                    Logger.debug("AliSmartViewFocusFrame", "totalDistanceY  = " + this.totalDistanceY);
                }
                // When an axis is being followed, the target is the view's current bounds relative
                // to this view. Otherwise the target keeps its size but is recentered on the
                // frame's present center for that axis, so the frame holds still there while the
                // view moves. X branches take precedence, and only one branch runs per frame.
                if (this.totalDistanceX != 0 && this.chasingFocusX) {
                    this.focusViewRect.set(screenRect);
                    this.focusRect.set(this.focusViewBounds);
                    this.chasing = true;
                    Logger.debug("AliSmartViewFocusFrame", "switch00: focused view is moving X direction Style chasingFocusX");
                }
                else if (this.totalDistanceX != 0 && !this.chasingFocusX) {
                    this.chasing = true;
                    computeRelativeRect(this.getRootView(), this.rootBounds);
                    final int frameCenterX = (this.currentRect.left + this.currentRect.right) / 2;
                    final int width = this.focusRect.width();
                    // A width of 200 and a frame center of 450 give a target from 350 to 550 on X;
                    // top and bottom are kept.
                    this.focusRect.set(frameCenterX - width / 2, this.focusRect.top, frameCenterX + width / 2, this.focusRect.bottom);
                    this.focusViewRect.set(screenRect);
                    Logger.debug("AliSmartViewFocusFrame", "switch01:focused view is moving X direction !chasingFocusX");
                }
                else if (this.chasing && this.totalDistanceX != 0) {
                    this.startRect.set(this.currentRect);
                    this.focusRect.set(this.focusViewBounds);
                    this.chasing = false;
                    this.focusViewRect.set(screenRect);
                    Logger.debug("AliSmartViewFocusFrame", "switch02:focusMoving && totalDistanceX != 0");
                }
                else if (this.totalDistanceY != 0 && this.chasingFocusY) {
                    this.chasing = true;
                    this.focusViewRect.set(screenRect);
                    this.focusRect.set(this.focusViewBounds);
                    Logger.debug("AliSmartViewFocusFrame", "switch03:chasingFocusY");
                }
                else if (this.totalDistanceY != 0 && !this.chasingFocusY) {
                    this.chasing = true;
                    computeRelativeRect(this.getRootView(), this.rootBounds);
                    final int frameCenterY = (this.currentRect.top + this.currentRect.bottom) / 2;
                    final int height = this.focusRect.height();
                    this.focusRect.set(this.focusRect.left, frameCenterY - height / 2, this.focusRect.right, frameCenterY + height / 2);
                    this.focusViewRect.set(screenRect);
                    Logger.debug("AliSmartViewFocusFrame", "switch04:!chasingFocusY");
                }
                else if (this.totalDistanceX == 0 && this.totalDistanceY == 0) {
                    this.focusViewRect.set(screenRect);
                    this.chasing = false;
                    this.animElapsed = new Date().getTime() - this.animStartTime;
                    this.chasingFocusY = false;
                    this.chasingFocusX = false;
                }
                // Stores this frame's screen position as the baseline for the next frame's
                // movement check.
                this.focusViewRect.set(screenRect);
                this.animElapsed = new Date().getTime() - this.animStartTime;
                final double tweenProgress = (double)this.animElapsed / this.currentAnimDuration;
                // Tween finished: land on the view's latest bounds and reset all per-tween state.
                // Every later frame reaches this branch again, so the frame keeps snapping to the
                // view's bounds until focus changes.
                if (tweenProgress >= 1.0) {
                    this.focusRect.set(this.focusViewBounds);
                    this.currentRect.set(this.focusRect);
                    this.startRect.set(this.currentRect);
                    this.focusViewRect.set(screenRect);
                    this.velocityY = 0;
                    this.velocityX = 0;
                    this.accumulatedDistanceX = 0;
                    this.accumulatedDistanceY = 0;
                    this.totalDistanceY = 0;
                    this.totalDistanceX = 0;
                    this.focusStartTime = 0L;
                    if (this.animateEndListener != null) {
                        AnimateEndListener listener = this.animateEndListener;
                    }
                    this.chasing = false;
                    this.chasingFocusY = false;
                    this.chasingFocusX = false;
                    this.animating = false;
                }
                else {
                    // Each edge moves by the eased fraction of its own start-to-target gap, so
                    // size and position change together; a start left of 100, a target left of 500
                    // and an eased value of 0.5 give 300.
                    final double easedProgress = this.interpolator.getInterpolation((float)tweenProgress);
                    this.focusWidth = this.focusRect.right - this.focusRect.left;
                    final int dLeft = (int)(easedProgress * (this.focusRect.left - this.startRect.left));
                    final int dTop = (int)(easedProgress * (this.focusRect.top - this.startRect.top));
                    final int dRight = (int)(easedProgress * (this.focusRect.right - this.startRect.right));
                    final int dBottom = (int)(easedProgress * (this.focusRect.bottom - this.startRect.bottom));
                    final int newLeft = this.startRect.left + dLeft;
                    final int newRight = this.startRect.right + dRight;
                    this.currentRect.set(newLeft, this.startRect.top + dTop, newRight, this.startRect.bottom + dBottom);
                }
            }
        }
        // When hidden, the geometry above still advances but nothing is drawn.
        if (!this.focusVisible) {
            return;
        }
        // The first drawn frame snaps straight onto the target rather than tweening from the empty
        // starting rectangle.
        if (!this.initialized) {
            this.currentRect.set(this.focusRect);
            this.startRect.set(this.focusRect);
            this.initialized = true;
        }
        if (!this.drawFromMiddle || !this.animEnabled) {
            if (this.animPending && !this.animEnabled) {
                this.currentRect.set(this.focusRect);
                this.startRect.set(this.currentRect);
                this.animPending = false;
            }
        }
        else {
            // Width growth from setDrawFromMiddle runs only while animation is enabled.
            this.updateAnimation();
        }
        // If the growing frame already exceeds the target width, end the growth and land on the
        // target.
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
        canvas.drawBitmap(AliSmartViewFocusFrame.topGlowBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        // With offsets 38 and 18 and topOffset 0, the glow band spans top-30 to top+26, so
        // topGlowHeight is 56; that value later sizes the lower glow band.
        this.topGlowHeight = this.drawRect.bottom - this.drawRect.top;
        // The edge strip runs from top-12 to top+8, and a 4 px white line from top-6 to top-2 is
        // drawn over it.
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 30, this.currentRect.right - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 10);
        canvas.drawBitmap(AliSmartViewFocusFrame.topEdgeBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.lineRect.set(this.currentRect.left + 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 24, this.currentRect.right - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset - 20);
        // setColor(Color.WHITE) also sets alpha to 255, so setAlpha must come after it.
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setAlpha(185);
        canvas.drawRect(this.lineRect, this.linePaint);
        // The side pieces sit 30 px outside the frame's left and right edges and span top-32 to
        // top+18 when sideOffset and topOffset are 0.
        this.drawRect.set(this.currentRect.left + 0 - 30, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.sideOffset - 50, this.currentRect.left - 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset);
        canvas.drawBitmap(AliSmartViewFocusFrame.leftEdgeBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.drawRect.set(this.currentRect.right + 0, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.sideOffset - 50, this.currentRect.right + 30, this.currentRect.top + AliSmartViewFocusFrame.shadowOffsetInner - this.topOffset);
        canvas.drawBitmap(AliSmartViewFocusFrame.rightEdgeBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        // Lower edge
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 5, this.currentRect.right - 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + this.topGlowHeight - 10);
        // The lower glow runs from bottom-13 to bottom+28, which is the upper glow height minus
        // 15.
        canvas.drawBitmap(AliSmartViewFocusFrame.topGlowBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.drawRect.set(this.currentRect.left + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset - 3, this.currentRect.right - 0, this.currentRect.bottom + AliSmartViewFocusFrame.shadowOffsetOuter + this.topOffset - 15);
        // The lower edge strip spans bottom-21 to bottom+23, and the white line below spans
        // bottom+2 to bottom+6.
        canvas.drawBitmap(AliSmartViewFocusFrame.topEdgeBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.lineRect.set(this.currentRect.left + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 20, this.currentRect.right - 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 24);
        // linePaint keeps its fixed alpha of 185, so the white lines do not pulse.
        canvas.drawRect(this.lineRect, this.linePaint);
        this.drawRect.set(this.currentRect.left + 0 - 30, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 10, this.currentRect.left - 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 42);
        // The lower side pieces span bottom-8 to bottom+24.
        canvas.drawBitmap(AliSmartViewFocusFrame.leftEdgeBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        this.drawRect.set(this.currentRect.right + 0, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 10, this.currentRect.right + 30, this.currentRect.bottom - AliSmartViewFocusFrame.shadowOffsetInner + this.topOffset + 42);
        canvas.drawBitmap(AliSmartViewFocusFrame.rightEdgeBitmap, null, this.drawRect, AliSmartViewFocusFrame.bitmapPaint);
        // Pulse the frame alpha between 125 and maxAlpha
        if (!this.alphaIncreasing) {
            // The alpha steps by 3 per drawn frame, so a sweep from 125 past 255 takes 44 frames;
            // each clamp keeps it inside the range.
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
        // The alpha is applied after drawing, so each frame shows the value computed on the
        // previous one; being static, it is advanced by every instance that draws.
        AliSmartViewFocusFrame.bitmapPaint.setAlpha(AliSmartViewFocusFrame.alphaValue);
        // Keep requesting frames while the width growth or a pending animation is still running.
        if (this.drawFromMiddle) {
            this.invalidate();
            return;
        }
        if (this.animPending) {
            this.invalidate();
        }
    }

    /**
     * Subtracts this view's window position from the given view's, expressing its bounds in this
     * view's coordinates and sizing them by the measured width and height. For example, a view at
     * window (260, 190) with this frame at (60, 40) and a measured size of 300x200 gives (200,
     * 150, 500, 350). Both views must be in the same window for the result to line up.
     */
    public void computeRelativeRect(final View view, final Rect rect) {
        final int[] array = new int[2];
        this.getLocationInWindow(array);
        final int frameX = array[0];
        final int frameY = array[1];
        view.getLocationInWindow(array);
        final int viewX = array[0];
        final int viewY = array[1];
        final int left = viewX - frameX;
        final int top = viewY - frameY;
        rect.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * Builds the view's on-screen rectangle from its laid-out size; a null view gives an empty
     * rectangle at the origin.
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

    /**
     * Looks for the next focusable view to the left of the given one within the root. A null
     * result means nothing lies to the left; if the search throws, the root view is returned,
     * which callers read as a neighbour existing.
     */
    private View findNextFocusView(final View view) {
        try {
            return FocusFinder.getInstance().findNextFocus((ViewGroup)this.getRootView(), view, View.FOCUS_LEFT);
        }
        catch (Exception ex) {
            return this.getRootView();
        }
    }

    public void setFocusRect(final Rect rect) {
        this.setFocusBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Sets the target and copies it into startRect and currentRect, so the frame jumps there
     * without a tween; the next focus change in onDraw replaces it. At scale 1.0 the top moves
     * down 5 and the bottom up 9, so (100, 100, 400, 300) becomes (100, 105, 400, 291).
     */
    public void setFocusBounds(final int left, final int top, final int right, final int bottom) {
        this.focusRect.set((int)(left + 0.0f * this.densityScaleX), (int)(top + 5.0f * this.densityScaleY), (int)(right - 0.0f * this.densityScaleX), (int)(bottom - 9.0f * this.densityScaleY));
        this.startRect.set(this.focusRect);
        this.currentRect.set(this.focusRect);
    }

    /**
     * Passes the view's screen coordinates, while onDraw works in this view's coordinates; the two
     * agree when this view sits at the screen origin. A null view is ignored.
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
     * Called as part of each draw, so each frame schedules the next redraw 10 ms later. Once
     * idleTimedOut is set the chain stops, and it resumes only when this view is drawn again with
     * the flag cleared.
     */
    public void computeScroll() {
        if (!this.idleTimedOut) {
            this.postInvalidateDelayed(10L);
        }
    }

    public long getAnimTimeTotal() {
        return this.animTimeTotal;
    }

    /**
     * Takes effect at the next focus change, when the value is copied into currentAnimDuration.
     */
    public void setAnimTimeTotal(final long animTimeTotal) {
        this.animTimeTotal = animTimeTotal;
    }

    /**
     * Disabling also clears animPending, which stops the trailing invalidate at the end of onDraw
     * and turns off updateAnimation's growth.
     */
    public void setAnimOn(final boolean animEnabled) {
        this.animEnabled = animEnabled;
        this.animPending = animEnabled;
        this.invalidate();
    }

    /**
     * Hiding skips only the drawing; onDraw keeps tracking focus, so showing the frame again draws
     * it at its current position.
     */
    public void setFocusVisible(final boolean focusVisible) {
        this.focusVisible = focusVisible;
        this.invalidate();
    }

    /**
     * Returns false so the key still reaches its normal handlers; only the idle timer is
     * restarted.
     */
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        this.idleTimedOut = false;
        this.removeCallbacks(this.idleRunnable);
        this.postDelayed(this.idleRunnable, 5000L);
        return false;
    }

    /**
     * Keys dispatched through this view restart the same 5-second idle timer before normal
     * dispatch.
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
