/*
 * A GridView that handles touch itself. On release, it finds the child under the raw screen point,
 * reports the old and new selection to a SelectionListener, and passes the item to the stored
 * OnItemClickListener. setSelection tracks currentPosition and previousPosition, and it notifies
 * the listener only when the position changes and the selected child is on screen. getSelectedView
 * maps currentPosition to a child view only while that position lies in the visible range. The
 * GestureDetector callbacks return false or do nothing.
 */
package com.yunos.tv.baodian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class KeyGridView extends GridView implements GestureDetector.OnGestureListener {

    /**
     * Both hold adapter positions and are -1 until a selection is made.
     */
    protected int                currentPosition    = -1;
    protected int                previousPosition   = -1;
    /**
     * Filled by setOnItemClickListener so that onTouchEvent can call the listener directly.
     */
    protected OnItemClickListener itemClickListener  = null;
    protected SelectionListener  selectionListener  = null;

    public KeyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    /**
     * 根据坐标返回子view的下标, 如果都没找到,返回0,保护
     */
    private int getChildIndexAt(float x, float y) {
        // Compares raw screen coordinates against each child's global visible rectangle, and the
        // first child that contains the point wins.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return 0;
    }

    // 自己写进行定位,
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.d("FocusedKeyGridView", "================onTouchEvent DOWN==========" + event.getRawX() + "," + event.getRawY());
            // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP is
            // delivered here.
            return true;
        case MotionEvent.ACTION_UP:
            Log.d("FocusedKeyGridView", "================onTouchEvent UP=========");
            // Example: first visible position 8 and touched child index 2 give position 10, and
            // the child at 10 - 8 = 2 is then taken.
            final int position = getFirstVisiblePosition() + getChildIndexAt(event.getRawX(), event.getRawY());
            final View selectedView = getChildAt(position - getFirstVisiblePosition());
                // Read before currentPosition changes, so this is the previously selected view.
                View currentView = getSelectedView();
                Log.d("FocusedKeyGridView", "================onTouchEvent====selectedView=" + selectedView + ",position=" + position);
                // Both listeners are called directly here, so they must be set before the first
                // touch release.
                selectionListener.onSelectionChanged(currentView, false, KeyGridView.this);
                selectionListener.onSelectionChanged(selectedView, true, KeyGridView.this);
                previousPosition = currentPosition;
                currentPosition = position;
                itemClickListener.onItemClick(KeyGridView.this, selectedView, currentPosition, 0);

            Log.d("FocusedKeyGridView", "================onTouchEvent=======" + "MotionEvent.ACTION_UP=========");
            break;
        }
        // super.onTouchEvent is never called, so GridView's own touch handling does not run for
        // this view.
        return false;
    }

	@Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    @Override
    public void setSelection(int position) {
        // getSelectedView still reads the old currentPosition at this point, so currentView is the
        // previous selection.
        super.setSelection(position);
        // cache the old selected View, later for updating its state
        View currentView = getSelectedView();

        // update current position
        previousPosition = currentPosition;
        currentPosition = position;

        // Nothing is reported when the new position has no visible child or the position has not
        // changed.
        if (getSelectedView() == null) {
            return;
        }

        if ((currentPosition == previousPosition)) {
            return;
        }

        notifySelection(currentView, false);
        notifySelection(getSelectedView(), true);
    }

    public View getSelectedView() {
        if (getChildCount() <= 0) {
            return null;
        }

        // Uses this class's currentPosition rather than GridView's own selection. Example: with
        // visible positions 4 to 11, position 6 maps to child 2, while position 12 gives null.
        if ((currentPosition < getFirstVisiblePosition()) || (currentPosition > getLastVisiblePosition())) {
            Log.w("FocusedKeyGridView", "getSelectedView mCurrentPosition = " + currentPosition + ", getFirstVisiblePosition() = " + getFirstVisiblePosition()
                    + ", getLastVisiblePosition() = " + getLastVisiblePosition());
            return null;
        }

        return getChildAt(currentPosition - getFirstVisiblePosition());
    }

    private void notifySelection(View view, boolean isSelected) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(view, isSelected, this);
            }
    }
    public interface SelectionListener {
        void onSelectionChanged(View view, boolean isSelected, View currentFocus);
    }
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
       // Stored for direct use on touch and also forwarded so GridView keeps its normal click
       // path.
       itemClickListener = listener;
       super.setOnItemClickListener(listener);
    }
    
    /**
     * 设置一个监听器，当选择改变时触发。
     * @param listener 监听器
     */
    public final void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }
}
