/*
 * Base for the answering screens: onCreate sets the layout, binds the views and registers with
 * EventBus, and initViews, which needs those views, wires the bottom bar, the pause and continue
 * pair, a keyboard watcher and the theme. Bottom bar buttons move the pager, whose positions match
 * questionWrappers with the answer card after them. The third button follows each question: see
 * answer until its answer shows, or at once in recite mode, then collect or uncollect from
 * favoriteMap. loadFavoriteState fills that map in batches and toggleCollect updates it after the
 * server accepts. EventBus messages track a page popup and close the screen once a submit
 * succeeds.
 */
package com.lorlanex.android.tiku.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.common.ui.question.BottomBar;
import com.lorlanex.android.tiku.common.ui.question.TipsPauseView;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answering screen (layout act_question): a pager of question pages ending with the answer card,
 * the header with clock and pause, and the bottom bar (previous, answer card, see answer or
 * collect, next). Subclasses load the questions into questionWrappers and build the pager.
 */
public abstract class BaseQuestionActivity extends BaseActivity implements BottomBar.BottomBarClickListener {
    /**
     * View fields read by initViews, the bottom-bar handlers and applyTheme; they must be set
     * before any of those run.
     */
    PracticesHeader practicesHeader;
    ViewPager practicesViewPager;
    TipsPauseView llytPause;
    FrameLayout flAnswerCard;
    CryErrorPage mErrorPage;
    BottomBar mBottomBar;
    View mBottomBarTopDivider;

    /** 1 random, 2 chapter, 4 wrong questions. */
    protected int exerciseType;
    /** 1 practice, 3 recite (answers shown from the start). */
    protected int exerciseMode = 1;
    protected String title;
    /**
     * Index i here is pager page i: updateAnswerState reads it by the current item, and the answer
     * card page, at index size(), falls outside it.
     */
    protected List<QuestionWrapper> questionWrappers = new ArrayList<>();
    /** Question id to whether the user collected it. */
    protected Map<Long, Boolean> favoriteMap = new HashMap<>();
    protected QuestionAnswerCardFragment answerCardFragment;
    protected long startTime;
    protected long submitTime;
    /** Set once the keyboard was seen, so the first layout pass sends no hide. */
    protected boolean keyboardReady;
    /** A page shows a popup of its own that Back closes first. */
    protected boolean solutionShowing;
    /** First-use guide over the pages, when one is shown. */
    protected PopupWindow guideHelper;
    /**
     * Any answer change on a page redraws the whole answer card, once its fragment and adapter
     * exist.
     */
    protected QuestionFragment.QuestionDelegate questionDelegate = new QuestionFragment.QuestionDelegate() {
        @Override
        public void onAnswerChanged(QuestionWrapper wrapper, QuestionWrapper.Answer answer) {
            if (answerCardFragment != null && answerCardFragment.adapter != null) {
                answerCardFragment.adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Ids whose collect state is being fetched, so overlapping loadFavoriteState calls never ask
     * for the same id twice.
     */
    private final Set<Long> favoriteLoading = new HashSet<>();
    /**
     * Last keyboard state the layout listener saw; the show and hide hooks fire only when it
     * flips.
     */
    private boolean keyboardShown;
    /**
     * Kept so onDestroy can detach it from the decor view's tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onEventMainThread gets CommonMessage posts only
        // between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listener exists only once initViews has run.
        if (keyboardListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        super.onDestroy();
    }

    /** Box the questions belong to. */
    protected abstract long getBoxId();

    protected int getPageType() {
        return 0;
    }

    protected void initViews() {
        mBottomBar.setBottomBarClickListener(this);
        practicesHeader.setOnPauseClickListener(new PracticesHeader.OnPauseClickListener() {
            @Override
            public void onPauseClick() {
                llytPause.setVisibility(View.VISIBLE);
            }
        });
        llytPause.setOnContinueListener(new TipsPauseView.OnContinueListener() {
            @Override
            public void onContinue() {
                practicesHeader.resume();
            }
        });
        // The decor view spans the whole window, so comparing its height with the visible frame
        // gives the height hidden at the bottom.
        final View root = getWindow().getDecorView();
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int hidden = root.getHeight() - visible.bottom;
                // The threshold is 150 dp in pixels: at density 3.0, more than 450 px hidden
                // counts as shown, so smaller hidden heights are ignored.
                boolean shown = hidden > 150 * getResources().getDisplayMetrics().density;
                // Only changes of state call the hooks, so repeated layout passes with the same
                // state do nothing.
                if (shown && !keyboardShown) {
                    keyboardShown = true;
                    onKeyboardShow(hidden);
                } else if (!shown && keyboardShown) {
                    keyboardShown = false;
                    onKeyboardHide();
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        // applyTheme sets backgrounds on practicesViewPager and mBottomBar, so both must be bound
        // by now.
        applyTheme();
    }

    /** The keyboard went down: the bottom bar comes back. */
    protected void onKeyboardHide() {
        mBottomBar.setVisibility(View.VISIBLE);
        mBottomBarTopDivider.setVisibility(View.VISIBLE);
    }

    /** The keyboard came up (height in px): the bottom bar makes room. */
    protected void onKeyboardShow(int height) {
        mBottomBar.setVisibility(View.GONE);
        mBottomBarTopDivider.setVisibility(View.GONE);
    }

    @Override
    public void onFirstClick() {
        int page = practicesViewPager.getCurrentItem();
        // On the first page nothing happens instead of asking for page -1.
        if (page > 0) {
            practicesViewPager.setCurrentItem(page - 1);
        }
    }

    /** Answer card: the last page. */
    @Override
    public void onSecondClick() {
        if (practicesViewPager.getAdapter() != null) {
            // The answer card is the last page at count - 1: with 10 questions plus the card,
            // count is 11 and the pager goes to 10.
            practicesViewPager.setCurrentItem(practicesViewPager.getAdapter().getCount() - 1);
        }
    }

    /**
     * Empty here; subclasses give the see answer or collect action.
     */
    @Override
    public void onThirdClick() {
    }

    @Override
    public void onLastClick() {
        // No bound check: ViewPager clamps an index past the end to the last page, so Next on the
        // answer card stays there.
        practicesViewPager.setCurrentItem(practicesViewPager.getCurrentItem() + 1);
    }

    /** The answers given so far, by question id. */
    protected Map<Long, List<QuestionWrapper.Answer>> getQuestionAnswerMap() {
        // LinkedHashMap keeps the questionWrappers order; if an id repeats, it keeps its first
        // position but holds the last wrapper's answers.
        Map<Long, List<QuestionWrapper.Answer>> map = new LinkedHashMap<>();
        for (QuestionWrapper wrapper : questionWrappers) {
            map.put(wrapper.questionId, wrapper.answers);
        }
        return map;
    }

    /** Loads the collect state of the questions not known yet. */
    protected void loadFavoriteState() {
        final List<Long> ids = new ArrayList<>();
        for (QuestionWrapper wrapper : questionWrappers) {
            // Skips ids already known or already requested, so a second call while a request runs
            // asks only for new ids.
            if (!favoriteMap.containsKey(wrapper.questionId) && !favoriteLoading.contains(wrapper.questionId)) {
                ids.add(wrapper.questionId);
            }
        }
        if (ids.isEmpty()) return;
        // Marked before sending, so a call made before the reply won't include them again.
        favoriteLoading.addAll(ids);
        StringBuilder joined = new StringBuilder();
        // Ids go out as one comma-separated string: 12, 15 and 20 become "12,15,20".
        for (Long id : ids) {
            if (joined.length() > 0) joined.append(',');
            joined.append(id);
        }
        CommonDataLoader.getInstance().loadCollectStatus(this, this, String.valueOf(getBoxId()),
                joined.toString(), new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // Cleared first, so these ids leave the in-flight set whatever the reply
                        // holds.
                        favoriteLoading.removeAll(ids);
                        if (data instanceof Map) {
                            @SuppressWarnings("unchecked")
                            Map<Long, Boolean> states = (Map<Long, Boolean>) data;
                            favoriteMap.putAll(states);
                        }
                        // Ids the reply left out are stored as not collected, so they are not
                        // fetched again.
                        for (Long id : ids) {
                            if (!favoriteMap.containsKey(id)) favoriteMap.put(id, false);
                        }
                        // Refreshes button 3, whose collect label may now differ for the current
                        // page.
                        updateAnswerState(practicesViewPager.getCurrentItem());
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        // A failure leaves no favoriteMap entry, so the next call asks for these
                        // ids again.
                        favoriteLoading.removeAll(ids);
                    }
                });
    }

    /**
     * The third button once the answer shows: collects the question, or removes it from the
     * collection.
     */
    protected void toggleCollect(final QuestionWrapper question) {
        // An id with no entry yet counts as not collected.
        final boolean collected = Boolean.TRUE.equals(favoriteMap.get(question.questionId));
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this, String.valueOf(getBoxId()),
                String.valueOf(question.questionId), collected ? "1" : "0", new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // Only a reply reading success, in any letter case, flips the local state
                        // and the button; anything else, or a failure, leaves both as they were.
                        if (data != null && "success".equalsIgnoreCase(data.toString())) {
                            favoriteMap.put(question.questionId, !collected);
                            updateAnswerState(practicesViewPager.getCurrentItem());
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                    }
                });
    }

    /** Makes the question's page show its answer and analysis. */
    protected void showAnalysis(QuestionWrapper question) {
        // Set before posting so a later updateAnswerState shows collect for this question instead
        // of see answer.
        question.isShowAnswer = 1;
        EventBus.getDefault().post(new QuestionMessage(QuestionMessage.Type.bottom_show_answer)
                .put("qId", question.questionId));
    }

    /** Third button of the page: "see answer" until the answer shows, then collect. */
    protected void updateAnswerState(int position) {
        // Positions outside the list, such as the answer card at index size(), disable button 3
        // and stop there.
        if (position < 0 || position >= questionWrappers.size()) {
            mBottomBar.changeEnable(3, false);
            return;
        }
        mBottomBar.changeEnable(3, true);
        QuestionWrapper question = questionWrappers.get(position);
        // Recite mode (3) shows answers from the start, so it goes straight to collect.
        if (question.isShowAnswer == 1 || exerciseMode == 3) {
            boolean collected = Boolean.TRUE.equals(favoriteMap.get(question.questionId));
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect,
                    getString(collected ? R.string.unfavorite : R.string.favorite));
            mBottomBar.changeStatus(3, collected);
        } else {
            mBottomBar.changeDrawable(3, 0, getString(R.string.see_answer));
            mBottomBar.changeStatus(3, false);
        }
    }

    /** Paging closes the keyboard. */
    protected void onPageScrollUpdate() {
        // Hiding needs the focused view's window token; with no focus there is nothing to hide.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** Whether the answer card may submit (false while a submit runs). */
    protected void setSubmitting(boolean enabled) {
        if (answerCardFragment != null) {
            answerCardFragment.setSubmitEnabled(enabled);
        }
    }

    /**
     * EventBus calls this on the main thread for each CommonMessage posted while registered.
     */
    public void onEventMainThread(CommonMessage event) {
        switch (event.type) {
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                solutionShowing = true;
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                solutionShowing = false;
                break;
            case ON_HOMEWORK_SUBMIT_SUCCESSFUL:
                // The report has opened; this set is done.
                hideLoading();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemeHelper().setBackground(practicesViewPager, R.color.bg_question_panel);
        getThemeHelper().setBackground(mBottomBar, R.color.bg_question_panel);
    }

    /** Small popup at the anchor naming the question (its id, to quote when reporting it). */
    public static void showQuestionPopup(Activity activity, long questionId, View anchor) {
        // Nothing is shown if the activity is gone or finishing or the anchor is not attached to a
        // window, since showAtLocation needs a valid window token.
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView content = new TextView(activity);
        // 12 dp in pixels: at density 2.0 that is 24 px on each side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        content.setTextColor(Color.WHITE);
        content.setText("题目ID：" + questionId);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup, older API levels included.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // Focusable so Back dismisses it; tapping the text dismisses it as well.
        popup.setFocusable(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
