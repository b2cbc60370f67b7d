/*
 * Shows a confirm-order screen for one gift paid in star coins, then submits the order. Each time
 * the screen resumes, a background thread requests the order/confirm data. ParsingJSON type 1 then
 * fills the views, stores the response and resets price and quantity. The goods type picks the
 * visible block: 1 shows the shipping address, 2 a phone field, 3 a quantity picker. Confirming
 * the dialog sends order/add from another thread, and ParsingJSON type 2 raises a global counter
 * and opens a result dialog built from the stored confirm response. Both requests go through
 * getDataPost, whose callback routes by the type number.
 */
package com.renraren.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.ConfirmOrderBean;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ConfirmOderDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView order_coins;
	private TextView order_name;
	private LinearLayout OK;

	private RelativeLayout buy_number;
	private TextView flag_number;
	private ImageView number_increase;
	private ImageView number_reduce;

	private ImageView order_img;
	private RelativeLayout noteRel, virtual_Order, real_Order;
	private TextView updata_phone, tixing_text;
	private EditText phone, edit_note;

	private TextView user_name, user_phone, user_address, updata_address;
	private LinearLayout linear_user;
	private RelativeLayout updata_address_btn;

	private String goods_id, address, mobile, consignee;
	String str_note;
	/**
	 * Goods type from the confirm response as a string ("1", "2" or "3"); the submit step uses it
	 * to pick which fields it reads and sends.
	 */
	private String goods_type;

	private TextView consumption_text;

	/**
	 * Quantity being ordered; it starts at one, is reset to one on every confirm response, and is
	 * sent as "number" on submit.
	 */
	int flagNumber = 1;

	/**
	 * Parsed from the all_coins extra in onCreate; a value of zero disables both quantity buttons.
	 */
	int myCoins = 0;//总的星星数
	int costCoins = 0;//花费星星数 包括数量
	int oneGoodsPrice = 0;//一件礼品价格

	/**
	 * Last successful confirm response; it is handed to the result dialog after submission and
	 * stays null until a confirm call succeeds.
	 */
	private JSONObject old_jsonObject;

	/**
	 * Coin total as the raw intent string, kept for the result dialog.
	 */
	private String all_coins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);

		tranGroupAndChild(findViewById(R.id.main));

		goods_id = getIntent().getStringExtra("goods_id");
		all_coins = getIntent().getStringExtra("all_coins");
		// all_coins must hold a decimal integer, because Integer.parseInt throws on null or on any
		// other text.
		myCoins = Integer.parseInt(all_coins);
		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		// Reloading here rather than in onCreate means that returning from UpdateAddressActivity
		// fetches the user data again, so a newly entered address shows up.
		initData();
	}

	/**
	 * Binds the views and sets click listeners once; the OK, back, quantity and update-address
	 * controls all route to onClick.
	 */
	private void initView() {

		order_img = (ImageView) findViewById(R.id.order_img);
		order_name = (TextView) findViewById(R.id.order_name);

		order_coins = (TextView) findViewById(R.id.order_coins);
        noteRel = (RelativeLayout) findViewById(R.id.noteRel);
		virtual_Order = (RelativeLayout) findViewById(R.id.virtual_Order);
		phone = (EditText) findViewById(R.id.phone);
        edit_note = (EditText) findViewById(R.id.edit_note);

		updata_phone = (TextView) findViewById(R.id.updata_phone);
		tixing_text = (TextView) findViewById(R.id.tixing_text);

		real_Order = (RelativeLayout) findViewById(R.id.real_Order);
		linear_user = (LinearLayout) findViewById(R.id.user);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_address = (TextView) findViewById(R.id.user_address);
		updata_address = (TextView) findViewById(R.id.updata_address);
		consumption_text = (TextView) findViewById(R.id.shengyu_coins);

		OK = (LinearLayout) findViewById(R.id.OK);
		OK.setOnClickListener(this);


		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		updata_address_btn = (RelativeLayout) findViewById(R.id.updata_address_btn);
		buy_number = (RelativeLayout) findViewById(R.id.buy_number);
		flag_number = (TextView) findViewById(R.id.flag_number);
		number_increase = (ImageView) findViewById(R.id.number_increase);
		number_reduce = (ImageView) findViewById(R.id.number_reduce);

		number_increase.setOnClickListener(this);
		number_reduce.setOnClickListener(this);
		updata_address_btn.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back:
				finish();
			break;
			case R.id.OK:

				// The order is sent only after this dialog, and choosing cancel closes the whole
				// screen, not just the dialog.
				new AlertDialog.Builder(ConfirmOrderActivity.this)
						.setMessage("是否确认订单")
						.setPositiveButton(
								"确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {

										// Fields are read here on the UI thread and kept in
										// members, because the worker thread below only reads
										// those copies.
										consignee = user_name.getText().toString();
										address = user_address.getText().toString();
										// Physical goods (type 1) take the phone from the address
										// block; other types take the number typed or prefilled in
										// the phone field.
										if ("1".equals(goods_type)) {
											mobile = user_phone.getText().toString();
										} else {
											mobile = phone.getText().toString();
										}
                                        str_note = edit_note.getText().toString();

										//提交订单
										Thread th = new Thread(new Runnable() {
											@Override
											public void run() {
												Util.updateToken(ConfirmOrderActivity.this);
												try {
													JSONObject jObj = new JSONObject();
													jObj.put("goods_type","" + goods_type);
													jObj.put("goods_id", "" + goods_id);
													// Consignee and address are sent only for physical
													// goods, and pay_note is added only when the note is
													// non-empty, so an empty note leaves the key out.
													if ("1".equals(goods_type)) {
														jObj.put("consignee","" + consignee);
														jObj.put("address", "" + address);
													}
													jObj.put("mobile", "" + mobile);
													jObj.put("number", "" + flagNumber);
													if (str_note != null && !"".equals(str_note)) {
														jObj.put("pay_note", ""	+ str_note);
													}
													// Type 2 routes the response to the submit branch of
													// ParsingJSON.
													getDataPost(
															Util.getUploadTokenURL(
																	jObj,
																	"/api/v2_2/order/add"), jObj, 2);
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											}
										});
										th.start();


									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										finish();
									}
								}).show();


			break;


			case R.id.user:
				startActivity(new Intent(ConfirmOrderActivity.this, UpdateAddressActivity.class));
			break;

			case R.id.number_reduce:
				// Reducing stops at one item, because costCoins then equals oneGoodsPrice exactly.
				// Example: with price 50 and cost 150 (three items), a tap gives two items and
				// 100; at cost 50 the tap does nothing. A zero balance or zero price also blocks
				// it.
				if (myCoins != 0 && oneGoodsPrice != 0 && costCoins != oneGoodsPrice) {
					flagNumber--;
					costCoins -= oneGoodsPrice;
					flag_number.setText("" + flagNumber);
					consumption_text.setText("" + costCoins);

				}
			break;
			case R.id.number_increase:
				if (myCoins != 0 && oneGoodsPrice != 0) {
					// Another item is allowed only if the new total still fits the coin balance.
					// Example: with 120 coins, price 50 and cost 100, the new total of 150 exceeds
					// 120, so a toast is shown and the count stays at two.
					if (myCoins >= costCoins + oneGoodsPrice) {
						flagNumber++;
						costCoins += oneGoodsPrice;
						flag_number.setText("" + flagNumber);
						consumption_text.setText("" + costCoins);
					} else {
						Toast.makeText(ConfirmOrderActivity.this, "已超过可购买数量", Toast.LENGTH_SHORT).show();
					}
				}
			break;
		}
	}

	/**
	 * Starts a new thread on each call, and the response comes back through getDataPost as type 1.
	 */
	private void initData() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(ConfirmOrderActivity.this);

				try {
					JSONObject jObj = new JSONObject();
					jObj.put("goods_id",  "" + goods_id);

					String url = Util.getUploadTokenURL(jObj,
							"/api/v2_2/order/confirm");
					getDataPost(url,jObj,1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Handles both responses by type. A response whose errcode is not the success code is ignored.
	 * A JSONException from a missing key is only printed, and handling stops at that point, so
	 * views already set keep their new values.
	 */
	private void ParsingJSON(JSONObject jsonObject,int type) {
		switch (type) {
			case 1:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

						// Kept for the result dialog shown after a successful submission.
						old_jsonObject = jsonObject;
						ConfirmOrderBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), ConfirmOrderBean.class);

						// Only the first entry of the file array is shown, and the placeholder and
						// error images are both pictures_no.
						if (jsonObject.getJSONObject("data").has("file")) {
							List<ImagePathBean> adsData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("file").toString(), ImagePathBean.class);
							//设置商品图
							if (adsData != null && adsData.size() > 0) {
								//Glide显示图片
								Glide.with(ConfirmOrderActivity.this)
										.load(adsData.get(0).getPath())
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.pictures_no)
										.error(R.drawable.pictures_no)
										.into(order_img);
							}
						}
						//设置商品名称
						goods_type = "" + bean.getGoods_type();
						order_name.setText("" + bean.getGoods_name());
						//设置商品价格
						order_coins.setText("" + bean.getScore());
						//一件礼品价格
						oneGoodsPrice = bean.getScore();
						//花费星币等于一件礼品价格
						costCoins = oneGoodsPrice;
						flagNumber = 1;
						flag_number.setText("" + flagNumber);
						// Each reload resets the cost and quantity to a single item.
						consumption_text.setText("" + oneGoodsPrice);


						// The goods type decides which input block is visible; a type other than
						// 1, 2 or 3 leaves visibility as it was.
						switch (bean.getGoods_type()) {

							case 1://实体

								buy_number.setVisibility(View.GONE);//数量查看
								virtual_Order.setVisibility(View.GONE);//虚拟订单
								real_Order.setVisibility(View.VISIBLE);
								noteRel.setVisibility(View.VISIBLE);

								// Each user field is set only when its key exists. A missing name
								// keeps the text the view already had, while a missing phone
								// clears it.
								if (jsonObject.getJSONObject("data").getJSONObject("user").has("name")) {
									user_name.setText("" + bean.getUser().getName());
								}
								if (jsonObject.getJSONObject("data").getJSONObject("user").has("phone")) {
									user_phone.setText("" + bean.getUser().getPhone());//电话
								} else {
									user_phone.setText("");//电话
								}

								// With an address, the filled address block is shown; without one,
								// a grey prompt is shown and the update button replaces the block.
								if (jsonObject.getJSONObject("data").getJSONObject("user").has("address")) {
									linear_user.setVisibility(View.VISIBLE);
									updata_address_btn.setVisibility(View.GONE);
									user_address.setTextColor(Color.parseColor("#676767"));
									user_address.setText("" + bean.getUser().getAddress());//地址
								} else {
									user_address.setTextColor(Color.parseColor("#979797"));
									user_address.setText("请填写具体的收货地址");
									user_address.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
                                            startActivity(new Intent(ConfirmOrderActivity.this, UpdateAddressActivity.class));
										}
									});

									linear_user.setVisibility(View.GONE);
									updata_address_btn.setVisibility(View.VISIBLE);
								}

								updata_address.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										startActivity(new Intent(ConfirmOrderActivity.this, UpdateAddressActivity.class));
									}
								});


							break;
							case 2://虚拟品
								buy_number.setVisibility(View.GONE);
								real_Order.setVisibility(View.GONE);
								noteRel.setVisibility(View.GONE);
								// An is_phone value of 0 hides the phone block for virtual goods.
								if (bean.getIs_phone() == 0) {
									virtual_Order.setVisibility(View.GONE);
								} else {
									virtual_Order.setVisibility(View.VISIBLE);
								}
								// A known phone is prefilled and made read-only with TYPE_NULL,
								// and the updata_phone link can later clear it for editing; with
								// no phone, that link is hidden.
								if (Util.isNotNull(bean.getUser().getPhone())) {
									phone.setText("" + bean.getUser().getPhone());
									phone.setInputType(InputType.TYPE_NULL);
								} else {
									updata_phone.setVisibility(View.GONE);
								}
								updata_phone.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The field is cleared, made editable and focused before
										// showSoftInput is called, and its input type is narrowed
										// to phone input last.
										updata_phone.setVisibility(View.GONE);
										phone.setText("");
										phone.setInputType(InputType.TYPE_CLASS_TEXT);
										phone.setFocusable(true);
										phone.setFocusableInTouchMode(true);
										phone.requestFocus();
										InputMethodManager inputManager = (InputMethodManager) phone
												.getContext().getSystemService(
														Context.INPUT_METHOD_SERVICE);
										inputManager.showSoftInput(phone, 0);

										phone.setInputType(InputType.TYPE_CLASS_PHONE);

									}
								});
								// Shows the reminder text whenever the phone field has text and
								// hides it when the field is empty.
								phone.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
															  int before, int count) {
										if (phone.getText().toString() == null || phone.getText().toString().equals("")) {
											tixing_text.setVisibility(View.GONE);
										} else {
											tixing_text.setVisibility(View.VISIBLE);

										}

									}

									@Override
									public void beforeTextChanged(CharSequence s,
																  int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {

									}
								});

							break;
							case 3://数量

								buy_number.setVisibility(View.VISIBLE);
								virtual_Order.setVisibility(View.GONE);
								real_Order.setVisibility(View.GONE);
								noteRel.setVisibility(View.GONE);



							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			break;
			case 2:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// GlobalConstants.flag_number holds an integer as text, and ten per
						// ordered item is added to it; for example "5" with three items becomes
						// "35".
						GlobalConstants.flag_number = "" + (Integer.parseInt(GlobalConstants.flag_number) + flagNumber * 10);

						// The dialog receives the stored confirm response and the coin string from
						// the intent.
						ConfirmOderDialog test2 = new ConfirmOderDialog(ConfirmOrderActivity.this, old_jsonObject, all_coins, goods_type);
						test2.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;

		}
	}

	/**
	 *
	 * @param url  地址
	 * @param obj  数据
	 * @param type 1 确认订单信息, 2 提交订单
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {

		// POSTs the JSON body. CheckResponse hands successful data to ParsingJSON with the given
		// type, while network errors are only logged, so the screen shows nothing on failure.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, type);
                    }
                },
                new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
					}
				}) {
			// The headers declare a JSON body and ask for a JSON response.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 三位一个逗号
	 */
	private String priceText(String str) {
		// Inserts a comma every three digits from the right by reversing, chunking and reversing
		// back. Example: "1234567" reverses to "7654321", is chunked to "765,432,1" and is
		// returned as "1,234,567".
		StringBuilder text = new StringBuilder(str);
		String s;
		// 反转
		text.reverse();
		s = text.toString();
		String result = "";
		for (int i = 0; i < s.length(); i++) {
			// When the remaining characters cannot fill a full group, the rest is appended without
			// a comma and the loop ends; for "123456" that rest is empty.
			if (i * 3 + 3 > s.length()) {
				result += s.substring(i * 3, s.length());
				break;
			}
			result += s.substring(i * 3, i * 3 + 3) + ",";
		}
		// Strips the comma left over when the length is a multiple of three, as in "654,321," for
		// "123456"; an empty input returns an empty string.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		// 再反转
		return new StringBuilder(result).reverse().toString();
	}



}
