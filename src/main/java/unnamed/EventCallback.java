package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 事件回调
 */
public interface EventCallback {

    /**
     * 当事件触发时进行回调
     *
     * @param context 上下文
     * @param event   事件名
     * @param data    数据
     */
    void onEvent(Context context, String event, JSONObject data);

}
