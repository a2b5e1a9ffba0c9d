/*
 * Shows a modal wait indicator. The layout's image background is a looping frame animation that
 * starts whenever the dialog starts, and an optional line of text is shown with it. The style,
 * layout and view ids are resolved by name at runtime.
 */
package sylanix.billing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 自定义对话框，显示动画，用以等待
 */
public final class LoadingDialog extends Dialog {
    private ImageView animationView;
    private String message;
    private TextView titleView;
    private AnimationDrawable frameAnimation;

    public LoadingDialog(Context context, String msg) {
        // The ProgressDialog style is looked up by name and applied as the dialog theme.
        super(context, ResourceUtils.getResourceId(context, "ProgressDialog", "style"));
        this.message = msg;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getResourceId(getContext(), "ali_de_bd_progress_dialog", "layout"));

        this.animationView = (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_progress_animation", "id"));
        this.titleView = (TextView) findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_progress_title", "id"));
        // 设置显示文字
        if (!TextUtils.isEmpty(this.message)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.message);
        }
        // Requires the image's background to be an AnimationDrawable; setOneShot(false) makes the
        // frames repeat until stopped.
        this.frameAnimation = (AnimationDrawable) this.animationView.getBackground();
        this.frameAnimation.setOneShot(false);
    }

    // 开始播放帧动画
    protected final void onStart() {
        if (this.frameAnimation != null) {
            this.frameAnimation.start();
        }
        super.onStart();
    }

    protected final void onStop() {
        super.onStop();
    }
}
