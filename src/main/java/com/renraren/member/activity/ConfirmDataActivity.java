/*
 * Runs the profile-confirmation screen, where a user sets a nickname, a sex, an avatar and an
 * optional invite code. On create it loads the current profile on a worker thread and fills the
 * views from the reply. A picked or captured photo is cropped to a temp file, uploaded to OSS
 * under a generated object key, and the id the server returns becomes the avatar in an update
 * request. Every network reply comes back through getDataPost into ParsingJSON, whose type code
 * picks the handler. Shared fields such as sex, old_icon, uploadPicturesFileName and
 * confirmClickable link the click, crop, upload and response steps.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.crop.Crop;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.RegUtils;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认资料
 */
public class ConfirmDataActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Request code for the image selector. The album result is handled in the onActivityResult
	 * case with this value.
	 */
	public final static int IMAGE_REQUEST_CODE = 1;
	public static final int CAMERA_REQUEST_CODE = 4;
	public final static int CAIJIAN_BITMAP = 3;
	private DisplayImageOptions options;

	/**
	 * Suffix added to the end of every generated upload object key in beginCrop.
	 */
	public final static String IMAGE_FILE_NAME = ".png";

	private CircleImageView portrait_img;
	private EditText nickName,Invite_code;
	private LinearLayout sex_boy, sex_gril, sex_background, rounded_corners_OK;
	/**
	 * Sex code sent to the server: "1" picks the boy background and "2" the girl one.
	 */
	private String sex = "1";
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	private boolean confirmClickable = false; // 通过判断防止重复点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_data_layout);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.portrait_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.portrait_img)
				.showImageOnFail(R.drawable.portrait_img)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();

		// The temp directory must exist before the camera or crop writes into it. initView must
		// run before intData, because the profile reply writes into these views.
		activity = this;
		// A "type" extra of "only" makes a successful update close this screen instead of opening
		// the team selection.
		intentType = getIntent().getStringExtra("type");
		mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
		if (!mTempDir.exists()) {
			mTempDir.mkdirs();
		}
		initOSS();
		initView();
		intData();
	}

	private void intData() {
		// The profile is loaded only for a known user. Otherwise the fields keep their layout
		// defaults and old_icon stays null, so confirm will need a new photo.
		if(GlobalConstants.USER_ID !=null) {
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					Util.updateToken(ConfirmDataActivity.this);
					try {
						JSONObject obj = new JSONObject();
						obj.put("user_id", "" + GlobalConstants.USER_ID);
						// Type 2 sends the reply to the profile branch of ParsingJSON.
						getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info")
								, obj, 2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fills the invite code from clipboard text wrapped in the five-character marker on both
		// sides. For example, "|&+&|AB12|&+&|" yields "AB12". Text shorter than five characters
		// makes substring throw, the catch absorbs it, and the field stays unchanged.
		try {
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboardManager = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboardManager.hasText()) {
					String str_Invite_code = clipboardManager.getText().toString();
					if (str_Invite_code.substring(0, 5).equals("|&+&|") && str_Invite_code.substring(str_Invite_code.length() - 5, str_Invite_code.length()).equals("|&+&|")) {
						Invite_code.setText(""+str_Invite_code.substring(5, str_Invite_code.length() - 5));
					}
				}
			}else {
				// 得到剪贴板管理器
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboardManager.hasPrimaryClip()) {
					String str_Invite_code = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
					if (str_Invite_code.substring(0, 5).equals("|&+&|") && str_Invite_code.substring(str_Invite_code.length() - 5, str_Invite_code.length()).equals("|&+&|")) {
						Invite_code.setText(""+str_Invite_code.substring(5, str_Invite_code.length() - 5));
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initView() {
		portrait_img = (CircleImageView) findViewById(R.id.portrait_img);
		sex_boy = (LinearLayout) findViewById(R.id.sex_boy);
		sex_gril = (LinearLayout) findViewById(R.id.sex_gril);
		sex_background = (LinearLayout) findViewById(R.id.sex_background);
		rounded_corners_OK = (LinearLayout) findViewById(R.id.rounded_corners_OK);
		nickName = (EditText) findViewById(R.id.nickName);
		Invite_code = (EditText) findViewById(R.id.Invite_code);
		portrait_img.setOnClickListener(this);
		sex_boy.setOnClickListener(this);
		sex_gril.setOnClickListener(this);
		rounded_corners_OK.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}
	private File mTempDir;
	private String mCurrentPhotoPath;
	private final static File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");
	private static final int CAMERA_WITH_DATA = 0;
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
	private String intentType;

	/**
	 * Stores the chosen sex and the nickname read at confirm time in preferences and globals after
	 * the server has accepted the update.
	 */
	private void saveUser() {
		PreferenceUtils.setPrefString(ConfirmDataActivity.this, "sex", sex);
		PreferenceUtils.setPrefString(ConfirmDataActivity.this, "name",
				str_nickName);
		GlobalConstants.USER_AVATAR = "" + sex;
		GlobalConstants.USER_NAME = str_nickName;
	}

	/**
	 * Local path of the cropped image. It is set in beginCrop and used as the file that
	 * uploadStart sends.
	 */
	private String fileNameStr;
	/**
	 * Sends each response to a handler by the type code given to getDataPost: 1 for a user update,
	 * 2 for a profile load, 10 for a token reply. For every type, only an errcode equal to the
	 * success constant counts as success.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
			case 1:
				try {
					if(jsonObject.getInt("errcode")==HttpConstans.RESPONSE_STATUS_SUCESS)
					{
						saveUser();
						// After a successful update, a standalone edit ends here, and the sign-up
						// flow goes on to team selection, marked as coming from confirm.
						if("only".equals(intentType)){
							finish();
						}else {
							Intent intent = new Intent();
							intent.setClass(ConfirmDataActivity.this,SelectHomeTeamActivity.class);
							intent.putExtra("type","confirm");
							startActivity(intent);
						}
					}
					else {
						Toast.makeText(ConfirmDataActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						Util.saveUser(ConfirmDataActivity.this,jsonObject);
						// Any sex value other than 1 is shown and stored as "2".
						if (jsonObject.getJSONObject("data").getInt("sex")==1){
							sex = "1";
							sex_background.setBackgroundResource(R.drawable.sex_boy_bg);
						}else {
							sex = "2";
							sex_background.setBackgroundResource(R.drawable.sex_girl_bg);
						}
						nickName.setText(""+jsonObject.getJSONObject("data").getString("name"));

						// Keeping the server's avatar URL lets confirm go ahead without choosing a
						// new photo.
						old_icon = jsonObject.getJSONObject("data").getString("avatar");
						if(old_icon!=null&&!old_icon.equals("")){
							ImageLoader.getInstance().displayImage(old_icon,
									portrait_img, options);
						}else {
							portrait_img.setImageResource(R.drawable.portrait_img);
						}
					}
					else {
						Toast.makeText(ConfirmDataActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 10:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// The token time is stored in whole seconds. For example, 1700000123456 ms
						// becomes 1700000123.
						long newDate = System.currentTimeMillis() / 1000;
						GlobalConstants.TOKEN = jsonObject.getJSONObject("data").getString("token");
						GlobalConstants.STATUS_TIME = ""+ newDate;
						PreferenceUtils.setPrefString(ConfirmDataActivity.this, "token",jsonObject.getJSONObject("data").getString("token"));
						PreferenceUtils.setPrefLong(ConfirmDataActivity.this, "status_time", newDate);

						JSONObject obj = null;
						try {
							obj = new JSONObject();
							obj.put("name", "" + nickName.getText().toString());
							obj.put("sex", "" + sex);
							// str_avatar holds the OSS id from the last successful upload. It is
							// null if no upload has finished, and then the string "null" is sent.
							obj.put("avatar", "" + str_avatar);
							obj.put("push_id", "" + GlobalConstants.GETDEVICEID);
							obj.put("code_push_id", "" + Util.getMd5CodePushId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Posts the profile update with type 1, so its reply goes through the
						// update branch above.
						getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/update"), obj, 1);
					}
					else{
						ToastUtil.shortAtCenter(ConfirmDataActivity.this,"网络不稳定");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.shortAtCenter(ConfirmDataActivity.this,"网络不稳定");
				}
				break;
			default:
				break;
		}
	}

	// 选择资料
	public void onClick(View arg0) {
		// Handles close, the avatar picker, the two sex choices and confirm. Sex taps change only
		// the local code and background until confirm sends them.
		switch (arg0.getId()) {
			case R.id.close:
				finish();
				break;
			case R.id.portrait_img:
				showDialog();
				break;
			case R.id.sex_boy:
				sex = "1";
				sex_background.setBackgroundResource(R.drawable.sex_boy_bg);
				break;
			case R.id.sex_gril:
				sex = "2";
				sex_background.setBackgroundResource(R.drawable.sex_girl_bg);
				break;
			case R.id.rounded_corners_OK: // 点击确定
				// Guard against repeated taps. It is cleared on every validation failure, on a
				// failed upload and on any response or error in getDataPost.
				if(confirmClickable){
					return;
				}
				confirmClickable = true;
				// Confirm needs a non-empty nickname that passes RegUtils. It also needs either an
				// avatar loaded from the server or a pending upload key from beginCrop.
				str_nickName = nickName.getText().toString();
				if(str_nickName!=null&&!str_nickName.equals("")){
					if (!RegUtils.validateUserName(str_nickName)) {
						confirmClickable = false;
						Toast.makeText(ConfirmDataActivity.this,R.string.nickname_validate_fail, Toast.LENGTH_SHORT).show();
						return;
					}
					if(old_icon!=null && !old_icon.equals("") || (uploadPicturesFileName!=null&& !uploadPicturesFileName.equals("") )){
						// A pending key means a new crop is waiting, so it is uploaded first and
						// the update is sent from the upload callback.
						if(uploadPicturesFileName!=null&& !uploadPicturesFileName.equals("") ){
							uploadStart();
						}else{
							Thread th = new Thread(new Runnable() {
								@Override
								public void run() {
									Util.updateToken(ConfirmDataActivity.this);
									try {
										JSONObject obj = new JSONObject();
										obj.put("name", "" +str_nickName);
										obj.put("sex", "" + sex);
										// Here the update carries an empty avatar string, and the
										// already loaded avatar is not sent back.
										obj.put("avatar", "");
										obj.put("push_id", "" + GlobalConstants.GETDEVICEID);
										obj.put("code_push_id", "" + Util.getMd5CodePushId());
										String str_Invite_code = Invite_code.getText().toString();
                                        // The invite code is added only when the field is not
                                        // empty.
                                        if(str_Invite_code!=null&&!"".equals(str_Invite_code)){
                                            obj.put("invite_code", "" + str_Invite_code);
                                        }
										getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/update")
												, obj, 1);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							th.start();
						}
					}else{
						Toast.makeText(ConfirmDataActivity.this, "请选择头像", Toast.LENGTH_SHORT).show();
						confirmClickable = false;
					}
				}else{
					Toast.makeText(ConfirmDataActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					confirmClickable = false;
				}
				break;
		}
	}
	/**
	 * Upload progress dialog. It is created once and closed by getDataPost when a type 1 request
	 * ends.
	 */
	LoadingTitleDialog loadTitleDialog = null;
	private String str_nickName, str_avatar;
	/**
	 * Runs only after handleCrop has set uplod_bool from a successful crop. Otherwise it returns
	 * without showing a dialog or sending a request.
	 */
	private void uploadStart() {
		if(uplod_bool){
		if (loadTitleDialog == null) {
			loadTitleDialog = new LoadingTitleDialog(ConfirmDataActivity.this, "上传中");
		}
		dialogShow(loadTitleDialog, ConfirmDataActivity.this);
			/*
		     * objectKey   上传到OSS的时候显示的名字，网络请求回调时的fileid
			 * uploadFilePath  本地文件路径
			 */
			// 构造上传请求
		PutObjectRequest put = new PutObjectRequest("YOUR_BUCKET_NAME", uploadPicturesFileName, fileNameStr);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});

		// 配置回调
		put.setCallbackParam(new HashMap<String, String>() {
			{
				put("callbackUrl", "http://"+GlobalConstants.HTTP_FLAG+"app.api.sample-club.example/api/file/callback");
				put("callbackBody", "filename="+uploadPicturesFileName+"&user_id="+GlobalConstants.USER_ID);
			}
		});

		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Util.updateToken(ConfirmDataActivity.this);
						try {
							// The callback body must be JSON with an "id", which becomes the
							// avatar value and is also kept in str_avatar for the token-retry
							// branch.
							JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
							JSONObject obj = new JSONObject();
							obj.put("name", "" +str_nickName);
							obj.put("sex", "" + sex);
							obj.put("avatar", "" + json.getString("id"));
							obj.put("push_id", "" + GlobalConstants.GETDEVICEID);
							obj.put("code_push_id", "" + Util.getMd5CodePushId());
							String str_Invite_code = Invite_code.getText().toString();
                            if(str_Invite_code!=null&&!"".equals(str_Invite_code)){
                                obj.put("invite_code", "" + str_Invite_code);
                            }
							str_avatar = json.getString("id");
							// Type 1 makes getDataPost close the upload dialog when this request
							// ends.
							getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/update")
									, obj, 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				th.start();
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
						// 请求异常
				if (clientExcepion != null) {
							// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
							// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				// Clearing the guard lets the user tap confirm again after a failed upload.
				confirmClickable = false;
				uploadFailed(loadTitleDialog);
			}
		});
		}
	}


	public void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("选择相片")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(new String[] { "拍照选", "相册选" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// Index 0 is the camera and index 1 is the album, in the order of
								// the item labels.
								switch (which) {
									case 0:

										getImageFromCamera();

										break;
									case 1:
										toPhotoSelect();
										break;
									default:
										break;
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * The photo is written to a timestamped file in mTempDir. Its path is kept in
	 * mCurrentPhotoPath because the camera result is read from that file and not from the returned
	 * intent.
	 */
	protected void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String fileName = "Temp_camera"
				+ String.valueOf(System.currentTimeMillis());
		File cropFile = new File(mTempDir, fileName);
		Uri fileUri = Uri.fromFile(cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		mCurrentPhotoPath = fileUri.getPath();
		startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
	}

	private ArrayList<String> resultPath = new ArrayList<>();

	/**
	 * Opens a single-choice picker whose result comes back with IMAGE_REQUEST_CODE. resultPath is
	 * passed as the preselected list.
	 */
	public void toPhotoSelect() {
		ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
				.titleBgColor(Color.parseColor("#47984A"))
				.titleSubmitTextColor(Color.parseColor("#58A15A"))
				.titleTextColor(getResources().getColor(R.color.white)).singleSelect()
				.pathList(resultPath).filePath(GlobalConstants.PICTURE_DEFAULT)
				.requestCode(IMAGE_REQUEST_CODE).build();
		ImageSelector.open(this, imageConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent result) {
		// A crop that ends without a picture takes back the upload name beginCrop set for it, so
		// confirm does not wait for an upload that never starts. Other cancelled results change
		// nothing.
		if (requestCode == Crop.REQUEST_CROP && resultCode != RESULT_OK) {
			uploadPicturesFileName = null;
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case IMAGE_REQUEST_CODE: // 如果在相册中选取
					if (resultCode == RESULT_OK && result != null) {
						// The selector returns chosen paths under "select_result". Only the first
						// one is cropped.
						List<String> pathList = result.getStringArrayListExtra("select_result");
						for (String path : pathList) {
							Log.i("ImagePathList", path);
						}
						if (pathList!=null&&pathList.size()>0) {
							try{
								// Emptying the list means the next picker opens with nothing
								// preselected.
								resultPath.clear();
								mCurrentPhotoPath = pathList.get(0);
								if(mCurrentPhotoPath!=null) {
									beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
					break;
				case REQUEST_CODE_CAPTURE_CAMEIA:
					System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + mCurrentPhotoPath);
					if(mCurrentPhotoPath!=null) {
						beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
					}
					break;
				case Crop.REQUEST_CROP: // 裁剪结果
					// Reached only with RESULT_OK, so handleCrop always shows the image and arms
					// the upload here.
					handleCrop(resultCode, result);
					break;
				case Crop.REQUEST_PICK: // 选取图片结果
					// A generic pick returns a content Uri in the intent data, which is cropped
					// directly.
					beginCrop(result.getData());
					break;
				default:
					break;
			}
		}
	}

	boolean isCircleCrop = true;
	private String uploadPicturesFileName;
	private String old_icon;
	/**
	 * Creates a new upload key and crop target for each source image. y is int(nextDouble*91 + 9),
	 * so it falls in 9..99; for example, 0.5 gives 54. With picTime 1000 the key ends in
	 * "/100054.png", and the prefix comes from Util.getStrProTime.
	 */
	private void beginCrop(Uri source) {
		Random r = new Random();
		int y =   (int) ((r.nextDouble()*91)+9 );
		long picTime = System.currentTimeMillis();
		uploadPicturesFileName = Util.getStrProTime(picTime) + "/" + picTime +  y +  IMAGE_FILE_NAME;
		String fileName = "Temp_"
				+ String.valueOf(System.currentTimeMillis());
		File cropFile = new File(mTempDir, fileName);
		Uri outputUri = Uri.fromFile(cropFile);
		// Crop output is a fresh temp file whose path later serves as the upload source.
		fileNameStr = outputUri.getPath();
		new Crop(source).output(outputUri).setCropType(isCircleCrop).start(this);

	}

	private boolean uplod_bool;

	/**
	 * Only a successful crop shows the new avatar and sets uplod_bool, which uploadStart requires
	 * before it sends anything.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
			portrait_img.setImageURI(Crop.getOutput(result));
			uplod_bool = true;
		}
	}

	/**
	 * Writes the bitmap as PNG to the given path. The result is true only when no create, open,
	 * flush or close step threw. PNG is lossless, so the quality argument of 100 does not change
	 * the output.
	 */
	public boolean saveMyBitmap(String fileName, Bitmap mBitmap) {
		boolean saveFile = true;
		File f = new File(fileName);
		try {
			f.createNewFile();
		} catch (IOException e) {
			saveFile = false;
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			saveFile = false;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			saveFile = false;
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			saveFile = false;
		}
		return saveFile;
	}



	/**
	 * 请求数据post
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		// Posts JSON and sends the reply to ParsingJSON with the given type. A reply or an error
		// each clears the confirm guard. Only type 1 requests close the upload dialog.
		final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,obj,
				new CheckResponse<JSONObject>(ConfirmDataActivity.this) {

					@Override
					public void onResponseData(JSONObject jsonObject) {
						confirmClickable = false;
							ParsingJSON(jsonObject, type);
							if (1==type){
								dialogDismiss(loadTitleDialog);
							}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "error");
				confirmClickable = false;
				if (1==type){
					dialogDismiss(loadTitleDialog);
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Accept","application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};

		// The request runs on the queue owned by mainapplication, and its callbacks arrive there,
		// not on the calling thread.
		mainapplication.addToRequestQueue(request);
	}
	// 根据图片的filepath获取到图片的Uri
	private Uri zhuan(String picPath) {
		// Scans every external image row for one whose data path equals picPath. It returns that
		// row's content Uri built from its _ID, or null when no row matches.
		Uri mUri = Uri.parse("content://media/external/images/media");
		Uri mImageUri = null;
		Cursor cursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Images.Media.DEFAULT_SORT_ORDER);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			if (picPath.equals(data)) {
				int ringtoneID = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID)); // 查出id
				mImageUri = Uri.withAppendedPath(mUri, "" + ringtoneID);
				break;
			}
			cursor.moveToNext();
		}
		return mImageUri;
	}
}
