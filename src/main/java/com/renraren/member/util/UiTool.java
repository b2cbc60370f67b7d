/*
 * Static helpers for building and tearing down Android views. They cover a text-size search
 * against font metrics, bitmap recycling behind views and drawables, color state lists and
 * state-list drawables, solid, mirrored and nine-patch drawables, scale and translate animations,
 * and text, edit-text and button factories whose sizes pass through BaseActivity.tranHeight. Two
 * skin methods read colors from Util.getSkinTemplateBean and apply them as a top-to-bottom
 * gradient background or as a selected/unselected text color. The only shared state is one Paint,
 * guarded by locking on it. The free methods recycle bitmaps in place, so nothing may draw those
 * bitmaps afterwards.
 */
package com.renraren.member.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.bean.TemplateBean;

public class UiTool {

    private static final String TAG = "UiTool";

    /**
     * Scratch Paint used only by getTextSize; its text size is changed on every probe, which is
     * why access is synchronized on it.
     */
    private static final Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at size = height and grows by one until the line height (-ascent - bottom + descent)
     * reaches height, then returns that size. Example: with height 20, if size 20 yields ascent
     * -19, bottom 6 and descent 5, h is 18, so size 21 is tried next.
     */
    public static int getTextSize(int height) {
        int size = height;
        // Locking keeps a concurrent caller from changing the text size between setTextSize and
        // the metrics read.
        synchronized (mpaint) {
            while (true) {
                mpaint.setTextSize(size);
                Paint.FontMetricsInt me = mpaint.getFontMetricsInt();
                int h = -me.ascent - me.bottom + me.descent;
                if (h >= height) {
                    break;
                } else {
                    size++;
                }
            }
        }
        return size;
    }

    public static void freeImageView(ImageView img) {
        if (img != null) {
            // The bitmap is recycled first, then the drawable is detached so the view no longer
            // holds a recycled bitmap.
            freeDrawable(img.getDrawable());
            img.setImageDrawable(null);
        }
    }

    public static void freeBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }

    public static void freeView(View v) {
        if (v != null) {
            // Same order as freeImageView, applied to the view's background instead of its image.
            freeDrawable(v.getBackground());
            v.setBackgroundDrawable(null);
        }
    }

    public static void freeDrawable(Drawable d) {
        // Only BitmapDrawable bitmaps are recycled; gradients, nine-patches and state lists pass
        // through untouched.
        if (d != null && (d instanceof BitmapDrawable)) {
            Bitmap bmp = ((BitmapDrawable) d).getBitmap();
            if (bmp != null) {
                bmp.recycle();
            }
        }
    }

    public static void freeDrawables(Drawable[] ds) {
        if (ds != null) {
            for (int i = 0; i < ds.length; i++) {
                freeDrawable(ds[i]);
                // Each slot is cleared after freeing so the array stops referencing recycled
                // drawables; null slots pass through freeDrawable's null check.
                ds[i] = null;
            }
        }
    }

    public static ColorStateList createColorStateList(int normal, int pressed,
                                                      int focused, int unable) {
        // Colors pair with the state sets below by index, so focused and normal each appear twice.
        int[] colors = new int[]{pressed, focused, normal, focused, unable,
                normal};
        // ColorStateList takes the first state set the view's state satisfies, so order decides
        // priority. A pressed enabled view gets pressed; a disabled focused view matches set 3 and
        // gets focused; a disabled unfocused view in a focused window gets unable; anything else
        // falls to the empty set and gets normal.
        int[][] states = new int[6][1];
        states[0] = new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }


    public static ColorStateList createColorStateList(int state_selected, int state_unselected) {
        int[] colors = new int[]{state_selected, state_unselected, state_unselected};
        int[][] states = new int[3][1];
        // A negative attribute id matches when that state is absent, so any view gets the second
        // color unless selected; the empty set is a last fallback with the same color.
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }


    /**
     * 自定义创建渐变背景色
     *
     * @param context
     * @param rgb
     * @param radius
     * @return
     */
    public static GradientDrawable getDrawable(Context context, int rgb, float radius){
        // Fill and a 1dp border use the same rgb, so the border blends into the fill; radius is in
        // pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(rgb);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(DensityUtil.dip2px(context, 1), rgb);
        return gradientDrawable;
    }

    /**
     * 创建状态列表
     *
     * @param state_selected
     * @param state_unselected
     * @return
     */
    public static StateListDrawable createStateListDrawable(Drawable state_selected, Drawable state_unselected) {
        StateListDrawable sd = new StateListDrawable();
        Drawable[] ds = new Drawable[2];
        ds[0] = state_selected;
        ds[1] = state_unselected;
        // Every view either has or lacks state_selected, so one of the two entries always matches
        // and no empty fallback set is needed.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};
        for (int i = 0; i < ds.length; i++) {
            sd.addState(states[i], ds[i]);
        }
        return sd;
    }

    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed,
                                                            Drawable focused, Drawable unable) {
        // Drawables pair with the state sets by index in the same first-match order as the
        // four-color createColorStateList, so a state resolves to the same slot in both.
        StateListDrawable sd = new StateListDrawable();
        Drawable[] ds = new Drawable[6];
        ds[0] = pressed;
        ds[1] = focused;
        ds[2] = normal;
        ds[3] = focused;
        ds[4] = unable;
        ds[5] = normal;
        int[][] states = new int[6][1];
        states[0] = new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        for (int i = 0; i < ds.length; i++) {
            sd.addState(states[i], ds[i]);
        }
        return sd;
    }



    public static final View.OnHoverListener MOUSE_FOCUSE = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent me) {
            // Hover moves focus onto an enabled view that lacks it; returning false leaves the
            // event for the view's own hover handling.
            if (v.isEnabled() && (!v.isFocused())) {
                v.requestFocus();
            }
            return false;
        }
    };

    public static final View.OnFocusChangeListener BUTTON_TOUCH_FOCUS = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Sets focusableInTouchMode to the opposite of the focus state: off while focused,
            // back on once focus leaves.
            v.setFocusableInTouchMode(!hasFocus);
        }
    };

    public static Bitmap mirror(final Bitmap img) {
        final Matrix mx = new Matrix();
        final int w = img.getWidth();
        final int h = img.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        // Scaling x by -1 about the center flips the image horizontally; with w = 100 a pixel at x
        // = 10 lands at 50 - (10 - 50) = 90. The source bitmap is left as is, and the caller owns
        // both bitmaps.
        mx.postScale(-1, 1, w / 2f, h / 2f);
        canvas.drawBitmap(img, mx, null);
        return bmp;
    }

    public static Drawable createNightPatch(final Bitmap bmp) {
        Drawable drawable;
        try {
            Rect paddings = new Rect();
            // The bitmap's own nine-patch chunk drives stretching, and paddings is an empty Rect.
            final byte[] chunk = bmp.getNinePatchChunk();
            drawable = new NinePatchDrawable(null, bmp, chunk, paddings,
                    "XML 9-patch");
        } catch (final Throwable e) {
            LogUtils.e(TAG, e);
            drawable = new BitmapDrawable(null, bmp);
        }
        return drawable;
    }

    public static Animation createScaleAnimation(float fromX, float toX,
                                                 float fromY, float toY, float positionX, float positionY,
                                                 int time) {
        // Pivots are fractions of the animated view's own size (RELATIVE_TO_SELF), so 0.5f, 0.5f
        // scales about its center; time is the duration in milliseconds.
        ScaleAnimation ani = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, positionX,
                Animation.RELATIVE_TO_SELF, positionY);
        ani.setDuration(time);
        ani.setDetachWallpaper(true);
        return ani;
    }

    public static Animation createTranslateAnimation(float fromXDelta,
                                                     float toXDelta, float fromYDelta, float toYDelta, int time) {
        TranslateAnimation ani = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        ani.setDuration(time);
        ani.setDetachWallpaper(true);
        return ani;
    }

    /**
     * The int arguments are widened to float, so this behaves like the float overload.
     */
    public static Animation createTranslateAnimation(int fromXDelta,
                                                     int toXDelta, int fromYDelta, int toYDelta, int time) {
        TranslateAnimation ani = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        ani.setDuration(time);
        ani.setDetachWallpaper(true);
        return ani;
    }

    public static TextView createTextView(Context ctx, int color, int size) {
        TextView tv = new TextView(ctx);
        tv.setTextColor(color);
        // The tranHeight result is applied as raw pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.tranHeight(size));
        return tv;
    }

    public static TextView createTextView(Context ctx, int color, int size, boolean haveUnit) {
        TextView tv = new TextView(ctx);
        tv.setTextColor(color);
        // With haveUnit false, setTextSize(float) reads the value as sp, so the tranHeight result
        // is also scaled by the user's font scale.
        if (haveUnit) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.tranHeight(size));
        } else {
            tv.setTextSize(BaseActivity.tranHeight(size));
        }
        return tv;
    }

    public static TextView createTextView(Context ctx, int color, int size, String text) {
        TextView tv = createTextView(ctx, color, size);
        tv.setText(text);
        return tv;
    }

    public static View createImageView(Context ctx, int imgID) {
        // The resource is set as the background of a plain View, so it stretches to the view's
        // bounds rather than being drawn as an ImageView content.
        View view = new View(ctx);
        view.setBackgroundResource(imgID);
        return view;
    }

    public static EditText createEditText(Context ctx, int color, int size, String text) {
        EditText tv = new EditText(ctx);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.tranHeight(size));
        tv.setText(text);
        return tv;
    }

    public static Button createButton(Context ctx, int color, int size, String text) {
        Button bt = new Button(ctx);
        bt.setTextColor(color);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.tranHeight(size));
        bt.setText(text);
        return bt;
    }

    /**
     * 设置背景色
     *
     * @param mContext
     * @param view
     */
    public static void setBackgroundColor(Context mContext, View view) {
        // The background is set only when a skin bean exists with both top and bottom colors and
        // view is non-null; otherwise the call does nothing. Color.parseColor throws
        // IllegalArgumentException on a malformed color string.
        if (Util.getSkinTemplateBean(mContext) != null
                && null != Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_top()
                && null != Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_bottom()
                && null != view) {
            //渐变色
            String first = Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_top();
            String end = Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_bottom();
            int[] colors = new int[]{Color.parseColor(first), Color.parseColor(end)};
            //GradientDrawable.Orientation.TOP_BOTTOM从上往下渐变
            GradientDrawable bg =
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            // setBackground exists from API 16 (JELLY_BEAN); older devices use the earlier
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(bg);
            } else {
                view.setBackground(bg);
            }
        }
    }


    /**
     * 设置下导航字体颜色
     *
     * @param mContext
     * @param view
     * @param un
     */
    public static void setTextColorState(Context mContext, TextView view, String un) {
        TemplateBean temp = Util.getSkinTemplateBean(mContext);
        if (temp != null
                && temp.getText_color() != null && view != null) {
            String text_color = Util.getSkinTemplateBean(mContext).getText_color();
            // Selected text gets the skin's text_color and unselected text gets the fixed color
            // string, via the two-state createColorStateList.
            ColorStateList colors = UiTool.createColorStateList(Color.parseColor(text_color), Color.parseColor("#7a7a7a"));
            view.setTextColor(colors);
        }
    }

}
