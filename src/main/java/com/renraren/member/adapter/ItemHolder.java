/*
 * Plain field bundle holding one ranking row's image and six text views, with no logic.
 */
package com.renraren.member.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder{
	ImageView data_rank_img;
	TextView data_rank_text;
	TextView data_name_text;
	TextView data_point_text;
	TextView data_goals_text;
	TextView data_win_text;
	TextView data_turn_text;
	
}
