/*
 * Backs a list of referee match entries, each drawn by a RefereeMatchView, with a season header
 * above an entry whose year differs from the entry before it. Data arrives through setData, which
 * keeps the caller's list, or addData, which appends to it; updateRefereeScore patches one match's
 * referee score in place and redraws. Each clickable child of a row gets a listener bound to that
 * row's position, which, by the clicked view's id, opens a share dialog, the match page, the
 * referee page or the login page.
 */
package com.renraren.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.referee.RefereeDetailsActivity;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.bean.RefereeListBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.constant.RequestCode;
import com.renraren.member.ji.view.RefereeMatchView;
import com.renraren.member.view.ShareAlertDialog;

import java.util.List;

public class RefereeDetailsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list itself, not a copy, and stays null until setData runs, so setData
	 * must come before getCount or addData.
	 */
	private List<RefereeListBean> tempData;

	

	public RefereeDetailsAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<RefereeListBean> d) {
		tempData = d;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the same list object given to setData, so the caller's list grows as well.
	 */
	public void addData(List<RefereeListBean> d) {
		tempData.addAll(d);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tempData.size();
		
	}

	@Override
	public Object getItem(int position) {
		return tempData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_referee_details, null);
			h.view_referee = (RefereeMatchView) convertView.findViewById(R.id.view_referee);
			h.time_linear = (LinearLayout) convertView.findViewById(R.id.time_linear);
			h.time_name = (TextView) convertView.findViewById(R.id.time_name);
			BaseActivity.tranGroupAndChild(h.time_linear);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		RefereeListBean item = tempData.get(position);
		MatchBean bean = item.matchBean;

		// Hidden first so a recycled row never keeps an old header; position 0 never gets one
		// because the check below only runs from position 1. With years X, X, Y, only position 2
		// shows a header, reading Y followed by 赛季.
		h.time_linear.setVisibility(View.GONE);

		if (position - 1 >= 0) {
			if (tempData.get(position - 1).year.equals(tempData.get(position).year)) {
				h.time_linear.setVisibility(View.GONE);
			} else {
				h.time_linear.setVisibility(View.VISIBLE);
				h.time_name.setText(tempData.get(position).year + "赛季");
			}
		}

		// Fresh listeners are set on every bind, so a recycled row always reports the position it
		// now shows.
		h.view_referee.setClick(new MyOnClickListener(position));
		h.view_referee.updateMatchView(bean);
		h.view_referee.btn_action_share.setOnClickListener(new MyOnClickListener(position));
		h.view_referee.main_layout.setOnClickListener(new MyOnClickListener(position));
		h.view_referee.referee_info_layout.setOnClickListener(new MyOnClickListener(position));
		h.view_referee.btn_action_comment.setOnClickListener(new MyOnClickListener(position));
		h.view_referee.btn_action_more.setVisibility(View.GONE);
		return convertView;
	}

	// 更新足球裁判汇总分信息
	public void updateRefereeScore(String match_id, ScoreInfoBean scoreInfoBean) {
		// Returns without redrawing when there is no list or no id.
		if (tempData == null || match_id == null) {
			return;
		}
		for (int i = 0; i < tempData.size(); i++) {
			RefereeListBean item = tempData.get(i);
			// An entry whose match, match id or referee is null throws here and is skipped; the
			// break means only the first entry with that id is updated.
			try {
				MatchBean bean = item.matchBean;
				if (bean.getMatch_id().equals(match_id)) {
					bean.getReferee().setScore(scoreInfoBean.getScore());
					break;
				}
			} catch (Exception e) {
			}
		}
		// Redraws even when no entry matched.
		notifyDataSetChanged();
	}




	/**
	 * The entry is looked up again at click time, so a tap acts on whatever sits at that index in
	 * the current list.
	 */
	private final class MyOnClickListener implements View.OnClickListener {
		private int position;

		public MyOnClickListener(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			RefereeListBean item = tempData.get(position);
			MatchBean bean = item.matchBean;

			Intent in = new Intent();
			switch (v.getId()) {
			case R.id.btn_action_share:
				if (bean != null) {
					ScoreInfoBean score = bean.getReferee();
					if (score != null) {
						// Nothing happens when the match or its referee score info is null.
						new ShareAlertDialog(mContext, score.getShare_title(), score.getShare_desc(),
								score.getShare_desc_weibo(), score.getShare_pic(), score.getShare_url(), 0);
					}
				}
				break;
			// Opens the match page with an empty action. Every match-page launch casts mContext to
			// Activity and uses request code UPDATE_REFEREE.
			case R.id.main_layout:
			case R.id.referee_option_layout:
				if (bean != null) {
					in.setClass(mContext, GOTeamGameActivity.class);
					in.putExtra("matchId", bean.getMatch_id());
					in.putExtra("matchType", "score");
					in.putExtra("action", "");
					((Activity)mContext).startActivityForResult(in, RequestCode.UPDATE_REFEREE);
				}
				break;
			// Uses plain startActivity, so unlike the match-page launches no result comes back.
			case R.id.referee_info_layout:
				if (bean != null && bean.getReferee() != null) {
					in.setClass(mContext, RefereeDetailsActivity.class);
					in.putExtra("referee_id", bean.getReferee().getRes_id());
					mContext.startActivity(in);
				}
				break;
			case R.id.btn_action_comment:
				if (bean != null) {
					in.setClass(mContext, GOTeamGameActivity.class);
					in.putExtra("matchId", bean.getMatch_id());
					in.putExtra("matchType", "score");
					in.putExtra("action", "comment");
					((Activity)mContext).startActivityForResult(in, RequestCode.UPDATE_REFEREE);
				}
				break;
			// Any other id counts as an option tap only when the view carries a tag; a failed cast
			// to OptionBean or other exception is printed and dropped, and a user who must log in
			// goes to the login page instead.
			default:
				if (v.getTag() != null) {
					try {
						OptionBean op = (OptionBean) v.getTag();
						if(BaseActivity.needLogin()){
							in.setClass(mContext, LoginActivity.class);
							mContext.startActivity(in);
							break;
						}
						if (bean != null) {
							in.setClass(mContext, GOTeamGameActivity.class);
							in.putExtra("matchId", bean.getMatch_id());
							in.putExtra("matchType", "score");
							in.putExtra("action", "option");
							in.putExtra("actionValue", op.getValue());
							((Activity)mContext).startActivityForResult(in, RequestCode.UPDATE_REFEREE);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	class Holder {
		LinearLayout time_linear;
		TextView time_name;
		RefereeMatchView view_referee;
	}
}
