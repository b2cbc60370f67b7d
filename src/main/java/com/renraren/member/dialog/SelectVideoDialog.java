/*
 * Shows a dialog with a title label, a height-capped list whose rows come from an adapter the
 * caller supplies, and a cancel button that dismisses it. The one-argument constructor inflates
 * the layout through initDialog. The two-argument one only applies the theme and a 0.55 dim, so
 * setAdapter and setTitle depend on views that initDialog creates first.
 */
package com.renraren.member.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.view.maxheightlistview.MaxHeightListView;

public class SelectVideoDialog extends BaseDialog
{


    public SelectVideoDialog(Context context)
    {
        super(context, R.style.dialog_common);
        this.context = context;
        initBaseDialogTheme();
        initDialog();
    }

    public SelectVideoDialog(Context context, int R_Style_dialog_common)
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
        dm = getContext().getResources().getDisplayMetrics();
        maxHeight = dm.heightPixels - StatusBarUtils.getHeight(context);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_video, null);

        textView2 = (TextView) rootView.findViewById(R.id.textView2);
        listView = (MaxHeightListView) rootView.findViewById(R.id.lv);

        // The cap is set once at build time, before any adapter is attached through setAdapter.
        listView.setMaxHeight(320);

        MyOnClickListener myOnClickListener = new MyOnClickListener();

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(myOnClickListener);

        setContentView(rootView);
        setCancelable(true);

    }

    public void setAdapter(ListAdapter adapter){
        listView.setAdapter(adapter);
    }

    /**
     * Taking a String makes this an overload, not an override, of Dialog.setTitle(CharSequence).
     * String arguments reach the textView2 label, while other CharSequence values still go to the
     * window title.
     */
    public void setTitle(String title){
        textView2.setText(title);
    }

    public MaxHeightListView listView;

    public TextView textView2;

    private final class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Only the cancel button gets this listener, so no other id reaches this method.
            if (R.id.tv_cancel == v.getId())
            {
                dismiss();

            }
        }
    }


}
