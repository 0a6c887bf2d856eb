/*
 * Keeps its own box list, filled in onCreateView and refilled by onEventMainThread, and serves it
 * to a state pager adapter on the child fragment manager. A box-switch message replaces the list,
 * and the adapter refresh then drops every page so each tab is made again for the new boxes. The
 * pager then returns to the current box.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.ArrayList;
import java.util.List;

/**
 * A page with one tab per question box of the chosen exam. Its layout (getLayoutResId) must hold
 * a TabLayout with id category_tab_layout and a ViewPager with id category_view_pager. The tabs are
 * rebuilt when the boxes change (CommonMessage ON_SWITCH_BOX). A subclass makes each tab's
 * fragment through createSubFragment, or createFragment for BaseFragment tabs.
 */
public class BaseCategoryTabFragment extends BaseFragment {

    /**
     * The list outlives view rebuilds, so onCreateView clears it before refilling.
     */
    private final List<QuestionBox> boxes = new ArrayList<>();
    /**
     * Null until the first onCreateView, which is why messages that arrive earlier are ignored.
     */
    private PagerAdapter adapter;
    private ViewPager viewPager;

    /** Shown in the layout's tv_middle_title, when it has one. */
    protected String getPageTitle() {
        return null;
    }

    protected int getLayoutResId() {
        return R.layout.frg_base_category_tab;
    }

    protected AppBaseFragment createSubFragment(QuestionBox box) {
        // The default passes the call to createFragment, whose default throws, so a subclass must
        // override one of the two.
        return createFragment(box);
    }

    protected BaseFragment createFragment(QuestionBox box) {
        throw new IllegalStateException(getClass().getName() + " must override createSubFragment or createFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        TextView titleView = view.findViewById(R.id.tv_middle_title);
        // Layouts without a title view, or a null title, leave the title untouched.
        if (titleView != null && getPageTitle() != null) {
            titleView.setText(getPageTitle());
        }
        boxes.clear();
        boxes.addAll(CategoryTabs.currentBoxes(requireContext()));
        viewPager = view.findViewById(R.id.category_view_pager);
        // The child fragment manager ties the tab fragments to this fragment's lifetime; only the
        // visible tab is resumed.
        adapter = new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createSubFragment(boxes.get(position));
            }

            @Override
            public int getCount() {
                return boxes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return boxes.get(position).getName();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
                // tabs, so no fragment built for an old box survives a box switch.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.category_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(CategoryTabs.currentIndex(requireContext(), boxes));
        return view;
    }

    /** Rebuilds the tabs when the boxes of the exam were chosen again. */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(CommonMessage message) {
        if (message == null || message.type != CommonMessage.Type.ON_SWITCH_BOX || adapter == null) {
            return;
        }
        Object list = message.get("questionBoxes");
        boxes.clear();
        // A list from the message is used as it is, with its elements taken to be boxes. Anything
        // else, a missing key included, reloads the current boxes.
        if (list instanceof List) {
            boxes.addAll((List<QuestionBox>) list);
        } else {
            boxes.addAll(CategoryTabs.currentBoxes(requireContext()));
        }
        adapter.notifyDataSetChanged();
        // Reselects the current box, which may sit at a different index in the new list.
        viewPager.setCurrentItem(CategoryTabs.currentIndex(requireContext(), boxes));
    }
}
