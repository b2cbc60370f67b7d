/*
 * Shows the match categories as swipeable tabs, each backed by its own GameFragment. On create, on
 * retry and on a network change it POSTs to the match-menu endpoint. A successful reply is saved
 * through SqlDBTeamGameBeanJSON.saveAndDelete, and both the success and the error handler then
 * read the stored list back with initDataByDB and rebuild the pager in updateDataView, so the tabs
 * always come from the stored copy. The refresh icon spins and asks the fragment on the current
 * page to reload. While resumed, the activity is registered with TPBroadcastReceiver, and the back
 * key needs two presses within 2000 ms to exit.
 */
package com.renraren.member.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.db.impl.SqlDBTeamGameBeanJSON;
import com.renraren.member.bean.game.GameCategoryBean;
import com.renraren.member.fragment.game.GameFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements netEventHandler so that onNetChange is called, but only while the activity sits in
 * TPBroadcastReceiver.mListeners, which is between onResume and onPause.
 */
public class TeamGameActivity extends BaseFragmentActivity implements TPBroadcastReceiver.netEventHandler{
    /**
     * Category list that drives the tabs; it is replaced on every initDataByDB and indexed by
     * pager position in refreshPage.
     */
    private List<GameCategoryBean> listGame;
    TabPageIndicatorTest indicator;
    public FrameLayout loadingLayout;
    private ViewPager viewPager;
    private int location;
    private CircleImageView people_img;
    public boolean isFragmentLoaded;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy while it still holds this instance.
     */
    public static TeamGameActivity teamGameActivity;
    private RelativeLayout again_rel;
    private Button again_btn;
    MyPageAdapter myPageAdapter;
    public ImageView refresh;

    /**
     * Starts listGame as an empty list, so getListGame and refreshPage see a non-null list before
     * the first load finishes.
     */
    public TeamGameActivity(){
        listGame = new ArrayList<GameCategoryBean>();
    }
    /**
     * Holds the fragments in the same order as listGame, so allList.get(i) is the page at pager
     * position i; refreshPage relies on that match.
     */
    private List<GameFragment> allList = new ArrayList<GameFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        isFragmentLoaded = false;
        teamGameActivity = this;
        // initView must run first, because initDataByHttp shows loadingLayout and initView is what
        // looks that view up.
        initView();
        initDataByHttp();

    }
    public void initView(){
        // Each initView adds this screen's prompt image to the shared GlobalConstants.ALLPrompt
        // list; onDestroy removes it again.
        GlobalConstants.ALLPrompt.add((ImageView) findViewById(R.id.promp_img));
        if (GlobalConstants.isShowPrompr) {
            findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.promp_img).setVisibility(View.GONE);
        }

        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        // The retry panel's button starts the network load again; updateDataView later hides the
        // panel or shows it again, depending on whether a list was stored.
        again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initDataByHttp();

            }
        });

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        indicator = (TabPageIndicatorTest) this.findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The listener only logs a click event when a page is selected; scrolling is ignored.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent.add(TeamGameActivity.this,  "refreshMatchDetails");
                ClickEvent.add(TeamGameActivity.this,  "matchRefresh");
                refreshPage();

            }
        });
        // Tapping the avatar posts a message whose bundle holds search="1" to searchHandler of the
        // parent, which is cast to MainActivity, so this screen must be hosted inside
        // MainActivity.
        findViewById(R.id.people_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    ClickEvent.add( TeamGameActivity.this,  "ClickShowLeft");
                    MainActivity mainActivity = (MainActivity) getParent();
                    Message msgHandler = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("search", "1");
                    msgHandler.setData(bundle);
                    mainActivity.searchHandler.sendMessage(msgHandler);

            }
        });
        people_img = (CircleImageView) findViewById(R.id.people_img);

        BaseActivity.tranGroupAndChild(findViewById(R.id.people_icon));

    }

    public void refreshPage() {
        // RELATIVE_TO_SELF at 0.5 on both axes puts the pivot at the icon's centre. Each turn takes
        // 1000 ms and the turn repeats 100 more times, so it plays 101 times.
        RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 365.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        localRotateAnimation.setDuration(1000);
        localRotateAnimation.setRepeatCount(100);
        // Runs only when NetUtil.getNetworkState returns non-zero; any exception in the block is
        // printed and swallowed, so a failed refresh leaves the screen as it was.
        if (NetUtil.getNetworkState(TeamGameActivity.this) != 0) {
            try{
                if(viewPager != null){
                    // Bounds check before indexing: with three categories and the pager on
                    // position 2, size()-1 is 2, 2 >= 2 passes, and the event carries the third
                    // category's name.
                    if(listGame != null && listGame.size()-1>=viewPager.getCurrentItem()){
                        ClickEvent.add(TeamGameActivity.this,  "refreshMatchList", "type", listGame.get(viewPager.getCurrentItem()).name+"");
                    }

                    refresh.startAnimation(localRotateAnimation);
                    // The same bounds check guards allList, since the fragment list can be shorter
                    // than the pager position between rebuilds.
                    if(allList != null && allList.size()-1>=viewPager.getCurrentItem()){
                        allList.get(viewPager.getCurrentItem()).refresh();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();

            }

        }
    }
    /**
     * On any Volley error, falls back to the list stored by an earlier successful load, so the
     * tabs can still appear offline.
     */
    private final class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingLayout.setVisibility(View.GONE);
            initDataByDB();
        }
    };
    /**
     * Receives the reply body through CheckResponse.onResponseData and hides the loading overlay
     * before rebuilding.
     */
    private final class MyResponse extends CheckResponse<JSONObject> {

        public MyResponse(Context ctx) {
            super(ctx);
        }
        @Override
        public void onResponseData(JSONObject result) {
            loadingLayout.setVisibility(View.GONE);
            // Saving before reading keeps the stored copy and the tabs in step; reversing the two
            // would rebuild from the previous copy.
            SqlDBTeamGameBeanJSON.saveAndDelete(result.toString());
            initDataByDB();
        }
    };
    /**
     * Sends the match-menu request with the loading overlay shown; both handlers above hide it
     * again.
     */
    private void loadJsonDta() {

        // The null cast selects the JSONObject constructor and sends the POST with no body; the
        // URL is built with no parameters.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Util.getUploadTokenURL(null, "/api/v2_2/menu/match"), (JSONObject) null, new MyResponse(TeamGameActivity.this), new MyErrorListener()){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.put("Accept", "application/json");
                map.put("Content-Type", "application/json; charset=UTF-8");
                return map;
            }
        };
        loadingLayout.setVisibility(View.VISIBLE);
        mainapplication.addToRequestQueue(request);

    }

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ClickEvent.add(TeamGameActivity.this,  "matchInfoGuess");

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }



    /**
     * While GlobalConstants.TOUCHBOOL is true, every touch is consumed here and never reaches the
     * views of this screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (GlobalConstants.TOUCHBOOL) {

            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initDataByDB(){
        super.initDataByDB();
        listGame = SqlDBTeamGameBeanJSON.findTeamGameBeanList();
        updateDataView();
    }
    @Override
    public void updateDataView(){
        super.updateDataView();
        if (listGame != null) {
            again_rel.setVisibility(View.GONE);
            List<Fragment> list = new ArrayList<Fragment>();
            List<String> listTitle = new ArrayList<String>();
            int[] icon=new int[listGame.size()];
            // Clearing allList before the loop keeps its indexes equal to the new pager positions.
            allList.clear();
            list.clear();
            for(int i = 0; i<listGame.size(); i++){
                icon[i]=0;
                String style=listGame.get(i).getStyle();
                if(style!=null&&"euro2016".equals(style.trim())){
                    icon[i]=R.drawable.ouzhoubei_tab_indicator;
                    listTitle.add("");
                }else{
                    icon[i]=0;
                    listTitle.add(listGame.get(i).name);
                }

                GameFragment fragment = new GameFragment();
                fragment.mPageName = "比赛列表_"+listGame.get(i).name;
                    Bundle bunble = new Bundle();
                    // The "" prefix turns each field into a string, so a null field arrives in the
                    // fragment as the text "null".
                    bunble.putString("res_id", "" + listGame.get(i).res_id);
                    bunble.putString("res_name", "" + listGame.get(i).res_name);
                    bunble.putString("name", "" + listGame.get(i).name);
                    fragment.setArguments(bunble);
                    allList.add(fragment);
                    list.add(fragment);
            }


            myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
            myPageAdapter.setTitls(listTitle);
            myPageAdapter.setListFragment(list);
            myPageAdapter.setICONS(icon);
            viewPager.setAdapter(myPageAdapter);
            // The indicator is bound only after the adapter is set, so it reads the new titles and
            // icons.
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
            indicator.notifyDataSetChanged();

        }else{
            // A null stored list shows the retry panel instead of the tabs.
            again_rel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDataByHttp(){
        super.initDataByHttp();
        loadJsonDta();
    }

    /**
     * Returns the live list, not a copy, and it is replaced whenever data reloads.
     */
    public List<GameCategoryBean> getListGame(){
        return listGame;
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been no such press
     * yet.
     */
    long exitTime = 0;


    /**
     * With the side menu open, back only closes it. Otherwise a first press at time t shows the
     * toast and records t. A second press at t+1500 gives 1500, not above 2000, so the activity
     * finishes and the process exits. At t+2500 the toast shows again and the timer restarts. Back
     * always returns true here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if (MainActivity.resideMenu.isOpened()) {
                MainActivity.resideMenu.closeMenu();
            } else {

                if (currentTime - exitTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume(){
        super.onResume();
        // Adds this activity to the shared static listener list; onPause removes it, so network
        // changes reload only a visible screen.
        TPBroadcastReceiver.mListeners.add(this);
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
        if (indicator != null)
            indicator.updateColor();
        // For a logged-in user, draws a 2 px border and loads USER_AVATAR through ImageLoader, or
        // uses the bar image when the URL is null or empty. Otherwise it draws no border and the
        // generic icon.
        if (!BaseActivity.needLogin()) {
            people_img.setBorderWidth(2);
            if(GlobalConstants.USER_AVATAR!=null&&!GlobalConstants.USER_AVATAR.equals("")) {
                ImageLoader.getInstance().displayImage(GlobalConstants.USER_AVATAR, people_img, options);
            }else {
                people_img.setImageResource(R.drawable.navigation_bar_img);
            }
        } else {
            people_img.setBorderWidth(0);
            people_img.setImageResource(R.drawable.data_center_people_icon);
        }

    }
    /**
     * Caches avatars in memory and on disk, shows the portrait placeholder while loading and on
     * failure, and decodes as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true).showImageOnLoading(R.drawable.portrait_img)//设置图片在加载中状态的占位图片
            .showImageOnFail(R.drawable.portrait_img)//设置图片加载失败时的占位图片
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    protected void onPause(){
        super.onPause();
        TPBroadcastReceiver.mListeners.remove(this);
    }

    @Override
    protected void onDestroy(){
        GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
        if (teamGameActivity == this) {
            teamGameActivity = null;
        }
        super.onDestroy();
    }


    /**
     * Reloads from the network each time a change leaves a non-zero network state, and fails over
     * to the stored list through the error handler.
     */
    public void onNetChange() {
        if (NetUtil.getNetworkState(this) != 0) {
            initDataByHttp();
        }

    }
}
