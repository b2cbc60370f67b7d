/*
 * Binds a list of community posts to list rows. setData supplies the list and getView fills each
 * recycled row through a cached Holder. The like, delete and update methods edit the beans in that
 * same list in place and then refresh the view. Row click handlers read the post back from allData
 * by row index when they fire. Most of them route through the host CommunityFragment (detail
 * screens opened for result with request code 2, the delete popup, the like toggle), so
 * setFragment must be called before those rows are tapped; the rest start activities directly from
 * the context.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.UserIconClickListener;
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.map.AddAndToViewLocationActivity;
import com.renraren.member.bean.CommunityBean;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.bean.MapDetailListBean;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;
import com.renraren.member.view.NoScrollGridView;
import com.renraren.member.view.ShareAlertDialog;

import java.util.List;

/**
 * 俱乐部中的动态adapter
 */
public class CommunityAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, so remove and clear here also change the list object
     * that was passed to setData.
     */
    private List<CommunityBean> allData;
    private Context mContext;
    /**
     * Host fragment that opens detail screens for result and handles delete and like actions; only
     * the delete handler checks it for null.
     */
    private CommunityFragment communityFragment;

    /**
     * Reads the display width in pixels once; getView uses it to size the image grid. For example,
     * a width of 1080 gives 720 for a single image and 1080 for several.
     */
    public CommunityAdapter(Context mContext, WindowManager WM) {
        this.mContext = mContext;
        this.w = WM.getDefaultDisplay().getWidth();
    }

    /**
     * Replaces the list reference and redraws; getCount dereferences allData, so this must run
     * before the list is shown.
     */
    public void setData(List<CommunityBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    public void setFragment(CommunityFragment communityFragment) {
        this.communityFragment = communityFragment;
    }

    /**
     * Scans for the first post whose id string matches and removes only that one. The break right
     * after remove matters because listSize was cached before the loop: continuing would read
     * indices past the shortened list. If nothing matches, the list is unchanged but the view
     * still refreshes.
     */
    public void deleteid(String id) {
        int listSize = allData.size();
        for (int i = 0; i < listSize; i++) {
            try {
                String tempId = allData.get(i).getId();
                if (tempId.equals(id)) {
                    allData.remove(i);
                    break;
                }
            } catch (NumberFormatException e) {
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Here id is a row index, not a post id, so List.remove(int) drops the element at that
     * position.
     */
    public void deleteId(int id) {
        allData.remove(id);
        notifyDataSetChanged();
    }

    /**
     * like_total is kept as a string, so it is parsed, incremented and written back; for example
     * "12" becomes "13". A non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public void addZan(int id) {
        allData.get(id).setIs_like("1");
        int number = Integer.parseInt(allData.get(id).getLike_total());
        allData.get(id).setLike_total("" + (number + 1));
        notifyDataSetChanged();
    }

    /**
     * Sets the like state and count to the given values, matched by post id, instead of adjusting
     * them; only the first matching post is changed.
     */
    public void updateZan(String contentId, boolean isZan, int total) {
        for (int i = 0; i < allData.size(); i++) {
            if (contentId.equals(allData.get(i).getId())) {
                allData.get(i).setIs_like(isZan ? "1" : "0");
                allData.get(i).setLike_total("" + total);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as updateZan but also overwrites the comment count on the matching post.
     */
    public void updateInfo(String contentId, boolean isZan, int total,
                           long comment_total) {
        for (int i = 0; i < allData.size(); i++) {
            if (contentId.equals(allData.get(i).getId())) {
                allData.get(i).setIs_like(isZan ? "1" : "0");
                allData.get(i).setLike_total("" + total);
                allData.get(i).setComment_total(comment_total);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Mirror of addZan: clears the liked flag and decrements the string count, for example "5"
     * becomes "4".
     */
    public void deleteZan(int id) {
        allData.get(id).setIs_like("0");
        int number = Integer.parseInt(allData.get(id).getLike_total());
        allData.get(id).setLike_total("" + (number - 1));
        notifyDataSetChanged();
    }

    public void clear() {
        allData.clear();
        notifyDataSetChanged();
    }

    public void addData(List<CommunityBean> allData) {
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the CommunityBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every property bound below sets both content and visibility on every
     * call; otherwise a reused row would keep the previous post's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.community_item_layout, null);
            holder.community_head = (ImageView) convertView
                    .findViewById(R.id.community_head);
            holder.community_name = (TextView) convertView
                    .findViewById(R.id.community_name);
            holder.community_date = (TextView) convertView
                    .findViewById(R.id.community_date);
            holder.zan_total = (TextView) convertView
                    .findViewById(R.id.zan_total);
            holder.comment_total = (TextView) convertView
                    .findViewById(R.id.comment_total);
            holder.community_title = (TextView) convertView
                    .findViewById(R.id.community_title);
            holder.community_context = (TextView) convertView
                    .findViewById(R.id.community_context);
            holder.gridview = (NoScrollGridView) convertView
                    .findViewById(R.id.gridview);
            holder.community_reply = (LinearLayout) convertView
                    .findViewById(R.id.community_reply);
            holder.community_reply_split_line = convertView
                    .findViewById(R.id.community_reply_split_line);
            holder.delete_btn = (LinearLayout) convertView
                    .findViewById(R.id.delete_btn);
            holder.share_btn = (LinearLayout) convertView
                    .findViewById(R.id.share_btn);
            holder.community_zan = (LinearLayout) convertView
                    .findViewById(R.id.community_zan);
            holder.zan_img = (ImageView) convertView.findViewById(R.id.zan_img);
            holder.certification_img = (ImageView) convertView
                    .findViewById(R.id.certification_img);
            holder.team_logo = (ImageView) convertView.findViewById(R.id.team_logo);
            holder.level_img = (ImageView) convertView.findViewById(R.id.level_img);
            BaseActivity.tranGroupAndChild(holder.team_logo);
            BaseActivity.tranGroupAndChild(holder.level_img);
            holder.yinying_split_up_line_shang = (ImageView) convertView.findViewById(R.id.yinying_split_up_line_shang);
            holder.selected_community = (ImageView) convertView.findViewById(R.id.selected_community);
            holder.community_map = (LinearLayout) convertView.findViewById(R.id.community_map);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.community_address_ll = (LinearLayout) convertView.findViewById(R.id.community_address_ll);
            holder.community_address = (TextView) convertView.findViewById(R.id.community_address);
            holder.community_map_qi_img = (ImageView) convertView.findViewById(R.id.community_map_qi_img);
            BaseActivity.tranGroupAndChild(holder.community_map);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Declared final so the anonymous listeners below can capture this row's bean.
        final CommunityBean itemData = allData.get(position);
        holder.community_name.setText("" + itemData.getName());
        // The name text and the avatar both open the same user listener for the poster's user id.
        holder.community_name.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));
        holder.community_date.setText("" + itemData.getInput_time());
        //球队logo
        if (itemData.getTeam_logo() != null && !"".equals(itemData.getTeam_logo())) {
            holder.team_logo.setVisibility(View.VISIBLE);
            String teamLogo = Util.getImageALiUrl(itemData.getTeam_logo(), BaseActivity.tranWidth(208), BaseActivity.tranWidth(208));
            Glide.with(mContext).load(teamLogo).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.picture_fang)
                    .error(R.drawable.picture_fang).into(holder.team_logo);

        } else {
            holder.team_logo.setVisibility(View.GONE);
        }
        //等级图标
        holder.level_img.setVisibility(Util.setLevelImg(itemData.getExp_icon(), holder.level_img) ? View.VISIBLE : View.GONE);

        //分割线
        if (allData != null && allData.size() == position + 1) {
            holder.yinying_split_up_line_shang.setVisibility(View.GONE);
        } else {
            holder.yinying_split_up_line_shang.setVisibility(View.VISIBLE);
        }

        //设置是否上精选
        if (itemData.getPush()!=null&&"content".equals(itemData.getPush())) {
            holder.selected_community.setVisibility(View.VISIBLE);
        } else {
            holder.selected_community.setVisibility(View.GONE);
        }
       //个人认证标识
        if (itemData.getUser_auth_name() != null && !"".equals(itemData.getUser_auth_name())) {
            holder.certification_img.setVisibility(View.VISIBLE);
        } else {
            holder.certification_img.setVisibility(View.GONE);
        }
        //内容title
        if (!(itemData.getTitle() == null || itemData.getTitle().equals("") || itemData.getTitle().equals("null"))) {
            holder.community_title.setVisibility(View.VISIBLE);
            holder.community_title.setText("" +itemData.getTitle());
        } else {
            holder.community_title.setVisibility(View.GONE);
        }

        //内容描述
        if (!(itemData.getDescription() == null || "".equals(itemData.getDescription()))) {
            holder.community_context.setVisibility(View.VISIBLE);
            holder.community_context.setText("" +itemData.getDescription());
        } else {
            holder.community_context.setVisibility(View.GONE);
        }

        // The avatar is requested at 40dp square and drawn through GlideCircleTransform into a
        // circle.
        String avatar = Util.getImageALiUrl(itemData.getAvatar(), (int)Util.dpToPx(mContext,40),(int)Util.dpToPx(mContext,40));
        Glide.with(mContext).load(avatar).placeholder(R.drawable.portrait_img)
                .error(R.drawable.portrait_img).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(holder.community_head);
        //添加用户点击事件
        holder.community_head.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));
        // No images hides the grid. One image uses 1 column at two thirds of w; more use 3 columns
        // at full width. Because of integer division, w=1000 gives 1000/3=333, then 666.
        List<ImagePathBean> imageUrls = itemData.getFile();
        if (imageUrls == null || imageUrls.size() == 0) {
            holder.gridview.setVisibility(View.GONE);
        } else {
            holder.gridview.setVisibility(View.VISIBLE);
            //根据图片张数设置gridview不同的列数
            if (imageUrls.size() == 1) {
                holder.gridview.setNumColumns(1);
                RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                linearParams.width = w/3*2;
                holder.gridview.setLayoutParams(linearParams);
            } else if (imageUrls.size() > 1) {
                holder.gridview.setNumColumns(3);
                RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                linearParams.width = w;
                holder.gridview.setLayoutParams(linearParams);

            }
            holder.gridview.setVisibility(View.VISIBLE);
            // A new grid adapter is built on each bind because a recycled row may now show a
            // different image list.
            NoScrollGridAdapter adpter = new NoScrollGridAdapter(mContext, imageUrls);
            holder.gridview.setAdapter(adpter);
            adpter.notifyDataSetChanged();
        }

        // An is_like of "0" draws the grey unliked icon; any other value draws the gold liked one.
        if (itemData.getIs_like().equals("0")) {
            holder.zan_img.setBackgroundResource(R.drawable.community_zan);
            holder.zan_total.setTextColor(Color.parseColor("#979797"));
        } else {
            holder.zan_img.setBackgroundResource(R.drawable.community_zan_r);
            holder.zan_total.setTextColor(Color.parseColor("#C78D22"));
        }
        holder.zan_total.setText(itemData.getLike_total());
        // The count shows only when it is non-null, not "0", and is_like_total equals 1.
        if (itemData.getLike_total() == null || "0".equals(itemData.getLike_total()) || 1 != itemData.getIs_like_total()) {
            holder.zan_total.setVisibility(View.GONE);
        } else {
            holder.zan_total.setVisibility(View.VISIBLE);
        }
        holder.comment_total.setText("" + itemData.getComment_total());
        // The comment count is hidden when it is zero or less, or when is_comment_total is not 1.
        if (itemData.getComment_total() <= 0 || 1 != itemData.getIs_comment_total()) {
            holder.comment_total.setVisibility(View.GONE);
        } else {
            holder.comment_total.setVisibility(View.VISIBLE);
        }

        // Handlers look the post up by this index when clicked, so they act on whatever bean sits
        // at that position at click time.
        final int itemPosition = position;
        // Tapping any image opens the whole post's details; the tapped image's position is
        // ignored.
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent in = new Intent();
                in.setClass(mContext, CommunityDetailsActivity.class);
                in.putExtra("content_id", allData.get(itemPosition).getId());
                communityFragment.startActivityForResult(in, 2);
            }
        });

        // Passes the poster's user id, the post id and the row index to the fragment's popup.
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityFragment != null) {
                    communityFragment.showPopupWindow(allData.get(itemPosition).getUser_id(),allData.get(itemPosition).getId(),itemPosition);
                }
            }
        });

        // Logged-out users go to login; otherwise the details screen opens with type "in".
        holder.community_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.needLogin()) {
                    Intent in = new Intent();
                    in.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(in);
                } else {
                    Intent in = new Intent();
                    in.setClass(mContext, CommunityDetailsActivity.class);
                    in.putExtra("content_id", allData.get(itemPosition).getId());
                    in.putExtra("type", "in");
                    communityFragment.startActivityForResult(in, 2);
                }
            }
        });

        // Passes the current is_like value so the fragment can choose between liking and unliking.
        holder.community_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.needLogin()) {
                    Intent in = new Intent();
                    in.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(in);
                } else {
                    communityFragment.zan(allData.get(itemPosition).getId(), allData.get(itemPosition).getIs_like(), itemPosition);
                }
            }
        });

        // This default share action is set on every bind. Map posts replace it below, and
        // re-setting it here keeps a recycled row from keeping the map dialog.
        holder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(mContext, CommunityDetailsActivity.class);
                in.putExtra("content_id", allData.get(itemPosition).getId());
                in.putExtra("type", "share");
                communityFragment.startActivityForResult(in, 2);
            }
        });


        //帖子是地图模块
        if (itemData.getIs_map() != null && "1".equals(itemData.getIs_map()) && itemData.getMap() != null) {
            MapDetailListBean allMap = itemData.getMap();
            if (allMap != null) {
                holder.community_map.setVisibility(View.VISIBLE);
                holder.name.setText("" + allMap.getTitle());
                holder.address.setText("" + allMap.getDesc());
                holder.community_reply.setVisibility(View.GONE);
                holder.community_reply_split_line.setVisibility(View.GONE);
                holder.share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareAlertDialog(mContext, itemData.getShare_title(), itemData.getShare_desc(),
                                itemData.getShare_desc_weibo(), itemData.getShare_pic(), itemData.getShare_url(), 0);
                    }
                });

                // Uses the map's colour when Util.isNotNull accepts it, otherwise
                // GlobalConstants.DEFAULT_TEAM_COLOR.
                String flag_color = null;
                if (Util.isNotNull(allMap.getColor())) {
                    flag_color = allMap.getColor();
                } else {
                    flag_color = GlobalConstants.DEFAULT_TEAM_COLOR;
                }

                //重新设置图片
                holder.community_map_qi_img.setImageBitmap(Util.setFlagColor(mContext, flag_color, R.drawable.community_map_qi_img));

            }
        } else {
            // Non-map posts restore the reply controls and hide the map card, undoing a recycled
            // map row.
            holder.community_reply.setVisibility(View.VISIBLE);
            holder.community_reply_split_line.setVisibility(View.VISIBLE);
            holder.community_map.setVisibility(View.GONE);
        }


        //设置帖子中的位置信息
        if(Util.isNotNull(itemData.getPosition())&&Util.isNotNull(itemData.getAddress())&&
                Util.isNotNull(itemData.getX())&&Util.isNotNull(itemData.getY())){
            holder.community_address_ll.setVisibility(View.VISIBLE);
            holder.community_address.setText(itemData.getAddress());
        }else{
            holder.community_address_ll.setVisibility(View.GONE);
        }
        // x is sent as longitude and y as latitude. The "" + concatenation below turns a null into
        // the text "null".
        final String send_longitude = itemData.getX();
        final String send_latitude = itemData.getY();
        // Attached even when the row is hidden; opens the location screen in "select" mode.
        holder.community_address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                in.setClass(mContext, AddAndToViewLocationActivity.class);
                in.putExtra("activityType","select");
                in.putExtra("send_longitude", "" + send_longitude);
                in.putExtra("send_latitude", "" + send_latitude);
                mContext.startActivity(in);
            }
        });


        return convertView;
    }

    /**
     * Display width in pixels, captured in the constructor.
     */
    private int w;

    /**
     * Child views found once per inflated row and stored as the row's tag for reuse.
     */
    class Holder {
        TextView community_name;
        TextView community_date;
        TextView zan_total;
        TextView comment_total;
        TextView community_title;
        TextView community_context;
        TextView community_address;
        ImageView community_head;
        ImageView team_logo;
        NoScrollGridView gridview;
        LinearLayout community_reply;
        LinearLayout delete_btn;
        LinearLayout share_btn;
        LinearLayout community_zan;
        LinearLayout community_address_ll;
        ImageView zan_img;
        ImageView certification_img;
        ImageView level_img;
        ImageView yinying_split_up_line_shang;
        ImageView selected_community;
        View community_reply_split_line;
        LinearLayout community_map;
        TextView name;
        TextView address;
        ImageView community_map_qi_img;
    }

}
