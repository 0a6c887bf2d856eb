package com.lorlanex.android.tiku.ui.home.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.velrono.data.server.study.entity.NewBannerBean;

import de.greenrobot.event.EventBus;

/**
 * The course tab of the home screen: shows the exam-channel feed (TKHomeCourseFragment) of the
 * current second category, and a new one when the category is switched. The feed reports its
 * float-window banner here; it is shown in the corner and opens its link.
 */
public class HomeCourseFragment extends Fragment
        implements com.lorlanex.android.examchannel.HomeCourseFragment.IHomeCourseFragmentListener {

    private static final String TAG_COURSE = "tk_home_course";

    private int secondCategoryId;
    private ImageView floatWindowView;

    public static HomeCourseFragment newInstance() {
        return new HomeCourseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secondCategoryId = readSecondCategoryId();
        // Registered for the whole fragment life, not just the view, so a switch is seen while the
        // view is gone.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_course, container, false);
        floatWindowView = view.findViewById(R.id.iv_float_window);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child manager restores the feed under this tag. Adding
        // another here would put a second feed in the container.
        if (getChildFragmentManager().findFragmentByTag(TAG_COURSE) == null) {
            showCourses();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CommonMessage message) {
        // isAdded guards readSecondCategoryId, which calls requireContext().
        if (message.type == CommonMessage.Type.ON_SWITCH_CATEGORY && isAdded()) {
            int categoryId = readSecondCategoryId();
            if (categoryId != secondCategoryId) {
                secondCategoryId = categoryId;
                // Without a view only the id is kept. The next onViewCreated builds the feed from
                // it when none was restored.
                if (getView() != null) {
                    // Hides the old category's float banner before the new feed reports its own.
                    onBannerChanged(null);
                    showCourses();
                }
            }
        }
    }

    private void showCourses() {
        // A switch can arrive after the state was saved. The transaction may then be lost, but no
        // IllegalStateException is thrown.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_course_container, TKHomeCourseFragment.newInstance(secondCategoryId), TAG_COURSE)
                .commitAllowingStateLoss();
    }

    /**
     * The chosen second category, or the category when none is chosen; 0 without either.
     */
    private int readSecondCategoryId() {
        String id = EduPrefStore.getInstance().getCurrentSecondCategoryId(requireContext());
        if (TextUtils.isEmpty(id)) {
            id = EduPrefStore.getInstance().getCategoryId(requireContext());
        }
        try {
            // "12" gives 12. An empty id or a non-number such as "abc" gives 0.
            return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getSecondCategoryId() {
        return secondCategoryId;
    }

    /**
     * The feed reports -1 after it scrolled to its courses; the tab has no category selector, so
     * the selection is not kept.
     */
    @Override
    public void onSecondCategorySelected(int secondCategoryId) {
    }

    @Override
    public void onBannerChanged(NewBannerBean newBannerBean) {
        // Null until onCreateView has run.
        if (floatWindowView == null) {
            return;
        }
        if (newBannerBean == null || TextUtils.isEmpty(newBannerBean.pic)) {
            floatWindowView.setVisibility(View.GONE);
            floatWindowView.setOnClickListener(null);
            return;
        }
        floatWindowView.setVisibility(View.VISIBLE);
        Glide.with(this).load(newBannerBean.pic).into(floatWindowView);
        // The url is checked on click. A banner without a url still shows a picture but opens
        // nothing.
        floatWindowView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(newBannerBean.url)) {
                AppRouter.openUrl(v.getContext(), newBannerBean.url);
            }
        });
    }

    /**
     * The tab itself has no pull-to-refresh; the feed refreshes on its own.
     */
    @Override
    public void setRefreshEnabled(boolean enable) {
    }

    @Override
    public boolean isTabVisible() {
        // Resumed alone is not enough: a hidden fragment stays resumed.
        return isResumed() && isVisible();
    }
}
