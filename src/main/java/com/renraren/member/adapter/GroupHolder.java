/*
 * View holder caching a group row's rank label and its nested team ListView.
 */
package com.renraren.member.adapter;

import android.widget.ListView;
import android.widget.TextView;

class GroupHolder {
    TextView data_rank_text;
    ListView teamListView;
}
