/*
 * Gives subclasses a toString that serializes their fields to JSON with a new Gson.
 */
package sylanix.billing;

import com.google.gson.Gson;

/**
 * Model基类
 */
public class BaseJsonModel {
    /**
     * 编码成json格式
     */
    @Override
    public String toString() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }
}
