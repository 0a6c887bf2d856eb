/*
 * Password login screen. Static start helpers put the channel, redirect and show-home extras that
 * BaseLoginActivity reads. onCreate binds the views and keeps the login button enabled only while
 * both fields hold text. A click sends the trimmed credentials through the RxJava user API, and
 * the response goes to handleLoginResponse in the base class, which stores the user and navigates.
 * Network errors end here with a toast.
 */
package com.lorlanex.android.tiku.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duowan.mobile.utils.YLog;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.common.ui.MyEditText;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ChannelHelper;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sylera.user.UserDataApiFactory;
import com.sylera.user.response.UserResponseRes;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until then.
     */
    @BindView(R.id.et_username)
    MyEditText etUsername;

    @BindView(R.id.et_password)
    MyEditText etPassword;

    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.btn_skip)
    Button btnSkip;

    @BindView(R.id.tv_register)
    TextView tvRegister;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * Uses the same extra keys that BaseLoginActivity.parseIntent reads; NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void startWithChannel(Context context, ChannelHelper.ChannelParams channelParams,
                                        boolean showHome) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.putExtra("extra_channel_params", channelParams);
        starter.putExtra("extra_show_home", showHome);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * No show-home extra is put here, so parseIntent falls back to false.
     */
    public static void startWithRedirect(Context context, Intent redirectIntent) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.putExtra("extra_redirect_intent", redirectIntent);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startWithRedirectAndHome(Context context, Intent redirectIntent,
                                                boolean showHome) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.putExtra("extra_redirect_intent", redirectIntent);
        starter.putExtra("extra_show_home", showHome);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        btnLogin.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);

        // Stays disabled until both fields are non-empty; the watchers below toggle it.
        btnLogin.setEnabled(false);

        // The remembered user name is filled in before the watchers are attached, so this setText
        // does not fire them and the button stays disabled until a password is typed.
        String lastUserName = EduPrefStore.getInstance().getUserName(this);
        if (!TextUtils.isEmpty(lastUserName)) {
            etUsername.setText(lastUserName);
        }

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when this field and the password field both hold text; spaces count
                // as text here even though login trims them.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPassword.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the user-name watcher, checking the other field.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etUsername.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected boolean supportsSwipeBack() {
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Login, skip, register and forgot-password are the only handled ids; any other view is
        // only tracked.
        if (vId == R.id.btn_login) {
            StatAgent.onEvent(v.getContext(), "clickLoginButton");
            login();
        } else if (vId == R.id.btn_skip) {
            // Skip opens home without signing in.
            ActUtils.startHomeAct(this, true);
        } else if (v.getId() == R.id.tv_register) {
            ActUtils.toRegisterAct(this, false);
        } else if (v.getId() == R.id.tv_forget_pwd) {
            // Opens the password-recovery page in the shared web view activity, using the same url
            // extra key as the base class's dialog handler.
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            String forgetPwdUrl = "https://www.account-site.example/user_center/v2/html/getpwd.html";

            intent.putExtra("url", forgetPwdUrl);
            startActivity(intent);
        }
        // Runs after every branch, so each handled click is also reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Both values are final because the subscriber saves them after a successful response.
     */
    private void login() {
        final String username = etUsername.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();

        // The first subscribeOn(io) runs the network call on an IO thread. The later
        // subscribeOn(mainThread) makes the doOnSubscribe action, which shows the loading dialog,
        // run on the main thread. observeOn delivers results on the main thread, so the handlers
        // below can touch views.
        UserDataApiFactory.getInstance()
                .getUserApi()
                .loginByPasswordAsync(username, password)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing failure the dialog is closed and a generic toast
                        // is shown; handleLoginResponse is not called.
                        dismissLoadingDialog();
                        YLog.error(this, e);
                        ToastUtils.showShort(LoginActivity.this, "网络异常，请重新尝试！");
                    }

                    @Override
                    public void onNext(UserResponseRes response) {
                        handleResponse(response);
                    }

                    public void handleResponse(UserResponseRes response) {
                        dismissLoadingDialog();
                        // A null response shows the failure string resource and stops before the
                        // base class is involved.
                        if (response == null) {
                            ToastUtils.showShort(LoginActivity.this, R.string.msg_login_failure);
                            return;
                        }

                        // Only successful responses remember the credentials, which prefill the
                        // user name on the next launch; the base class then handles navigation or
                        // the message dialog in both cases.
                        if (response.isSuccessful()) {
                            EduPrefStore.getInstance().saveUserName(LoginActivity.this, username);
                            EduPrefStore.getInstance().saveUserPassword(LoginActivity.this, password);
                            btnLogin.setEnabled(true);
                        }

                        handleLoginResponse(response);
                    }
                });
    }
}
