/*
 * Shows the signed-in user's own posts by hosting a CommunityFragment under a "my posts" title.
 * Each public method forwards to that fragment and does nothing while it is missing. onCreate
 * records a click event, then builds the views and attaches the fragment, reusing one the fragment
 * manager already holds in the container.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.UiTool;

public class MyReleasedActivity extends FragmentActivity implements TPBroadcastReceiver.netEventHandler{

    RelativeLayout fragment_group;
    private LinearLayout close;
    private TextView title_name;

    CommunityFragment communityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_released_layout);

        ClickEvent.add(this, "myPost");//点击我的帖子的埋点
        initView();
        initFragment();
    }

    public void initFragment(){
        // After recreation the fragment manager restores the fragment in this container, so one is
        // only added when none is found; adding again would stack a second list.
        communityFragment = (CommunityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_group);
        if(communityFragment != null){
            return;
        }
        communityFragment = new CommunityFragment();

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_group, communityFragment).commit();
    }

    public void reloadItem(){
        if(communityFragment != null){
            communityFragment.reloadItem();
        }
    }
    /**
     * The delete popup for one of the user's own posts (id = post id, position = its row). The
     * posts here are the user's own, so the fragment's popup offers delete.
     */
    public void showPopup(int id, int position){
        if(communityFragment != null){
            // The current user's id is passed as the post owner, and the post id is passed as a
            // string.
            communityFragment.showPopupWindow(GlobalConstants.USER_ID, "" + id, position);
        }
    }

    /**
     * Likes the post when isLike is "0", otherwise takes the like back; the fragment updates the
     * row at position from the reply.
     */
    public void zan(String id, String isLike, int position){
        if(communityFragment != null){
            // An isLike of "0" likes the post; any other value takes the like back. The fragment
            // updates the row at position.
            communityFragment.zan(id, isLike, position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    private void initView(){
        fragment_group = (RelativeLayout) findViewById(R.id.fragment_group);
        close = (LinearLayout)findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("我的帖子");
        // Hides the ignore-all button that the shared title bar layout carries.
        findViewById(R.id.btn_ignoreAll).setVisibility(View.GONE);
    }

    @Override
    public void onNetChange() {
        if (NetUtil.getNetworkState(this) == 0) {
        }
    }
}
