/*
 * Gives a view the dialog button look that follows focus. On creation it makes the view focusable,
 * installs itself as the focus listener and sets the normal drawable. It then swaps to the pressed
 * drawable when focus is gained and back when it is lost. Any focus listener set earlier is kept
 * and still called after each swap.
 */
package sylanix.billing;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

/**
 * 普通按钮焦点监听，焦点状态改变时，改变背景
 */
public final class NormalButtonFocusListener implements View.OnFocusChangeListener {
    private int normalColor = -14671840;
    private int pressedColor = -3080192;
    private ObjectAnimator colorAnimator = new ObjectAnimator();
    private View.OnFocusChangeListener wrappedListener;
    private Context context;
    private View targetView;

    public NormalButtonFocusListener(View view, Context context) {
        this.context = context;
        PropertyValuesHolder color = PropertyValuesHolder.ofInt("backgroundColor", new int[]{ResourceUtils.getResourceId(this.context, "dialog_btn_normal", "drawable"), ResourceUtils.getResourceId(this.context, "dialog_btn_pressed", "drawable")});
        this.colorAnimator.setValues(new PropertyValuesHolder[]{color});
        this.colorAnimator.setEvaluator(new ArgbEvaluator());
        // A null view gets no listener and no background, so the object then does nothing.
        if (view == null) {
            return;
        }
        this.targetView = view;
        // Captures the listener that exists now; one set on the view later replaces this wrapper
        // instead of being chained.
        this.wrappedListener = view.getOnFocusChangeListener();
        this.colorAnimator.setTarget(view);
        view.setFocusable(true);
        view.setOnFocusChangeListener(this);
        view.setBackgroundResource(ResourceUtils.getResourceId(view.getContext(), "dialog_btn_normal", "drawable"));
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Acts on the view given to the constructor, which is the only view this listener is
        // attached to.
        if (hasFocus) {
            this.targetView.setBackgroundResource(ResourceUtils.getResourceId(this.context, "dialog_btn_pressed", "drawable"));
        } else {
            this.targetView.setBackgroundResource(ResourceUtils.getResourceId(this.context, "dialog_btn_normal", "drawable"));
        }
        if (this.wrappedListener != null) {
            this.wrappedListener.onFocusChange(v, hasFocus);
        }
    }
}
