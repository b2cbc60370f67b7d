/*
 * Drives a list of voting entries, each row showing a photo, a zero-padded entry number, the name,
 * the ranking and the vote count. The list comes from setData or addData, and the two setVote
 * methods update entries in place after a vote. The countdown value from setTime decides which
 * parts of each row getView shows. Each of these methods calls notifyDataSetChanged, so the list
 * redraws through getView. The vote button hands the entry id and the fragment to
 * AddVoteClickListenerByTencent, and the share button opens a ShareAlertDialog built from the
 * entry's share fields.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.BeautifulVoteBean;
import com.renraren.member.ji.listener.AddVoteClickListenerByTencent;
import com.renraren.member.mostbeautiful.fragment.BeautifulVoteFragment;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BeautifulVoteAdapter extends BaseAdapter {
    private Context mContext;
    private List<BeautifulVoteBean> showData = new ArrayList<>();
    /**
     * Chooses what getView shows: above 0 hides the ranking block and the vote button, 0 shows
     * both, and -1 shows only the ranking block. Any other negative value leaves those two views
     * as the recycled row last had them.
     */
    private int time_left;
    /**
     * Passed on to every vote button's listener, so that the listener can work with this fragment.
     */
    private BeautifulVoteFragment beautifulVoteFragment;

    public BeautifulVoteAdapter(Context mContext, BeautifulVoteFragment beautifulVoteFragment) {
        this.mContext = mContext;
        this.beautifulVoteFragment = beautifulVoteFragment;
    }


    public void setTime(int time_left) {
        this.time_left = time_left;
        notifyDataSetChanged();
    }


    /**
     * Keeps the caller's list itself rather than a copy, so a later addData appends into that same
     * list object.
     */
    public void setData(List<BeautifulVoteBean> showData) {
        this.showData = showData;
        notifyDataSetChanged();
    }

    public void addData(List<BeautifulVoteBean> showData) {
        this.showData.addAll(showData);
        notifyDataSetChanged();
    }

    /**
     * Marks every entry whose id matches as voted and adds one locally, e.g. a count of 41 becomes
     * 42, with no server figure needed.
     */
    public void setVote(String voteID) {
        for (int i = 0; i < showData.size(); i++) {
            if (showData.get(i).getId().equals(voteID)) {
                showData.get(i).setIs_vote("1");
                showData.get(i).setVote_count(showData.get(i).getVote_count() + 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the other setVote, but takes the count as given, e.g. a total returned after voting,
     * instead of adding one.
     */
    public void setVote(String voteID, int mumber) {
        for (int i = 0; i < showData.size(); i++) {
            if (showData.get(i).getId().equals(voteID)) {
                showData.get(i).setIs_vote("1");
                showData.get(i).setVote_count(mumber);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return showData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The views are looked up once per inflated row and kept in a Holder tag, so recycled
            // rows skip findViewById.
            convertView = View.inflate(mContext, R.layout.item_beautiful_vote, null);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.btn_vote = (RelativeLayout) convertView.findViewById(R.id.btn_vote);
            holder.btn_vote_text = (TextView) convertView.findViewById(R.id.btn_vote_text);
            holder.item_number = (TextView) convertView.findViewById(R.id.item_number);
            holder.in_chageAndRemaining = (RelativeLayout) convertView.findViewById(R.id.in_chageAndRemaining);
            holder.btn_vote_share = (RelativeLayout) convertView.findViewById(R.id.btn_vote_share);
            holder.item_remaining_in = (TextView) convertView.findViewById(R.id.item_remaining_in);
            holder.item_change_in = (TextView) convertView.findViewById(R.id.item_change_in);
            BaseActivity.tranGroupAndChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final BeautifulVoteBean itemData = showData.get(position);

        // Asks for an image sized to half of BaseActivity.width in both dimensions, which suits a
        // two-column square grid.
        String pricture = Util.getImageALiUrl(itemData.getPic(), BaseActivity.width / 2, BaseActivity.width / 2);
        Glide.with(mContext)
                .load(pricture)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.picture_fang)
                .error(R.drawable.picture_fang)
                .into(holder.item_img);


        /**设置参赛编号**/

        String str_show_number = "";
        // Pads single-digit numbers, so 7 shows as "07" and 12 stays "12".
        if (itemData.getNumber() < 10) {
            str_show_number = "0" + itemData.getNumber();
        } else {
            str_show_number = itemData.getNumber() + "";
        }
        holder.item_number.setText(str_show_number + "号");
        holder.item_title.setText(itemData.getName());
        holder.item_remaining_in.setText("排名:" + itemData.getRanking());
        holder.item_change_in.setText("票数:" + itemData.getVote_count());

        if (time_left > 0) {
            holder.in_chageAndRemaining.setVisibility(View.GONE);
            holder.btn_vote.setVisibility(View.GONE);
            holder.btn_vote_share.setVisibility(View.GONE);
        }
        if (time_left == 0) {
            holder.in_chageAndRemaining.setVisibility(View.VISIBLE);
            holder.btn_vote.setVisibility(View.VISIBLE);
            holder.btn_vote_share.setVisibility(View.GONE);

        }
        if (time_left == -1) {
            holder.in_chageAndRemaining.setVisibility(View.VISIBLE);
            holder.btn_vote.setVisibility(View.GONE);
            holder.btn_vote_share.setVisibility(View.GONE);
        }

        // This runs after the time_left checks and always sets the share button, so share
        // visibility depends only on is_vote. An entry marked "0" shows the vote prompt, and any
        // other value, including null, shows share.
        if (itemData.getIs_vote() != null &&itemData.getIs_vote().equals("0")) {
            holder.btn_vote_share.setVisibility(View.GONE);
            holder.btn_vote_text.setText("投她一票");
            holder.btn_vote_text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.btn_vote_share.setVisibility(View.VISIBLE);
        }


        /**给投票按钮设置监听/腾讯**/
        String id = itemData.getId();
        holder.btn_vote.setOnClickListener(new AddVoteClickListenerByTencent(mContext, id, beautifulVoteFragment));
        holder.btn_vote_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                String shareTitle = itemData.getShare_title();
                String shareContent = itemData.getShare_desc();
                String shareContent_Sina = itemData.getShare_desc_weibo();
                String shareImg = itemData.getShare_pic();
                String shareUrl = itemData.getShare_url();
                // If any one of the five share fields is missing, the tap does nothing.
                if(shareTitle==null||shareContent==null||shareContent_Sina==null||shareImg==null||shareUrl==null)
                {
                    return;
                }
                new ShareAlertDialog(mContext,shareTitle,shareContent,shareContent_Sina,shareImg,shareUrl,
                        0);

            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so that getView can rebind them without searching the layout
     * again.
     */
    class Holder {
        ImageView item_img;
        RelativeLayout btn_vote;
        RelativeLayout btn_vote_share;
        RelativeLayout in_chageAndRemaining;

        TextView item_title;
        TextView item_change_in;
        TextView item_remaining_in;
        TextView btn_vote_text;
        TextView item_number;
    }
}
