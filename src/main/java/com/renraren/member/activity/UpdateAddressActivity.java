/*
 * Loads and edits the user's delivery address. onCreate shows the loading overlay and POSTs to the
 * address-info endpoint; ParsingJSON case 1 copies name, phone and address from the reply's data
 * object into the edit fields and into the str_ fields. The commit button requires all three
 * fields, then POSTs them to the address-add endpoint unless all three match the loaded values.
 * Case 2 closes the screen on success. Both requests go through getDataPost, whose handlers hide
 * the overlay first.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout btn_commmit;
    EditText user_name, user_phone, user_address;
    /**
     * Values last loaded from the server; onClick compares the edited text against them to skip a
     * submit when nothing changed.
     */
    private String str_name, str_phone, str_address;
    FrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_address_layout);
        // initView must run before initData, which shows loadingLayout.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this,findViewById(R.id.linear_top));
    }

    private void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // No body is sent; type 1 routes the reply to the fill-in case of ParsingJSON.
        getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/address/info"), null, 1);
    }


    private void initView() {

        btn_commmit = (LinearLayout) this.findViewById(R.id.btn_commmit);
        user_name = (EditText) this.findViewById(R.id.user_name);
        user_phone = (EditText) this.findViewById(R.id.user_phone);
        user_address = (EditText) this.findViewById(R.id.user_address);
        // Returns true for an Enter key event, which consumes it; other editor actions, including
        // those with a null event, return false and fall through.
        user_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                return false;
            }
        });
        loadingLayout = (FrameLayout) this.findViewById(R.id.loadingLayout);
        findViewById(R.id.back).setOnClickListener(this);
        btn_commmit.setOnClickListener(this);

    }

    private void ParsingJSON(JSONObject response, int i) {
        try {
            switch (i) {
                case 1:
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // getString throws when a key is missing, and that ends the case: if data
                        // has a name but no phone, the name is filled and the address is left
                        // unset.
                        str_name = response.getJSONObject("data").getString("name");
                        if (str_name != null && !"".equals(str_name)) {
                            user_name.setText("" + str_name);
                        }
                        str_phone = response.getJSONObject("data").getString("phone");
                        if (str_phone != null && !"".equals(str_phone)) {
                            user_phone.setText("" + str_phone);
                        }
                        str_address = response.getJSONObject("data").getString("address");
                        if (str_address != null && !"".equals(str_address)) {
                            user_address.setText("" + str_address);
                        }
                    } else {
                        // A non-success reply shows the server's own message text.
                        Toast.makeText(this, "" + response.getString("message"), 2).show();
                    }

                    break;
                case 2:
                    // Reply to the submit request sent with type 2 from onClick.
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Toast.makeText(UpdateAddressActivity.this, "提交成功", 2).show();

                        finish();
                    } else {
                        // Any failure code gets a generic toast, and the screen stays open so the
                        // user can try again.
                        Toast.makeText(UpdateAddressActivity.this, "网络异常", 2).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts json to url; success and error both hide the overlay, and only success parses the
     * reply with the given type.
     */
    private void getDataPost(String url, JSONObject json, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json,
                new CheckResponse<JSONObject>(UpdateAddressActivity.this) {
                    @Override
                    public void onResponseData(JSONObject response) {
                        loadingLayout.setVisibility(View.GONE);
                        ParsingJSON(response, type);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("aaa", "error");
                        loadingLayout.setVisibility(View.GONE);

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accept", "application/json");
                map.put("Content-Type", "application/json; charset=UTF-8");
                return map;
            }
        };
        mainapplication.addToRequestQueue(request);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_commmit:
                String et_user_name = user_name.getText().toString();
                String et_user_phone = user_phone.getText().toString();
                String et_user_address = user_address.getText().toString();
                // The checks run in order, and the first empty field stops with its own toast, so
                // an empty name hides the state of the other two fields.
                if (et_user_name == null || "".equals(et_user_name)) {
                    ToastUtil.shortNormal(UpdateAddressActivity.this, "收货人不能为空");
                    return;
                }
                if (et_user_phone == null || "".equals(et_user_phone)) {
                    ToastUtil.shortNormal(UpdateAddressActivity.this, "手机号不能为空");
                    return;
                }
                if (et_user_address == null || "".equals(et_user_address)) {
                    ToastUtil.shortNormal(UpdateAddressActivity.this, "详细地址不能为空");
                    return;
                }
                // Skips the submit only when all three loaded values are non-empty and equal to
                // the edited text. If loading never filled them, any input is submitted. For
                // example, with loaded "A", "1" and "X" and the phone edited to "2", the phone
                // test fails and the form is sent.
                if (str_name != null && !"".equals(str_name) && str_name.equals(et_user_name) && str_phone != null && !"".equals(str_phone) && str_phone.equals(et_user_phone)
                        && str_address != null && !"".equals(str_address) && str_address.equals(et_user_address)) {
                    // nothing changed, so there is nothing to submit
                } else {
                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("name", "" + et_user_name);
                        jObj.put("phone", "" + et_user_phone);
                        jObj.put("address", "" + et_user_address);
                        // Type 2 routes the reply to the submit case; the loading overlay is not
                        // shown for this request.
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/address/add"), jObj, 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
