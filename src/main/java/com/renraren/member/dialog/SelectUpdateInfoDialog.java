/*
 * Shows a full-width dialog with two update choices for a girlfriend record and a cancel button.
 * Tapping a choice opens UpdateGirlFriendInfoActivity with the record's id and a type code, then
 * closes the dialog. The one-argument constructor builds the views through initDialog, while the
 * two-argument one only applies the theme and a 0.55 dim behind the window. setData must run after
 * initDialog, because it fills the name labels and may hide the boyfriend entry. The click
 * listener reads the same gfInfo field that setData stores.
 */
package com.renraren.member.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.UpdateGirlFriendInfoActivity;
import com.renraren.member.bean.GirlFriendDetailInfo;

public class SelectUpdateInfoDialog extends BaseDialog
{


    public SelectUpdateInfoDialog(Context context)
    {
        super(context, R.style.dialog_common);
        this.context = context;
        initBaseDialogTheme();
        initDialog();
    }

    public SelectUpdateInfoDialog(Context context, int R_Style_dialog_common)
    {
        super(context, R_Style_dialog_common);
        this.context = context;
        initBaseDialogTheme();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.55f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    @SuppressLint("InflateParams")
    public void initDialog()
    {
        // maxHeight is the screen height minus the status bar height; dm, maxHeight, rootView and
        // context are inherited fields rather than fields declared here.
        dm = getContext().getResources().getDisplayMetrics();
        maxHeight = dm.heightPixels - StatusBarUtils.getHeight(context);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_choose_gf_bf_layoout, null);

        MyOnClickListener myOnClickListener = new MyOnClickListener();

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(myOnClickListener);

        tv_bf_name = (TextView) rootView.findViewById(R.id.tv_bf_name);
        tv_gf_name = (TextView) rootView.findViewById(R.id.tv_gf_name);


        popup_gril = rootView.findViewById(R.id.popup_gril);
        popup_gril.setOnClickListener(myOnClickListener);

        popup_boy = rootView.findViewById(R.id.popup_boy);
        popup_boy.setOnClickListener(myOnClickListener);

        setScaleWidth(1f);

        setContentView(rootView);
        setCancelable(true);

    }

    GirlFriendDetailInfo gfInfo;
    TextView tv_bf_name,tv_gf_name;
    /**
     * A null argument still replaces the stored record, so later taps on either choice do nothing.
     */
    public void setData(GirlFriendDetailInfo gfInfo){
        this.gfInfo = gfInfo;
        if (gfInfo!=null){
            // hide the boyfriend entry when no player is linked
            if ("".equals(gfInfo.getPlayer_id()) || gfInfo.getPlayer_id() == null){
                popup_boy.setVisibility(View.GONE);
            }
            tv_bf_name.setText(gfInfo.getPlayer_name());
            tv_gf_name.setText(gfInfo.getName());
        }
    }

    View popup_boy,popup_gril;

    private final class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (R.id.tv_cancel == v.getId())
            {
                dismiss();

            }
            else if (R.id.popup_gril == v.getId()){
                // With no record set through setData, the tap neither navigates nor dismisses.
                if (gfInfo!=null) {
                    Intent in = new Intent(context, UpdateGirlFriendInfoActivity.class);
                    // The id is sent as a string built by concatenation, so an id of 42 becomes
                    // "42"; type "2" marks the girlfriend entry and "1" the boyfriend entry below.
                    in.putExtra("id",""+gfInfo.getId());
                    in.putExtra("type","2");
                    context.startActivity(in);
                    // Dismissing comes after startActivity, so the dialog closes only once the
                    // launch call has returned.
                    dismiss();
                }
            }
            else if (R.id.popup_boy == v.getId()){
                if (gfInfo!=null) {
                    Intent in = new Intent(context, UpdateGirlFriendInfoActivity.class);
                    in.putExtra("id",""+gfInfo.getId());
                    in.putExtra("type","1");
                    context.startActivity(in);
                    dismiss();
                }
            }
        }
    }


}
