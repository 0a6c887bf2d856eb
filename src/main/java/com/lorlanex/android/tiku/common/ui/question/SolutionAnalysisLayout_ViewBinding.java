/*
 * Binds a SolutionAnalysisLayout's text analysis, image grid, video container, knowledge title and
 * flow layout, audio player and the image and description views with ad ids, then resets all eight
 * on unbind. Each lookup is required and type-checked, so every id must be in the source tree with
 * the stated class. unbind works once; a second call throws because the target was cleared.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.SuperGridView;
import com.lorlanex.android.tiku.common.ui.flowlayout.KnowledgeFlowLayout;
import com.lorlanex.android.tiku.ui.PlayViewLayout;

public class SolutionAnalysisLayout_ViewBinding implements Unbinder {
  private SolutionAnalysisLayout target;

  @UiThread
  public SolutionAnalysisLayout_ViewBinding(SolutionAnalysisLayout target) {
    this(target, target);
  }

  @UiThread
  public SolutionAnalysisLayout_ViewBinding(SolutionAnalysisLayout target, View source) {
    this.target = target;

    // llyt_analysis is a separate resource id from the llyt_Analysis that BasePanel binds, since
    // resource ids are case-sensitive.
    target.llytAnalysis = Utils.findRequiredViewAsType(source, R.id.llyt_analysis, "field 'llytAnalysis'", SolutionAnalyzeTextView.class);
    target.gvImgAnalysis = Utils.findRequiredViewAsType(source, R.id.gv_img_analysis, "field 'gvImgAnalysis'", SuperGridView.class);
    target.rlytVideoAnalysis = Utils.findRequiredViewAsType(source, R.id.rlyt_video_analysis, "field 'rlytVideoAnalysis'", RelativeLayout.class);
    target.llytKnowledgesTitle = Utils.findRequiredViewAsType(source, R.id.llyt_knowledges_title, "field 'llytKnowledgesTitle'", SolutionChoiceTextView.class);
    target.kflytKnowledges = Utils.findRequiredViewAsType(source, R.id.kflyt_knowledges, "field 'kflytKnowledges'", KnowledgeFlowLayout.class);
    // The field playViewLayout comes from the id pvlyt_audio_analysis, so the id and the field
    // name do not match.
    target.playViewLayout = Utils.findRequiredViewAsType(source, R.id.pvlyt_audio_analysis, "field 'playViewLayout'", PlayViewLayout.class);
    // Despite its tv_ prefix, tv_ad_image must be an ImageView in the layout or binding throws
    // IllegalStateException.
    target.mTVAdImage = Utils.findRequiredViewAsType(source, R.id.tv_ad_image, "field 'mTVAdImage'", ImageView.class);
    target.tv_ad_description = Utils.findRequiredViewAsType(source, R.id.tv_ad_description, "field 'tv_ad_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionAnalysisLayout target = this.target;
    // Clearing the target first makes any repeat call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llytAnalysis = null;
    target.gvImgAnalysis = null;
    target.rlytVideoAnalysis = null;
    target.llytKnowledgesTitle = null;
    target.kflytKnowledges = null;
    target.playViewLayout = null;
    target.mTVAdImage = null;
    target.tv_ad_description = null;
  }
}
