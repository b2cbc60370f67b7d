/*
 * Holds direct references to one tab's container, view and name label. It has public fields and no
 * methods.
 */
package com.renraren.member.bean;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabViewlist {

      public  LinearLayout tab_kuang;     //整个大框
      public  View view;
      public  TextView tab_name;

}
