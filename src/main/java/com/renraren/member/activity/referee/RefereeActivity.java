/*
 * Hosts a two-page swipe pager, a referee page at position 0 and a ranking page at position 1,
 * with two header tabs that switch pages and mark the selected one. onCreate builds the views, the
 * fragment list and the adapter, then selects the page given by the "index" intent extra. The
 * adapter's finishUpdate is where the tab highlight and each fragment's user-visible hint follow
 * the current page, so clicks, swipes and changeView all end up there. The highlight colour comes
 * from templateBean, which updateColor loads from the skin template on each resume.
 */
package com.renraren.member.activity.referee;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.bean.TemplateBean;
import com.renraren.member.callback.UpdateColorCallBack;
import com.renraren.member.constant.What;
import com.renraren.member.fragment.RefereeRankingFragment;
import com.renraren.member.fragment.referee.RefereeFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.NoInterceptTouchViewPage;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RefereeActivity extends BaseFragmentActivity implements TPBroadcastReceiver.netEventHandler, View.OnClickListener ,UpdateColorCallBack{
private static final String TAG="GuessActivity";
	
	MyFrageStatePagerAdapter mAdapter;
	private NoInterceptTouchViewPage viewPager;
	


	RelativeLayout main, back;

	 
	TextView tv_listguess,tv_joinedguess;

	/**
	 * Pager position whose tab is highlighted; -1 means none yet, so the first finishUpdate always
	 * differs from it and paints the tabs.
	 */
	int currenttab = -1;
 
	/**
	 * Tab views indexed by pager position, 0 for tv_listguess and 1 for tv_joinedguess; imageMove
	 * and updateColor rely on this order.
	 */
	TextView[] navTitle = new TextView[2];
	 

	 
	List<Fragment>fragmentList;
	 RefereeFragment refereeFragment;

	RefereeRankingFragment refereeRankFragment;
	 
	/**
	 * Page to open first, read from the "index" extra and 0 when the extra is absent.
	 */
	int defaultIndex=0;
	TemplateBean templateBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referee_layout);
		defaultIndex=getIntent().getIntExtra("index", 0);
		initView();
		initListener();
		
		initDataByHttp();
		// Only moves the pager; the tab highlight is applied afterwards in the adapter's
		// finishUpdate once the pager has settled on the page.
		changeView(defaultIndex);
	}
	
	private void initView() {
		 
		main = (RelativeLayout) findViewById(R.id.main);
		
		BaseActivity.tranGroupAndChild(main);
		back=(RelativeLayout) findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_listguess = (TextView) findViewById(R.id.tv_listguess);
		tv_joinedguess = (TextView) findViewById(R.id.tv_joinedguess);
	 
 
		navTitle[0] = tv_listguess;
		navTitle[1] = tv_joinedguess;
		viewPager = (NoInterceptTouchViewPage) findViewById(R.id.pager);
 
		fragmentList=new ArrayList<Fragment>();
		fragmentList.clear();
		refereeFragment =new RefereeFragment();
		refereeRankFragment = new RefereeRankingFragment();
		 
		
		// The list order sets the pager positions. The adapter puts the instances it actually shows
		// back into this list and the fields, so reloadData and onActivityResult reach the live fragments.
		fragmentList.add(refereeFragment);
		fragmentList.add(refereeRankFragment);
		
		
		mAdapter=new MyFrageStatePagerAdapter(getSupportFragmentManager(),fragmentList);
		mAdapter.notifyDataSetChanged();
		viewPager.setAdapter(mAdapter);

	}
	/**
	 * Posts a message to each fragment's handler, so the reloads run later on that handler's
	 * thread rather than inside this call: the referee page reloads over HTTP, and the ranking
	 * page reloads from the database only when no login is needed.
	 */
	public void reloadData()
	{
		if(refereeFragment!=null)
			refereeFragment.mHandler.sendEmptyMessage(What.INIT_DATA_BY_HTTP);
		if(refereeRankFragment!=null&&!BaseActivity.needLogin())
			refereeRankFragment.mHandler.sendEmptyMessage(What.INIT_DATA_BY_DB);
		
		initDataByHttp();
	}

	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
  	}
	
	/**
	 * Sends a JSON POST through the application's request queue with JSON Accept and Content-Type
	 * headers; a successful reply passes through CheckResponse and then to ParsingJSON with the
	 * caller's type, while a network error is only logged.
	 */
	private void getDataPost(String url,JSONObject json,final int type)
	{
		
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,url, json,  new CheckResponse<JSONObject>(this) {
			@Override
			public void onResponseData(JSONObject jsonObject) {
 
				ParsingJSON(jsonObject,type);
			}
		}, new Response.ErrorListener() {
 
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "error");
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
 
		mainapplication.addToRequestQueue(jr);
	}
	private void ParsingJSON(JSONObject jsonObject,final int type)
	{
	}

	

	private void initListener() {
		 
		tv_joinedguess.setOnClickListener(this);
		tv_listguess.setOnClickListener(this);
		 
 
	}

	/**
	 * ViewPager clamps desTab to the page range, so an out-of-range index extra lands on the
	 * nearest page.
	 */
	private void changeView(int desTab) {
		viewPager.setCurrentItem(desTab, true);
	  
	}

	/**
	 * Highlights tab 0 for position 0 and tab 1 for any other position, giving the selected tab
	 * the skin text colour and the other the default colour. templateBean must already be loaded,
	 * or getText_color throws.
	 */
	private void imageMove( int moveToTab) {
		if (moveToTab != currenttab)
			switch (moveToTab) {
			case 0:
				navTitle[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_left_pree));
				navTitle[0].setTextColor(Color.parseColor(templateBean.getText_color()));
				
				navTitle[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_right_normal));
				navTitle[1].setTextColor(getResources().getColor(R.color.data_centet_title_item_mr));
				
				break;
			default:
				navTitle[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_left_normal));
				navTitle[0].setTextColor(getResources().getColor(R.color.data_centet_title_item_mr));
				
				navTitle[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_right_pree));
				navTitle[1].setTextColor(Color.parseColor(templateBean.getText_color()));
				break;
		 
			}
 
	}
 
	/**
	 * Adapter over the shared fragment list; getCount follows the list size, while the two fields
	 * and the casts in instantiateItem assume exactly two entries.
	 */
	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

		List<Fragment> fList;

		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> fList) {
			super(fm);
			this.fList = fList;
		}

		@Override
		public Fragment getItem(int position) {
			return fList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass can hand back a fragment restored from saved state instead of calling
			// getItem, which is why the returned instance, not the one first created, is stored.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			fList.set(position, f);
			if (position == 0) refereeFragment = (RefereeFragment) f;
			else refereeRankFragment = (RefereeRankingFragment) f;
			return f;
		}

		@Override
		public int getCount() {
			return fList.size();
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// Example: a swipe from page 0 to 1 finds currentItem 1 against currenttab 0, repaints
			// the tabs with imageMove(1), stores 1 and sets the visible hint true for fList[1] and
			// false for fList[0]; later calls with no page change do nothing.
			int currentItem = viewPager.getCurrentItem();

			if (currentItem != currenttab) {
				imageMove(viewPager.getCurrentItem());
				currenttab = viewPager.getCurrentItem();
				for (int i = 0; i < fList.size(); i++) fList.get(i).setUserVisibleHint(i == currenttab);
			}
 			
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		 // Running updateColor on every resume picks up a skin change made while another screen
		 // was in front.
		 initDataByHttp();
		updateColor();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			}
		};
	};

	@Override
	public void onNetChange() {
		if (NetUtil.getNetworkState(this) == 0) {
		}
	}



 

	@Override
	public void onClick(View v) {
		// Each tab click selects its page; the highlight follows through the adapter's
		// finishUpdate.
		switch (v.getId()) {
		case R.id.tv_listguess:
			changeView(0 );
			break;
		case R.id.tv_joinedguess:
			changeView(1 );
			break;
 
		}
		
	}
	/**
	 * Sets the top bar background and reloads the skin template; only on the first load or when
	 * the template differs does it store it and recolour the selected tab, with a currenttab of -1
	 * treated as tab 0. Any exception, such as an unparsable colour string, is printed and
	 * ignored.
	 */
	@Override
	public void updateColor() {
 		try {
 			UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
 			//设置皮肤颜色
 			TemplateBean tb = Util.getSkinTemplateBean(this);
 			if (templateBean==null ||!tb.equals(templateBean)) {
 				templateBean=tb;
 				String text_color4 =templateBean.getText_color();
 				navTitle[currenttab==1?1:0].setTextColor(Color.parseColor(text_color4));
 				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both fragments when present, so each must ignore request codes it
		// did not start.
		if (refereeFragment != null) {
			refereeFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (refereeRankFragment != null) {
			refereeRankFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
