/*
 * Feeds the image grid, inflating a fresh view for every cell without reusing convertView, which
 * is why the ViewHolder lint warning is suppressed. Each square image is sized from the screen
 * width according to how many images there are. Images load through Universal Image Loader with
 * memory and disk caching, RGB_565 bitmaps and a 100ms fade-in. The constructor casts the context
 * to Activity, so it must be given an Activity.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renraren.member.R;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.util.Util;

import java.util.List;

@SuppressLint("ViewHolder")
// 图片 adapter
public class CommunityGridAdapter extends BaseAdapter {
    private Context ctx;
    private List<ImagePathBean> imageUrls;

    private DisplayImageOptions options;
    int W;

    public CommunityGridAdapter(Context ctx, List<ImagePathBean> imageUrls) {
        this.ctx = ctx;
        this.imageUrls = imageUrls;

        /*
         * DisplayImageOptions.Builder.cacheInMemory()： 设置下载的图片是否缓存在内存中
         * DisplayImageOptions.Builder.cacheOnDisk()： 设置下载的图片是否缓存在磁盘中
         */

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .displayer(new FadeInBitmapDisplayer(100)).build();

        setImageSize();
        // 获取屏幕分辨率
        Display mDisplay = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        W = mDisplay.getWidth();
        h = mDisplay.getHeight();

    }

    private void setImageSize() {

    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int h;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new view is inflated on each call, so no row state carries over between cells.
        View view = View.inflate(ctx, R.layout.community_image, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);

        // One image is W minus 32dp square. For 2 to 6 images each side is W/2 - 10, so 530 for
        // W=1080. Above 6 it is W/3 - 10, so 350 for W=1080.
        if (imageUrls.size() == 1) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            linearParams.height = (int) (W - Util.dpToPx(ctx, 32));
            linearParams.width = (int) (W - Util.dpToPx(ctx, 32));
            imageView.setLayoutParams(linearParams);
        }

        if (imageUrls.size() > 1 && imageUrls.size() <= 6) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            linearParams.height = W / 2 - 10;
            linearParams.width = W / 2 - 10;
            imageView.setLayoutParams(linearParams);
        }
        if (imageUrls.size() > 6) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            linearParams.height = W / 3 - 10;
            linearParams.width = W / 3 - 10;
            imageView.setLayoutParams(linearParams);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The requested image size is always W/3*2 square (720 for W=1080), whatever size the cell
        // is drawn at.
        String pricture = Util.getImageALiUrl(imageUrls.get(position).getPath(), W / 3 * 2,
                W / 3 * 2);

        ImageLoader.getInstance().displayImage(pricture, imageView, options); // 调用ImageLoader加载图片

        return view;
    }

}
