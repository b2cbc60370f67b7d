/*
 * Package-level view holder grouping a row's text, image, layout and button views so they are
 * looked up once per inflated row. The two adapters shown here each declare their own nested
 * Holder, which takes precedence inside them.
 */
package com.renraren.member.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class Holder {
    TextView view5_team_text;
    TextView view5_referee_text;
    TextView view5_dafen;
    View view5;
    TextView view1_comments_title;
    TextView view5_number;
    TextView  reply_date;
    TextView reply_name;
    TextView reple_context;
    ImageView reply_head;
    TextView reply_title;
    TextView zan_type;
    //下面是给评论的垂直布局的头部的那个跳转到添加评论页面的一个item
    View layout_reply_title;
    LinearLayout view1;
    LinearLayout caozuo;
    View btn_delete_comment;
    View btn_add_comment;
}
