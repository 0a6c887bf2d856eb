/*
 * Shows the chosen second category's name, then asks the server how many days the user has clocked
 * in. The request is an RxJava call on the io scheduler, and its result is written on the main
 * thread into one status view, either as the day count or as an error text. The request sends the
 * authorization, the category and second-category ids read from EduPrefStore as ints, the current
 * time, all question types and a fixed 1. The subscription is kept so that onDestroy can stop the
 * callback.
 */
package com.lorlanex.android.tiku.ui.dayexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Today's exercise of the current category: the exam and how many days the user has done it,
 * from the server.
 */
public class CategoryDayExerciseActivity extends AppCompatActivity {

    /**
     * Held only so that onDestroy can unsubscribe.
     */
    private Subscription subscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, CategoryDayExerciseActivity.class);
        // Starting an Activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_day_exercise);
        findViewById(R.id.day_exercise_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.day_exercise_exam_name))
                .setText(EduPrefStore.getInstance().getSecondCategoryName(this));
        final TextView statusView = findViewById(R.id.day_exercise_status);

        // The ids are stored as Strings. toInt turns "" or non-numeric text into 0, so an unchosen
        // category is sent as 0 rather than throwing.
        subscription = ApiFactory.getInstance().getJApi()
                .getUserClockIn(UserHelper.getAuthorization(), toInt(EduPrefStore.getInstance().getCategoryId(this)),
                        toInt(EduPrefStore.getInstance().getCurrentSecondCategoryId(this)),
                        System.currentTimeMillis(), QType.getAllQuestionTypeString(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A null response, an unsuccessful flag or missing data all show the generic
                    // error text. Otherwise, for example, clockInDays 5 fills the format string
                    // with 5.
                    if (res != null && res.isSuccessful() && res.data != null) {
                        statusView.setText(getString(R.string.day_exercise_clock_in_days, res.data.clockInDays));
                    } else {
                        statusView.setText(R.string.common_data_error);
                    }
                }, throwable -> statusView.setText(R.string.common_data_error));
    }

    /**
     * Parses a stored id: "42" gives 42, while null, "", text like "4a" or a number beyond the int
     * range all give 0.
     */
    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            // Unsubscribing drops any pending result, so the lambdas do not set text on views of a
            // destroyed activity.
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
