/*
 * Test helpers for the home course feed. activity() gives a bare AppCompatActivity to host it, and
 * logIn goes through the same result handler as the login pages. open adds TKHomeCourseFragment
 * synchronously, so its list and adapter exist on return. The adapter's section pairs from
 * getMPairs, each holding a type and its items in display order, back types, items and row. row
 * maps a section to its adapter position and scrolls there so its view is laid out. await advances
 * the Robolectric main looper between checks so posted work and layouts run.
 */
package com.lorlanex.android.examchannel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.ui.activity.LoginResultHandleDelegate;
import com.lorlanex.android.tiku.ui.home.course.TKHomeCourseFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Opens the course feed in a plain activity and reads what it shows. */
public final class CourseFeeds {
    /**
     * Private so the class serves only as a holder of static helpers.
     */
    private CourseFeeds() {
    }

    public static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Logs in "13800000001" the way the login pages do. */
    public static void logIn(Activity activity) {
        // The login runs blocking on the calling thread, and its response goes to the same
        // delegate the login pages use, with false as they pass it.
        LoginResultHandleDelegate.create(activity, false).handleResult(AccountRepoFactory.getInstance().getUserApi()
                .loginByPassword("13800000001", "123456").toBlocking().single());
    }

    public static TKHomeCourseFragment open(AppCompatActivity activity, int secondCategoryId) {
        TKHomeCourseFragment fragment = TKHomeCourseFragment.newInstance(secondCategoryId);
        // commitNow runs the transaction at once, so the fragment's view and recycler view exist
        // before adapter() is called on it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static HomeCourseAdapterV2 adapter(Fragment fragment) {
        // The fragment is cast to HomeCourseFragment to reach its recyclerView field; the feed's
        // adapter is a HomeCourseAdapterV2.
        return (HomeCourseAdapterV2) ((HomeCourseFragment) fragment).recyclerView.getAdapter();
    }

    /** The section types the adapter holds, in order. */
    public static List<Integer> types(HomeCourseAdapterV2 adapter) {
        List<Integer> types = new ArrayList<>();
        for (androidx.core.util.Pair<Integer, List<?>> pair : adapter.getMPairs()) {
            types.add(pair.first);
        }
        return types;
    }

    public static List<?> items(HomeCourseAdapterV2 adapter, int type) {
        for (androidx.core.util.Pair<Integer, List<?>> pair : adapter.getMPairs()) {
            // The Integer is unboxed for the comparison; when no section has the type the method
            // returns null, and callers that call get(0) on it then throw.
            if (pair.first == type) {
                return pair.second;
            }
        }
        return null;
    }

    /** The row view of the first item of a section type, laid out on screen. */
    public static View row(Fragment fragment, int type) throws Exception {
        RecyclerView list = ((HomeCourseFragment) fragment).recyclerView;
        HomeCourseAdapterV2 adapter = (HomeCourseAdapterV2) list.getAdapter();
        // The type's index in the section list is turned into the adapter position of that
        // section's first row; for types [1, 2, 3, 4, 5, 8, 6] and type 4 the section index is 3.
        int position = adapter.getPositionForSection(types(adapter).indexOf(type));
        // A view holder exists only for laid-out positions, so the list is scrolled there and the
        // looper run until the holder appears.
        list.scrollToPosition(position);
        // The result is not checked; if the holder never appears, the next line throws.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper (clock included, so layout passes happen) until the condition holds or 10 s pass. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time: each pass advances the looper's clock by 20 ms and runs
        // what falls due, then sleeps 20 ms so other threads such as server calls can progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        // A final check after the deadline catches a condition that became true during the last
        // sleep.
        return condition.call();
    }
}
