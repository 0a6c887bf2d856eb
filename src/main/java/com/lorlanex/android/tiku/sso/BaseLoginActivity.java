/*
 * Shared login-result handling for login screens. Subclasses obtain a UserResponseRes and pass it
 * to handleLoginResponse or handleLoginError, which store the user and then either run
 * onLoginSuccess directly or hand a server message to DialogWrapper. The dialog's click callbacks
 * loop back into onLoginSuccess when UserHelper reports a stored login, so a message shown after a
 * successful login can still finish the flow. onLoginSuccess picks the next screen from the
 * channel parameters, redirect intent and show-home flag that parseIntent reads from the launching
 * intent.
 */
package com.lorlanex.android.tiku.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.activity.TikuLiveActivityProxy;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.model.User;
import com.lorlanex.android.tiku.push.HQPushClient;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ChannelHelper;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sylera.user.entity.DialogWrapper;
import com.sylera.user.entity.MsgInfo;
import com.sylera.user.response.UserResponseRes;

/**
 * 登录页基类，处理登录结果
 */
public class BaseLoginActivity extends BaseActivity {

    /**
     * When non-null this takes precedence over redirectIntent in onLoginSuccess.
     */
    private ChannelHelper.ChannelParams channelParams;
    /**
     * Started after login when no channel parameters were given.
     */
    private Intent redirectIntent;
    /**
     * Whether the home screen is placed underneath the channel or redirect target; defaults to
     * false.
     */
    private boolean showHome;
    /**
     * Shows server-sent messages after a login attempt; its listener decides whether the flow goes
     * on to onLoginSuccess.
     */
    private DialogWrapper dialogWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed first so the navigation fields are already set for any later onLoginSuccess call.
        parseIntent(getIntent());
        dialogWrapper = new DialogWrapper(this);
        dialogWrapper.setDialogWrapperClickListener(new DialogWrapper.DialogWrapperClickListener() {
            @Override
            public void onDialogClickWithUrl(String url) {
                // A non-empty URL opens in the web view and leaves the login flow where it is; an
                // empty one is handled like the default case.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(BaseLoginActivity.this, BaseWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    if(UserHelper.isLogined()){
                        onLoginSuccess(UserHelper.getUser(getApplicationContext()));
                    }else {
                        ToastUtil.showMessage(getApplicationContext(), "登陆失败，请重新尝试");
                    }
                }
            }

            @Override
            public void onDefaultDialogHandler() {
                if(UserHelper.isLogined()){
                    onLoginSuccess(UserHelper.getUser(getApplicationContext()));
                }else {
                    ToastUtil.showMessage(getApplicationContext(), "登陆失败，请重新尝试");
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parsing lets a re-delivered intent replace the earlier values; extras missing from
        // the new intent reset them to null or false.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        channelParams = intent.getParcelableExtra("extra_channel_params");
        redirectIntent = intent.getParcelableExtra("extra_redirect_intent");
        showHome = intent.getBooleanExtra("extra_show_home", false);
    }

    protected void handleLoginResponse(UserResponseRes response) {
        // Success needs both a successful status and non-null data; anything else goes to the
        // failure branch below.
        if (response.isSuccessful() && response.data != null) {

            // The stored device token is kept unchanged when the response carries none.
            if (!TextUtils.isEmpty(response.data.devToken)) {
                EduPrefStore.getInstance().saveDevToken(this, response.data.devToken);
            }

            User user = UserHelper.convertUserResponseToUser(response.data);

            // The user is stamped with the current time, saved and marked logged in only when
            // conversion produced a user.
            if (user != null) {
                user.lastLoginTime = System.currentTimeMillis();
                UserHelper.saveUser(this, user);
                EduPrefStore.markLoggedIn(this);
            }

            MsgInfo msginfo = response.data.msginfo;

            // With no server message the flow finishes now; otherwise the dialog takes over, and
            // its callbacks run onLoginSuccess only if the login was stored.
            if(msginfo == null){
                onLoginSuccess(user);
            }else{
                if(dialogWrapper != null){
                    dialogWrapper.analyzeMsgInfo(msginfo);
                }
            }
        } else {
            // A failed response can still carry a message for the dialog; without one, the
            // response's own message is shown as a toast.
            if (response.data != null && response.data.msginfo != null){
                dialogWrapper.analyzeMsgInfo(response.data.msginfo);
            }else{
                ToastUtil.showMessage(this, response.getMessage());
            }

        }
    }

    /**
     * Same message-or-toast choice as the failure branch above, for callers reporting an error
     * response; it also checks data and the dialog for null first.
     */
    protected void handleLoginError(UserResponseRes response) {
        MsgInfo msginfo = response.data != null ? response.data.msginfo : null;
        if(msginfo != null && dialogWrapper != null){
            dialogWrapper.analyzeMsgInfo(msginfo);
        }else{
            ToastUtils.showShort(this, response.getMessage());
        }
    }

    /**
     * Broadcasts the login locally and registers push, then chooses the next screen: channel
     * parameters first, then the redirect intent, then a default. Example: no channel, a redirect
     * intent and showHome true start the home tab and the redirect target together, with home
     * underneath, and then this activity finishes.
     */
    private void onLoginSuccess(User user) {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.android.tiku.action.LOGIN_SUCCESS"));
        initPush();

        if (channelParams != null) {
            if (showHome) {
                // 先打开HomeActivity，然后再启动ChannelIntent
                Intent intent = TikuLiveActivityProxy.buildChannelIntent(this, channelParams);
                ActUtils.startHomeWithAnother(this, intent);
                finish();
            } else {
                // Without showHome the channel is joined directly, and this activity is not
                // finished here.
                new ChannelHelper(this,
                        channelParams.mSid,
                        channelParams.mSsid,
                        channelParams.mCourseName,
                        channelParams.mLessonId).joinChannel(true);
            }
        } else if (redirectIntent != null) {
            if (showHome) {
                Intent[] intents = new Intent[]{ActUtils.buildHomeIntent(this, HomeActivity.TAB_HOME), redirectIntent};
                this.startActivities(intents);
            } else {
                this.startActivity(redirectIntent);
            }
            finish();
        } else {
            // Default path: unverified users go to phone verification; verified users go home if a
            // course was already chosen, otherwise to course management.
            if (user.IsMobileVerified) {
                if (EduPrefStore.getInstance().hasChosenCourse(this)) {
                    ActUtils.startHomeAct(this, true);
                } else {
                    ActUtils.toCourseMangerAct(this, true, true, true);
                }
            } else {
                ActUtils.toPhoneVerifyAct(this, false);
            }
        }

        // Runs on every path, so a caller that started this screen for a result receives
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        ToastUtils.showShort(getApplicationContext(), "登录成功");
    }

    /**
     * Binds push to the current user id and subscribes to a per-exam topic built from a string
     * resource; no topic is subscribed when no exam id is stored.
     */
    private void initPush() {
        HQPushClient.setUserId(getApplicationContext(), UserHelper.getUserId(getApplicationContext()));
        // 注册push
        String examId = EduPrefStore.getInstance().getExamId(getApplicationContext());
        if (!TextUtils.isEmpty(examId)) {
            String pushKey = getString(R.string.push_subscribe_examid_string, examId);
            HQPushClient.subscribeTopic(getApplicationContext(), pushKey);
        }
    }

    @Override
    protected boolean supportsSwipeBack() {
        return false;
    }
}
