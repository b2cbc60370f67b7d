/*
 * Shows the teamcolor_success_dialog layout as an activity whose window resizes for the soft
 * keyboard. It scales the root layout with tranGroupAndChild and closes itself when friend_help is
 * tapped.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.ji.listener.NoDoubleClickListener;

public class TeamColorDialogActivity extends BaseActivity {
    private static final String TAG = "TeamColorDialogActivity";
    /**
     * FILL_PARENT and MATCH_PARENT hold the same platform value.
     */
    public static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    LinearLayout friend_help;
    RelativeLayout btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is stored in the inherited parentView field before it becomes the
        // content view.
        parentView = getLayoutInflater().inflate(R.layout.teamcolor_success_dialog, null);
        setContentView(parentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    private void initView() {
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.main);
        tranGroupAndChild(rel);

        friend_help = (LinearLayout) findViewById(R.id.friend_help);
        // Closing goes through NoDoubleClickListener's onNoDoubleClick rather than a plain click
        // handler, so finish runs only for the clicks that this listener passes on.
        friend_help.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

}
