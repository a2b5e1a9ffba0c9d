/*
 * Makes a view a focusable button whose background is transparent when unfocused and the orange
 * pressed drawable when focused. It chains to any focus listener the view had before, which is
 * called after each background swap.
 */
package sylanix.billing;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

/**
 * 橙色背景按钮焦点监听
 */
public final class OrangeButtonFocusListener implements View.OnFocusChangeListener {
    private int normalColor = -14671840;
    private int pressedColor = -3080192;
    private ObjectAnimator colorAnimator = new ObjectAnimator();
    private View.OnFocusChangeListener wrappedListener;
    private Context context;
    private View targetView;

    public OrangeButtonFocusListener(View view, Context context) {
        this.context = context;
        PropertyValuesHolder color = PropertyValuesHolder.ofInt("backgroundColor", new int[]{ResourceUtils.getResourceId(this.context, "ali_de_bd_transparent", "color"), ResourceUtils.getResourceId(this.context, "ali_de_bd_dialog_btn_orange_pressed", "drawable")});
        this.colorAnimator.setValues(new PropertyValuesHolder[]{color});
        this.colorAnimator.setEvaluator(new ArgbEvaluator());
        // With a null view nothing is installed, and the listener is never attached to any view.
        if (view == null) {
            return;
        }
        this.targetView = view;
        // The earlier listener is kept and called after each background change; a listener set
        // later replaces this one.
        this.wrappedListener = view.getOnFocusChangeListener();
        this.colorAnimator.setTarget(view);
        view.setFocusable(true);
        view.setOnFocusChangeListener(this);
        // A color resource id works as a background resource here, giving a plain transparent
        // fill.
        view.setBackgroundResource(ResourceUtils.getResourceId(view.getContext(), "ali_de_bd_transparent", "color"));
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.targetView.setBackgroundResource(ResourceUtils.getResourceId(this.context, "ali_de_bd_dialog_btn_orange_pressed", "drawable"));
        } else {
            this.targetView.setBackgroundResource(ResourceUtils.getResourceId(this.context, "ali_de_bd_transparent", "color"));
        }
        if (this.wrappedListener != null) {
            this.wrappedListener.onFocusChange(v, hasFocus);
        }
    }
}
