/*
 * Binds a list of RefereeListBean rows to a sectioned list. View type 1 is a date header that the
 * list keeps pinned, and view type 0 is a match row drawn by RefereeMatchView. getView inflates
 * one of two layouts by type, caches its views in a ViewHolder, and attaches a fresh
 * MyOnClickListener holding the row position to each clickable part of a match row. A click looks
 * the row up again in the shared list and opens the match, referee-detail, login or share screen.
 * updateRefereeScore patches one match's score in place and redraws the list.
 */
package com.renraren.member.adapter.referee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.referee.RefereeDetailsActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.bean.RefereeListBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.constant.RequestCode;
import com.renraren.member.ji.view.RefereeMatchView;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.view.ShareAlertDialog;

public class RefereeAdapter extends BaseObjAdapter<RefereeListBean> implements PinnedSectionListView.PinnedSectionListAdapter{
    /**
     * Context used to build every intent. The match-opening branches cast it to Activity to call
     * startActivityForResult, so the adapter must be created with an Activity for those clicks to
     * work.
     */
    private Context mContext;
    private Activity activity;
    private String ID;

    public RefereeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
    public void setID(String iD) {
        ID = iD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list nothing is inflated or bound, and convertView is returned as
        // it was passed in.
        if(this.list != null && this.list.size() > 0){
            ViewHolder holder = null;
            // ListView only hands back a recycled view of the same view type, so a holder read
            // from the tag already has the field that this row's type needs.
            if(convertView == null){
                holder = new ViewHolder();
                //布局一样的，可以复用，真正的“复用”组件
                if(getItemViewType(position) == 1){  //区域头部
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_fragment_referee_section, parent, false);
                    holder.tvSectionDate = (TextView) convertView.findViewById(R.id.tv_section_date);
                }else if(getItemViewType(position) == 0){   //普通 item
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_fragment_referee_item, parent, false);
                    holder.view_referee = (RefereeMatchView) convertView.findViewById(R.id.view_referee);
                }
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            //数据在下方开始被赋值
            RefereeListBean item = this.list.get(position);
            // Only the item branch uses gameListBean; header rows are filled from titleSection
            // alone.
            final MatchBean gameListBean = item.matchBean;
            if(getItemViewType(position) == 1){  //对于section来说，直接赋值，不用考虑
                ViewUtil.setText2TextView(holder.tvSectionDate,item.titleSection);
            }
            else if(getItemViewType(position)==0){    //对于item中的内容
                // Listeners are made anew on every bind, so a recycled row reports its current
                // position and not the one it was first inflated for.
                holder.view_referee.setClick(new MyOnClickListener(position));
                holder.view_referee.updateMatchView(gameListBean);
                holder.view_referee.btn_action_share.setOnClickListener(new MyOnClickListener(position));
                holder.view_referee.main_layout.setOnClickListener(new MyOnClickListener(position));
                holder.view_referee.referee_info_layout.setOnClickListener(new MyOnClickListener(position));
                holder.view_referee.btn_action_comment.setOnClickListener(new MyOnClickListener(position));
                // The more button is hidden on every bind, so it never shows in this list.
                holder.view_referee.btn_action_more.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the row bean. For example, with a header at position 0 and
        // a match at position 1, position 0 gives 1 and is pinned, and position 1 gives 0.
        RefereeListBean bean = getItem(position);
        return bean.type;
    }
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type 1, the section header, is reported as pinned to PinnedSectionListView.
        if(viewType==1){
            return true;
        }
        return false;
    }

    /**
     * tvSectionDate is set only for header rows and view_referee only for match rows.
     */
    protected final class ViewHolder {
        public LinearLayout show;
        public TextView tvSectionDate;

        RefereeMatchView view_referee;
    }

    /**
     * Keeps only the position; onClick resolves the row from list when the click happens rather
     * than holding the bean.
     */
    private final class MyOnClickListener implements View.OnClickListener {
        private int position;
        public MyOnClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            RefereeListBean item = list.get(this.position);
            final MatchBean gameListBean = item.matchBean;

            Intent in = new Intent();
            // One Intent object is reused, and the view id of the clicked part picks the screen it
            // opens.
            switch (v.getId()) {
                // The main area and the option layout both open the match screen with an empty
                // action, started for result with RequestCode.UPDATE_REFEREE.
                case R.id.main_layout:
                case R.id.referee_option_layout:
                    if(gameListBean != null){
                        in.setClass(mContext,GOTeamGameActivity.class);
                        in.putExtra("matchId",gameListBean.getMatch_id());
                        in.putExtra("matchType","score");
                        in.putExtra("action","");
                        ((Activity)mContext).startActivityForResult(in,RequestCode.UPDATE_REFEREE);
                    }
                    break;
                // Needs both a match and its referee. The details screen is started without asking
                // for a result.
                case R.id.referee_info_layout:
                    if(gameListBean != null && gameListBean.getReferee() != null){
                        in.setClass(mContext, RefereeDetailsActivity.class);
                        in.putExtra("referee_id",gameListBean.getReferee().getReferee_id());
                        mContext.startActivity(in);
                    }
                    break;

                case R.id.btn_action_comment:
                    if(gameListBean != null){
                        in.setClass(mContext,GOTeamGameActivity.class);
                        in.putExtra("matchId",gameListBean.getMatch_id());
                        in.putExtra("matchType","score");
                        in.putExtra("action","comment");
                        ((Activity)mContext).startActivityForResult(in,RequestCode.UPDATE_REFEREE);
                    }
                    break;

                // Builds a ShareAlertDialog from the referee's title, description, weibo
                // description, picture and URL, so nothing happens when the match or referee is
                // null.
                case R.id.btn_action_share:
                    if(gameListBean != null){
                        ScoreInfoBean referee = gameListBean.getReferee();
                        if(referee != null){
                            new ShareAlertDialog(mContext,referee.getShare_title(),referee.getShare_desc(),referee.getShare_desc_weibo(),referee.getShare_pic(),referee.getShare_url(),0);
                        }
                    }
                    break;

                // Any other clicked view is handled only if its tag is an OptionBean. A tag of
                // another type throws ClassCastException, which is printed and ignored. The login
                // check runs before the option is sent as actionValue.
                default:
                    if(v.getTag()!=null) {
                        try{
                            OptionBean op = (OptionBean)v.getTag();
                            if(BaseActivity.needLogin()){
                                in.setClass(mContext, LoginActivity.class);
                                mContext.startActivity(in);
                            }else if(gameListBean != null){
                                in.setClass(mContext,GOTeamGameActivity.class);
                                in.putExtra("matchId",gameListBean.getMatch_id());
                                in.putExtra("matchType","score");
                                in.putExtra("action","option");
                                in.putExtra("actionValue",op.getValue());
                                ((Activity)mContext).startActivityForResult(in,RequestCode.UPDATE_REFEREE);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Scans the rows in order and copies the score into the first match row whose id equals
     * match_id, then stops. For example, with rows [header, match "12", match "15"] and match_id
     * "15", row 0 is skipped as a header, row 1 does not match, and row 2 gets the score.
     */
    public void updateRefereeScore(String match_id, ScoreInfoBean scoreInfoBean) {
        if(list != null && match_id != null){
            for(int i=0 ; i < list.size() ;  i++){
                RefereeListBean item = list.get(i);
                // The try is inside the loop, so a row with a null matchBean, match id or referee
                // is skipped and the scan goes on to the next row.
                try{
                    if(item.type == 0){
                        MatchBean gameListBean = item.matchBean;
                        if(gameListBean.getMatch_id().equals(match_id)){
                            gameListBean.getReferee().setScore(scoreInfoBean.getScore());
                            break;
                        }
                    }
                }catch (Exception e){
                }
            }
            // Runs whenever list and match_id are non-null, even if no row matched.
            notifyDataSetChanged();
        }
    }
}
