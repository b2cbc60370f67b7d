/*
 * Lists a match's video sources as dialog rows, and a click on a row runs openSource. The owner
 * sets the dialog, action type and match id through setters. openSource reads them at click time,
 * so a later setMatchId changes what the next click records.
 */
package com.renraren.member.adapter.baseadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.VideoBean;
import com.renraren.member.dialog.BaseDialog;
import com.renraren.member.ji.util.ClickEvent;

/**
 * Live/replay sources of a match, shown in the select-video dialog. Tapping one closes the dialog,
 * records the action type (if set) with the match id and opens the source's address in a player
 * or browser.
 */
public class SelectVideoAdapter extends BaseObjAdapter<VideoBean> {
	private String matchId;
	private String actionType;
	private BaseDialog dialog;

	public SelectVideoAdapter(Context context, String matchId) {
		super(context);
		this.matchId = matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setDialog(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_dialog_select_video, null);
			BaseActivity.tranGroupAndChild(view);
		}
		final VideoBean bean = list.get(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName() == null ? "" : bean.getName());
		// The listener is set on every bind because a reused row may now show a different source.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSource(bean);
			}
		});
		return view;
	}

	private void openSource(VideoBean bean) {
		if (dialog != null)
			dialog.dismiss();
		if (actionType != null)
			ClickEvent.add(context, actionType, "match_id", matchId + "", "name", bean.getName() + "");
		String path = bean.getPath();
		// A blank path still closes the dialog and records the click, but nothing is opened.
		if (path == null || path.trim().length() == 0)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path.trim()));
		// NEW_TASK lets a context that is not an Activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
