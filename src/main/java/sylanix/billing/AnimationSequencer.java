/*
 * Plays staggered entrance effects on groups of views. addViews queues each batch with one fade
 * and/or slide AnimationSet whose start offset grows with the number of views already queued.
 * startAnimations then starts every queued pair and, when the last view's set ends, calls each end
 * listener in order. The constructor picks which effects are built, and the public direction field
 * picks where the slide starts.
 */
package sylanix.billing;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画序列控制。可以实现以一些特效，按顺序给View执行动画。组装动画效果，给View执行动画
 */
public final class AnimationSequencer {

	/**
	 * Delay in ms for each view already queued; with 100, a batch added after three views starts
	 * 300 ms late.
	 */
	public int				delayStep			= 100;
	/**
	 * Both constructors reset this to 0 in applyFlags, so slides start below the view unless a
	 * caller sets it afterwards.
	 */
	public int				direction			= TRANSLATE_TO;
	private int				defaultFlags		= ANIMATION_FADE
														| ANIMATION_TRANSLATE;
	private boolean			translateEnabled	= false;
	private boolean			fadeEnabled			= false;
	private boolean			bit4Enabled			= false;
	private boolean			bit8Enabled			= false;
	public List<View>			views				= new ArrayList<View>();
	public List<AnimationSet>	animationSets		= new ArrayList<AnimationSet>();
	public int					viewCount			= 0;
	public List<AnimationEndListener>	endListeners		= new ArrayList<AnimationEndListener>();

	private static final int	ANIMATION_TRANSLATE	= 1;
	private static final int	ANIMATION_FADE		= 1 << 1;
	private static final int	TRANSLATE_TO		= 1;

	public AnimationSequencer() {
		// Fade only; the other constructor ignores its argument and enables both fade and slide.
		applyFlags(ANIMATION_FADE);
	}

	public AnimationSequencer(byte type) {
		applyFlags(defaultFlags);
	}

	private void applyFlags(int flags) {
		direction = 0;

		// 平移
		if ((flags & ANIMATION_TRANSLATE) == ANIMATION_TRANSLATE) {
			translateEnabled = true;
		}

		// 淡入淡出
		if ((flags & ANIMATION_FADE) == ANIMATION_FADE) {
			fadeEnabled = true;
		}

		if ((flags & 1 << 2) == 1 << 2) {
			bit4Enabled = true;
		}

		if ((flags & 1 << 3) == 1 << 3) {
			bit8Enabled = true;
		}
	}

	public final AnimationSet createAnimationSet(int dir) {
		AnimationSet animSet = new AnimationSet(false);

		if (fadeEnabled) {
			Animation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
			fadeAnim.setDuration(800L);
			animSet.addAnimation(fadeAnim);
		}
		Animation translateAnim;
		if (translateEnabled) {
			// 按方向决定平移的起点
			switch (dir) {
			// Start offsets are 175 px: 0 rises from below, 1 drops from above, 2 enters from the
			// right and 3 from the left; any other value behaves like 1.
			case 0:
				translateAnim = new TranslateAnimation(0.0f, 0.0f, 175.0f,
						0.0f);
				break;
			case 1:
				translateAnim = new TranslateAnimation(0.0f, 0.0f, -175.0f,
						0.0f);
				break;
			case 2:
				translateAnim = new TranslateAnimation(175.0f, 0.0f, 0.0f,
						0.0f);
				break;
			case 3:
				translateAnim = new TranslateAnimation(-175.0f, 0.0f, 0.0f,
						0.0f);
				break;
			default:
				translateAnim = new TranslateAnimation(0.0f, 0.0f, -175.0f,
						0.0f);
			}

			// 缓动动画曲线
			translateAnim.setInterpolator(EasingInterpolator.EASE_OUT_EXPO);
			translateAnim.setDuration(800L);
			animSet.addAnimation(translateAnim);
		}

		// Keeps each view at full opacity and in its final position after the 800 ms effects end.
		animSet.setFillAfter(true);
		return animSet;
	}

	public final void startAnimations() {
		if ((views != null) && (views.size() > 0) && (animationSets != null)
				&& (animationSets.size() > 0)
				&& (views.size() == animationSets.size())) {
			for (int i = 0; i < views.size(); i++) {
				View v = views.get(i);
				AnimationSet anim = animationSets.get(i);
				if ((v != null) && (anim != null)) {
					v.startAnimation(anim);
				}

				// Only the last set gets the listener; with equal durations and growing offsets
				// that set ends last, so the end listeners run once, after everything.
				if (i == views.size() - 1) {
					anim.setAnimationListener(new Animation.AnimationListener() {
						public final void onAnimationStart(Animation arg0) {
						}

						public final void onAnimationRepeat(Animation arg0) {
						}

						public final void onAnimationEnd(Animation arg0) {
							for (int j = 0; j < endListeners.size(); j++) {
								AnimationEndListener listener = endListeners
										.get(j);
								listener.onAnimationsEnd();
							}
						}
					});
				}
			}
		}
	}

	public final void addViews(List<View> newViews) {
		// One set is built per call and shared by every view in the batch, with its offset fixed
		// before the loop; batches of 2 then 3 views start at 0 and 200 ms.
		AnimationSet animSet = createAnimationSet(direction);
		animSet.setStartOffset(delayStep * viewCount);
		for (int i = 0; i < newViews.size(); i++) {
			View v = newViews.get(i);
			animationSets.add(animSet);
			views.add(v);
			viewCount += 1;
		}
	}
	
	public interface AnimationEndListener {
		void onAnimationsEnd();
	}
}
