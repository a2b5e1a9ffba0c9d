package sylanix.billing;

import com.common.core.api.base.log.Logger;

import java.io.UnsupportedEncodingException;

/**
 * Class for converting received HTTP response into String, with direct call of success/failure
 */
public abstract class TextResponseHandler extends BaseResponseHandler {

    /**
     * Creates a new handler with UTF-8 charset
     */
    public TextResponseHandler() {
        // UTF-8 is the only charset a subclass can get, since the constructor taking an encoding
        // is private.
        this("UTF-8");
    }

    /**
     * Creates a new handler, with converting bytes to a string
     * with the given encoding
     *
     * @param encoding String encoding
     */
    private TextResponseHandler(final String encoding) {
        super();
        this.responseCharset = encoding;
    }

    /**
     * Method to override with custom response handling.
     *
     * @param responseBody Response body, or null
     */
    public abstract void onSuccess(String responseBody);

    /**
     * Method to override with custom error data
     *
     * @param responseBody The response body, if any
     * @param error        Throwable describing the error
     */
    public abstract void onFailure(String responseBody, Throwable error);

    @Override
    public final void onSuccess(final byte[] responseBody) {
        // A null body reaches the String overload as null instead of an empty string.
        onSuccess(decodeResponse(responseBody, getCharset()));
    }

    @Override
    public final void onFailure(final byte[] responseBody, final Throwable error) {
        // The failure body is decoded the same way, so a body that cannot be decoded arrives as
        // null alongside the original error.
        onFailure(decodeResponse(responseBody, getCharset()), error);
    }

    /**
     * Attempts to decode response bytes as string of set encoding
     *
     * @param response response bytes
     * @param charset  charset to create string with
     * @return String of set encoding or null
     */
    private static String decodeResponse(final byte[] response, final String charset) {
        String result = null;
        try {
            result = response == null ? null : new String(response, charset);
            //处理utf8里面的bom文件头
            if (result != null && result.startsWith("\ufeff")) {
                // Only the one leading mark is removed; any later U+FEFF characters are kept.
                result = result.substring(1);
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset is logged, not thrown, and the caller receives null as if there
            // were no body.
            Logger.error("TextHttpResponseHandler", "Encoding response into string failed", e);
        }
        return result;
    }

}
