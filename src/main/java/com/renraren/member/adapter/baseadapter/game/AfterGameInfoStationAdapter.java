/*
 * Binds a list of post-game info items into list rows, each row inflated from one layout that
 * holds four alternative sections, one of which is shown while the rest are hidden. getView picks
 * the section from the item's module, show_type and image count, hands the holder to initView1,
 * initView2, initView3 or initView6, and attaches a click listener that opens the detail screen
 * for that item. The first three binders colour the title by a read flag kept in preferences and
 * colour the hot-count badge by the count. Through HotCallBack, update can change one item's hot
 * count and redraw the list; the click handler stores this adapter in GlobalConstants.adapter
 * before starting the detail screen.
 */
package com.renraren.member.adapter.baseadapter.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.NewsListBean;
import com.renraren.member.bean.game.AfterGameInfoStationBean;
import com.renraren.member.bean.game.BeforeGameInfoStationBeanType;
import com.renraren.member.callback.HotCallBack;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.PercentView;
import com.renraren.member.util.ClassUtil;
import com.renraren.member.util.Util;

/**
 * Items live in the inherited list, and Glide loads use the inherited context field; preferences,
 * dp sizing, the host-screen check and starting activities all go through mContext.
 */
public class AfterGameInfoStationAdapter extends BaseObjAdapter<AfterGameInfoStationBean> implements HotCallBack {
    /**
     * Created once in the constructor and reused for every newly inflated row.
     */
    private LayoutInflater mLayout;
    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        // Returns the item's beanType unchanged; a ListView needs this to lie between 0 and
        // getViewTypeCount() minus 1, so every beanType must stay below the field count used
        // there, even though getView inflates the same layout for every type.
        return list.get(position).beanType;
    }

    public void clearDara() {
        // Empties the same list that getView and update read, so afterwards update skips its
        // search because the list is empty.
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // The type count comes from ClassUtil.getFieldsCount on BeforeGameInfoStationBeanType, so
        // it follows that class rather than anything declared in this adapter.
        return ClassUtil.getFieldsCount(BeforeGameInfoStationBeanType.class);
    }


    public AfterGameInfoStationAdapter(Context context) {
        super(context);
        mLayout = LayoutInflater.from(context);
        mContext = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and each child view is looked up once into a ViewHolder stored
        // as the row's tag; recycled rows take the holder back from the tag, so findViewById runs
        // only on inflation.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayout.inflate(R.layout.news_fragment_item_layout, null);
            //item1
            holder.view_one = (RelativeLayout) convertView.findViewById(R.id.view_one);
            holder.view1_title = (TextView) convertView.findViewById(R.id.view1_title);
            holder.view1_teamName = (TextView) convertView.findViewById(R.id.view1_teamName);
            holder.view1_kuang = (LinearLayout) convertView.findViewById(R.id.view1_kuang);
            holder.view1_tag = (TextView) convertView.findViewById(R.id.view1_tag);
            holder.View1_img = (ImageView) convertView.findViewById(R.id.View1_img);
            holder.view1_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view1_news_rectangle);
            holder.view1_news_hotNumber = (TextView) convertView.findViewById(R.id.view1_news_hotNumber);
            //item2
            holder.view_two = (RelativeLayout) convertView.findViewById(R.id.view_two);
            holder.view2_title = (TextView) convertView.findViewById(R.id.view2_title);
            holder.view2_img1 = (ImageView) convertView.findViewById(R.id.view2_img1);
            holder.view2_img2 = (ImageView) convertView.findViewById(R.id.view2_img2);
            holder.view2_img3 = (ImageView) convertView.findViewById(R.id.view2_img3);
            holder.view2_teamName = (TextView) convertView.findViewById(R.id.view2_teamName);
            holder.view2_kuang = (LinearLayout) convertView.findViewById(R.id.view2_kuang);
            holder.view2_tag = (TextView) convertView.findViewById(R.id.view2_tag);
            holder.view2_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view2_news_rectangle);
            holder.view2_news_hotNumber = (TextView) convertView.findViewById(R.id.view2_news_hotNumber);
            //item3
            holder.view_three = (RelativeLayout) convertView.findViewById(R.id.view_three);
            holder.view3_title = (TextView) convertView.findViewById(R.id.view3_title);
            holder.view3_context = (TextView) convertView.findViewById(R.id.view3_context);
            holder.view3_teamName = (TextView) convertView.findViewById(R.id.view3_teamName);
            holder.view3_kuang = (LinearLayout) convertView.findViewById(R.id.view3_kuang);
            holder.view3_tag = (TextView) convertView.findViewById(R.id.view3_tag);
            holder.view3_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view3_news_rectangle);
            holder.view3_news_hotNumber = (TextView) convertView.findViewById(R.id.view3_news_hotNumber);
            //item6
            holder.view_six = (RelativeLayout) convertView.findViewById(R.id.view_six);
            holder.view6_pv_win_loss_flat = (PercentView) convertView.findViewById(R.id.view6_pv_win_loss_flat);
            holder.view6_jingcai_datetime = (TextView) convertView.findViewById(R.id.view6_jingcai_datetime);
            holder.view6_text_status = (TextView) convertView.findViewById(R.id.view6_text_status);
            holder.view6_tv_anim_left = (TextView) convertView.findViewById(R.id.view6_tv_anim_left);
            holder.view6_tv_anim_right = (TextView) convertView.findViewById(R.id.view6_tv_anim_right);
            holder.view6_tv_anim_right = (TextView) convertView.findViewById(R.id.view6_tv_anim_right);
            holder.view6_iv_anim_left = (ImageView) convertView.findViewById(R.id.view6_iv_anim_left);
            holder.view6_iv_anim_right = (ImageView) convertView.findViewById(R.id.view6_iv_anim_right);
            // Setting the tag here is what lets the else branch recover the holder when this view
            // comes back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AfterGameInfoStationBean bean = list.get(position);

        // The read flag is keyed by "read_key" followed by the item id, for example "read_key42"
        // for id 42, and counts as unread when nothing was stored.
        boolean isRead = PreferenceUtils.getPrefBoolean(mContext,"read_key" + bean.id,false);
        //竞猜
        if ("content_guess".equals(bean.getModule())) {
            initView6(holder, bean);
        }else if ("1".equals(bean.show_type)){
            if(bean.listFilePath!= null && bean.listFilePath.size() > 0){
                initView1(holder, bean,isRead);
            }else {
                initView3(holder, bean,isRead);
            }
        }else if ("2".equals(bean.show_type)) {
            if(bean.listFilePath!= null && bean.listFilePath.size() >= 3){
                initView2(holder, bean,isRead);
            }else if(bean.listFilePath!= null && bean.listFilePath.size() < 3){
                initView1(holder, bean,isRead);
            }else {
                initView3(holder, bean,isRead);
            }
        }

        // The position is copied to a final local for the anonymous listener; the handler reads
        // list.get(inid) at click time, so it uses whatever item sits at that index when the click
        // happens.
        final int inid = position;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Redrawing first makes the visible rows rebind, and each rebind reads its read
                // flag from preferences again.
                notifyDataSetChanged();
                Intent in = new Intent();
                in.setClass(mContext, NewsDetailsActivity.class);
                GlobalConstants.adapter = AfterGameInfoStationAdapter.this;
                AfterGameInfoStationBean nlb = list.get(inid);
                // This green is sent when the item's tagColor is null or empty; the id goes as a
                // string under "content_id".
                String defaultColor = "#47984a";
                if(nlb.tagColor != null && !"".equals(nlb.tagColor)){
                    defaultColor = nlb.tagColor;
                }

                in.putExtra("defaultColor",defaultColor);
                in.putExtra("content_id",""+list.get(inid).id);
                mContext.startActivity(in);
            }
        });

        return convertView;
    }

    /**
     * 带图
     */
    private void initView1(ViewHolder holder, AfterGameInfoStationBean bean,boolean isRead) {
        // Shows section one and hides two and three; view_six is not touched here, so it keeps
        // whatever visibility the layout or an earlier initView6 call left.
        holder.view_one.setVisibility(View.VISIBLE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_three.setVisibility(View.GONE);

        // Prefixing with an empty string turns a null title into the text "null" instead of
        // throwing.
        holder.view1_title.setText("" + bean.title);

        // Read titles are grey #979797 and unread ones #272727; both branches set a colour, so a
        // recycled row never keeps the previous item's title colour.
        if(isRead){
            holder.view1_title.setTextColor(Color.parseColor("#979797"));
        }else {
            holder.view1_title.setTextColor(Color.parseColor("#272727"));
        }

        // A tag replaces the team name whenever tagName is non-null, even if empty. The box
        // background must be a GradientDrawable or the cast throws, and Color.parseColor throws on
        // a tagColor it cannot parse. With a usable tagColor only the background changes, and the
        // tag text keeps the colour it last had.
        if(bean.tagName != null){
            holder.view1_kuang.setVisibility(View.VISIBLE);
            holder.view1_teamName.setVisibility(View.GONE);
            GradientDrawable bgShape = (GradientDrawable) holder.view1_kuang.getBackground();
            if(bean.tagColor != null && !"".equals(bean.tagColor)){
                bgShape.setColor(Color.parseColor(bean.tagColor));
            }else {//设置默认颜色
                bgShape.setColor(Color.parseColor("#fafafa"));
                holder.view1_tag.setTextColor(Color.parseColor("#979797"));
            }

            holder.view1_tag.setText("" + bean.tagName);
        }else {
            holder.view1_kuang.setVisibility(View.GONE);
            // Without a tag, the team name stays hidden on HomeTeamActivity; on any other host it
            // shows only when teamTitle is non-null.
            if(mContext instanceof HomeTeamActivity){
                holder.view1_teamName.setVisibility(View.GONE);
            }else {
                if(bean.teamTitle != null){
                    holder.view1_teamName.setVisibility(View.VISIBLE);
                    holder.view1_teamName.setText("" + bean.teamTitle);
                }else{
                    holder.view1_teamName.setVisibility(View.GONE);
                }
            }
        }

        // listFilePath is used without a null check because getView calls initView1 only with a
        // non-null list. The first image URL is built for a 100 by 65 dp slot converted to pixels;
        // the placeholder shows while loading and on error, and an empty list loads the
        // placeholder directly.
        if(bean.listFilePath.size()>0){
            String pricture = Util.getImageALiUrl(bean.listFilePath.get(0), (int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));

            Glide.with(context).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list).into(holder.View1_img);
        }else {
            Glide.with(context).load(R.drawable.placeholder_news_list).into(holder.View1_img);
        }

        holder.view1_news_hotNumber.setText("" + bean.hot_count);

        // Three bands: a count of 0 paints badge and number both #FAFAFA, so the number blends
        // into its background; 1 to 999 passes count/1000 as the ratio to Util.caculateColor with
        // the two end colours, e.g. 250 gives 0.25; 1000 and above use #FFF00101 outright.
        if(bean.hot_count == 0){
            holder.view1_news_rectangle.setBackgroundColor( Color.parseColor("#FAFAFA") );
            holder.view1_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
        }else if(bean.hot_count < 1000){
            // The cast comes before the division; integer division would give 0 for every count
            // from 1 to 999.
            float bili=(float)bean.hot_count / 1000;
            holder.view1_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
            holder.view1_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
        }else{
            holder.view1_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
            holder.view1_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
        }

    }

    /**
     * 3图
     */
    private void initView2(ViewHolder holder, AfterGameInfoStationBean bean,boolean isRead) {
        // Same visibility rule as initView1, with section two shown; view_six is left as it was.
        holder.view_two.setVisibility(View.VISIBLE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_three.setVisibility(View.GONE);

        // Same read and unread title colours as section one.
        if(isRead){
            holder.view2_title.setTextColor(Color.parseColor("#979797"));
        }else {
            holder.view2_title.setTextColor(Color.parseColor("#272727"));
        }
        holder.view2_title.setText("" + bean.title);

        // Only indexes 0, 1 and 2 are bound, each to its own image view with the same 100 by 65 dp
        // sizing; later entries are ignored, and a null entry is skipped, so that image view keeps
        // its previous picture. getView only calls this with at least three entries.
        if(bean.listFilePath != null){
            for (int i=0;i<bean.listFilePath.size();i++){
                if(bean.listFilePath.get(i)!=null){
                    if(i==0){
                        String pricture = Util.getImageALiUrl(bean.listFilePath.get(i), (int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
                        Glide.with(context)
                                .load(pricture)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder_news_list)
                                .error(R.drawable.placeholder_news_list)
                                .into(holder.view2_img1);
                    }

                    if(i==1){
                        String pricture = Util.getImageALiUrl(bean.listFilePath.get(i), (int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
                        Glide.with(context)
                                .load(pricture)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder_news_list)
                                .error(R.drawable.placeholder_news_list)
                                .into(holder.view2_img2);
                    }

                    if(i==2){
                        String pricture = Util.getImageALiUrl(bean.listFilePath.get(i), (int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
                        Glide.with(context)
                                .load(pricture)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder_news_list)
                                .error(R.drawable.placeholder_news_list)
                                .into(holder.view2_img3);
                    }
                }

            }

        }

        // Same tag-versus-team-name rule as section one, applied to the section two views.
        if(bean.tagName != null){
            holder.view2_kuang.setVisibility(View.VISIBLE);
            holder.view2_teamName.setVisibility(View.GONE);
            GradientDrawable bgShape = (GradientDrawable) holder.view2_kuang.getBackground();
            if(bean.tagColor != null && !"".equals(bean.tagColor)){
                bgShape.setColor(Color.parseColor(bean.tagColor));
            }else {//设置默认颜色
                bgShape.setColor(Color.parseColor("#fafafa"));
                holder.view2_tag.setTextColor(Color.parseColor("#979797"));
            }

            holder.view2_tag.setText("" + bean.tagName);
        }else {
            holder.view2_kuang.setVisibility(View.GONE);
            if(mContext instanceof HomeTeamActivity){
                holder.view2_teamName.setVisibility(View.GONE);
            }else {
                if(bean.teamTitle != null){
                    holder.view2_teamName.setVisibility(View.VISIBLE);
                    holder.view2_teamName.setText("" + bean.teamTitle);
                }else{
                    holder.view2_teamName.setVisibility(View.GONE);
                }
            }
        }

        holder.view2_news_hotNumber.setText("" + bean.hot_count);

        // Same three-band hot-count colouring as initView1, applied to the section two badge.
        if(bean.hot_count == 0){
            holder.view2_news_rectangle.setBackgroundColor( Color.parseColor("#FAFAFA") );
            holder.view2_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
        }else if(bean.hot_count < 1000){
            float bili=(float)bean.hot_count / 1000;
            holder.view2_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
            holder.view2_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
        }else{
            holder.view2_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
            holder.view2_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
        }

    }

    /**
     * 无图
     */
    private void initView3(ViewHolder holder, AfterGameInfoStationBean bean,boolean isRead) {
        // Text-only section: shows title and description with no image load, and again leaves
        // view_six as it was.
        holder.view_three.setVisibility(View.VISIBLE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);

        if(isRead){
            holder.view3_title.setTextColor(Color.parseColor("#979797"));
        }else {
            holder.view3_title.setTextColor(Color.parseColor("#272727"));
        }
        holder.view3_title.setText("" + bean.title);
        // A null description also shows as the text "null" because of the empty-string prefix.
        holder.view3_context.setText(""+bean.description);


        // Same tag-versus-team-name rule as the other sections, on the section three views.
        if(bean.tagName != null){
            holder.view3_kuang.setVisibility(View.VISIBLE);
            holder.view3_teamName.setVisibility(View.GONE);
            GradientDrawable bgShape = (GradientDrawable) holder.view3_kuang.getBackground();
            if(bean.tagColor != null && !"".equals(bean.tagColor)){
                bgShape.setColor(Color.parseColor(bean.tagColor));
            }else {//设置默认颜色
                bgShape.setColor(Color.parseColor("#fafafa"));
                holder.view3_tag.setTextColor(Color.parseColor("#979797"));
            }

            holder.view3_tag.setText("" + bean.tagName);
        }else {
            holder.view3_kuang.setVisibility(View.GONE);
            if(mContext instanceof HomeTeamActivity){
                holder.view3_teamName.setVisibility(View.GONE);
            }else {
                if(bean.teamTitle != null){
                    holder.view3_teamName.setVisibility(View.VISIBLE);
                    holder.view3_teamName.setText("" + bean.teamTitle);
                }else{
                    holder.view3_teamName.setVisibility(View.GONE);
                }
            }
        }

        holder.view3_news_hotNumber.setText("" + bean.hot_count);

        // Same three-band hot-count colouring, applied to the section three badge.
        if(bean.hot_count == 0){
            holder.view3_news_rectangle.setBackgroundColor( Color.parseColor("#FAFAFA") );
            holder.view3_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
        }else if(bean.hot_count < 1000){
            float bili=(float)bean.hot_count / 1000;
            holder.view3_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
            holder.view3_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
        }else{
            holder.view3_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
            holder.view3_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
        }

    }

    /**
     * 竞猜
     */
    private void initView6(ViewHolder holder, NewsListBean itemData) {
        // Hides all four sections, view_six included, so a guess row shows no section at all; the
        // item arrives typed as NewsListBean, which getView can pass because
        // AfterGameInfoStationBean is accepted there.
        holder.view_three.setVisibility(View.GONE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.GONE);
    }


    /**
     * Holds the child views of all four sections of one row; getView fills it once per inflation,
     * and the binders read only the fields of the section they show.
     */
    protected final class ViewHolder {

        /**
         * 带图
         */
        RelativeLayout view_one;
        TextView view1_title;//标题
        TextView view1_teamName;//战队名称
        LinearLayout view1_kuang;//自定义颜色框
        TextView view1_tag;
        ImageView View1_img;
        LinearLayout view1_news_rectangle;//热点的矩形
        TextView view1_news_hotNumber;

        /**
         * 3图
         */
        RelativeLayout view_two;
        TextView view2_title;
        ImageView view2_img1;
        ImageView view2_img2;
        ImageView view2_img3;
        TextView view2_teamName;//战队名称
        LinearLayout view2_kuang;//自定义颜色框
        TextView view2_tag;
        LinearLayout view2_news_rectangle;//热点的矩形
        TextView view2_news_hotNumber;

        /**
         * 文字
         */
        RelativeLayout view_three;
        TextView view3_title;
        TextView view3_context;
        TextView view3_teamName;//战队名称
        LinearLayout view3_kuang;//自定义颜色框
        TextView view3_tag;
        LinearLayout view3_news_rectangle;//热点的矩形
        TextView view3_news_hotNumber;

        /**
         * 竞猜
         */
        RelativeLayout view_six;
        PercentView view6_pv_win_loss_flat;
        TextView view6_jingcai_datetime;
        TextView view6_text_status;
        TextView view6_tv_anim_left;
        TextView view6_tv_anim_right;
        ImageView view6_iv_anim_left;
        ImageView view6_iv_anim_right;
    }

    @Override
    public void update(String id, int hot_count) {

        // Compares each item's getId with id and updates only the first match before stopping. id
        // must be non-null because equals is called on it. The redraw runs whenever the list is
        // non-empty, even if no item matched.
        if(list!=null && list.size()>0){
            for(int i=0; i<list.size(); i++){

                if( id.equals(list.get(i).getId() ) ){
                    list.get(i).setHot_count(hot_count);
                    break;
                }
            }
            notifyDataSetChanged();
        }


    }
}
