/*
 * A request type whose deserialize hands back the raw response string unchanged.
 */
package sylanix.billing;

/**
 * 透传的 Handler。实际的数据结果将是 String 格式
 */
public class PassthroughTag extends ApiRequestType {
    public PassthroughTag() {
        super("http.TransparentTag", PassthroughTag.class);
    }

    @Override
    public final Object deserialize(final String response) throws Exception {
        return response;
    }

}
