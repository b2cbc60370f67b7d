/*
 * Callback that hands a JSON object to its implementer on success.
 */
package com.renraren.member.callback;

import org.json.JSONObject;

public interface YanZhengCallBack{
    void success(JSONObject json);

}
