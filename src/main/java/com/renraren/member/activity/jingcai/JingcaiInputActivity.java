/*
 * Overlay screen with a chat-style input bar for posting a comment on the item whose id arrives in
 * the "id" extra. A draft saved in preferences under "reply_jingcai_key" plus the id is restored
 * in onCreate and written back in onDestroy, so closing without sending keeps the text. Sending
 * non-empty text starts a thread that refreshes the token and posts the comment; a success reply
 * hides the keyboard and closes the screen with a fade. Tapping the background closes it the same
 * way. Extension menu items are registered from three parallel arrays, and their clicks go to an
 * optional helper first.
 */
package com.renraren.member.activity.jingcai;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JingcaiInputActivity extends BaseActivity {
    protected EaseChatInputMenu inputMenu;
    /**
     * These three arrays are parallel: index i of each describes one extension item.
     * registerExtendMenuItem walks them by itemStrings.length, so all three must keep the same
     * length.
     */
    protected int[] itemStrings = {R.string.attach_take_pic, R.string.attach_picture, R.string.attach_location};
    protected int[] itemdrawables = {R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector, R.drawable.ease_chat_location_selector};
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE, ITEM_LOCATION};
    protected MyItemClickListener extendMenuItemClickListener = new MyItemClickListener();
    /**
     * A missing extra leaves this null, so string concatenation turns the preference key into
     * "reply_jingcai_keynull" and the posted res_id into "null".
     */
    String id;

    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_jingcai_input);
        this.id = this.getIntent().getStringExtra("id");
        // The keyboard is hidden using the input bar's window token before finishing, so it
        // doesn't stay up over the previous screen.
        this.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputMenu.getWindowToken(), 0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        this.inputMenu = (EaseChatInputMenu) findViewById(R.id.input_menu);
        registerExtendMenuItem();

        inputMenu.init(null);

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(final String content) {
                // Only null or an exact empty string is rejected, so text made only of spaces is
                // still posted.
                if (null != content && !content.equals("")) {
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(JingcaiInputActivity.this);
                            try {
                                JSONObject jObj = new JSONObject();
                                jObj.put("res_name", "content_guess");
                                jObj.put("res_id", "" + id);
                                jObj.put("content", "" + content);
                                jObj.put("reply_id", "0");
                                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/add"), jObj, 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                } else {
                    Toast.makeText(JingcaiInputActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }
        });
        // Restores the draft for this id, using "" when no draft is saved.
        inputMenu.insertText(PreferenceUtils.getPrefString(this, "reply_jingcai_key" + id, ""));
    }

    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * Stays null unless setChatFragmentListener is called; without a helper, extension clicks fall
     * straight through to the switch.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public interface EaseChatFragmentHelper {
        /**
         * set message attribute
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * enter to chat detail
         */
        void onEnterToChatDetails();

        /**
         * user avatar click
         */
        void onAvatarClick(String username);

        /**
         * user avatar long press
         */
        void onAvatarLongClick(String username);

        /**
         * message bubble click
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * message bubble long press
         */
        void onMessageBubbleLongClick(EMMessage message);

        /**
         * extend menu item click
         * return true if you want to override
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * on set custom chat row provider
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }


    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // The helper gets the first chance and consumes the click by returning true. Otherwise
            // the switch runs, and every one of its cases just breaks.
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                case ITEM_TAKE_PICTURE:

                    break;
                case ITEM_PICTURE:

                    break;
                case ITEM_LOCATION:
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Only a success errcode closes the screen. Failed or rejected posts leave the screen open
     * with the text still in the input bar, because the error listener does nothing.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputMenu.getWindowToken(), 0);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The draft is saved from whatever text the input bar holds at destroy time, including
        // after a successful send.
        super.onDestroy();
        PreferenceUtils.setPrefString(this, "reply_jingcai_key" + id, inputMenu.getText());
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputMenu.getWindowToken(), 0);
    }

    /**
     * Same POST helper pattern as the ranking screen: a JSON body with JSON headers, the reply
     * routed to ParsingJSON by type code, and errors ignored.
     */
    private void getDataPost(final String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }
}
