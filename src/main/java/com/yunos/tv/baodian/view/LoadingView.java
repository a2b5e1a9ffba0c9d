/*
 * Draws a looping loading animation of nine squares in a 3x3 grid. The squares grow in one after
 * another along the diagonals and then shrink out in the same order. The dots list, frameCount and
 * fadingOut hold the state. Each onDraw advances that state and schedules the next frame with
 * postInvalidateDelayed, so the animation keeps running while the view is drawn. setVisibility
 * resets every dot when the view is hidden.
 */
package com.yunos.tv.baodian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LoadingView extends View {
    /**
     * Alpha drives both opacity and size: the square has side dotSize * alpha, centred on x, y.
     * For example, dotSize 36 and alpha 0.5 give an 18-pixel square painted at alpha 127.
     */
    final class Dot {

        public float  alpha;
        public RectF bounds = new RectF();
        public int    delay;
        public float  x;
        public float  y;

        public final void draw(Canvas canvas) {
            if (alpha > 0) {
                canvas.save();
                bounds.left = x-dotSize*alpha/2;
                bounds.right = x+dotSize*alpha/2;
                bounds.top = y-dotSize*alpha/2;
                bounds.bottom = y+dotSize*alpha/2;
                paint.setAlpha((int) (255*alpha));
                canvas.drawRect(bounds,paint);
                canvas.restore();
            }
        }
    }

    private int             dotSize      = 36;

    private int             dotGap       = 12;

    /**
     * Number of frames between the start of one dot and the next.
     */
    private int             dotDelay     = 3;

    private int             frameCount   = 0;

    private boolean         initialized  = false;

    private ArrayList<Dot>  dots         = new ArrayList<Dot>();

    private Paint           paint        ;

    private boolean         fadingOut    = false;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDots();
    }
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDots();
    }
    
    private void initDots(){
        paint = new Paint();
        paint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout is built on the first draw, when the width and height are known. Example: a
        // width of 120 with gap 12 gives dotSize (120 - 24) / 3 = 32, with centres at 16, 60 and
        // 104.
        if (!initialized) {
            initialized = true;
            int width = getWidth();
            int height = getHeight();
            if (width != height) {
                width = Math.min(width, height);
            }
            dotSize = (width - 2 * dotGap) / 3;

            // Cells are listed by anti-diagonal, and dot i starts i * dotDelay frames in, so the
            // grid fills from one corner toward the opposite one.
            int[][] pos = {{0, 0}, {1, 0}, {0, 1}, {2, 0}, {1, 1}, {0, 2}, 
                    {2, 1}, {1, 2}, {2, 2}};
            for (int i = 0; i < pos.length; i++) {
                Dot dot = new Dot();
                dot.delay = i * dotDelay;
                dot.alpha = 0;
                dot.x = dotSize / 2 + pos[i][0] * (dotSize + dotGap);
                dot.y = dotSize/2 + pos[i][1] * (dotSize + dotGap);
                dots.add(dot);
            }
        }
        
        long delay = 0;
        if (!fadingOut) {
            for (int i = 0; i < dots.size(); i++) {
                Dot dot = dots.get(i);
                // Each dot past its delay gains 0.1 alpha per frame, so it takes about ten frames
                // to reach full size, clamped at 1.
                if (dot.alpha < 1) {
                    if (dot.delay <= frameCount) {
                        dot.alpha += 0.1f;
                        if (dot.alpha > 1) {
                            dot.alpha = 1;
                        }
                        dot.draw(canvas);
                        // When the last dot is full, the phase switches to fading out, frameCount
                        // restarts, and the next frame waits 1000 ms. Otherwise, delay stays 0 and
                        // the next frame is requested at once.
                        if (dot.alpha >= 1 && (i == dots.size() - 1)) {
                            fadingOut = true;
                            frameCount = 0;
                            delay = 1000;
                        }
                    }
                } else {
                    dot.draw(canvas);
                }
            }
        } else {
            // Fading out follows the same delays, and the phase flips back to fading in once the
            // last dot reaches 0.
            for (int i = 0; i < dots.size(); i++) {
                Dot dot = dots.get(i);
                if (dot.alpha > 0) {
                    if (dot.delay <= frameCount) {
                        dot.alpha -= 0.1f;
                        if (dot.alpha < 0) {
                            dot.alpha = 0;
                        }
                        if (dot.alpha <= 0 && (i == dots.size() - 1)) {
                            fadingOut = false;
                            frameCount = 0;
                        }
                    }
                    dot.draw(canvas);
                }
            }
        }

        frameCount++;
        postInvalidateDelayed(delay);
    }
    
    @Override
    public void setVisibility(int visibility) {
        // Hiding clears all alphas and counters, so showing the view again starts from a blank
        // fade-in.
        if (visibility != VISIBLE) {
            for (int i = 0; i < dots.size(); i++) {
                Dot dot = dots.get(i);
                dot.alpha = 0;
                frameCount = 0;
                fadingOut = false;
            }
        }

        super.setVisibility(visibility);
    }
}
