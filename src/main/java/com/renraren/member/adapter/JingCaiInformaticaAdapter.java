package com.renraren.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renraren.member.adapter.baseadapter.BaseObjAdapter;

/**
 * Rows of the guess information list, each a ready-made view. The information page builds its
 * modules as header views, so this list usually holds no rows of its own.
 */
public class JingCaiInformaticaAdapter extends BaseObjAdapter<View> {

	public JingCaiInformaticaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return list.get(position);
	}
}
