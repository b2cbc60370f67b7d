/*
 * Feeds a pinned-section list that mixes date headers (type 1) with match rows (type 0), choosing
 * each row's layout from the bean's type field. getView inflates a layout only when no recycled
 * row is given, caches the child views in a Holder stored as the view tag, and then binds data.
 * Match rows get team names, logos, status text, a league logo and guess counts from the bean's
 * matchItem. Header rows stay pinned at the top while the list scrolls. Tapping a match row opens
 * JingCaiActivity, and tapping its counts opens JingcaiExpertsRankActivity.
 */
package com.renraren.member.adapter.jingcai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.renraren.member.R;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.activity.jingcai.JingcaiExpertsRankActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.JingCaiQiuTanBean;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.ji.view.PercentView;
import com.renraren.member.util.ViewUtil;

public class JingCaiQiuTanAdapter extends BaseObjAdapter<JingCaiQiuTanBean> implements
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Used for Glide and to start the match screen; the experts click handler uses the base class
     * context instead.
     */
    private Context mContext;

    public JingCaiQiuTanAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // When list is null or empty nothing is inflated, and the incoming view, which may be
        // null, is returned unchanged.
        if (list != null && list.size() > 0) {
            Holder holder;
            // ListView hands back only views of the same type it asks for, so a recycled view's
            // tagged Holder always matches the layout this position needs.
            if (view == null) {
                // One Holder class serves both layouts: a header holder fills only tvSectionDate
                // and leaves every match field null.
                holder = new Holder();
                if (getItemViewType(position) == 1) {
                    //日期
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_fragment_game_section, parent, false);
                    holder.tvSectionDate = (TextView) view
                            .findViewById(R.id.tv_section_date);
                } else if (getItemViewType(position) == 0) {
                    //竞彩

                    view = LayoutInflater.from(context).inflate(
                            R.layout.jingcai_fragment_item_layout,
                            parent,
                            false);
                    holder.layout_guess_list = view.findViewById(R.id.layout_guess_list);
                    holder.list_1 = (LinearLayout) view.findViewById(R.id.list_1);
                    holder.list_2 = (LinearLayout) view.findViewById(R.id.list_2);
                    holder.to_zhuanjia = view.findViewById(R.id.to_zhuanjia);
                    holder.view_six = (RelativeLayout) view.findViewById(R.id.view_six);
                    holder.split_line = view.findViewById(R.id.split_line);
                    holder.view6_pv_win_loss_flat = (PercentView) view
                            .findViewById(R.id.view6_pv_win_loss_flat);
                    holder.view6_jingcai_datetime = (TextView) view
                            .findViewById(R.id.view6_jingcai_datetime);
                    holder.view6_item_Game_type = (TextView) view
                            .findViewById(R.id.view6_item_Game_type);
                    holder.view6_text_status = (TextView) view
                            .findViewById(R.id.view6_text_status);
                    holder.view6_tv_anim_left = (TextView) view
                            .findViewById(R.id.view6_tv_anim_left);
                    holder.view6_tv_anim_right = (TextView) view
                            .findViewById(R.id.view6_tv_anim_right);
                    holder.view6_tv_anim_right = (TextView) view
                            .findViewById(R.id.view6_tv_anim_right);
                    holder.view6_iv_anim_left = (ImageView) view
                            .findViewById(R.id.view6_iv_anim_left);
                    holder.view6_iv_anim_right = (ImageView) view
                            .findViewById(R.id.view6_iv_anim_right);
                    holder.view6_befor_bg = (ImageView) view.findViewById(R.id.view6_befor_bg);
                    holder.view6_item_Game_Logo = (ImageView) view
                            .findViewById(R.id.view6_item_Game_Logo);
                    holder.tv_win_count = (TextView) view.findViewById(R.id.tv_win_count);
                    holder.tv_flat_count = (TextView) view.findViewById(R.id.tv_flat_count);
                    holder.tv_lose_count = (TextView) view.findViewById(R.id.tv_lose_count);
                    holder.guess_count_layout = view.findViewById(R.id.guess_count_layout);
                }
                // Tagging the holder lets the else branch recover it without repeating the
                // findViewById lookups.
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            final JingCaiQiuTanBean item = list.get(position);

            // Header rows show the date and the week joined by a single space.
            if (getItemViewType(position) == 1) {
                //日期
                ViewUtil.setText2TextView(holder.tvSectionDate, item.getDate() + " " + item.getWeek());
            } else if (getItemViewType(position) == 0) {
                //竞彩
                holder.split_line.setVisibility(View.GONE);
                // The split line is hidden first because the row may be recycled, then shown only
                // when the row above is also a match. For example, in [header, match, match],
                // position 1 gets no line and position 2 gets one.
                if (position > 0) {
                    if (getItemViewType(position - 1) == 0) {
                        holder.split_line.setVisibility(View.VISIBLE);
                    }

                }

                // All match data bound below is read from this matchItem, which the listeners also
                // capture.
                final RecommendInfoBean ribean = item.matchItem;

                holder.view6_pv_win_loss_flat.setData(ribean.getWin(), ribean.getLoss(),
                        ribean.getFlat(), ribean.getText_type());
                holder.view6_tv_anim_left.setText(ribean.getHome_team_name());
                holder.view6_tv_anim_right.setText(ribean.getAway_team_name());
                // Glide shows the logo_team placeholder until each team logo loads, and a new
                // into() call replaces any load still pending on the recycled ImageView.
                Glide.with(mContext)
                        .load(ribean.getAway_team_logo())
                        .placeholder(R.drawable.logo_team)
                        .centerCrop()
                        .into(holder.view6_iv_anim_right);
                Glide.with(mContext)
                        .load(ribean.getHome_team_logo())
                        .placeholder(R.drawable.logo_team)
                        .centerCrop()
                        .into(holder.view6_iv_anim_left);

                // Builds "第" + round + "轮 " + time, so round 5 gives 第5轮 followed by a space and
                // the time.
                holder.view6_jingcai_datetime.setText("第" + ribean.getRound() + "轮 "
                        + ribean.getTime());
                // Status "1" shows the background image with white 14sp text. "2" shows the text
                // status plus the home:away score in dark 12sp text. "3" also appends
                // getResultByGoal, in grey 12sp text. Any other status leaves these views as the
                // recycled row had them.
                if ("1".equals(ribean.getStatus())) {
                    holder.view6_befor_bg.setVisibility(View.VISIBLE);
                    holder.view6_text_status.setText(ribean.getText_status());
                    holder.view6_text_status.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.view6_text_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if ("2".equals(ribean.getStatus())) {
                    holder.view6_befor_bg.setVisibility(View.GONE);
                    holder.view6_text_status.setText("  " + ribean.getText_status() + " " + ribean.getHome_goal() + ":"
                            + ribean.getAway_goal());
                    holder.view6_text_status.setTextColor(Color.parseColor("#272727"));
                    holder.view6_text_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if ("3".equals(ribean.getStatus())) {
                    holder.view6_befor_bg.setVisibility(View.GONE);
                    holder.view6_text_status.setText("  " + ribean.getText_status() + " " + ribean.getHome_goal() + ":"
                            + ribean.getAway_goal() + " " + ribean.getResultByGoal());
                    holder.view6_text_status.setTextColor(Color.parseColor("#676767"));
                    holder.view6_text_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }

                // The logo is shown and the league text hidden before the switch, so a row
                // recycled from the default branch is reset.
                holder.view6_item_Game_Logo.setVisibility(View.VISIBLE);
                holder.view6_item_Game_type.setVisibility(View.GONE);
                // Listed league ids map to fixed drawables. An unlisted id falls to default, which
                // hides the logo and shows the league name with a trailing "-" when that name is
                // non-empty.
                switch (ribean.league_id) {
                    case 1:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.afc_logo);
                        break;
                    case 2:
                        holder.view6_item_Game_Logo
                                .setImageResource(R.drawable.chinese_super_league);
                        break;
                    case 3:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.one_logo);
                        break;
                    case 6:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.two_logo);
                        break;
                    case 5:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.three_logo);
                        break;
                    case 10:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.ten_logo);
                        break;
                    case 15:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.fiveteen_logo);
                        break;
                    case 20:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.shiyusai_logo);
                        break;
                    case 11:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.eleven_logo);
                        break;
                    case 18:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.eighteen_logo);
                        break;
                    case 17:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.seventeen_logo);
                        break;
                    case 9:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.euro_logo);
                        break;
                    case 12:
                        holder.view6_item_Game_Logo.setImageResource(R.drawable.twelve_logo);
                        break;
                    /*无*/
                    default:
                        if (ribean.getLeague_name() != null
                                && !"".equals(ribean.getLeague_name())) {
                            holder.view6_item_Game_type.setVisibility(View.VISIBLE);
                            holder.view6_item_Game_type.setText(ribean.getLeague_name() + "-");
                        }
                        // The logo is hidden even when there is no league name, so such a row
                        // shows neither the logo nor the text.
                        holder.view6_item_Game_Logo.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind so a recycled row opens the match it now
                // displays; the captured ribean supplies the guess id sent as "value".
                holder.view_six.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, JingCaiActivity.class);
                        intent.putExtra("value", ribean.getGuess_id());
                        mContext.startActivity(intent);
                    }
                });

                // Each count is shown with "人" appended, so a win count of 3 reads 3人.
                holder.tv_win_count.setText(ribean.getWin_count() + "人");
                holder.tv_flat_count.setText(ribean.getFlat_count() + "人");
                holder.tv_lose_count.setText(ribean.getLose_count() + "人");

                // isNoCount hides the whole count block, and with it the click target set just
                // below.
                if (ribean.isNoCount()) {
                    //隐藏 专家竞猜数
                    holder.guess_count_layout.setVisibility(View.GONE);
                } else {
                    //显示 专家竞猜数
                    holder.guess_count_layout.setVisibility(View.VISIBLE);
                }
                // The experts rank screen receives id, match_id and the fixed activity_type
                // "recommend_double" from the captured bean.
                holder.guess_count_layout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(context, JingcaiExpertsRankActivity.class);
                        intent.putExtra("id", ribean.getId());
                        intent.putExtra("match_id", ribean.getMatch_id());
                        intent.putExtra("activity_type", "recommend_double");
                        context.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Maps a slot index onto two rows of nine. Indexes 0 to 8 go to list_1 and 9 to 17 go to
     * list_2 at count - 9, so 12 gives list_2 child 3. An index of 18 or more returns null.
     */
    public ImageView getImage(int count, Holder holder) {
        ImageView iv = null;
        if (count < 9) {
            iv = (ImageView) holder.list_1.getChildAt(count);
        } else if (count < 18) {
            iv = (ImageView) holder.list_2.getChildAt(count - 9);
        }
        return iv;
    }

    /**
     * Clears every child of list_1 and then list_2 by setting image resource 0. Any exception,
     * such as from the null lists of a header holder or a child that is not an ImageView, is
     * printed and stops the clearing part-way.
     */
    public void clearImage(Holder holder) {
        try {
            int list_1_size = holder.list_1.getChildCount();
            for (int i = 0; i < list_1_size; i++) {
                ((ImageView) holder.list_1.getChildAt(i)).setImageResource(0);
            }

            int list_2_size = holder.list_2.getChildCount();
            for (int i = 0; i < list_2_size; i++) {
                ((ImageView) holder.list_2.getChildAt(i)).setImageResource(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the child views of one row, stored as that row's tag so a recycled row skips the view
     * lookups.
     */
    protected final class Holder {
        public TextView tvSectionDate;
        TextView view6_jingcai_datetime, view6_item_Game_type, view6_tv_anim_left,
                view6_tv_anim_right, view6_text_status, tv_win_count, tv_flat_count,
                tv_lose_count;
        PercentView view6_pv_win_loss_flat;
        ImageView view6_iv_anim_left, view6_iv_anim_right, view6_befor_bg, view6_item_Game_Logo;
        View layout_guess_list;
        RelativeLayout view_six;
        LinearLayout list_1, list_2;
        View to_zhuanjia, guess_count_layout, split_line;
    }

    private final class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            JingCaiQiuTanBean baj = list.get(position);
            if (baj == null) {
            }
        }
    }

    // 竞彩项(0)和日期分组标题(1)两种
    @Override
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType returns, because ListView keeps one
        // recycle pool per type and expects each type to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the bean's own type field; getView binds only types 0 and 1.
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers (type 1) pin to the top of PinnedSectionListView while it scrolls.
        return viewType == 1;
    }

}
