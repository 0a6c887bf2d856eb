/*
 * Sets up a title bar and a tab strip bound to a pager whose pages come from createFragment, one
 * per box in the list fetched in onCreate.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.List;

/**
 * A titled screen with one tab per question box of the chosen exam; the subclass makes each tab's
 * fragment. It opens on the current box.
 */
public abstract class BaseCategoryTabActivity extends BaseActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_category_tab);
        titleView = findViewById(R.id.tv_middle_title);
        findViewById(R.id.tv_arrow_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The pager reads this one list, and the tabs are not rebuilt here when the boxes change.
        final List<QuestionBox> boxes = CategoryTabs.currentBoxes(this);
        ViewPager pager = findViewById(R.id.category_view_pager);
        // FragmentPagerAdapter keeps each page's fragment after it is first made and calls getItem
        // only when none exists for that position. With this behaviour flag, only the shown page
        // is resumed and the others stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createFragment(boxes.get(position));
            }

            @Override
            public int getCount() {
                return boxes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return boxes.get(position).getName();
            }
        });
        TabLayout tabLayout = findViewById(R.id.category_tab_layout);
        tabLayout.setupWithViewPager(pager);
        // Selecting the page after setupWithViewPager lets the tab strip follow the opening page.
        pager.setCurrentItem(CategoryTabs.currentIndex(this, boxes));
    }

    protected void setPageTitle(String title) {
        // titleView is set in onCreate, so this works only after super.onCreate has run in the
        // subclass.
        titleView.setText(title);
    }

    protected abstract BaseFragment createFragment(QuestionBox box);
}
