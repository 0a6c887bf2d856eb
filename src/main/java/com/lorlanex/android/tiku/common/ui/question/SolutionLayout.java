/*
 * Shows one question's solution in BaseQuestionLayout's slots: a top panel for every model with
 * topics, plus a bottom panel for multi-part or CASE questions. setModel stores the wrapper and
 * fragment, then init inflates each panel only when it is absent and feeds it the model, the
 * origin flags and the listener. The environment is read only in init and only by the top panel,
 * so setiEnvironment must come before setModel. setQuestionEventListener works at any time because
 * it also updates panels that already exist.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.BaseQuestionLayout;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.LogUtils;

public class SolutionLayout extends BaseQuestionLayout {

    private final String TAG = "SolutionLayout";

    private SolutionWrapper mModel;

    private SolutionPanel mTopPanel;

    /**
     * Non-null only after a multi-part or CASE model; getQuestionPanel checks it before the top
     * panel.
     */
    private BottomSolutionPanel mBottomPanel;

    private IQuestionEventListener mQuestionEventListener;

    private Fragment fragment;

    private IEnvironment iEnvironment;

    public SolutionLayout(Context context) {
        super(context);
    }

    public SolutionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setiEnvironment(IEnvironment iEnvironment) {
        this.iEnvironment = iEnvironment;
    }

    /**
     * A null model is logged and ignored, but mModel is already null by then, so the old panels
     * stay attached and still show the previous solution.
     */
    public void setModel(Fragment fragment, SolutionWrapper model,boolean isShowOrigin,String origin) {
        mModel = model;
        this.fragment = fragment;
        if (mModel == null) {
            LogUtils.e(TAG, "solution layout solution wrapper is null");
            return;
        }

        init(isShowOrigin,origin);
    }

    private void init(boolean isShowOrigin,String origin) {
        // Without topics the method returns before applyTheme and changes nothing, leaving any
        // earlier panels as they were.
        if (mModel.topics == null) {
            return;
        }

        if (mTopPanel == null) {
            // The view is inflated with a null parent, so setTopLayout is what attaches it, and
            // the cast needs view_solution's root to be a SolutionPanel.
            mTopPanel = (SolutionPanel) LayoutInflater.from(getContext()).inflate(R.layout.view_solution, null);
            setTopLayout(mTopPanel);
        }

        mTopPanel.setiEnvironment(iEnvironment);
        mTopPanel.setModel(mModel,0,0,isShowOrigin,origin);
        // The listener is passed again here so a panel inflated after setQuestionEventListener
        // still gets it; it is null if no listener was ever set.
        mTopPanel.setQuestionEventListener(mQuestionEventListener);

        // Multi-part questions and question type 6 also get a bottom panel
        int questionType = mModel.qtype;
        // The bottom slot is cleared and its panel dropped, so getQuestionPanel returns the top
        // panel and the next multi-part question inflates and attaches a new bottom panel.
        if (mModel.is_multi == 0 && questionType != QType.CASE) {

            setBottomLayout(null);
            mBottomPanel = null;

        } else if (mModel.is_multi == 1 || questionType == QType.CASE) {

            if (mBottomPanel == null) {
                mBottomPanel = (BottomSolutionPanel) LayoutInflater.from(getContext()).inflate(R.layout.view_solution_bottom, null);
                setBottomLayout(mBottomPanel);
            }
                // Only the bottom panel receives the fragment.
                mBottomPanel.setModel(fragment,mModel, isShowOrigin,origin);

            mBottomPanel.setQuestionEventListener(mQuestionEventListener);
        }

        // This runs after both panels are settled, so a newly inflated or reused panel picks up
        // the current theme.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // The base layout is themed first, then each panel that exists; null checks make this
        // callable before setModel.
        super.applyTheme();

        if (mTopPanel != null) {
            mTopPanel.applyTheme();
        }

        if (mBottomPanel != null) {
            mBottomPanel.applyTheme();
        }
    }

    /**
     * The bottom panel takes priority whenever the question shows one. Otherwise this returns
     * the top panel, which is null before init.
     */
    public SolutionPanel getQuestionPanel() {
        if (mBottomPanel != null) {
            // Returns the SolutionPanel held by the bottom panel rather than the bottom panel
            // itself.
            return mBottomPanel.getPanel();
        } else {
            return mTopPanel;
        }
    }

    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        mQuestionEventListener = questionEventListener;
        if (mTopPanel != null) {
            mTopPanel.setQuestionEventListener(mQuestionEventListener);
        }
        if (mBottomPanel != null) {
            mBottomPanel.setQuestionEventListener(mQuestionEventListener);
        }
    }
}
