/*
 * Fills a grid of image thumbnails from ImagePathBean paths, sizing each image from the screen
 * width read once in the constructor. getView inflates a fresh community_image view on each call
 * and loads the image through Glide from a URL built by Util.getImageALiUrl.
 */
package com.renraren.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.util.Util;

import java.util.List;

public class NoScrollGridAdapter extends BaseAdapter {
    private List<ImagePathBean> imageUrls ;
    private Context ctx;
    private int h;
    int W;
    private void setImageSize() {
    }

    /**
     * ctx must be an Activity, since it is cast to reach the default display; its pixel width W
     * drives every image size.
     */
    public NoScrollGridAdapter(Context ctx, List<ImagePathBean> urls) {
        this.ctx = ctx;
        imageUrls = urls ;
        setImageSize();
        Display mDisplay = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        W= mDisplay.getWidth();
        h= mDisplay.getHeight();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates and sizes a new view.
        View view = View.inflate(ctx, R.layout.community_image, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                // A single image becomes a square two thirds of the screen width, and several
                // images become thirds minus 10 px; with W = 1080 that is 720 x 720 or 350 x 350.
                // The cast requires the image's parent in community_image to be a RelativeLayout.
                if (imageUrls.size() == 1) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams(); //取控件imageView当前的布局参数
                    linearParams.height = W/3*2 ;
                    linearParams.width = W/3*2 ;
                    imageView.setLayoutParams(linearParams);
                }
                if (imageUrls.size() > 1) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams(); //取控件imageView当前的布局参数
                    linearParams.height = W/3 -10 ;
                    linearParams.width = W/3 -10 ;
                    imageView.setLayoutParams(linearParams);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The requested size is W/3*2 on both sides whatever the image count, 720 x 720
                // for W = 1080.
                String pricture = Util.getImageALiUrl(imageUrls.get(position).getPath(),W/3*2,(W/3*2)) ;
                Glide.with(ctx).load(pricture)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.logo_empty)
                        .error(R.drawable.logo_empty)
                        .into(imageView);
        return view;
    }
}
