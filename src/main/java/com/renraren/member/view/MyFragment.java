package com.renraren.member.view;

import android.support.v4.app.Fragment;
import android.util.Log;

public class MyFragment extends Fragment {
	public String dataRank_team_id;
	public String dataRank_tab_id;
	public static MyFragment myFragment = null;

	/**
	 * Returns a new instance holding both ids. The static field refers to the most recently
	 * created fragment.
	 */
	public static MyFragment setDataRank(String dataRank_team_id,String dataRank_tab_id) {
		Log.i("aaa", dataRank_team_id + " setDataRank " + dataRank_tab_id);
		myFragment = new MyFragment();
		myFragment.dataRank_team_id = dataRank_team_id;
		myFragment.dataRank_tab_id = dataRank_tab_id;
		return myFragment;
	}
	
}
