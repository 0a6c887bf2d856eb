/*
 * Connects the panel's view fields to the children of its inflated layout and later clears them.
 * The constructor looks up each id under source and assigns the result straight into the target's
 * package-private fields, and unbind sets those same fields back to null. Lookups go through
 * ButterKnife's Utils, which throws if a required id is absent or of the wrong type. A layout
 * change that drops or retypes one of these views therefore fails at construction rather than on
 * first use.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class QuestionSettingMenuPopupWindow_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private QuestionSettingMenuPopupWindow target;

  @UiThread
  public QuestionSettingMenuPopupWindow_ViewBinding(QuestionSettingMenuPopupWindow target) {
    // The panel is itself the root that holds the inflated children, so it serves as both the
    // target and the search root.
    this(target, target);
  }

  @UiThread
  public QuestionSettingMenuPopupWindow_ViewBinding(QuestionSettingMenuPopupWindow target,
      View source) {
    this.target = target;

    // The AsType lookups also cast to the declared class. The dividers use plain findRequiredView
    // because their fields are typed View.
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.display_list_colloct = Utils.findRequiredViewAsType(source, R.id.display_list_colloct, "field 'display_list_colloct'", TextView.class);
    target.display_list_auto_switch = Utils.findRequiredViewAsType(source, R.id.display_list_auto_switch, "field 'display_list_auto_switch'", AppCompatCheckBox.class);
    target.display_list_show_answer = Utils.findRequiredViewAsType(source, R.id.display_list_show_answer, "field 'display_list_show_answer'", AppCompatCheckBox.class);
    target.display_list_size_small = Utils.findRequiredViewAsType(source, R.id.display_list_size_small, "field 'display_list_size_small'", TextView.class);
    target.display_list_size_normal = Utils.findRequiredViewAsType(source, R.id.display_list_size_normal, "field 'display_list_size_normal'", TextView.class);
    target.display_list_size_big = Utils.findRequiredViewAsType(source, R.id.display_list_size_big, "field 'display_list_size_big'", TextView.class);
    target.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", RadioGroup.class);
    target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
    target.rb_night = Utils.findRequiredViewAsType(source, R.id.rb_night, "field 'rb_night'", RadioButton.class);
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.v_divider_one = Utils.findRequiredView(source, R.id.v_divider_one, "field 'v_divider_one'");
    target.v_divider_two = Utils.findRequiredView(source, R.id.v_divider_two, "field 'v_divider_two'");
    target.v_divider_three = Utils.findRequiredView(source, R.id.v_divider_three, "field 'v_divider_three'");
    target.v_divider_four = Utils.findRequiredView(source, R.id.v_divider_four, "field 'v_divider_four'");
    target.v_divider_five = Utils.findRequiredView(source, R.id.v_divider_five, "field 'v_divider_five'");
    target.v_divider_six = Utils.findRequiredView(source, R.id.v_divider_six, "field 'v_divider_six'");
    target.display_list_size_logo = Utils.findRequiredViewAsType(source, R.id.display_list_size_logo, "field 'display_list_size_logo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSettingMenuPopupWindow target = this.target;
    // A second unbind throws instead of repeating. target is cleared before the fields so that
    // this check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the child views be released. Any panel method that touches these
    // fields after unbind would throw NullPointerException.
    target.fl_container = null;
    target.display_list_colloct = null;
    target.display_list_auto_switch = null;
    target.display_list_show_answer = null;
    target.display_list_size_small = null;
    target.display_list_size_normal = null;
    target.display_list_size_big = null;
    target.rg_group = null;
    target.rb_day = null;
    target.rb_night = null;
    target.v_divider = null;
    target.v_divider_one = null;
    target.v_divider_two = null;
    target.v_divider_three = null;
    target.v_divider_four = null;
    target.v_divider_five = null;
    target.v_divider_six = null;
    target.display_list_size_logo = null;
  }
}
