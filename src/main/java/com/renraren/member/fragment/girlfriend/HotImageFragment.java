/*
 * Shows one item passed in as a serialized bean: a large image, name and relationship labels, and
 * two circular icons. newInstance stores the bean in the arguments. onCreate reads the bean back
 * and derives the image URL and the isGif flag. onCreateView binds the texts and clicks, and
 * onActivityCreated loads the three images with Glide. Tapping the image or the info block opens
 * GirlFriendDetailsActivity with the item's player_gf_id.
 */
package com.renraren.member.fragment.girlfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.GirlFriendDetailsActivity;
import com.renraren.member.bean.GirlFriendHotPictureBean;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.lib.glide.transformations.GlideRoundTransform;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UIUtils;
import com.renraren.member.util.Util;

public class HotImageFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    public GirlFriendHotPictureBean temp;
    private TextView tv_gf_name, tv_bf_relation, tv_bf_name;
    private ImageView iv_gf_icon, bf_team_logo;
    private View layout_gf_info;
    /**
     * The bean goes into the arguments under "bean", so it is available again when the fragment is
     * recreated from its arguments.
     */
    public static HotImageFragment newInstance(GirlFriendHotPictureBean temp) {
        final HotImageFragment f = new HotImageFragment();
        final Bundle args = new Bundle();
        args.putSerializable("bean", temp);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments temp is null and the image URL falls back to an empty string.
        temp = (getArguments() != null ? (GirlFriendHotPictureBean) getArguments().getSerializable("bean") : null);
        mImageUrl = (temp != null ? temp.getUrl() : "");
        // isGif is true only when ".gif" is the last four characters and not at index 0. Example:
        // "a/b.gif" has length 7 and index 3, which equals 7 - 4, so it is true. "a.gif?x=1" is
        // false, and an empty URL gives -1 against -4, which is false.
        int inedex = mImageUrl.lastIndexOf(".gif");
        if (inedex == 0) {
            isGif = false;
        } else if (inedex == mImageUrl.length() - 4) {
            isGif = true;
        } else {
            isGif = false;
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.gf_hot_pictrue_item, container, false);
        BaseActivity.tranGroupAndChild(v);
        mImageView = (ImageView) v.findViewById(R.id.img);
        layout_gf_info = v.findViewById(R.id.layout_gf_info);
        // The info block and the image both open the same details screen, with player_gf_id passed
        // as a string extra.
        layout_gf_info.setOnClickListener(new NoDoubleClickListener(getActivity()) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), GirlFriendDetailsActivity.class);
                intent.putExtra("player_gf_id", temp.getPlayer_gf_id() + "");
                startActivity(intent);
            }
        });
        iv_gf_icon = (ImageView) v.findViewById(R.id.iv_gf_icon);
        bf_team_logo = (ImageView) v.findViewById(R.id.bf_team_logo);
        tv_gf_name = (TextView) v.findViewById(R.id.tv_gf_name);
        tv_bf_name = (TextView) v.findViewById(R.id.tv_bf_name);
        tv_bf_relation = (TextView) v.findViewById(R.id.tv_bf_relation);
        // Concatenating with "" turns a null value into the text "null".
        tv_gf_name.setText(temp.getGf_name() + "");
        // The relationship label ends with a colon, followed by the name in tv_bf_name.
        tv_bf_relation.setText(temp.getRelationship() + ":");
        tv_bf_name.setText(temp.getPlayer_name() + "");
        mImageView.setOnClickListener(new NoDoubleClickListener(getActivity()) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), GirlFriendDetailsActivity.class);
                intent.putExtra("player_gf_id", temp.getPlayer_gf_id() + "");
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindowManager();
        // The main image caches its source on disk, shows a placeholder while loading, and is
        // center-cropped before only its top corners are rounded. The radius is 5.0 passed through
        // UIUtils.dip2px.
        Glide.with(getActivity())
                .load(mImageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.picture_fang).transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), UIUtils.dip2px(getActivity(), 5.0F), 0, GlideRoundTransform.CornerType.TOP)).into(mImageView);
        // The icon URL is built by Util.getImageALiUrl with width and height tranWidth(68) and
        // drawn as a circle. The same drawable serves as placeholder and error image.
        Glide.with(getActivity()).load(Util.getImageALiUrl(temp.getGf_icon(), BaseActivity.tranWidth(68), BaseActivity.tranWidth(68))).transform(new GlideCircleTransform(getActivity())).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.portrait_img).error(R.drawable.portrait_img).into(iv_gf_icon);
        // The team logo is loaded like the icon, at tranWidth(36) square with its own placeholder
        // and error drawable.
        Glide.with(getActivity()).load(Util.getImageALiUrl(temp.getTeam_logo(), BaseActivity.tranWidth(36), BaseActivity.tranWidth(36))).transform(new GlideCircleTransform(getActivity())).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.logo_team).error(R.drawable.logo_team).into(bf_team_logo);
    }

    /**
     * Set only in onCreate, from the suffix of the image URL.
     */
    boolean isGif = false;
}
