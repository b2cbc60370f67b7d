/*
 * A floating menu view that switches between a collapsed icon and an expanded row of five action
 * buttons, and opens the matching screen when a button is tapped. initView inflates the layout,
 * routes every button and the icon to the shared onClick, and starts the menu expanded. onClick
 * sends users who need to log in to LoginActivity; otherwise it collapses the menu and starts an
 * activity that carries team_id. team_id defaults to GlobalConstants.HOME_TEAM_ID until setTeam_id
 * replaces it. changeItemMenuVisiableByClick lets a caller collapse the menu from a touch outside
 * this view.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.ji.activity.NewUploadActivity;
import com.renraren.member.util.Util;

public class CommunityMenu extends FrameLayout implements View.OnClickListener {

    View layout_icon_menu;
    View layout_item_menu;
    /**
     * Records which of the two layouts is showing; only changeItemMenuVisiable writes it, and
     * initView sets it to true.
     */
    boolean itemShow = true;
    Context context;
    public ImageView iv_icon_menu;
    /**
     * Read when a button is tapped, so setTeam_id takes effect on the next press without
     * rebuilding the view.
     */
    private String team_id;

    public CommunityMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public CommunityMenu(Context context) {
        this(context, null);
    }

    public CommunityMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_community_menu, this, true);

        // Default team for every launched screen until setTeam_id overrides it.
        team_id = GlobalConstants.HOME_TEAM_ID;
        layout_icon_menu = findViewById(R.id.layout_icon_menu);
        layout_item_menu = findViewById(R.id.layout_item_menu);
        layout_icon_menu.setOnClickListener(this);

        iv_icon_menu = (ImageView) findViewById(R.id.iv_icon_menu);

        View btn_fatie = findViewById(R.id.btn_fatie);
        btn_fatie.setOnClickListener(this);

        View btn_paizhao = findViewById(R.id.btn_paizhao);
        btn_paizhao.setOnClickListener(this);

        View btn_xiangce = findViewById(R.id.btn_xiangce);
        btn_xiangce.setOnClickListener(this);

        View btn_chaqi = findViewById(R.id.btn_chaqi);
        btn_chaqi.setOnClickListener(this);

        View btn_dingwei = findViewById(R.id.btn_dingwei);
        btn_dingwei.setOnClickListener(this);

        changeItemMenuVisiable(true);
    }

    /**
     * Rebuilds the icon bitmap from menu_more_icon with the colour Util.getTeamMapColor returns;
     * does nothing if the icon view was not found.
     */
    public void updateMenuColor() {
        if (iv_icon_menu != null) {
            iv_icon_menu.setImageBitmap(Util.setFlagColor(context, Util.getTeamMapColor(context), R.drawable.menu_more_icon));
        }
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Returns true when the event's X and Y fall inside the rectangle that starts at the view's
     * on-screen location and spans its width and height, edges included. For a view at (100, 200)
     * sized 50 by 40, a point at (150, 240) counts as inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Only ever collapses: a touch inside this view leaves the state alone, so expanding still
     * goes through the icon's onClick.
     */
    public void changeItemMenuVisiableByClick(MotionEvent ev) {
        if (!inRangeOfView(this, ev)) {
            changeItemMenuVisiable(false);
        }
    }

    /**
     * Keeps exactly one of the two layouts visible: true shows the item row and hides the icon,
     * false does the reverse. If either view is missing, the call returns before itemShow is
     * updated.
     */
    public void changeItemMenuVisiable(boolean itemShow) {
        if (layout_item_menu == null || layout_icon_menu == null) {
            return;
        }
        this.itemShow = itemShow;
        if (this.itemShow) {
            layout_item_menu.setVisibility(View.VISIBLE);
            layout_icon_menu.setVisibility(View.GONE);
        } else {
            layout_item_menu.setVisibility(View.GONE);
            layout_icon_menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        // The login check runs before the switch, so while login is needed every tap, including
        // one on the icon, opens LoginActivity and the menu stays as it is.
        if (BaseActivity.needLogin() == true) {//未登录先去登录页面
            in.setClass(context, LoginActivity.class);
            context.startActivity(in);
        } else {
            switch (v.getId()) {
                // Four of the buttons open NewUploadActivity and differ only in the
                // activity_action string, "1" to "4"; each one collapses the menu before starting
                // the screen.
                case R.id.btn_fatie:// 发帖
                    changeItemMenuVisiable(false);
                    in.setClass(context, NewUploadActivity.class);
                    in.putExtra("team_id", team_id);
                    in.putExtra("activity_action", "1");
                    context.startActivity(in);
                    break;
                case R.id.btn_paizhao:// 拍照
                    changeItemMenuVisiable(false);
                    in.setClass(context, NewUploadActivity.class);
                    in.putExtra("team_id", team_id);
                    in.putExtra("activity_action", "2");
                    context.startActivity(in);
                    break;
                case R.id.btn_xiangce://相册
                    changeItemMenuVisiable(false);
                    in.setClass(context, NewUploadActivity.class);
                    in.putExtra("team_id", team_id);
                    in.putExtra("activity_action", "3");
                    context.startActivity(in);
                    break;
                // This branch uses different extra keys, teamId and addType, because it starts
                // AddFlagActivity instead.
                case R.id.btn_chaqi:// 插旗
                    changeItemMenuVisiable(false);
                    in.setClass(context, AddFlagActivity.class);
                    in.putExtra("teamId", team_id);
                    in.putExtra("addType", "home");
                    context.startActivity(in);
                    break;
                case R.id.btn_dingwei:// 定位
                    changeItemMenuVisiable(false);
                    in.setClass(context, NewUploadActivity.class);
                    in.putExtra("team_id", team_id);
                    in.putExtra("activity_action", "4");
                    context.startActivity(in);
                    break;
                case R.id.layout_icon_menu:// 展开菜单
                    changeItemMenuVisiable(true);
                    break;
            }
        }
    }

}
