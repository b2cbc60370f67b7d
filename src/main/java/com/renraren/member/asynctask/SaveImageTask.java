/*
 * Saves a remote image to the gallery folder. doInBackground blocks on Glide to fetch the
 * original-size image file. onPostExecute copies that file to DCIM/camera under external storage
 * as a .gif named after the current time, then shows a success or failure toast. Any download
 * error ends as a null result.
 */
package com.renraren.member.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.renraren.member.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class SaveImageTask extends AsyncTask<String,Void,File> {
    private final Context context;

    public SaveImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first argument is read, so execute must be given at least one URL.
        String url = params[0];
        File file = null;
        try {
            //一个阻塞式的调用，获取到对应的url的图片
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception ex) {
            //记录异常，由onPostExecute提示失败
            ex.printStackTrace();
        }
        return file;
    }
    @Override
    protected void onPostExecute(File result) {

        // A null result means no copy, only a failure toast.
        if (result != null) {
            try {
                String PATH =result.getPath();
                Date nowTime = new Date(System.currentTimeMillis());
                // The quoted GIF is a literal prefix and the rest is local time to the second, so
                // two saves in the same second target the same file name.
                SimpleDateFormat sd = new SimpleDateFormat("'GIF'_yyyyMMddHHmmss");
                String cutnameString = sd.format(nowTime);
                //创建目标File对象
                String filename = Environment.getExternalStorageDirectory().getPath() + "/DCIM/camera/"+cutnameString+".gif";//设置文件路径
                File f = new File(filename);
                //创建源File对象
                File f2 = new File(PATH);

                FileUtils.copyFile(f2, f);
                ToastUtil.shortNormal(context, "保存成功");

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.shortNormal(context, "保存失败");
            }
        } else {
            ToastUtil.shortNormal(context, "保存失败");
        }
    }
}
