/*
 * Shows live-class categories as a scrollable tab strip over a ViewPager, with a pop-up window for
 * picking a category. On create it takes a target category id from the intent, or falls back to
 * the saved one, and asks the presenter for the category list. The presenter reports back through
 * setSecondCategoryList, setupPager, the loading methods and showError. The stored
 * secondCategoryList is read live by the pager adapter, the pop-up listener and the save step. On
 * destroy, the id of the tab being shown is saved so a later visit can reopen it.
 */
package com.zaltenex.newclass.mall.liveinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrono.data.server.entity.SecondCategoryWindowBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.liveinfo.presenter.ILiveAuditoriumGroupActPresenter;
import com.zaltenex.newclass.mall.liveinfo.presenter.LiveAuditoriumGroupActPresenter;
import com.zaltenex.newclass.mall.liveinfo.widget.SelectSecondCategoryWindow;
import com.lorlanex.android.account.ui.activity.OneKeyLoginActivity;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.lorlanex.android.service.ServiceFactory;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 直播旁听前置页面（只有标题栏和tab分类）
 */
@RouterUri(path = "/liveAuditoriumGroupListAct")
public class LiveAuditoriumGroupListActivity extends OneKeyLoginActivity
        implements View.OnClickListener, ILiveAuditoriumGroupActPresenter.ILiveAuditoriumGroupActView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView moreSecondCategoryImg;
    private LiveViewPagerAdapter pagerAdapter;
    private SelectSecondCategoryWindow secondCategoryWindow;
    private List<SecondCategoryWindowBean> secondCategoryList;
    private LiveAuditoriumGroupActPresenter presenter;

    private TitleBar titleBar;

    private String targetIntentId; //外部指定进入列表的直播分类ID

    /**
     * Created in onCreate, handed to the presenter and exposed through getSubscriptions, then
     * unsubscribed in onDestroy.
     */
    protected CompositeSubscription subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_auditorium_group_list);
        // launchWithTargetId writes this key and launch does not, so a plain launch reaches the
        // saved-id fallback below.
        targetIntentId = getIntent().getStringExtra("targetIntentIdString");

        subscriptions = new CompositeSubscription();

        //如果没有外部指定分类Id,使用用户保存的上次的分类ID
        if (TextUtils.isEmpty(targetIntentId)) {
            // The result can still be empty, and then setupPager selects nothing. Otherwise
            // setupPager parses it with Integer.parseInt, so it must hold digits only.
            targetIntentId =
                    ServiceFactory.getAppService().getLiveSecondCategoryId(getApplicationContext());
        }

        // Assigned to the base class field before any load, because showError, the loading methods
        // and the retry click below all go through it.
        super.loadingStatusView = findViewById(R.id.loading_status_view);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBottomViewVisibility(View.INVISIBLE);
        tabLayout = findViewById(R.id.live_auditorium_tab_layout);
        viewPager = findViewById(R.id.live_auditorium_view_pager);
        moreSecondCategoryImg = findViewById(R.id.live_auditorium_more_second_category_img);
        moreSecondCategoryImg.setOnClickListener(this);

        // The presenter gets the same subscription container that onDestroy unsubscribes.
        presenter = new LiveAuditoriumGroupActPresenter(subscriptions, this);
        loadingStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the status view, for example after showError, repeats the initial load
                // unchanged.
                loadGroupList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //开始加载列表
        loadGroupList();
    }

    @Override
    protected void onDestroy() {
        //销毁时保存首页用户选中的分类ID
        saveSelectedCategory();
        // The selection is saved before the base class tears down the activity.
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * 保存用户默认展示的直播组ID
     */
    private void saveSelectedCategory() {
        //根据viewPager 当前position获取当前分类ID
        int selectedPosition = viewPager.getCurrentItem();
        // Nothing is saved when loading failed (list still null) or the pager index is beyond the
        // list. For example, with three categories and the pager on item 1, the id at index 1 is
        // saved.
        if (secondCategoryList != null && secondCategoryList.size() > selectedPosition) {
            int secondCategoryId = secondCategoryList.get(selectedPosition).secondCategoryId;
            ServiceFactory.getAppService().saveLiveSecondCategoryId(secondCategoryId);
        }
    }

    /**
     * 加载分类列表
     */
    private void loadGroupList() {
        // The pop-up's onRequestData makes the same call with false instead of true.
        presenter.getSecondCategoryList(true, targetIntentId);
    }

    @Override
    public void showError(Throwable e) {
        super.loadingStatusView.showErrorView(e);
    }

    @Override
    public void setupPager() {
        // The adapter is built only on the first call, so the initial target selection also runs
        // only once; later calls do nothing.
        if (pagerAdapter == null) {
            pagerAdapter = new LiveViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);

            // ViewPager keeps up to four pages on each side of the current one alive instead of
            // recreating them.
            viewPager.setOffscreenPageLimit(4);
            //分类列表加载完成后如果有外部指定分类ID，首次进入选中固定分类
            if (!TextUtils.isEmpty(targetIntentId)) {
                // If no category has this id, selectCategoryById returns false and the pager stays
                // on tab 0.
                selectCategoryById(Integer.parseInt(targetIntentId));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category window and only then leaves the screen.
        if (secondCategoryWindow != null && secondCategoryWindow.isShowing()) {
            secondCategoryWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Page count and titles come straight from secondCategoryList.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, so
     * off-screen pages stay at STARTED.
     */
    class LiveViewPagerAdapter extends FragmentPagerAdapter {

        public LiveViewPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return secondCategoryList == null ? 0 : secondCategoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            //如果是全部tag，加载带推荐的页面
            if (position == 0) {
                // Position 0 always gets the combined page with the target id, whatever category
                // sits at index 0; every other position gets a category page with source 0 and
                // banners on.
                return LiveTotalAuditorTypeFragment.newInstance(targetIntentId);
            }else {
                //其他tag
                return LiveCommCategoryAuditorTypeFragment.newInstance(
                        secondCategoryList.get(position).secondCategoryId, 0, true);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Only called for positions below getCount, so the list is non-null here.
            return secondCategoryList.get(position).secondCategoryName;
        }
    }

    private SelectSecondCategoryWindow.OnSelectSecondCategoryWindowListener onSelectSecondCategoryWindowListener =
            new SelectSecondCategoryWindow.OnSelectSecondCategoryWindowListener() {
                @Override
                public void onSelectSecondCategory(int position, int secondCategoryId) {
                    // Both the index and the id must match. If the list was replaced while the
                    // window was open, the ids differ and the tap does nothing.
                    if (secondCategoryList != null && secondCategoryList.size() > position) {
                        //如果id对应判断下，不对应的可能是数据在更新，放弃滚动
                        if (secondCategoryList.get(position).secondCategoryId == secondCategoryId) {
                            // The adapter may not exist yet or have fewer pages than the list;
                            // then the window is only dismissed.
                            if (pagerAdapter != null && pagerAdapter.getCount() > position) {
                                viewPager.setCurrentItem(position);
                            }
                            secondCategoryWindow.dismiss();
                        }
                    }
                }

                @Override
                public void onRequestData() {
                    if (secondCategoryList != null) {
                        if (viewPager != null) {
                            // The window highlights the category of the tab currently shown.
                            int currentPosition = viewPager.getCurrentItem();
                            if (secondCategoryList.size() > currentPosition) {
                                secondCategoryWindow.setSelectedSecondCategoryId(secondCategoryList.get(currentPosition).secondCategoryId);
                            }
                        }
                        secondCategoryWindow.setSecondCategoryList(secondCategoryList);
                    } else {
                        // With no list yet, a new request is made instead of filling the window.
                        if (presenter != null) {
                            //分类列表为空时重新加载分类列表
                            presenter.getSecondCategoryList(false, targetIntentId);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }

            };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_auditorium_more_second_category_img) {
            // The window is created on the first tap and reused after that, keeping its listener.
            if (secondCategoryWindow == null) {
                secondCategoryWindow = new SelectSecondCategoryWindow(this);
                secondCategoryWindow.setOnSelectSecondCategoryWindowListener(onSelectSecondCategoryWindowListener);
            }
            secondCategoryWindow.prepareShow();
            secondCategoryWindow.showAtLocation(tabLayout, Gravity.BOTTOM, 0, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 根据id选中tab
     *
     * @return 是否选中成功
     */
    public boolean selectCategoryById(int secondCategoryId) {
        // Linear search that selects the first matching index; a null list or unknown id returns
        // false and leaves the pager where it was.
        if (secondCategoryList != null) {
            for (int i = 0; i < secondCategoryList.size(); i++) {
                if (secondCategoryId == secondCategoryList.get(i).secondCategoryId) {
                    viewPager.setCurrentItem(i);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setSecondCategoryList(List<SecondCategoryWindowBean> secondCategoryWindowBeans) {
        // Kept by reference. The adapter, the window and the save step all read this same list.
        this.secondCategoryList = secondCategoryWindowBeans;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void hideLoading() {
        //隐藏加载View
        hideLoadingView();
    }

    @Override
    public void updateSecondCategoryWindow(List<SecondCategoryWindowBean> secondCategoryWindowBeans) {
        // Requires the window to exist, which only happens after the more-category icon has been
        // tapped.
        secondCategoryWindow.setSecondCategoryList(secondCategoryWindowBeans);
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    /**
     * 跳转函数
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LiveAuditoriumGroupListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转函数
     *
     * @param targetSecondCategoryId 分类Id
     */
    public static void launchWithTargetId(Context context, String targetSecondCategoryId) {
        Intent intent = new Intent(context, LiveAuditoriumGroupListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read back in onCreate under the same key. An empty value makes it fall back to the saved
        // id.
        intent.putExtra("targetIntentIdString", targetSecondCategoryId);
        context.startActivity(intent);
    }

    /**
     * 滑动到想要的分类id分类
     */
    public void scrollToCategory(int secondCategoryId) {
        // Unlike selectCategoryById, an unknown id falls back to index 0. The list must already be
        // loaded, since size() is called on it directly.
        int index = 0;
        for (int i = 0; i < secondCategoryList.size(); i++) {
            if (secondCategoryList.get(i).secondCategoryId == secondCategoryId) {
                index = i;
                break;
            }
        }

        viewPager.setCurrentItem(index);
    }
}
