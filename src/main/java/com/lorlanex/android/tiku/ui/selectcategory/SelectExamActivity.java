/*
 * Lists the exams returned by the server, each with its question box names, and turns a tap into
 * the current exam choice. loadExams fills the shared exams list on the main thread, and the inner
 * adapter reads that list by position. choose writes the exam, its boxes and a current box into
 * EduPrefStore, posts ON_SWITCH_CATEGORY on the EventBus, starts the home screen when
 * extra_start_home is set, and finishes with RESULT_OK. onDestroy cancels any pending request and
 * releases the view binding.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.data.ExamListRes;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The course manager: lists the server's exams with their question boxes. Choosing an exam keeps
 * it, its boxes and its first box as the current one, tells the app the category changed
 * (ON_SWITCH_CATEGORY) and returns RESULT_OK; opened with extra_start_home (the home screen closed
 * itself to get here) it opens the home screen again.
 */
public class SelectExamActivity extends AppCompatActivity {

    TextView mTvArrowTitle;
    Button btnTitleRight;
    TextView mTvMiddleTitle;
    CryErrorPage mErrorPage;
    RecyclerView mRecyclerView;
    RelativeLayout rlytHeader;

    private Unbinder unbinder;
    private Subscription subscription;
    /**
     * Backing list of the adapter; it is only changed on the main thread in loadExams, and each
     * change is followed by notifyDataSetChanged.
     */
    private final List<ExamListRes.ExamBean> exams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exam);
        unbinder = ButterKnife.bind(this);

        mTvMiddleTitle.setText(R.string.select_exam_title);
        btnTitleRight.setVisibility(View.GONE);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ExamAdapter());
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExams();
            }
        });
        loadExams();
    }

    private void loadExams() {
        // The error page is hidden before every request, retries included, so an earlier error
        // does not stay visible while loading.
        mErrorPage.show(false);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the callbacks touch views and the adapter's list.
        subscription = ApiFactory.getInstance().getJApi().getExamList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Clearing first means a failed or empty response leaves an empty list instead
                    // of the previous exams, which then brings up the no-content page.
                    exams.clear();
                    if (res != null && res.isSuccessful() && res.data != null) {
                        exams.addAll(res.data);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    if (exams.isEmpty()) {
                        mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
                    }
                }, throwable -> mErrorPage.setErrorDest(getString(R.string.common_data_error)).show(true));
    }

    /** Keeps the exam as the chosen one, with its first box current. */
    private void choose(ExamListRes.ExamBean exam) {
        // A missing box list is treated as empty, so the stored boxes are never null and the else
        // branch below clears the current box and category.
        List<QuestionBox> boxes = exam.boxes != null ? exam.boxes : new ArrayList<QuestionBox>();
        EduPrefStore store = EduPrefStore.getInstance();
        store.setExamId(this, String.valueOf(exam.id));
        store.setQuestionBoxes(this, exam.id, boxes);
        store.setCurrentSecondCategory(this, String.valueOf(exam.secondCategoryId), exam.name);
        // The first box becomes current: for boxes with ids 5 and 7, box 5's id and its category
        // id are stored; with no boxes, both are stored as empty strings.
        if (!boxes.isEmpty()) {
            store.setCurrentBoxId(this, String.valueOf(boxes.get(0).getId()));
            store.setCurrentCategoryId(this, String.valueOf(boxes.get(0).getCategory_id()));
        } else {
            store.setCurrentBoxId(this, "");
            store.setCurrentCategoryId(this, "");
        }
        // Posted after every preference write, so receivers that read the stored choice see the
        // new exam.
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
        // The extra defaults to false, so a caller that opened this screen for a result only
        // receives RESULT_OK.
        if (getIntent().getBooleanExtra("extra_start_home", false)) {
            HomeActivity.start(this);
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its callbacks from touching the views of a
        // destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private class ExamAdapter extends RecyclerView.Adapter<ExamHolder> {

        @NonNull
        @Override
        public ExamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExamHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_exam, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ExamHolder holder, int position) {
            // Captured as final for the click listener; each bind sets a new listener, so a
            // recycled holder chooses the exam it currently shows.
            final ExamListRes.ExamBean exam = exams.get(position);
            holder.nameView.setText(exam.name);
            // Box names are joined with the ideographic comma: boxes A and B give A、B, and a null
            // box list leaves the text empty.
            StringBuilder boxNames = new StringBuilder();
            if (exam.boxes != null) {
                for (QuestionBox box : exam.boxes) {
                    if (boxNames.length() > 0) {
                        boxNames.append("、");
                    }
                    boxNames.append(box.getName());
                }
            }
            holder.boxesView.setText(boxNames);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(exam);
                }
            });
        }

        @Override
        public int getItemCount() {
            return exams.size();
        }
    }

    private static class ExamHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView boxesView;

        ExamHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.select_exam_item_name);
            boxesView = itemView.findViewById(R.id.select_exam_item_boxes);
        }
    }
}
