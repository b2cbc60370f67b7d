/*
 * Offers an app update described by MyUpdateInfo and downloads the package to a fixed file with
 * xUtils HttpUtils. The constructor inflates the layout, wires the buttons, styles the window and
 * then applies the forced flag; tapping update then takes one of two paths. A forced update keeps
 * the dialog open and reports progress on its own bar and button text, then installs, dismisses
 * and calls forceUpdate. Otherwise the dialog closes at once and calls unForceUpdate, and progress
 * goes to an ongoing notification that becomes a tap-to-install entry on completion. Download
 * callbacks reach the views through mHandler messages, and the static isDownLoad flag blocks a
 * second concurrent download.
 */
package com.renraren.member.ji.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.MyUpdateInfo;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.PLToast;

import java.io.File;

public class UpdateVersionDialog extends Dialog {
    private static final String TAG = UpdateVersionDialog.class.getName();
    public static final int FILL_PARENT = -1;
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    TextView tv_update_desc, tv_btn_state;
    View btn_update, pb_progressbar_bg;
    private SpringProgressView pb_progressbar;
    RelativeLayout btn_back;
    private Context context;
    MyUpdateInfo myupdateinfo;
    private int progress;// 下载进度
    /**
     * Message codes for mHandler. FILE_DOWNLOAD_ING drives the notification for an optional
     * update; FILE_DOWNLOAD_ING2 drives the dialog's own bar for a forced one.
     */
    private final static int FILE_DOWNLOAD_ING = 2;
    private final static int FILE_DOWNLOAD_ING2 = 3;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * Directory the package is saved in; it is created on demand before each download.
     */
    File file = new File(savePath);
    private static final String savePath = "/sdcard/12/";
    private static final String saveFileName = savePath + "12th.apk";
    private static final String fileName = "12th.apk";
    /**
     * A single notification id, so each notify call replaces the earlier download notification
     * rather than adding another.
     */
    private static final int NOTIFY_ID = 0;
    /**
     * Static, so it is shared by every dialog instance. onStart sets it, success or failure clears
     * it, and both download methods check it to refuse a second download.
     */
    public static boolean isDownLoad = false;
    private MyApplication mainapplication = MyApplication.getInstance();
    UpdateDialogCallBack updateDialogCallBack;

    public UpdateVersionDialog(Context context, MyUpdateInfo myupdateinfo) {
        super(context);
        this.context = context;
        this.myupdateinfo = myupdateinfo;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Order matters: initView makes the dialog non-cancelable and finds btn_back. initDataView
        // runs after it so it can hide btn_back or turn cancelling back on.
        initView();
        initWindow();
        initDataView();
    }

    public void setUpdateDialogCallBack(UpdateDialogCallBack updateDialogCallBack) {
        this.updateDialogCallBack = updateDialogCallBack;
    }

    private void initDataView() {
        if (myupdateinfo != null) {
            tv_update_desc.setText("" + myupdateinfo.getDesc());
            // The update is forced only when is_force equals "1" exactly; anything else, including
            // null, counts as optional. A forced update keeps the back button invisible and keeps
            // the non-cancelable setting from initView.
            if ("1".equals(myupdateinfo.getIs_force())) {
                btn_back.setVisibility(View.INVISIBLE);
            } else {
                setCancelable(true);
                btn_back.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Created while the dialog is built, so handleMessage runs on that thread's looper and can
     * touch views and notifications there. arg1 always carries a percentage from 0 to 100.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FILE_DOWNLOAD_ING:
                    int rate = msg.arg1;
                    // Below 100, only the notification's percent text and bar are redrawn. For
                    // example, arg1 = 40 shows 40% with the bar at 40 of 100.
                    if (rate < 100) {
                        mNotification.contentView.setTextViewText(R.id.rate, rate
                                + "%");
                        mNotification.contentView.setProgressBar(R.id.pb, 100, rate,
                                false);
                    } else {
                        // At 100, which only onSuccess sends, the installer is launched. The
                        // ongoing notification then becomes an auto-cancelling entry whose tap
                        // opens the same package file in the installer.
                        intallAPK();
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        mNotification.contentView = null;
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(Uri.fromFile(new File(saveFileName)),
                                "application/vnd.android.package-archive");
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mNotification.setLatestEventInfo(context,
                                "第12人下载完成", "请点击更新...", contentIntent);
                    }
                    // Posted in both branches, replacing the notification under NOTIFY_ID.
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                case FILE_DOWNLOAD_ING2:
                    int rate2 = msg.arg1;
                    // The forced path writes progress into the dialog. At 100 the bar is filled,
                    // the installer is started, and the dialog closes before forceUpdate is
                    // reported.
                    if (rate2 < 100) {
                        pb_progressbar.setCurrentCount(rate2);
                        tv_btn_state.setText(rate2 + "%");
                    } else {
                        pb_progressbar.setCurrentCount(100);
                        tv_btn_state.setText(rate2 + "%");
                        intallAPK();
                        dismiss();
                        if (updateDialogCallBack != null) {
                            updateDialogCallBack.forceUpdate();
                        }
                    }
                    break;
            }
        }
    };

    private void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.update_version_dialog);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);
        tv_update_desc = (TextView) findViewById(R.id.tv_update_desc);
        tv_btn_state = (TextView) findViewById(R.id.tv_btn_state);
        pb_progressbar_bg = findViewById(R.id.pb_progressbar_bg);
        pb_progressbar = (SpringProgressView) findViewById(R.id.pb_progressbar);
        // The bar starts at its full count of 100 until a forced download reports real progress.
        pb_progressbar.setCurrentCount(100);
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new NoDoubleClickListener(context) {

            @Override
            public void onNoDoubleClick(View v) {
                submitClick();
            }
        });
        btn_back = (RelativeLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {

            @Override
            public void onNoDoubleClick(View v) {
                // dismiss does not fire the cancel listener below, so updateCancel is reported
                // once here.
                dismiss();
                if (updateDialogCallBack != null) {
                    updateDialogCallBack.updateCancel();
                }
            }
        });
        // Runs when the dialog is cancelled with the back key. That is possible only for optional
        // updates, which re-enable cancelling; touches outside stay disabled.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (updateDialogCallBack != null) {
                    updateDialogCallBack.updateCancel();
                }
            }
        });

    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FILL_PARENT (-1) equals MATCH_PARENT, so the window covers the screen. Content behind is
        // dimmed by 0.75 and the window background is fully transparent.
        params.width = FILL_PARENT;
        params.height = FILL_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;

        window.setAttributes(params);
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(colorDrawable);
    }

    private void submitClick() {
        // With no update info the button does nothing.
        if (myupdateinfo != null) {
            String isForce = myupdateinfo.getIs_force();
            if ("1".equals(isForce)) {
                forceDownloadAPk();
            } else {
                // For an optional update the download starts, the dialog closes and the caller
                // learns of it through unForceUpdate. From then on progress shows only in the
                // notification.
                downloadAPk();
                dismiss();
                if (updateDialogCallBack != null) {
                    updateDialogCallBack.unForceUpdate();
                }
            }
        }
    }

    public void downloadAPk() {
        // Refuses with a short toast while the static flag says a download from any dialog is
        // running.
        if (isDownLoad) {
            PLToast.showShort(context, "已经在下载啦~");
        } else {
            // mkdir creates only the final directory level, so the parent path must already exist.
            if (!file.exists()) {
                // 判断目录是否存在
                file.mkdir();
            }
            // The ongoing notification is posted before the request starts, so onLoading updates
            // have a notification to modify.
            setUpNotification();
            final HttpUtils httpUtils = new HttpUtils();
            // Every download targets the same fixed file path, which intallAPK and the completion
            // notification also open.
            httpUtils.download(myupdateinfo.getLink(), saveFileName,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<File> responseInfo) {
                            isDownLoad = false;
                            // obtainMessage(what, arg1, arg2) sets arg1 to 100, which the handler
                            // treats as completion.
                            mHandler.obtainMessage(FILE_DOWNLOAD_ING, 100, 0).sendToTarget();
                            PLToast.showShort(context, "第12人下载成功");
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            isDownLoad = false;
                            PLToast.showShort(context, "下载失败，网络异常");

                        }

                        @Override
                        public void onStart() {
                            isDownLoad = true;
                            PLToast.showShort(context, "正在下载第12人");
                            pb_progressbar_bg.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);

                            // current is cast to float before dividing, so integer division does
                            // not round the fraction to 0. For example, 3,000,000 of 12,000,000
                            // bytes gives 0.25 × 100 = 25.
                            progress = (int) (((float) current / total) * 100);
                            Message msg = mHandler.obtainMessage();
                            msg.what = FILE_DOWNLOAD_ING;
                            msg.arg1 = progress;
                            // 100 is never sent from here. Completion is signalled only by
                            // onSuccess, after the file has been fully written.
                            if (progress < 100) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as downloadAPk but with no notification. It sends FILE_DOWNLOAD_ING2, so progress
     * goes to the dialog, which stays open until the handler dismisses it at 100.
     */
    public void forceDownloadAPk() {
        if (isDownLoad) {
            PLToast.showShort(context, "已经在下载啦~");
        } else {
            if (!file.exists()) {
                // 判断目录是否存在
                file.mkdir();
            }
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(myupdateinfo.getLink(), saveFileName,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<File> responseInfo) {
                            isDownLoad = false;
                            mHandler.obtainMessage(FILE_DOWNLOAD_ING2, 100, 0).sendToTarget();
                            PLToast.showShort(context, "第12人下载成功");
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            isDownLoad = false;
                            PLToast.showShort(context, "下载失败，网络异常");

                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            isDownLoad = true;
                            pb_progressbar_bg.setVisibility(View.GONE);
                            PLToast.showShort(context, "正在下载第12人");

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);

                            // Same percentage formula as in downloadAPk, routed to the dialog's
                            // bar.
                            progress = (int) (((float) current / total) * 100);
                            Message msg = mHandler.obtainMessage();
                            msg.what = FILE_DOWNLOAD_ING2;
                            msg.arg1 = progress;
                            if (progress < 100) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
        }
    }

    // 下载完成后自动安装新的apk。
    protected void intallAPK() {
        // Opens the saved package in the system installer through an ACTION_VIEW intent with the
        // package-archive MIME type. context must be an Activity, because it is cast for
        // startActivityForResult and any other context throws ClassCastException.
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(saveFileName)),
                "application/vnd.android.package-archive");
        ((Activity) context).startActivityForResult(intent, 0);

    }

    /**
     * Builds the download notification with a custom RemoteViews layout showing the file name, the
     * app icon and a bar at 0 of 100. FLAG_ONGOING_EVENT keeps the user from clearing it until the
     * handler switches it to auto-cancel on completion.
     */
    private void setUpNotification() {
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();

        mNotification = new Notification(icon, tickerText, when);
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification);
        contentView.setTextViewText(R.id.fileName, fileName);
        contentView.setImageViewResource(R.id.image, icon);
        contentView.setProgressBar(R.id.pb, 100, 0, false);

        mNotification.contentView = contentView;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * unForceUpdate fires after an optional download starts, and forceUpdate after a forced
     * download finishes and the installer opens. updateCancel fires when the user leaves with the
     * back button or by cancelling.
     */
    public interface UpdateDialogCallBack {
        public void unForceUpdate();

        public void updateCancel();

        public void forceUpdate();
    }
}
