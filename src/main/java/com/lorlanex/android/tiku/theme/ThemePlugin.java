package com.lorlanex.android.tiku.theme;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.lorlanex.android.tiku.TikuApp;

/**
 * The day/night theme of the question screens. A resource is given by its day id; at night the
 * resource of the same type named "<name>_night" is used when it exists, else the day one.
 * The chosen theme is kept across starts.
 */
public class ThemePlugin {

    public enum THEME {
        DAY, NIGHT
    }

    private static final String PREF_NAME = "theme_pref";
    private static final String KEY_THEME = "theme";
    private static final ThemePlugin INSTANCE = new ThemePlugin();

    /**
     * Null until first read, then cached, so the file is read at most once per process unless
     * setTheme runs.
     */
    private THEME theme;

    public static ThemePlugin getInstance() {
        return INSTANCE;
    }

    public THEME getTheme() {
        if (theme == null) {
            // DAY when nothing has been stored yet.
            String stored = TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_THEME, THEME.DAY.name());
            // valueOf throws IllegalArgumentException for anything but "DAY" or "NIGHT", so
            // renaming an enum constant breaks themes already saved.
            theme = THEME.valueOf(stored);
        }
        return theme;
    }

    public THEME getCurrentTheme() {
        return getTheme();
    }

    public void setTheme(THEME theme) {
        // The cache is set before the write, so later calls see the new theme even before apply
        // has finished writing.
        this.theme = theme;
        TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_THEME, theme.name()).apply();
    }

    /** The resource id to use for the current theme. 0 stays 0. */
    private int resolve(Context context, int resId) {
        // 0 means no resource, and getResourceEntryName would throw on it, so it is passed through
        // untouched.
        if (resId == 0 || getTheme() == THEME.DAY) {
            return resId;
        }
        Resources res = context.getResources();
        // E.g. color/text_main at night looks up color/text_main_night in the same package;
        // getIdentifier gives 0 when that does not exist.
        int night = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return night != 0 ? night : resId;
    }

    /** Text colour from a colour resource. */
    public void setColor(TextView view, int colorRes) {
        // getColorStateList takes either a plain colour or a selector resource.
        view.setTextColor(view.getResources().getColorStateList(resolve(view.getContext(), colorRes)));
    }

    /** Text colour for a TextView, background colour for any other view. */
    public void applyColor(View view, int colorRes) {
        if (view instanceof TextView) {
            setColor((TextView) view, colorRes);
        } else {
            // setBackgroundResource also accepts colour resources, so a colour id works here.
            view.setBackgroundResource(resolve(view.getContext(), colorRes));
        }
    }

    /** Background from a colour or drawable resource. */
    public void setBackground(View view, int res) {
        view.setBackgroundResource(resolve(view.getContext(), res));
    }

    public void setBackgroundColor(View view, int colorRes) {
        setBackground(view, colorRes);
    }

    public void applyBackground(View view, int res) {
        setBackground(view, res);
    }

    /** Left compound drawable for a TextView, background for any other view. */
    public void setDrawable(View view, int drawableRes) {
        if (view instanceof TextView) {
            setCompoundDrawable((TextView) view, drawableRes);
        } else {
            setBackground(view, drawableRes);
        }
    }

    public void applyDrawable(View view, int drawableRes) {
        setDrawable(view, drawableRes);
    }

    /** Compound drawables by side; 0 leaves a side empty. */
    public void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
        Context context = view.getContext();
        // Each side is resolved on its own, so a side with no night variant keeps its day drawable
        // and a 0 side stays empty.
        view.setCompoundDrawablesWithIntrinsicBounds(resolve(context, left), resolve(context, top),
                resolve(context, right), resolve(context, bottom));
    }

    public void setCompoundDrawable(TextView view, int leftRes) {
        setCompoundDrawables(view, leftRes, 0, 0, 0);
    }
}
