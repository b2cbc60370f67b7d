/*
 * Feeds a ListView with girlfriend entries. Each row shows a picture, a name, a relationship and
 * player name, a circular team logo, a rank and a like count, plus a "new" badge when the entry's
 * is_new flag is "1". Tapping the picture opens the details screen for that entry and clears its
 * badge. Tapping the vote button either sends a logged-out user to login or posts a like through
 * addGFZan, which builds the JSON body on a worker thread and hands it to getDataPost; the reply
 * reaches ParsingJSON tagged with type 4. The local like total is changed separately in
 * updateDataView, and all row state lives in the showData beans.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.girlfriend.GirlFriendDetailsActivity;
import com.renraren.member.bean.GirlFriendDataBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.DelayedClickListener;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;
import com.renraren.member.widget.BubbleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GirlFriendDataAdapter extends BaseAdapter {
    /**
     * Captured once when the class is initialised; getDataPost queues every like request on this
     * application instance.
     */
    public static MyApplication mainapplication = MyApplication.getInstance();
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until data is supplied.
     */
    private List<GirlFriendDataBean> showData = new ArrayList<GirlFriendDataBean>();

    public GirlFriendDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addData calls append into that same
     * list and the caller sees the added entries too.
     */
    public void setData(List<GirlFriendDataBean> showData) {
        this.showData = showData;
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch after the current entries and redraws once.
     */
    public void addData(List<GirlFriendDataBean> showData) {
        this.showData.addAll(showData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showData.size();
    }

    /**
     * Returns the row index itself, not the GirlFriendDataBean at that index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Reuses the Holder stored in the view tag when Android passes back a recycled row; only a
     * fresh inflation looks up the child views, loads the bubble drawables and runs
     * tranGroupAndChild. Every text, image and listener is reassigned on each call, because a
     * recycled row may have shown a different entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_girlfriend_data, null);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.girl_friend_new = (ImageView) convertView.findViewById(R.id.girl_friend_new);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.tv_bf_relation = (TextView) convertView.findViewById(R.id.tv_bf_relation);
            holder.tv_bf_name = (TextView) convertView.findViewById(R.id.tv_bf_name);
            holder.bf_team_logo = (ImageView) convertView.findViewById(R.id.bf_team_logo);
            holder.btn_vote = (RelativeLayout) convertView.findViewById(R.id.btn_vote);
            holder.btn_vote_text = (TextView) convertView.findViewById(R.id.btn_vote_text);
            holder.hide_vote_text = (TextView) convertView.findViewById(R.id.hide_vote_text);
            holder.in_chageAndRemaining = (RelativeLayout) convertView.findViewById(R.id.in_chageAndRemaining);
            holder.btn_vote_share = (RelativeLayout) convertView.findViewById(R.id.btn_vote_share);
            holder.item_remaining_in = (TextView) convertView.findViewById(R.id.item_remaining_in);
            holder.bubbleView = (BubbleView) convertView.findViewById(R.id.praise_anim);
            holder.bubbleView.setDefaultDrawableList();
            // Runs only at inflation, so a recycled row is not processed a second time.
            BaseActivity.tranGroupAndChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both click listeners below capture this bean, so they act on the entry bound at this
        // position until the row is rebound.
        final GirlFriendDataBean itemData = showData.get(position);
        // +++++++++++++++++++++++++++++图片++++++++++++++++++++++++++++++
        Glide.with(mContext).load(Util.getImageALiUrl(itemData.getPic_url(), BaseActivity.tranWidth(360),
                BaseActivity.tranWidth(360)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.picture_fang)
                .error(R.drawable.picture_fang)
                .into(holder.item_img);
        // Opens the details screen with the entry's id as a string extra, then sets is_new to "0"
        // so the redraw that follows hides the badge for this row.
        holder.item_img.setOnClickListener(new NoDoubleClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext,GirlFriendDetailsActivity.class);
                intent.putExtra("player_gf_id",itemData.getPlayer_gf_id()+"");
                mContext.startActivity(intent);

                showData.get(position).setIs_new("0");
                notifyDataSetChanged();
            }
        });
        holder.item_title.setText(itemData.getGf_name()+"");
        holder.tv_bf_relation.setText(itemData.getRelationship()+":");
        holder.tv_bf_name.setText(itemData.getPlayer_name()+"");
//        holder.bf_team_logo图
        Glide.with(mContext).load(Util.getImageALiUrl(itemData.getTeam_logo(), BaseActivity.tranWidth(36),
                BaseActivity.tranWidth(36)))
                .transform(new GlideCircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.logo_team)
                .error(R.drawable.logo_team)
                .into(holder.bf_team_logo);

        holder.item_remaining_in.setText("排名"+itemData.getLevel());
        holder.btn_vote_text.setText(itemData.getLike()+"");
        holder.hide_vote_text.setText(itemData.getLike()+"");
        // Copied into a final local so the anonymous listener can reach this row's bubble view.
        final Holder finalHolder = holder;
        holder.btn_vote.setOnClickListener(new DelayedClickListener(mContext) {
            // Adds number to the parsed like count and stores the sum back as text, then redraws
            // and plays the bubble animation at the view's current size. For example, like "12"
            // with number 3 gives "15". A non-numeric or null like makes parseInt throw
            // NumberFormatException, so "abc" with 3 gives "3".
            @Override
            public void updateDataView(int number) {
                int total = 0;
                try {

                    int numbers = Integer.parseInt(itemData.getLike());
                    total = number + numbers;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    total = number;
                }finally {
                    // Runs after either branch, so the bean ends up holding the new total as a
                    // string whether or not parsing succeeded.
                    itemData.setLike(""+total);
                }
                notifyDataSetChanged();
                finalHolder.bubbleView.startAnimation(finalHolder.bubbleView.getWidth(), finalHolder.bubbleView.getHeight());
            }

            // A logged-out user is sent to the login screen and no like is posted; otherwise
            // number is sent as the like count for this entry.
            @Override
            public void onNoDoubleClick(View v,int number) {
                if(BaseActivity.needLogin()){
                    Intent in = new Intent();
                    in.setClass(mContext,LoginActivity.class);
                    mContext.startActivity(in);
                }else{
                    addGFZan(itemData.getPlayer_gf_id()+"",number);
                }
            }
        });
        // Only the exact string "1" shows the badge. A null, "0" or any other value hides it with
        // GONE, so it takes no space.
        if(itemData.getIs_new() != null && "1".equals(itemData.getIs_new())){
            holder.girl_friend_new.setVisibility(View.VISIBLE);
        }else{
            holder.girl_friend_new.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated view. Inside this
     * adapter, this nested class shadows the package-level Holder.
     */
    class Holder {
        ImageView item_img;
        ImageView girl_friend_new;
        TextView item_title;
        TextView tv_bf_relation;
        TextView tv_bf_name;
        ImageView bf_team_logo;
        RelativeLayout btn_vote;
        TextView btn_vote_text;
        TextView hide_vote_text;
        RelativeLayout btn_vote_share;
        TextView item_remaining_in;
        RelativeLayout in_chageAndRemaining;
        BubbleView bubbleView;
    }

    /**
     * Posts like_num likes for one entry. The request body has the shape
     * {"list":[{"player_gf_id":id,"like_num":"n"}]}, with like_num as a string; for example, id
     * "7" and 3 give like_num "3". The outer catch only covers creating and starting the thread.
     */
    public void addGFZan(final String player_gf_id, final int like_num){
        try {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs first on the worker thread, so the refresh finishes before
                    // getUploadTokenURL builds the request URL from the body.
                    Util.updateToken(MyApplication.applicationContext);
                    try{
                        JSONObject jObj = new JSONObject();
                        JSONArray array = new JSONArray();
                        jObj.put("list", array);
                        JSONObject item = new JSONObject();
                        item.put("player_gf_id", player_gf_id);
                        item.put("like_num", like_num+"");
                        array.put(item);
                        // Type 4 is the tag ParsingJSON uses to recognise a like reply.
                        getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/data/gf/gf_like"),jObj, 4);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts jsonrequest as a Volley JSON request with JSON Accept and Content-Type headers. A
     * successful reply passes through CheckResponse to ParsingJSON with the same type; a failure
     * is only logged.
     */
    private void getDataPost(String url, JSONObject jsonrequest, final int type) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonrequest, new CheckResponse<JSONObject>(mContext){
            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response,type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaa", "error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept","application/json");
                headers.put("Content-Type","application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(jsObjRequest);
    }
    /**
     * Only type 4 is handled. It reads errcode and takes no action whether or not errcode equals
     * the success code. A reply without errcode throws JSONException, which is printed and
     * ignored, and any other type falls through the switch unchanged.
     */
    private void ParsingJSON(JSONObject response,int type) {
        switch (type){
            case 4:
                try {
                    int errcode = response.getInt("errcode");
                    if(errcode == HttpConstans.RESPONSE_STATUS_SUCESS){
                        // 点赞结果无需进一步处理
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
