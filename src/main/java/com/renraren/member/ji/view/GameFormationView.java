/*
 * Draws a team lineup: each player gets an icon and a name label at stored coordinates on a pitch
 * layout, and substitutes are listed in a grid. init(match_id, team_id) first shows whatever
 * SqlDBGameFormationBeanJSON has stored for that pair, then posts a request. A successful reply is
 * saved to the database and re-read through initDataByDB, so the network result reaches the screen
 * only through the stored copy. init(GameFormationBean) skips both sources and draws a supplied
 * bean in the TYPE_BLUE style. The shared field gfb holds the bean that updateDataView draws.
 */
package com.renraren.member.ji.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.bean.Formation;
import com.renraren.member.bean.GameFormationBean;
import com.renraren.member.bean.db.impl.SqlDBGameFormationBeanJSON;
import com.renraren.member.ji.adapter.SubstituteAdapter;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.NoScrollGridView;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class GameFormationView extends FrameLayout {
    private static final String TAG = "GameFormationView";

    /**
     * Style flags used by setBgType to pick a background drawable, and by updateDataView to pick
     * shadow visibility and which formation list to draw.
     */
    public static final int TYPE_NROMAL = 0;
    public static final int TYPE_BLUE = 1;
    int bgType = TYPE_NROMAL;

    Context context;
    FrameLayout gameFormationLayout;
    FrameLayout.LayoutParams params;
    SubstituteAdapter adapter;

    String team_id;
    String match_id;
    LinearLayout layout_formation;

    public GameFormationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public GameFormationView(Context context) {
        this(context, null);
    }

    public GameFormationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void init( String match_id, String team_id ) {
        this.match_id = match_id;
        this.team_id = team_id;
        initDataByDB();
        initDataByHttp();
    }


    public void setBgType(int bgType) {
        this.bgType = bgType;
        if(null!=gameFormationLayout){
            // Values other than TYPE_NROMAL and TYPE_BLUE leave the background unchanged.
            if(bgType==TYPE_NROMAL){
                gameFormationLayout.setBackground(getResources().getDrawable(R.drawable.game_formation_bg));
            }else if(TYPE_BLUE==bgType){
                gameFormationLayout.setBackground(getResources().getDrawable(R.drawable.game_formation_bg_blue));
            }
        }
    }

    /**
     * Bean that updateDataView draws; when it is null the lineup is hidden entirely.
     */
    GameFormationBean gfb;

    /**
     * Draws the given bean directly with TYPE_BLUE, which reads getFormation instead of
     * getFormationList and hides the shadow views; it loads nothing from the database or the
     * network.
     */
    public void init( GameFormationBean gfb) {
        this.gfb = gfb;
        updateDataView(TYPE_BLUE);
    }

    LinearLayout game_formation;
    ImageView team_icon;
    TextView team_name;
    TextView description;
    NoScrollGridView substituteGridView;
    View yinying_xia;
    View yinying_shang;
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_gameformation_layout, this, true);

        //阵型显示
        game_formation = (LinearLayout) findViewById(R.id.game_formation);
        // Stays hidden until updateDataView has a non-null bean to show.
        game_formation.setVisibility(GONE);
        layout_formation = (LinearLayout) findViewById(R.id.layout_formation);
        team_icon = (ImageView) findViewById(R.id.team_icon);
        team_name = (TextView) findViewById(R.id.team_name);
        description = (TextView) findViewById(R.id.description);
        yinying_xia = findViewById(R.id.yinying_xia);
        yinying_shang = findViewById(R.id.yinying_shang);

        // The pitch is sized through BaseActivity.setGameFormationParamsByWidth with 400 by 440,
        // and player positions are later placed with the matching getGameFormationParamsByWidth.
        gameFormationLayout = (FrameLayout) findViewById(R.id.gameFormationLayout);
        //按比例设置view大小尺寸
        BaseActivity.setGameFormationParamsByWidth(gameFormationLayout, 400, 440, 0, 0, 0, 0);

        //替补列表
        substituteGridView = (NoScrollGridView) findViewById(R.id.substituteGridView);
        // One adapter lasts for the view's lifetime; updateDataView only feeds it new substitute
        // lists.
        adapter = new SubstituteAdapter(context);
        substituteGridView.setAdapter(adapter);
    }


    /**
     * gfb is assigned before the host check, so when the Activity is already destroyed the stored
     * bean is kept and only the redraw is skipped. If the check throws, the exception is printed
     * and the view is still redrawn.
     */
    public void initDataByDB() {
        gfb = SqlDBGameFormationBeanJSON.findGameFormationBean(match_id, team_id);
        try {
            // 宿主Activity已销毁则不再刷新界面
            if (context instanceof Activity) {
                boolean isDes = BaseActivity.actIsDestory((Activity) context);
                if (isDes) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateDataView();
    }

    /**
     * The request body and the token URL are both built from one JSON object holding match_id and
     * team_id, so init must set both fields first.
     */
    public void initDataByHttp() {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, "match_id", match_id);
        JsonUtil.put(jsonObject, "team_id", team_id);
        String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/player");
        getGameFormation(url, jsonObject);
    }

    public void updateDataView() {
        updateDataView(TYPE_NROMAL);
    }

    /**
     * index selects the style: TYPE_NROMAL shows both shadow views and draws getFormationList; any
     * other value hides them, paints layout_formation #FAFAFA and draws getFormation.
     */
    public void updateDataView(int index) {
        if (null != gfb) {
            game_formation.setVisibility(VISIBLE);
            // Clearing first stops repeated calls, such as the database draw followed by the
            // network refresh, from stacking a second set of icons and labels.
            gameFormationLayout.removeAllViews();
            team_name.setText(gfb.getTeam_name());
            Glide.with(context).load(gfb.getTeam_logo())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(team_icon);
            //阵容
            description.setText("阵容 "+gfb.getDescription());
            List<Formation> formationList = gfb.getFormationList();
            if(index == TYPE_NROMAL){
                yinying_xia.setVisibility(VISIBLE);
                yinying_shang.setVisibility(VISIBLE);
            }else{
                yinying_xia.setVisibility(GONE);
                yinying_shang.setVisibility(GONE);
                layout_formation.setBackgroundColor(Color.parseColor("#FAFAFA"));
                formationList = gfb.getFormation();
            }
            if (formationList != null) {
                for (int i = 0; i < formationList.size(); i++) {
                    final Formation temp = formationList.get(i);
                    View iconLayout = LayoutInflater.from(context).inflate(R.layout.substitute_item, null);
                    // Each player icon is a 60 by 60 box whose top-left corner is at the
                    // formation's integer X and Y.
                    params = BaseActivity.getGameFormationParamsByWidth(60, 60, temp.getIntX(), temp.getIntY(), 0, 0);
                    gameFormationLayout.addView(iconLayout, params);
                    FrameLayout iconMain = (FrameLayout)iconLayout.findViewById(R.id.iconMain);
                    iconMain.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only a real player id opens the details screen; for a null, empty or
                            // "0" id the tap does nothing.
                            if(null!=temp.getPlayer_id()&&!"".equals(temp.getPlayer_id())&&!"0".equals(temp.getPlayer_id())){
                                Intent intent = new Intent();
                                intent.putExtra("id",temp.getPlayer_id());
                                intent.setClass(context, PlayersDetailsActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    iconMain.setPadding(BaseActivity.tranWidth(15), BaseActivity.tranWidth(15), BaseActivity.tranWidth(15), BaseActivity.tranWidth(15));
                    iconMain.setBackgroundResource(R.drawable.game_formation_icon_bg);
                    ImageView icon = (ImageView) iconLayout.findViewById(R.id.subIcon);
                    icon.setLayoutParams(BaseActivity.getParamsByWidth(-1, -1, 3, 3, 3, 3));

                    ImageView icon_shape = (ImageView) iconLayout.findViewById(R.id.subShape);
                    icon_shape.setVisibility(VISIBLE);

                    TextView subNum = (TextView) iconLayout.findViewById(R.id.subNum);
                    TextView subU23 = (TextView) iconLayout.findViewById(R.id.subU23);
                    // Type 0 hides the subU23 badge and type 1 shows it; any other type keeps the
                    // visibility the inflated layout gave it.
                    if (temp.getType() == 0) {
                        subU23.setVisibility(GONE);
                    } else if (TYPE_BLUE==temp.getType()) {
                        subU23.setVisibility(VISIBLE);
                    }
                    subNum.setText(temp.getNumber() + "");

                    Glide.with(context).load(temp.getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.portrait_img)
                            .error(R.drawable.portrait_img)
                            .transform(new GlideCircleTransform(context))
                            .into(icon);

                    TextView tv = new TextView(context);
                    tv.setTextColor(Color.parseColor("#272727"));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(temp.getName());
                    // Size is set in raw pixels from tranWidth(27), so it follows the same width
                    // scaling as the icons.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.tranWidth(27));

                    // Label width is the 60-wide icon plus nameX on each side, so nameX 20 gives
                    // 100. The label is 25 high and placed at X 1 and Y nameY.
                    params = BaseActivity.getGameFormationParamsByWidth(temp.getNameX() * 2 + 60, 25, 1, temp.getNameY(), 0, 0);
                    gameFormationLayout.addView(tv, params);
                }
            }
            final List<Formation> substituteList = gfb.getSubstituteList();
            // A null substitute list leaves the adapter's previous data in place.
            if (substituteList != null) {
                adapter.setData(substituteList);
            }
            gameFormationLayout.setVisibility(VISIBLE);
            this.setVisibility(VISIBLE);
        } else {
            // With no bean, all player views are removed and both the pitch and the lineup
            // container are hidden.
            gameFormationLayout.removeAllViews();
            gameFormationLayout.setVisibility(GONE);
            game_formation.setVisibility(GONE);
        }
    }

    /**
     * POSTs the JSON body with explicit JSON headers and queues the request on the application's
     * shared Volley queue.
     */
    private void getGameFormation(String url, JSONObject obj) {
        JsonObjectRequest formationRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(context) {
                    @Override
                    public void onResponseData(JSONObject object) {
                        // The whole reply is stored for this match and team through saveAndDelete,
                        // then initDataByDB redraws from that stored copy.
                        SqlDBGameFormationBeanJSON.saveAndDelete(match_id, team_id, object.toString());
                        initDataByDB();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the lineup drawn earlier from the database stays on
                // screen.
                Log.i(TAG, "getGameFormation error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        BaseActivity.mainapplication.addToRequestQueue(formationRequest);
    }


}
