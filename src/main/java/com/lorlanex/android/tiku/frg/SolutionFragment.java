/*
 * Shows a SolutionWrapper in a SolutionLayout, with a loading text in its place while the model
 * has no topics. The model is read from the "model" argument in onCreateView, which then calls
 * refresh(); callers call refresh() again once the topics are present. A question event listener
 * may be set before or after the view exists: it is stored, and handed to the layout now if the
 * layout already exists.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.question.SolutionLayout;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;

/**
 * One solution page. Arguments: "model" (SolutionWrapper), "showExpand", "boxId". A page whose
 * question body is not loaded yet says so until refresh() finds it.
 */
public class SolutionFragment extends BaseFragment {
    /**
     * The object read from arguments; null until onCreateView runs.
     */
    private SolutionWrapper model;
    private IQuestionEventListener questionEventListener;
    private SolutionLayout solutionLayout;
    private TextView loadingView;

    public void setQuestionEventListener(IQuestionEventListener listener) {
        this.questionEventListener = listener;
        if (solutionLayout != null) {
            solutionLayout.setQuestionEventListener(listener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_solution, container, false);
        solutionLayout = view.findViewById(R.id.solution_layout);
        loadingView = view.findViewById(R.id.tv_solution_loading);
        if (getArguments() != null) {
            model = getArguments().getParcelable("model");
        }
        // The fragment passes itself to the layout as its environment, both here and in setModel.
        solutionLayout.setiEnvironment(this);
        solutionLayout.setQuestionEventListener(questionEventListener);
        refresh();
        return view;
    }

    /** Shows the model again, e.g. after its question body arrived. */
    public void refresh() {
        // Does nothing before the view exists or without a model, so calling it early is harmless;
        // onCreateView repeats it.
        if (solutionLayout == null || model == null) return;
        // Null or empty topics count as not loaded, so only the loading text is shown and the
        // layout keeps whatever it showed before.
        boolean loaded = model.topics != null && !model.topics.isEmpty();
        loadingView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        if (loaded) {
            solutionLayout.setModel(this, model, false, null);
        }
    }

    public SolutionWrapper getModel() {
        // Returns the same instance refresh() reads, so filling its topics and calling refresh()
        // shows the loaded page.
        return model;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The layout is null before the view exists, so theming then applies only to the base
        // fragment.
        if (solutionLayout != null) {
            solutionLayout.applyTheme();
        }
    }
}
