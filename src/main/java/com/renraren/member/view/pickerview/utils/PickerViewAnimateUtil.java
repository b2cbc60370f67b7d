package com.renraren.member.view.pickerview.utils;

import android.view.Gravity;

import com.renraren.member.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity         the gravity of the dialog
     * @param isInAnimation true when find in animation
     * @return the animation resource, -1 when there is no animation for this gravity
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Matches the whole gravity value, so BOTTOM combined with other flags returns -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.abc_fade_in : R.anim.abc_fade_out;
        }
        // Every gravity except plain BOTTOM has no default animation.
        return INVALID;
    }
}
