/*
 * Shows a pager of collected questions under a header whose buttons close the screen, open a
 * settings drop-down, add or remove the current question from the collection on the server, and
 * open a page-seek dialog. Two protected fields hold the shared state. solutions is indexed by
 * pager position, and collectStates maps each question id to whether it is collected. The settings
 * delegate reads both to report the current question's state, and the server-response handler
 * writes collectStates after a successful toggle. Both start null, and the menu button ignores
 * taps until solutions is set.
 */
package com.lorlanex.android.tiku.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.CollectPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.frg.PageSeekDialogFragment;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.DpUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

@Deprecated
public class BaseCollectionActivity extends BaseActivity implements CollectionHeader.OnViewClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate; its button taps arrive at the OnViewClickListener
     * methods below.
     */
    @BindView(R.id.header_solution)
    CollectionHeader headerSolution;
    @BindView(R.id.vp_solution)
    ViewPager vpSolution;
    //每道题的收藏状态
    protected Map<Long, Boolean> collectStates;
    /**
     * Indexed by the pager's current item; each entry's qId is the key into collectStates.
     */
    protected List<SolutionWrapper> solutions;

    //设置菜单弹窗
    protected PopupWindow menuPopup;
    /**
     * Replaced by a new window on every showCollectPopup call.
     */
    private PopupWindow collectPopup;
    protected QuestionSettingMenuPopupWindow settingMenu;

    /**
     * Only the three size options just dismiss. The collect option runs the same toggle as the
     * header button, and both theme options apply the theme, dismiss and post a ThemeMessage for
     * other subscribers.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListSizeSmallClick() {
            menuPopup.dismiss();
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            menuPopup.dismiss();
        }

        @Override
        public void onDisplayListSizeBigClick() {
            menuPopup.dismiss();
        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean isShow) {
        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean isAuto) {
        }

        @Override
        public void onDisplayListRectifyClick() {
        }

        @Override
        public void onDisplayListCollectClick() {
            onMiddleLeftClick(null);
        }

        @Override
        public void onRadioButtonDayClick() {
            applyTheme();
            menuPopup.dismiss();
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            menuPopup.dismiss();
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public boolean getCollectStatus() {
            // Reports not collected while either collection is unset or the pager index is past
            // the end, e.g. item 5 with only 5 solutions.
            if (solutions == null || collectStates == null || vpSolution.getCurrentItem() >= solutions.size()) {
                return false;
            }
            // Boolean.TRUE.equals turns a missing entry (null) into false instead of unboxing
            // null.
            return Boolean.TRUE.equals(collectStates.get(solutions.get(vpSolution.getCurrentItem()).qId));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        // Must follow setContentView so the views exist, and precede initViews, which uses
        // headerSolution.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);
        initSettingMenu();
    }

    private void initSettingMenu() {
        settingMenu = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        settingMenu.showRectifyBtn(true);
        settingMenu.hideCollectOption();
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the menu close it.
        menuPopup = new PopupWindow(settingMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        menuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        menuPopup.update();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // No menu is offered before the solutions are set.
        if (null == solutions) {
            return;
        }
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Places the menu's left edge 169dp in from the right screen edge, e.g. if 169dp is
            // 507px on a 1080px-wide screen, xOffset is 573.
            int xOffset = ((int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169.0F)));

            menuPopup.showAsDropDown(headerSolution, xOffset, 0);
            // Called after each show so the menu is redrawn every time it opens.
            settingMenu.render();
        }
    }

    @Override
    public void onMiddleLeftClick(View v) {
        //点击收藏
        int currentIndex = vpSolution.getCurrentItem();
        // The pager position selects the question to toggle.
        SolutionWrapper item = solutions.get(currentIndex);
        int collectActionType = 0;          //提交到服务器的收藏状态    收藏，则为0；取消收藏，则为1
        // The action is remove (1) only when the map holds true for this id; a missing id or false
        // gives add (0). containsKey is checked first so get never unboxes null.
        if (collectStates.containsKey(item.qId) && collectStates.get(item.qId)) {
            collectActionType = 1;
        }

        //提交收藏或取消收藏的处理
        AddOrDeleteCollectHandler handler = new AddOrDeleteCollectHandler(collectActionType, item.qId);

        // The handler captures the action and id now, so the reply updates this question even if
        // the user has paged on by then.
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this, EduPrefStore.getInstance().getCurrentBoxId(this), String.valueOf(item.qId), String.valueOf(collectActionType), handler);
    }

    @Override
    public void onMiddleMiddleClick(View v) {
    }

    @Override
    public void onMiddleRightClick(View v) {
        // Reuses a dialog already attached under its tag, or adds a new one; each tap installs a
        // fresh listener on it.
        PageSeekDialogFragment pageSeekDialogFragment = getOrCreatePageSeekFragment();
        if (pageSeekDialogFragment != null) {
            pageSeekDialogFragment.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onPageSeek(int position) {
                    // Accepts positions 0 to count - 1.
                    if (position >= 0 && position < vpSolution.getAdapter().getCount()) {
                        vpSolution.setCurrentItem(position);
                    }
                }
            });
        }
    }

    private PageSeekDialogFragment getOrCreatePageSeekFragment() {
        // Without an adapter there is nothing to seek, and onMiddleRightClick does nothing.
        if (vpSolution.getAdapter() == null) {
            return null;
        }
        // These arguments are used only for a new fragment; an already attached one keeps the
        // arguments it was created with.
        Bundle data = PageSeekDialogFragment.createArguments(
                vpSolution.getAdapter().getCount(),
                vpSolution.getCurrentItem(),
                getViewCenterX(headerSolution.getMiddleRightView()));
        // The lookup and the add use the same tag, the class's simple name, so repeated taps find
        // the same fragment.
        PageSeekDialogFragment showedFragment = (PageSeekDialogFragment) getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        if (showedFragment != null) {
            return showedFragment;
        }

        PageSeekDialogFragment pageSeekDialogFragment = new PageSeekDialogFragment();
        pageSeekDialogFragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(pageSeekDialogFragment, PageSeekDialogFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the add go through after state is saved.
        // executePendingTransactions attaches it at once, so the caller sets the listener on an
        // added fragment and a next lookup by tag finds it.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        return pageSeekDialogFragment;
    }

    /**
     * Window-coordinate x of the view's horizontal centre, e.g. left edge 600 and measured width
     * 120 give 660; the view must already be measured.
     */
    public int getViewCenterX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0] + view.getMeasuredWidth() / 2;
    }

    /**
     * 显示收藏面板
     *
     * @param collectActionType 收藏标记：0是收藏，1是取消收藏
     */
    private void showCollectPopup(int collectActionType) {
        // A new full-screen panel is built on every call and shown below the header.
        CollectPopupWindow choiceCollectPopup = new CollectPopupWindow(this);
        choiceCollectPopup.setAddOrDelete(collectActionType);
        collectPopup = new PopupWindow(choiceCollectPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectPopup.setFocusable(true);
        collectPopup.setOutsideTouchable(true);
        collectPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        collectPopup.update();
        collectPopup.showAsDropDown(headerSolution);
        // The panel closes itself after 700 ms. Each timer dismisses the panel it was set for.
        final PopupWindow shownPopup = collectPopup;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shownPopup.dismiss();
            }
        }, 700);
    }

    /**
     * 处理收藏或取消收藏后服务器返回
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        /**
         * 0 if the request added the question, 1 if it removed it.
         */
        private int collectAction;
        private long qId;

        public AddOrDeleteCollectHandler(int collectAction, long qId) {
            this.collectAction = collectAction;
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object data) {
            // The reply is compared with "success" ignoring case, so "SUCCESS" also counts.
            String result = ((String) data).toLowerCase();
            if ("success".equals(result)) {
                showCollectPopup(collectAction);

                // After success the question is collected when the action was add (0) and not
                // collected when it was remove (1).
                collectStates.put(qId, collectAction == 0);
                //如果当前展示的问题跟之前收藏的是同一道，则需要更新收藏的状态
                int currentItem = vpSolution.getCurrentItem();
                SolutionWrapper item = solutions.get(currentItem);
                // The header icon changes only if the pager still shows the question that was
                // toggled.
                if (item.qId == qId) {
                    headerSolution.setCollect(collectStates.get(qId));
                }
            } else {
                // Any other reply is handled as DATA_FAIL, which does nothing, so the state and
                // the header stay as they were.
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
        }
    }
}
