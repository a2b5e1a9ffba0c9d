package sylanix.billing;

/**
 * An action without arguments: a close or confirm button's click, or the first digit typed. ItemGroup.closeListener
 * holds one of these.
 */
public interface ActionListener {
    public void onAction();
}
