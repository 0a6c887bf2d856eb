/*
 * Builds the question settings panel as a RelativeLayout that inflates its layout into itself,
 * binds the child views and wires every control to a delegate supplied by the caller. User actions
 * flow two ways: the font size and day/night choices write to the FontPlugin and ThemePlugin
 * singletons before notifying the delegate, while the collect, auto-switch and show-answer
 * controls only forward their state. applyTheme and resetFontSize read those singletons back to
 * restyle the panel, so it follows global theme and font state rather than keeping its own. render
 * asks the delegate for the collect status, so it needs the delegate set first.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.theme.FontPlugin;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Implements IThemable so the theme system can drive applyTheme; isThemeEnable returns true
 * unconditionally.
 */
public class QuestionSettingMenuPopupWindow extends RelativeLayout implements IThemable {

    /**
     * These fields are filled by the generated QuestionSettingMenuPopupWindow_ViewBinding, so they
     * must stay package-visible rather than private, and each id must exist in
     * view_set_display_list or binding throws.
     */
    @BindView(R.id.rb_day)
    RadioButton rb_day;
    @BindView(R.id.rb_night)
    RadioButton rb_night;
    @BindView(R.id.display_list_colloct)
    TextView display_list_colloct;
    @BindView(R.id.display_list_auto_switch)
    AppCompatCheckBox display_list_auto_switch;
    @BindView(R.id.display_list_show_answer)
    AppCompatCheckBox display_list_show_answer;
    @BindView(R.id.display_list_size_small)
    TextView display_list_size_small;
    @BindView(R.id.display_list_size_normal)
    TextView display_list_size_normal;
    @BindView(R.id.display_list_size_big)
    TextView display_list_size_big;
    @BindView(R.id.rg_group)
    RadioGroup rg_group;
    @BindView(R.id.display_list_size_logo)
    TextView display_list_size_logo;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.v_divider_one)
    View v_divider_one;
    @BindView(R.id.v_divider_two)
    View v_divider_two;
    @BindView(R.id.v_divider_three)
    View v_divider_three;
    @BindView(R.id.v_divider_four)
    View v_divider_four;
    @BindView(R.id.v_divider_five)
    View v_divider_five;
    @BindView(R.id.v_divider_six)
    View v_divider_six;

    /**
     * Assigned only through setDelegate, which the constructor reaches via
     * delegate.delegate(this). The click listeners read this field when clicked, not when
     * registered, so they see the delegate even though they are attached before it is assigned.
     */
    private QuestionSettingMenuPopupWindowDelegate delegate;

    /**
     * Order matters: init inflates and wires the listeners first, then the delegate registers
     * itself. A null delegate argument throws NullPointerException only after the view has been
     * built.
     */
    public QuestionSettingMenuPopupWindow(Context context, QuestionSettingMenuPopupWindowDelegate delegate) {
        super(context);
        init(context);
        delegate.delegate(this);
    }

    protected void init(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so bind targets this
        // instance and fills its @BindView fields.
        View view = LayoutInflater.from(context).inflate(R.layout.view_set_display_list, this, true);
        ButterKnife.bind(view);

        // initView registers the RadioGroup listener before the day/night buttons are checked
        // below, so checking them can fire onCheckedChanged. Because the checked button matches
        // the current theme, the listener's theme guard skips setTheme and the delegate call,
        // which would otherwise hit a delegate that is still null.
        initView();

        if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            rb_day.setChecked(true);
            rb_night.setChecked(false);
        } else {
            rb_day.setChecked(false);
            rb_night.setChecked(true);
        }
        // Runs last so its selector backgrounds replace the mipmap backgrounds the check listener
        // may have just set.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        ThemePlugin.getInstance().setDrawable(fl_container, R.drawable.bg_question_setting_pop_window);
        ThemePlugin.getInstance().setBackground(v_divider, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setBackground(v_divider_one, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setBackground(v_divider_two, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setBackground(v_divider_three, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setBackground(v_divider_five, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setBackground(v_divider_six, R.color.question_setting_menu_divider_color);

        ThemePlugin.getInstance().setBackground(display_list_show_answer, R.drawable.selector_collect_btn);

        ThemePlugin.getInstance().setCompoundDrawables(display_list_auto_switch, R.mipmap.question_more_auto_switch, 0,
                R.drawable.selector_question_more_auto_switch, 0);

        ThemePlugin.getInstance().setColor(display_list_auto_switch, R.color.question_paragraph_title_color);
        ThemePlugin.getInstance().setColor(display_list_show_answer, R.color.question_paragraph_title_color);

        ThemePlugin.getInstance().setBackground(rg_group, R.drawable.shape_question_mode_bg);
        ThemePlugin.getInstance().setBackground(rb_day, R.drawable.selector_question_day_checkbox);
        ThemePlugin.getInstance().setBackground(rb_night, R.drawable.selector_question_day_checkbox);

        ThemePlugin.getInstance().setColor(rb_day, R.color.text_question_setting_checkbox);
        ThemePlugin.getInstance().setColor(rb_night, R.color.text_question_setting_checkbox);
        // These views get fixed ARGB colours chosen by the current theme instead of resources. For
        // example, DAY gives the size label 0xFF6C6C6C and dividers four and five 0xFF343434.
        if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            display_list_size_logo.setTextColor(0xFF6C6C6C);

            v_divider_four.setBackgroundColor(0xFF343434);
            v_divider_five.setBackgroundColor(0xFF343434);
        } else {
            display_list_size_logo.setTextColor(0xFFC0C0C0);

            v_divider_four.setBackgroundColor(0xFF313131);
            v_divider_five.setBackgroundColor(0xFF313131);
        }

        resetFontSize();
    }

    /**
     * Exposes the shared singleton; the panel keeps no per-instance plugin state.
     */
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    private void setAutoSwitch(boolean isAuto) {
        display_list_auto_switch.setChecked(isAuto);
    }

    private void initView() {
        display_list_colloct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListCollectClick();
            }
        });

        // The click arrives after the checkbox has toggled itself, so isChecked reports the new
        // state that the delegate receives.
        display_list_auto_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListAutoSwitchChecked(((AppCompatCheckBox) v).isChecked());
            }
        });

        display_list_show_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListShowAnswerChecked(((AppCompatCheckBox) v).isChecked());
            }
        });

        // Handles both user taps and programmatic setChecked calls. The button backgrounds are
        // swapped every time, but setTheme, the delegate callback and applyTheme run only when the
        // chosen mode differs from the current theme, so reselecting the active mode changes
        // nothing global. Example: with the theme NIGHT, tapping day calls setTheme(DAY), then
        // onRadioButtonDayClick, then applyTheme to recolour the panel.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_day) {
                    ThemePlugin.getInstance().setBackground(rb_day, R.mipmap.question_setting_menu_checked_day);
                    ThemePlugin.getInstance().setBackground(rb_night, R.mipmap.question_setting_menu_unchecked_night);
                    rb_day.setChecked(true);
                    rb_night.setChecked(false);
                    if (ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.DAY) {
                        ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.DAY);
                        delegate.onRadioButtonDayClick();
                        applyTheme();
                    }
                } else if (checkedId == R.id.rb_night) {
                    ThemePlugin.getInstance().setBackground(rb_day, R.mipmap.question_setting_menu_unchecked_day);
                    ThemePlugin.getInstance().setBackground(rb_night, R.mipmap.question_setting_menu_checked_night);
                    rb_day.setChecked(false);
                    rb_night.setChecked(true);
                    if (ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.NIGHT) {
                        ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.NIGHT);
                        delegate.onRadioButtonNightClick();
                        applyTheme();
                    }
                }
            }
        });

        // Each size button highlights itself, dims the other two, stores its size in FontPlugin
        // and then notifies the delegate. Small, normal and big store 13, 16 and 19, the same
        // values resetFontSize recognises.
        display_list_size_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().setColor(display_list_size_small, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setColor(display_list_size_big, R.color.question_setting_menu_font_unselected);

                FontPlugin.getInstance().setFontSize(13);
                delegate.onDisplayListSizeSmallClick();
            }
        });
        display_list_size_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().setColor(display_list_size_normal, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setColor(display_list_size_big, R.color.question_setting_menu_font_unselected);

                FontPlugin.getInstance().setFontSize(16);
                delegate.onDisplayListSizeNormalClick();
            }
        });
        display_list_size_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().setColor(display_list_size_big, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setColor(display_list_size_small, R.color.question_setting_menu_font_unselected);

                FontPlugin.getInstance().setFontSize(19);
                delegate.onDisplayListSizeBigClick();
            }
        });

        // Sets the initial highlight from the stored font size before any tap.
        resetFontSize();
    }

    /**
     * Maps the stored FontPlugin size back to a highlighted label: 13 selects small, 16 normal and
     * 19 big. Any other value matches no case and leaves the label colours as they were.
     */
    private void resetFontSize() {
        int fontSize = FontPlugin.getInstance().getFontSize();
        switch (fontSize) {
            case 13:
                ThemePlugin.getInstance().setColor(display_list_size_small, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setColor(display_list_size_big, R.color.question_setting_menu_font_unselected);
                break;
            case 16:
                ThemePlugin.getInstance().setColor(display_list_size_normal, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setColor(display_list_size_big, R.color.question_setting_menu_font_unselected);
                break;
            case 19:
                ThemePlugin.getInstance().setColor(display_list_size_big, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                break;
        }
    }

    /**
     * Hides the divider together with the collect entry so no stray line is left behind.
     */
    public void hideCollectOption() {
        display_list_colloct.setVisibility(GONE);
        v_divider_one.setVisibility(GONE);
    }

    public void setDelegate(QuestionSettingMenuPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    public void showRectifyBtn(boolean show) {
    }

    /**
     * Reads the collect state from the delegate on every call. true shows the un-collect label
     * with the filled icon, and false shows the collect label with the empty icon.
     */
    public void render() {
        ThemePlugin plugin = ThemePlugin.getInstance();
        if (delegate.getCollectStatus()) {
            display_list_colloct.setText("取消收藏");
            plugin.setCompoundDrawable(display_list_colloct, R.mipmap.bar_collect_state);
        } else {
            display_list_colloct.setText("收藏本题");
            plugin.setCompoundDrawable(display_list_colloct, R.mipmap.bar_collect_no_state);
        }
    }

    /**
     * Callers subclass this to receive panel events, which arrive from the click and check
     * listeners. getCollectStatus is pulled by render rather than pushed by the panel.
     */
    public static abstract class QuestionSettingMenuPopupWindowDelegate {
        public abstract void onDisplayListSizeSmallClick();

        public abstract void onDisplayListSizeNormalClick();

        public abstract void onDisplayListSizeBigClick();

        public abstract void onDisplayListShowAnswerChecked(boolean isShow);

        public abstract void onDisplayListAutoSwitchChecked(boolean isAuto);

        public abstract void onDisplayListRectifyClick();

        public abstract void onDisplayListCollectClick();

        public abstract void onRadioButtonDayClick();

        public abstract void onRadioButtonNightClick();

        public abstract boolean getCollectStatus();

        /**
         * The panel's constructor calls this to attach the delegate. An override must still call
         * setDelegate, or the listeners and render will find no delegate.
         */
        public void delegate(QuestionSettingMenuPopupWindow menuPopupWindow) {
            menuPopupWindow.setDelegate(this);
        }

    }
}
