/*
 * Vertical list of SolutionPanel children built from a SolutionWrapper, one per entry of
 * model.topics, each inflated from view_solution and handed its topic position. The question event
 * listener is kept so panels built later get it, and setting it also passes it to the panels
 * already present, so setModel and setQuestionEventListener may be called in either order.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-questions of a case question, one SolutionPanel per topic below the material. Root view of
 * view_solution_bottom.
 */
public class BottomSolutionPanel extends LinearLayout {
    /**
     * Mirrors the children added by setModel so they can be reached without casts.
     */
    private final List<SolutionPanel> panels = new ArrayList<>();
    private IQuestionEventListener questionEventListener;

    public BottomSolutionPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BottomSolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** fragment is the page that hosts the panels. */
    public void setModel(Fragment fragment, SolutionWrapper model, boolean isShowOrigin, String origin) {
        // Each call starts from empty; a null topic list leaves the panel empty.
        removeAllViews();
        panels.clear();
        if (model.topics == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < model.topics.size(); i++) {
            // Inflated with this parent but not attached, so its layout parameters come from this
            // LinearLayout, then added by hand below.
            SolutionPanel panel = (SolutionPanel) inflater.inflate(R.layout.view_solution, this, false);
            panel.setModel(model, i, 1, isShowOrigin, origin);
            panel.setQuestionEventListener(questionEventListener);
            addView(panel);
            panels.add(panel);
        }
    }

    public void setQuestionEventListener(IQuestionEventListener listener) {
        this.questionEventListener = listener;
        for (SolutionPanel panel : panels) {
            panel.setQuestionEventListener(listener);
        }
    }

    /** The first sub-question's panel, or null before a model is set. */
    public SolutionPanel getPanel() {
        // Also null when the topic list was null or empty.
        return panels.isEmpty() ? null : panels.get(0);
    }

    public void applyTheme() {
        for (SolutionPanel panel : panels) {
            panel.applyTheme();
        }
    }
}
