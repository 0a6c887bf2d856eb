/*
 * Lists the user's courses. It requests one page of the course list with the stored authorization,
 * on an IO thread, and then on the main thread either shows a status text (an error or an empty
 * list) or hides the status and inflates one text row per course into a LinearLayout. onDestroy
 * cancels a request still in flight.
 */
package com.lorlanex.android.tiku.mycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.sc.reponse.SCUserCourseListRes;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.utils.UserHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's courses, from the study centre: each course's name and exam.
 */
public class MyCourseActivityV2 extends AppCompatActivity {

    /**
     * Only this first page is requested, so a user with more than 50 courses sees just the first
     * 50.
     */
    private static final int PAGE_ROWS = 50;

    private Subscription subscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCourseActivityV2.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        // The back button only finishes this screen.
        findViewById(R.id.my_course_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final LinearLayout list = findViewById(R.id.my_course_list);
        final TextView statusView = findViewById(R.id.my_course_status);

        // all goods types, valid or not, first page
        subscription = DataApiFactory.getInstance().getOtherjApi()
                .getUserCourseList(UserHelper.getAuthorization(), null, 0, 0, 0, 0, 0, PAGE_ROWS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A null or failed response is shown the same way as a network error.
                    if (res == null || !res.isSuccessful()) {
                        statusView.setText(R.string.common_data_error);
                        return;
                    }
                    if (res.data == null || res.data.isEmpty()) {
                        statusView.setText(R.string.my_course_empty);
                        return;
                    }
                    // The status text is hidden only when there is at least one course to list.
                    statusView.setVisibility(View.GONE);
                    for (SCUserCourseListRes.CourseBean course : res.data) {
                        // Each row is inflated with attachToRoot false so that it gets the list's
                        // layout params, and it is then added explicitly by addView.
                        TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_my_course, list, false);
                        // The second category goes on its own line when present; for example, name
                        // "A" with category "B" shows "A\nB", and an empty category shows just
                        // "A".
                        item.setText(TextUtils.isEmpty(course.secondCategoryName) ? course.name
                                : course.name + "\n" + course.secondCategoryName);
                        list.addView(item);
                    }
                }, throwable -> statusView.setText(R.string.common_data_error));
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callback from adding rows to the views of a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
