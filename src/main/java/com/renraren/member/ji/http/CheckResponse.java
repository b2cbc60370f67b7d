/*
 * Volley listener that runs the inherited ResponseParent check on every response before passing
 * the same response to the subclass's onResponseData, which is the only method subclasses must
 * implement.
 */
package com.renraren.member.ji.http;

import android.content.Context;

import com.android.volley.Response;

public abstract class CheckResponse<T> extends ResponseParent implements Response.Listener<T>{
    private static final String TAG = "CheckResponse<T>";
    Context context;
    public CheckResponse(final Context context){
        super(context);
        this.context=context;
    }

    @Override
    public void onResponse(T response) {
        check(response);
        onResponseData(response);
    }

    public abstract void onResponseData(T response);
}
