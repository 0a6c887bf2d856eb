/*
 * Connects the views of the paper brief screen to fields of a PaperBriefActivity and later
 * releases them. The constructor looks up each view by its id inside the given source view, checks
 * its type and stores it in the matching activity field. unbind sets every one of those fields
 * back to null. The source must already hold the inflated layout when the constructor runs, and
 * each binding can be unbound once.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class PaperBriefActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks this binding as already released.
   */
  private PaperBriefActivity target;

  @UiThread
  public PaperBriefActivity_ViewBinding(PaperBriefActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // field name is the text used in that error.
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mBtnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    target.mTvPaperTitle = Utils.findRequiredViewAsType(source, R.id.tv_paper_title, "field 'mTvPaperTitle'", TextView.class);
    target.mTvPaperYear = Utils.findRequiredViewAsType(source, R.id.tv_paper_year, "field 'mTvPaperYear'", TextView.class);
    target.mTvPaperDuration = Utils.findRequiredViewAsType(source, R.id.tv_paper_duration, "field 'mTvPaperDuration'", TextView.class);
    target.mTvPaperCount = Utils.findRequiredViewAsType(source, R.id.tv_paper_count, "field 'mTvPaperCount'", TextView.class);
    target.mTvPaperType = Utils.findRequiredViewAsType(source, R.id.tv_paper_type, "field 'mTvPaperType'", TextView.class);
    target.mTvPaperExerciseMode = Utils.findRequiredViewAsType(source, R.id.tv_paper_exercise_mode, "field 'mTvPaperExerciseMode'", TextView.class);
    target.mTvPaperReciteMode = Utils.findRequiredViewAsType(source, R.id.tv_paper_recite_mode, "field 'mTvPaperReciteMode'", TextView.class);
    target.mTvPaperExamMode = Utils.findRequiredViewAsType(source, R.id.tv_paper_exam_mode, "field 'mTvPaperExamMode'", TextView.class);
    target.mTvOpenPaper = Utils.findRequiredViewAsType(source, R.id.tv_open_paper, "field 'mTvOpenPaper'", TextView.class);
    target.mRlytPaperContainer = Utils.findRequiredViewAsType(source, R.id.rlyt_paper_container, "field 'mRlytPaperContainer'", RelativeLayout.class);
    target.mLlytIntroduceContainer = Utils.findRequiredViewAsType(source, R.id.llyt_type_introduce_container, "field 'mLlytIntroduceContainer'", LinearLayout.class);
    // The error page is matched to the CryErrorPage type, so the layout must declare that view
    // class under this id.
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second call finds null
    // and throws instead of clearing the fields twice.
    PaperBriefActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; the activity must not touch
    // them after this.
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mBtnTitleRight = null;
    target.mTvPaperTitle = null;
    target.mTvPaperYear = null;
    target.mTvPaperDuration = null;
    target.mTvPaperCount = null;
    target.mTvPaperType = null;
    target.mTvPaperExerciseMode = null;
    target.mTvPaperReciteMode = null;
    target.mTvPaperExamMode = null;
    target.mTvOpenPaper = null;
    target.mRlytPaperContainer = null;
    target.mLlytIntroduceContainer = null;
    target.mErrorPage = null;
  }
}
