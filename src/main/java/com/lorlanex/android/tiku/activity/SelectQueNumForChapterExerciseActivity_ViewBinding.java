/*
 * Fills a SelectQueNumForChapterExerciseActivity's view fields from its layout and clears them
 * again. The one-argument constructor searches the activity's decor view, so it must run after the
 * layout is set; the two-argument one searches under any given root. Each field is looked up once
 * in the constructor, and unbind() may run only once.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.SwitchButton;

/**
 * Binds the progress, the two switches, the question-type grid, the count buttons and the start
 * button of a SelectQueNumForChapterExerciseActivity; unbind() clears them.
 */
public class SelectQueNumForChapterExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings cleared.
   */
  private SelectQueNumForChapterExerciseActivity target;

  @UiThread
  public SelectQueNumForChapterExerciseActivity_ViewBinding(SelectQueNumForChapterExerciseActivity target) {
    // The decor view holds the whole window content, so every id of the set layout is reachable
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectQueNumForChapterExerciseActivity_ViewBinding(SelectQueNumForChapterExerciseActivity target, View source) {
    // Stored first so unbind can reach the same activity later.
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.pro_capacity_progress = Utils.findRequiredViewAsType(source, R.id.pro_capacity_progress, "field 'pro_capacity_progress'", ProgressBar.class);
    target.text_total_count = Utils.findRequiredViewAsType(source, R.id.text_total_count, "field 'text_total_count'", TextView.class);
    target.text_done_count = Utils.findRequiredViewAsType(source, R.id.text_done_count, "field 'text_done_count'", TextView.class);
    // progress_view is bound as a plain View, so only its presence is checked.
    target.progress_view = Utils.findRequiredView(source, R.id.progress_view, "field 'progress_view'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // sw_tip feeds mSwitchOnlyUndo and sw_tip_2 feeds mSwitchReciteMode; swapping the ids in the
    // layout would swap what the two switches control.
    target.mSwitchOnlyUndo = Utils.findRequiredViewAsType(source, R.id.sw_tip, "field 'mSwitchOnlyUndo'", SwitchButton.class);
    target.mSwitchReciteMode = Utils.findRequiredViewAsType(source, R.id.sw_tip_2, "field 'mSwitchReciteMode'", SwitchButton.class);
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.gv_question_type = Utils.findRequiredViewAsType(source, R.id.gv_question_type, "field 'gv_question_type'", GridView.class);
    target.tv_begin_exercise = Utils.findRequiredViewAsType(source, R.id.tv_begin_exercise, "field 'tv_begin_exercise'", TextView.class);
    // The eight count buttons each bind to the id of the same name, from request_num_5 up to
    // request_num_80.
    target.request_num_5 = Utils.findRequiredViewAsType(source, R.id.request_num_5, "field 'request_num_5'", TextView.class);
    target.request_num_10 = Utils.findRequiredViewAsType(source, R.id.request_num_10, "field 'request_num_10'", TextView.class);
    target.request_num_15 = Utils.findRequiredViewAsType(source, R.id.request_num_15, "field 'request_num_15'", TextView.class);
    target.request_num_20 = Utils.findRequiredViewAsType(source, R.id.request_num_20, "field 'request_num_20'", TextView.class);
    target.request_num_30 = Utils.findRequiredViewAsType(source, R.id.request_num_30, "field 'request_num_30'", TextView.class);
    target.request_num_40 = Utils.findRequiredViewAsType(source, R.id.request_num_40, "field 'request_num_40'", TextView.class);
    target.request_num_60 = Utils.findRequiredViewAsType(source, R.id.request_num_60, "field 'request_num_60'", TextView.class);
    target.request_num_80 = Utils.findRequiredViewAsType(source, R.id.request_num_80, "field 'request_num_80'", TextView.class);
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectQueNumForChapterExerciseActivity target = this.target;
    // A second call finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views; code using them after this
    // gets null.
    target.pro_capacity_progress = null;
    target.text_total_count = null;
    target.text_done_count = null;
    target.progress_view = null;
    target.tvTip = null;
    target.mSwitchOnlyUndo = null;
    target.mSwitchReciteMode = null;
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.gv_question_type = null;
    target.tv_begin_exercise = null;
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_30 = null;
    target.request_num_40 = null;
    target.request_num_60 = null;
    target.request_num_80 = null;
  }
}
