/*
 * Collects feedback text, with an optional phone number, and sends it to a feedback service. Log
 * files can be attached if the user ticks a box. A click on the submit button checks the content,
 * shows a full-screen loading fragment and calls sendFeedback. sendFeedback zips the logs and
 * sends the request on an io thread. The result comes back on the main thread, where the loading
 * fragment is hidden on both success and failure. A success clears the content and the checkbox.
 * The back arrow in the title bar simply acts as the back key.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltenex.liveclass.CLog;
import com.lorlanex.android.platform.base.Manifest;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.User;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.FeedbackController;
import com.lorlanex.android.tiku.utils.local_log.FeedbackLogLevelEnum;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.android.tiku.utils.local_log.ZipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 反馈页面
 */

 public  class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.btn_title_right)
    Button btnTitleRight;

    @BindView(R.id.ett_content)
    EditText ettContent;

    @BindView(R.id.ett_phone)
    EditText ettPhone;

    @BindView(R.id.cb_upload_log)
    CheckBox cbUploadLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The right-hand title button is hidden by default and is made visible here as the submit
     * button. The activity itself handles the clicks for both the submit button and the back
     * arrow.
     */
    private void initViews() {
        mTvMiddleTitle.setText("意见反馈");

        mTvArrowTitle.setOnClickListener(this);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("提交");
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_right) {
            String feedbackContent = ettContent.getText().toString();
            // The early return still records the click for analytics, because the shared tracking
            // call at the end would be skipped.
            if (TextUtils.isEmpty(feedbackContent)) {
                ToastUtils.showShort(this, "反馈内容不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The loading fragment is shown before sending starts. It is hidden only in
            // onCompleted or onError of the subscriber below.
            showFragment(BaseFullLoadingFragment.class);

            String feedbackPhone = ettPhone.getText().toString();
            if (!TextUtils.isEmpty(feedbackPhone)) {
                // The phone number is attached to the content rather than sent on its own. For
                // example, "text" and a number become "text<br>number".
                feedbackContent = feedbackContent + "<br>" + feedbackPhone;
            }
            sendFeedback(feedbackContent, cbUploadLog.isChecked());

        } else if (id == R.id.tv_arrow_title) {
            onBackPressed();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sendFeedback(String feedbackContent, boolean isUploadLogFile) {
        Log.i("FeedBackActivity", "send local log info to server");

        // The user is read on the calling thread before the work moves to the io thread. With no
        // user, an empty name and id 0 are sent.
        User user = UserHelper.getUser(this);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    String appId = Manifest.getAppId(getApplicationContext());
                    Date date = new Date();
                    // Which log file is picked depends on whether app logging is enabled. When it
                    // is, the app id goes into the file name.
                    File logFile = LocalLog.getLogFilePath(YLog.isAppLogEnabled() ? YLog.getLogFileName(appId, date): YLog.getLogFileName(date));
                    // The archive is written next to the chosen log file, so it shares its
                    // directory.
                    File zipFile = new File(logFile.getParent() + File.separator + "log.zip");
                    List<String> fileList = CLog.getLogFilePaths(appId);
                    // Slot 0 holds the main log, or null if that file does not exist. The other
                    // slots hold the extra log paths in order, so a list of two paths gives an
                    // array of three.
                    File[] files = new File[fileList.size() + 1];
                    files[0] = logFile.exists() ? logFile : null;
                    for (int i = 0; i < fileList.size(); ++i) {
                        files[i+1] = new File(fileList.get(i));
                    }

                    // The logs are zipped and sent only when the user ticked "upload log".
                    if (isUploadLogFile) ZipUtils.compress(files, zipFile);
                    boolean result = FeedbackController.getInstance()
                            .feedback(feedbackContent,
                                    isUploadLogFile ? zipFile.getAbsolutePath() : null,
                                    user != null ? user.Name : "",
                                    user != null ? user.Id.intValue() : 0L,
                                    FeedbackLogLevelEnum.FEEDBACK
                            );
                    // A false result counts as a failure.
                    if (!result) throw new IllegalStateException("feedback refused");
                    // On success onNext runs before onCompleted. So the fields are cleared before
                    // the loading fragment is hidden.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure ends here, including a zip error, an exception from the request
                    // and the refused result above. onNext is then skipped.
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        hideFragment(BaseFullLoadingFragment.class);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideFragment(BaseFullLoadingFragment.class);
                        ToastUtils.showShort(getApplicationContext(), "反馈失败，请重试");
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // Only the content and the checkbox are reset. The phone field keeps its
                        // text for the next submission.
                        ettContent.setText(null);
                        cbUploadLog.setChecked(false);
                        ToastUtils.showShort(getApplicationContext(), "反馈成功");
                    }
                });
    }
}
