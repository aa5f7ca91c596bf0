/*
 * API result callback carrying an API id, a response id and a JSON object.
 */
package am730.legato.com.am730.myInterface;

import org.json.JSONObject;

public interface OnApiCallBack {
    void ApiCallBack(int apiId, int responseId, JSONObject result);
}
