package sylanix.billing;

/**
 * ItemGroup.payment holds one of these.
 */
public interface AnimationEndListener {
    public void onAnimationEnd();
}
