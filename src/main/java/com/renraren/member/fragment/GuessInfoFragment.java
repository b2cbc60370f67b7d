/*
 * Loads and shows the guess (quiz) entries for a match. initData posts the match_id through
 * getDataPost, which queues a Volley JSON request on the application's request queue. On success
 * the response goes to ParsingJSON with type 1, which inflates one guess_item row per GuessBean
 * into guess_data and switches between the list and the no-data view. Both callbacks then hide
 * loadingLayout. onCreateView inflates the layout once and reuses it, and initView must have run
 * before initData or a response arrives, because both use the views it looks up.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞猜列表
 *
 ******/
@SuppressLint("CutPasteId")
public class GuessInfoFragment extends BaseFragment {

    /**
     * Besides tagging log output, this string is the lock object getDataPost synchronizes on.
     */
    @SuppressWarnings("unused")
    private final String TAG = GuessInfoFragment.class.getSimpleName();
    /**
     * Application singleton whose request queue receives every request built in getDataPost.
     */
    private MyApplication mainapplication = MyApplication.getInstance();
    /**
     * Wrapper around the guess rows; ParsingJSON shows it only when at least one guess was parsed.
     */
    private LinearLayout layout_guess_data;
    // 加载动画
    public FrameLayout loadingLayout;
    /**
     * Container that ParsingJSON empties and refills with one inflated row per guess.
     */
    private LinearLayout guess_data;

    private LinearLayout to_guess;


    boolean isLoadding = false;
    LinearLayout no_data_img;
    private String match_id;

    private Button again_btn;


    private RelativeLayout again_rel;

    /**
     * Last parsed guesses. It starts empty, so initData shows the loading view until a non-empty
     * list arrives, and updateDataView and ParsingJSON's finally block read its size to choose the
     * no-data view.
     */
    List<GuessBean> guess = new ArrayList<GuessBean>();

    /**
     * Set only when the host is a JingCaiActivity, and null for any other host.
     */
    JingCaiActivity activity;

    LayoutInflater inflater;
    RecommendInfoBean rib;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each attach to a JingCaiActivity registers a new listener object, whose callbacks read
        // this.activity.
        if (activity instanceof JingCaiActivity) {
            this.activity = (JingCaiActivity) activity;
            this.activity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is built and looked up only on first creation; later calls reuse rootView and
        // its fields without re-running initView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jingcai_guess, null);
            initView();
            loadingLayout.setVisibility(View.VISIBLE);

        }
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before it is returned; otherwise adding it to the new container would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        // These lookups must succeed before ParsingJSON, initData or updateDataView run, since
        // those dereference the fields without null checks.
        layout_guess_data = (LinearLayout) rootView.findViewById(R.id.layout_guess_data);
        guess_data = (LinearLayout) rootView.findViewById(R.id.guess_data);

        to_guess = (LinearLayout) rootView.findViewById(R.id.to_guess);
        // to_guess and friend_help both open GuessActivity.
        to_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GuessActivity.class));
            }
        });

        friend_help = rootView.findViewById(R.id.friend_help);

        friend_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GuessActivity.class));
            }
        });

        no_data_img = (LinearLayout) rootView.findViewById(R.id.no_data);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);


    }

    View friend_help;

    /**
     * The type argument picks the handling branch; only 1 is handled, and any other value leaves
     * the views unchanged.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {

        switch (type) {
            case 1:

                // A missing errcode throws JSONException, which is only printed, so the old rows
                // and visibility stay as they were.
                int errcode = 0;
                try {
                    errcode = jsonObject.getInt("errcode");

                    // Only the success code rebuilds the list; any other errcode leaves the
                    // previous rows on screen.
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        try {
                            /** 竞猜信息的获取 */
                            String guessListStr = jsonObject.getJSONObject("data").getJSONArray("guess").toString();
                            guess = JSON.parseArray(guessListStr, GuessBean.class);
                            Log.d("List<GuessBean>", "List<GuessBean>:" + jsonObject.toString());
                            // Old rows are cleared first so a repeated response does not duplicate
                            // entries.
                            guess_data.removeAllViews();
                            if (guess != null && guess.size() > 0) {

                                for (int index = 0; index < guess.size(); index++) {
                                    final GuessBean temp = guess.get(index);

                                    // This local rootView shadows the fragment's field, so lookups
                                    // in this loop find views inside the new row only.
                                    View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.guess_item, null);
                                    final TextView guessInfo = (TextView) rootView.findViewById(R.id.guessInfo);
                                    TextView guess_title = (TextView) rootView.findViewById(R.id.guess_title);
                                    guess_title.setText(temp.getTitle());
                                    LinearLayout guess_count3 = (LinearLayout) rootView.findViewById(R.id.guess_count3);
                                    // guess_count3 is shown only for guess_status "0".
                                    if ("0".equals(temp.getGuess_status())) {
                                        guess_count3.setVisibility(View.VISIBLE);
                                    } else {
                                        guess_count3.setVisibility(View.GONE);
                                    }
                                    ArrayList<GuessBean.Item> item = temp.getItem();
                                    // With a null or empty item list, initItemLayout is skipped
                                    // and guessInfo keeps its layout text instead of the
                                    // description.
                                    if (item != null && item.size() > 0) {
                                        int itemSize = item.size();
                                        CazyGuessAdapter.initItemLayout(getActivity(), rootView, -1, temp);
                                        // Collects one HTML line per item with a non-zero
                                        // user_score, joined by "<br/>". Example: items scored 10
                                        // and 20 under status "1" give two lines, each ending with
                                        // the waiting text.
                                        String use_gold = "";
                                        for (int j = 0; j < itemSize; j++) {
                                            final GuessBean.Item tempItem = item.get(j);

                                            // Items with a user_score of 0 add nothing to the
                                            // summary.
                                            if (tempItem.getUser_score() != 0) {
                                                // Statuses "0", "1" and "99" select the message
                                                // form. Status "99" also shows user_get_score. Any
                                                // other status adds nothing, so the description is
                                                // shown.
                                                if ("0".equals(temp.getGuess_status())) {
                                                    use_gold += (use_gold.length() == 0 ? "" : "<br/>") + "您已经选择:" + "“" + "<b><font color=\"#777777\" >" + tempItem.getName() + "-" + tempItem.getValue() + " " + "</font></b>" + "”,竞猜投入:" + "<b><font color=\"#777777\" >" + tempItem.getUser_score() + "金币" + "</font></b>";
                                                } else if ("1".equals(temp.getGuess_status())) {
                                                    use_gold += (use_gold.length() == 0 ? "" : "<br/>") + "您已经选择:" + "“" + "<b><font color=\"#777777\" >" + tempItem.getName() + "-" + tempItem.getValue() + " " + "</font></b>" + "”,竞猜投入:" + "<b><font color=\"#777777\" >" + tempItem.getUser_score() + "金币" + "</font></b>" + "，等待开奖中...";
                                                } else if ("99".equals(temp.getGuess_status())) {
                                                    use_gold += (use_gold.length() == 0 ? "" : "<br/>") + "您已经选择:" + "“" + "<b><font color=\"#777777\" >" + tempItem.getName() + "-" + tempItem.getValue() + " " + "</font></b>" + "”,竞猜投入:" + "<b><font color=\"#777777\" >" + tempItem.getUser_score() + "金币" + "</font></b>，赢得" + "<b><font color=\"#777777\" >" + tempItem.getUser_get_score() + "金币" + "</font></b>";
                                                }
                                            }

                                        }
                                        // If no item contributed a line, the plain description is
                                        // shown instead of HTML.
                                        if (use_gold.length() != 0)
                                            guessInfo.setText(Html.fromHtml(use_gold));
                                        else
                                            guessInfo.setText(temp.getDesc());
                                    }

                                    BaseActivity.tranGroupAndChild(rootView);
                                    guess_data.addView(rootView);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or render failure resets the list to empty and removes the
                            // rows, so the finally block then shows the no-data view.
                            Log.e(TAG, "guess list render failed", e);
                            guess = new ArrayList<GuessBean>();
                            layout_guess_data.setVisibility(View.GONE);
                            guess_data.removeAllViews();
                        } finally {
                            // Runs after both success and failure and picks the list or the
                            // no-data view from the size of guess.
                            if (guess != null && guess.size() > 0) {
                                layout_guess_data.setVisibility(View.VISIBLE);
                                no_data_img.setVisibility(View.GONE);
                            } else {
                                layout_guess_data.setVisibility(View.GONE);
                                no_data_img.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Shows the first result_count choices and hides the rest, and highlights the one at index.
     * Example: with 4 layouts, result_count 3 and index 1, layouts 0–2 are visible and 3 is gone;
     * layout 1 gets the pressed drawable and light text, and the others get green text. Each
     * layout's first two children must be TextViews, or the casts fail.
     */
    public void initItemLayout(List<FrameLayout> choiceList, int index, int result_count) {
        if (choiceList != null) {
            for (int i = 0; i < choiceList.size(); i++) {
                FrameLayout itemLayout = choiceList.get(i);
                if ((result_count - 1) >= i) {
                    itemLayout.setVisibility(FrameLayout.VISIBLE);
                } else {
                    itemLayout.setVisibility(FrameLayout.GONE);
                }
                TextView itemName = (TextView) itemLayout.getChildAt(0);
                TextView itemValue = (TextView) itemLayout.getChildAt(1);
                if (index != i) {
                    itemLayout.setBackgroundResource(R.drawable.guess_dialog_button_item);
                    itemName.setTextColor(Color.parseColor("#88C000"));
                    itemValue.setTextColor(Color.parseColor("#88C000"));
                } else {
                    itemLayout.setBackgroundResource(R.drawable.guess_dialog_button_item_pree);
                    itemName.setTextColor(Color.parseColor("#FAFAFA"));
                    itemValue.setTextColor(Color.parseColor("#FAFAFA"));
                }
            }
            if (choiceList.size() > index) {
            }
        }
    }


    /**
     * Builds a POST request with jobj as the JSON body and passes type through to both callbacks.
     * The lock covers only building and queuing the request; the callbacks run later, outside it.
     */
    private void getDataPost(String url, JSONObject jobj, final int type) {
        synchronized (TAG) {
            // CheckResponse wraps the success side, and the response body reaches ParsingJSON
            // through onResponseData.
            JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, jobj, new CheckResponse<JSONObject>(getActivity()) {

                @Override
                public void onResponseData(JSONObject jsonObject) {
                    ParsingJSON(jsonObject, type);
                    // Loading is hidden after parsing whatever the outcome, so the spinner does
                    // not stay up after a response with a failed errcode or a bad body.
                    if (type == 1) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors are only logged; existing rows and the no-data state are left
                    // unchanged.
                    Log.i("aaa", "onErrorResponse  error   " + type);
                    if (type == 1) {
                        loadingLayout.setVisibility(View.GONE);
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers declare JSON for both the request body and the expected reply.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Accept", "application/json");
                    map.put("Content-Type", "application/json; charset=UTF-8");
                    return map;
                }
            };
            mainapplication.addToRequestQueue(request);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void updateDataView() {
        super.updateDataView();
        loadingLayout.setVisibility(View.GONE);
        if (guess != null && guess.size() > 0) {
            no_data_img.setVisibility(View.GONE);
        } else {
            no_data_img.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private final class MyOnFragmentSelectedListener implements
            OnFragmentSelectedListener {

        /**
         * Records the selected position. For position 0 the canLoad flag is cleared before the
         * title layout is updated, so that update runs once until canLoad is set again. activity
         * is non-null here because this listener is registered only after it is set.
         */
        @Override
        public void onFragmentSelected(int position) {
            index = position;
            if (position == 0) {
                if (canLoad) {
                    canLoad = false;
                    activity.floatTitleLayout.setChildOnTop(isChildOnTop);
                }
            }
        }

    }

    /**
     * The spinner is shown only when no guesses are held yet, so a refresh keeps the current rows
     * visible while the request runs.
     */
    public void initData(String match_id) {
        try {
            if (guess == null || guess.size() <= 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            JSONObject jObj = new JSONObject();
            // Concatenating with "" turns a null match_id into the text "null" rather than leaving
            // the value out.
            jObj.put("match_id", "" + match_id);
            // Type 1 routes the response to the guess parser and makes both callbacks hide the
            // loading view.
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/guess/info"), jObj, 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
