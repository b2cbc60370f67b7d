/*
 * Asks for the user's password before one of two account actions, picked by the intent extra
 * "type". "0" verifies the password for a phone-number change; any other value, including a
 * missing extra, unbinds the third-party account given by "third_site_id". The next button POSTs
 * the password as JSON to the matching endpoint, and ParsingJSON reads errcode from the reply.
 * Success either opens UpdatePasswordOneActivity with type "2" and the password, or just closes;
 * 1023 and other codes show toasts. The forgot-password link opens UpdatePasswordOneActivity with
 * no extras.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataPhoneActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_name;
    private LinearLayout back,btn_next;
    private EditText password;
    private TextView forgot_password;
    private TextView btn_next_text;
    /**
     * "0" selects the phone-change flow; null or any other value selects unbinding.
     */
    private String pageType;
    private String third_site_id;
    /**
     * Kept in a field because ParsingJSON forwards the typed password to the next screen after the
     * reply arrives.
     */
    String str_passwprd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_updata_phone);

        tranGroupAndChild(findViewById(R.id.allView));
        pageType=getIntent().getStringExtra("type");
        third_site_id=getIntent().getStringExtra("third_site_id");
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(UpdataPhoneActivity.this,findViewById(R.id.linear_top));

    }
    private void initView() {
        btn_next_text= (TextView) findViewById(R.id.btn_next_text);
        title_name= (TextView) findViewById(R.id.title_name);
        password= (EditText) findViewById(R.id.password);
        back= (LinearLayout) findViewById(R.id.back);
        btn_next= (LinearLayout) findViewById(R.id.btn_next);
        forgot_password= (TextView) findViewById(R.id.forgot_password);
        forgot_password.setOnClickListener(this);
        back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // Title and button text follow the same pageType test that later picks the endpoint and
        // the success path.
        if("0".equals(pageType)){
            title_name.setText("更换手机号");
            btn_next_text.setText("下一步");
        }else{
            title_name.setText("解绑账号");
            btn_next_text.setText("完成");
        }

    }

    @Override
    public void onClick(View v) {
        try{
            switch(v.getId())
            {

                case R.id.btn_next:
                    str_passwprd=password.getText().toString();
                    // Only empty input is rejected; text made of spaces is sent as typed.
                    if(str_passwprd!=null&&!"".equals(str_passwprd)){
                        JSONObject jObj = new JSONObject();
                        jObj.put("password", ""+str_passwprd);
                        if("0".equals(pageType)){
                            // The same JSON object is passed to getUploadTokenURL and sent as the
                            // body. Both flows use request type 1, so ParsingJSON checks pageType
                            // again to tell the replies apart.
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/user/password"),jObj,1);
                        }else{
                            // third_site_id is added before the URL is built, so the unbind URL
                            // sees both fields. A missing extra is sent as the text "null".
                            jObj.put("third_site_id", ""+third_site_id);
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/third/unrelation"), jObj, 1);
                        }
                    }else{
                        Toast.makeText(UpdataPhoneActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.back:
                    finish();
                    break;

                case R.id.forgot_password:
                    Intent intent=new Intent();
                    intent.setClass(this,UpdatePasswordOneActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }catch(JSONException e)
        {
            e.printStackTrace();
        }

    }
    private void ParsingJSON(JSONObject response, int i)
    {
        try{
            switch (i) {
                case 1:
                    // getInt throws when errcode is missing, and the catch below only prints it,
                    // so such a reply shows no toast.
                    if(response.getInt("errcode")== HttpConstans.RESPONSE_STATUS_SUCESS)
                    {
                        if("0".equals(pageType)){
                            Toast.makeText(UpdataPhoneActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                            // Passes type "2" and the password on, then finishes so back does not
                            // return to this screen.
                            Intent intent=new Intent();
                            intent.putExtra("type", "2");
                            intent.putExtra("password",""+str_passwprd);
                            intent.setClass(this, UpdatePasswordOneActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(UpdataPhoneActivity.this, "解除绑定成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }else if(response.getInt("errcode")== 1023){
                        if("0".equals(pageType)){
                            Toast.makeText(UpdataPhoneActivity.this, "密码验证失败", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(UpdataPhoneActivity.this, "解除绑定失败，密码错误", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(UpdataPhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }catch(JSONException e)
        {
            e.printStackTrace();
        }


    }
    /**
     * Posts json to url and hands the reply to ParsingJSON with the given type. The error listener
     * only logs, so a failed request leaves the screen unchanged and shows nothing.
     */
    private void getDataPost(String url,JSONObject json,final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json,
                new CheckResponse<JSONObject>(UpdataPhoneActivity.this) {
                    @Override
                    public void onResponseData(JSONObject response) {
                        // Logs the whole reply before parsing it.
                        Log.i("aaa","  "+response);
                        ParsingJSON(response, type);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("aaa", "error");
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
}
