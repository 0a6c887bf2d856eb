/*
 * Password login screen split into view and presenter: the activity is the view and builds a
 * PasswordLoginPresenter over UserApiImpl in onCreate. The presenter calls back into showLoading,
 * hideLoading, onLoginSuccess and onLoginFailure. After any edit the login button is enabled only
 * while both username and password are non-empty, and a tap is refused with a toast until the
 * protocol checkbox is ticked. The protocol line is built from spans, with two clickable links
 * opening the agreement and privacy URLs from AccountConfig.
 */
package com.lorlanex.android.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlanex.android.account.AccountConfig;
import com.lorlanex.android.account.R;
import com.lorlanex.android.account.repo.UserApiImpl;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.stat.BaseStat;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.UIUtil;
import com.lorlanex.android.service.AppRouter;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

/**
 * 密码登录
 */
@RouterUri(path = "/passwordLogin")
public class PasswordLoginActivity extends BaseLoginActivity implements View.OnClickListener,
        PasswordLoginContract.View {

    private static final String TAG = "PasswordLoginActivity";

    private EditText mUsernameEdit;
    private EditText mPasswordEdit;
    private Button mLoginButton;
    private PasswordLoginPresenter mPresenter;
    private CheckBox mProtocolCheckBox;


    /**
     * Must run after setContentView, since it looks up the tips view; the text is a prefix, the
     * agreement link, a joiner, the privacy link and a suffix, and each link is colored and
     * clickable across its full length.
     */
    private void setupProtocolText() {
        TextView view = findViewById(R.id.tv_protocol_tips);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // the links would show but do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("登录代表你已阅读并同意");

        SpannableString agreementString = new SpannableString("《用户协议》");
        //设置文件文字颜色
        int color = -9660435;
        // One packed ARGB int colors both links; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
        // growing if text is inserted at its edges.
        agreementString.setSpan(new ForegroundColorSpan(color), 0, agreementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文件点击事件
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                // The URL is read at click time, so a change to AccountConfig after the screen
                // opens is still picked up.
                AppRouter.openUrl(view.getContext(), AccountConfig.getInstance().getUserAgreementUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling, then the underline is turned off,
                // leaving only the color.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        agreementString.setSpan(agreementSpan, 0, agreementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(agreementString).append("和");

        SpannableString privacyString = new SpannableString("《隐私政策》");
        //设置文件文字颜色
        privacyString.setSpan(new ForegroundColorSpan(color), 0, privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文件点击事件
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                AppRouter.openUrl(view.getContext(), AccountConfig.getInstance().getPrivacyPolicyUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        privacyString.setSpan(privacySpan, 0, privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(privacyString).append("并使用本机号码登录");
        view.setText(stringBuilder);
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before each callback, so once finish has started no loading or
        // result calls reach the screen.
        return !isFinishing();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_finish) {
            // 隐藏软键盘
            UIUtil.hideSoftInput(v.getContext(), v);
            // An unticked checkbox stops the login here; because this early return skips the
            // tracking call at the end of the method, the click is tracked on this path too.
            if (!mProtocolCheckBox.isChecked()) {
                ToastUtil.show(v.getContext(), R.string.account_login_protocol_message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Both fields are read as typed, with no trimming.
            String password = mPasswordEdit.getText().toString();
            String username = mUsernameEdit.getText().toString();
            mPresenter.login(username, password);
            BaseStat.onSensorsEvent(v.getContext(), "clickLoginButton");
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.pass_login_forget_pass_view) {
            // 跳转到 忘记密码页
            ResetPasswordActivity.start(v.getContext());
        }
        // Reached by every branch except the unticked-protocol return, including clicks on ids not
        // matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_password_login);

        // Needs only setContentView to have run; the checkbox and button are looked up after it.
        setupProtocolText();
        mProtocolCheckBox = findViewById(R.id.checkBox);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mLoginButton = findViewById(R.id.btn_finish);
        mLoginButton.setOnClickListener(this);
        findViewById(R.id.pass_login_forget_pass_view).setOnClickListener(this);
        mUsernameEdit = findViewById(R.id.et_username);
        mPasswordEdit = findViewById(R.id.et_password);
        // The presenter's constructor calls setPresenter on this activity, which ignores it; the
        // activity keeps its own reference in mPresenter instead.
        mPresenter = new PasswordLoginPresenter(new UserApiImpl(), this);

        // mTextWatcher is set up when the activity object is constructed, before onCreate runs, so
        // it is non-null here even though it is declared further down.
        mUsernameEdit.addTextChangedListener(mTextWatcher);
        mPasswordEdit.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void showLoading() {
        ProgressDialogUtil.show(this);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtil.dismiss();
    }

    /**
     * Starts the screen with no extra intent flags, so callers pass an Activity context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        context.startActivity(intent);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read again on each edit to either one, because the same watcher is
            // shared and s alone does not say which field changed.
            String password = mPasswordEdit.getText().toString();
            String username = mUsernameEdit.getText().toString();

            // Before the first edit the button keeps whatever enabled state the layout gives it.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) {
                mLoginButton.setEnabled(false);
            } else {
                mLoginButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onLoginSuccess(UserResponseRes response) {
        // Passes the response and the current password text to the inherited onLoginResult.
        onLoginResult(response, mPasswordEdit.getText().toString());
    }

    @Override
    public void onLoginFailure(Throwable e) {
        // Every failure shows the same generic message; only the log receives the throwable.
        YLog.error(this, "onLoginFailure: ", e);
        // 登录失败
        ToastUtil.show(this, R.string.account_login_unknown_exception);
    }

    /**
     * Left empty because the activity already holds mPresenter from onCreate.
     */
    @Override
    public void setPresenter(PasswordLoginContract.Presenter presenter) {

    }
}
