/*
 * Lists the current box's papers in a pull-to-load list, fetching 15 rows per request from an
 * offset. Subclasses supply the adapter, the paper type and how the list is shown. onCreate reads
 * the stored permission for this user and box, builds the list and loads the first page; load-more
 * continues from dataCount under an 8-second timeout. Tapping a paper resumes or opens it when it
 * is allowed and the device is online, or offers activation when it is locked and there is no
 * permission. Payment events from EventBus re-read the permission and reload from the start.
 */
package com.lorlanex.android.tiku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ptr.PtrDefaultHandler;
import com.lorlanex.android.tiku.common.ui.ptr.PtrFrameLayout;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHisRealActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ptr_flyt_top)
    protected PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * How long a load-more may run before timeoutRunnable ends it.
     */
    private final int timeoutMs = 8000;
    /**
     * Posted on ptrFrameLayout only when load-more starts, and removed on success, failure and
     * onDestroy. It ends the load with code 1, where success uses 0 and no data or failure uses 2.
     */
    protected Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ptrFrameLayout.upLoadComplete(1);
            ToastUtils.showShort(BaseHisRealActivity.this, "网络连接超时");
        }
    };

    /**
     * The "from" offset for the next load-more, reset to the number of papers held after each
     * success; e.g. after two pages of 15 it is 30.
     */
    private int dataCount = 0;//页面加载的数据的条数
    private List<PaperInfo> paperInfos = new ArrayList<>();
    private String boxId;
    private boolean hasPermission = false;//是否有权限
    private boolean needRefresh = true;
    private String subjectId = "775";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_real);
        ButterKnife.bind(this);

        initTitle();
        initPullToRefresh();
        onPrepareData();

        boxId = EduPrefStore.getInstance().getCurrentBoxId(this);
        // With no current box there is no permission to read, and the load below is skipped.
        if (!TextUtils.isEmpty(boxId)) {
            String key = StringUtils.intToString(UserHelper.getUserId(this), Long.valueOf(boxId));
            Permission permission = PermissionStorage.getInstance().getPermission(key);
            updatePermission(permission);
        }

        // Runs after the permission read so createAdapter receives the current hasPermission.
        initListView();

        // Offline shows the error page; online with no box shows neither loading nor a list.
        if (NetUtils.isNetConnected(this)) {
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                loadPapers("0");
            }
        } else {
            showErrorPage(getString(R.string.common_no_net));
        }
        // Payment events and the update broadcast are delivered from here on; onDestroy
        // unregisters both.
        EventBus.getDefault().register(this);
        registerReceiver(updateReceiver, new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"));
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                BaseAdapter adapter = createAdapter(hasPermission);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot toast after the screen is gone.
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclass hook, empty here, run after the title and pull-to-refresh are set up and before
     * boxId is read.
     */
    protected void onPrepareData() {

    }

    protected void initPullToRefresh() {
        // Only the footer load-more path does work; onRefreshBegin is empty.
        ptrFrameLayout.setFooterEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {}

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // The next page starts after the papers already held, e.g. from "15" after a first
                // page of 15.
                loadPapers(String.valueOf(dataCount));
                ptrFrameLayout.postDelayed(timeoutRunnable, timeoutMs);
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initListView() {
        listview.setOnItemClickListener(this);
        listview.setAdapter(createAdapter(hasPermission));
        mErrorPage.setImageRes(getErrorIconRes());
    }

    private void initTitle() {
        mTvMiddleTitle.setText(getIntent().getStringExtra("arrow_title"));
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    protected abstract BaseAdapter createAdapter(boolean hasPermission);

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaperInfo paper;
        try {
            // position counts list header views, so subtracting them indexes paperInfos; e.g. with
            // one header, position 1 is paper 0 and the header itself gives -1, which is caught
            // and ignored.
            paper = paperInfos.get(position - listview.getHeaderViewsCount());
        } catch (IndexOutOfBoundsException e) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Null or unopened papers are ignored; every return path still calls trackListView.
        if (paper == null || paper.isUnOpen()) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        if (1 == paper.is_lock) {//1为锁死，需要激活才有权限
            if (hasPermission) {//已激活
                if (!NetUtils.isNetConnected(this)) {
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.common_no_net));
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Locked papers need both permission and network; unlocked papers need only
                // network.
                openPaper(paper);
            } else {
                showActivateDialog();
            }
        } else {
            if (!NetUtils.isNetConnected(this)) {
                ToastUtils.showShort(getApplicationContext(), getString(R.string.common_no_net));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            openPaper(paper);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void openPaper(PaperInfo paper) {
        // If the tapped paper is the last one stored for this box and type, it is resumed with its
        // saved record and mode; otherwise its brief page opens.
        if (EduPrefStore.getLastPaperId(this, Long.valueOf(boxId), paper.type) == Long.valueOf(paper.id)) {
            PaperExerciseRecord record = EduPrefStore.getPaperExerciseRecord(this, Long.valueOf(boxId), paper.type);
            ActUtils.toPaperAct(this, false, Long.parseLong(paper.id), paper.type, paper.sch_id, record.exerciseMode, getPaperType().equals("7"), record);
        } else {
            ActUtils.toPaperBriefAct(this, false, paper, getPaperType().equals("7"), getDetailTitle());
        }
    }

    /**
     * Title for the brief page; subclasses may override it.
     */
    protected String getDetailTitle() {
        return "试卷详情";
    }

    private void showActivateDialog() {
        GlobalUtils.onEventProxy(getApplicationContext(), "Other_BUY_Active");
        // The prompt is recorded before the dialog. Confirm logs events and opens the payment web
        // page; cancel only logs.
        EduPrefStore.getInstance().recordActivatePrompt(this);
        DialogUtil.showAlertDialog(BaseHisRealActivity.this, "提示", "该题库未激活,确定激活吗？", "确定", "取消",
                new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(BaseHisRealActivity.this, "Activate_4");
                        HiidoUtil.onEvent(BaseHisRealActivity.this, "Activate_4");
                        GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Activate");
                        ActUtils.toPayWebAct(BaseHisRealActivity.this, false);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Cancel");
                    }
                });

    }

    /**
     * Delivered on the main thread by EventBus. A pay success only shows loading; the reload waits
     * for PAY_SUCCESS_PERMISSION_UPDATE_DONE.
     */
    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE: //刷新权限
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                refreshPermission();
                break;
            default:
                break;
        }
    }

    private void refreshPermission() {
        try {
            String key = StringUtils.intToString(UserHelper.getUserId(this), Long.valueOf(boxId));
            Permission permission = PermissionStorage.getInstance().getPermission(key);
            // 更新权限
            updatePermission(permission);
            // 重新加载数据
            if (NetUtils.isNetConnected(this)) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    // Reloading from "0" replaces the papers already held.
                    paperInfos.clear();
                    loadPapers("0");
                } else {
                    // Hides the loading shown on pay success when there is no box to load.
                    hideLoading();
                }
            } else {
                showErrorPage(getString(R.string.common_no_net));
            }
        } catch (Exception e) {
            // Any exception from the lookup or reload is printed and the screen stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * No stored permission counts as permitted, as does a non-null getPermisson().
     */
    private void updatePermission(Permission permission) {
        if (permission != null) {
            if (permission.getPermisson() != null) {
                hasPermission = true;
            } else {
                List<PermissionTwo> permissions = permission.getPermissionTwos();
                if (permissions.size() > 1) {
                    // Equivalent to first OR second, so false and true gives permitted; a single
                    // entry decides alone.
                    hasPermission = !(!permissions.get(0).getPermission() && !permissions.get(1).getPermission());
                } else {
                    hasPermission = permissions.get(0).getPermission();
                }
            }
        } else {
            hasPermission = true;
        }
    }

    /**
     * @param from 上拉加载时，从这个位置开始加载
     */
    protected void loadPapers(String from) {
        // from is the row offset and rows fixes the page size at 15.
        Map<String, String> param = new HashMap<>();
        param.put("token", UserHelper.getUser(this).Passport);
        param.put("boxId", boxId);
        param.put("paper_type", getPaperType());
        param.put("from", from);
        param.put("rows", "15");

        // Results go to onLoadSuccess and onLoadFail, which subclasses may override.
        CourseDataLoader.getInstance().loadPaperList(getApplicationContext(), BaseHisRealActivity.this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                onLoadSuccess(data);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                onLoadFail(failType);
            }
        }, param);
    }

    protected void onLoadSuccess(Object data) {
        removeFragment(BaseFullLoadingFragment.class);
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        if (data != null) {
            // New rows are appended, so a full reload must clear paperInfos first, as
            // refreshPermission does.
            paperInfos.addAll((List<PaperInfo>) data);
            setPaperList(paperInfos);
            // 0 when data arrived, 2 when it was null.
            ptrFrameLayout.upLoadComplete(0);
        } else {
            ptrFrameLayout.upLoadComplete(2);
        }

        // An empty total shows the empty page.
        dataCount = paperInfos.size();
        if (paperInfos.size() == 0) {//显示空白页
            showErrorPage(getEmptyText());
        }
    }
    //显示错误页面
    protected void onLoadFail(DataFailType failType) {
        // Papers already held stay shown; the empty page appears only when none are held.
        hideLoading();
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        ptrFrameLayout.upLoadComplete(2);
        if (paperInfos.size() == 0) {//显示空白页
            showErrorPage(getEmptyText());
        }
    }

    /**
     * Receives the whole accumulated list, not just the newest page.
     */
    protected abstract void setPaperList(List<PaperInfo> paperInfos);

    private void showErrorPage(CharSequence message) {
        // The error page replaces the list by hiding the pull layout.
        ptrFrameLayout.setVisibility(View.GONE);
        mErrorPage
                .setErrorDest(message)
                .show(true);
    }

    protected CharSequence getEmptyText() {
        return getString(R.string.common_no_content);
    }

    /**
     * Sent as paper_type; a value of "7" also sets a flag when a paper is opened.
     */
    protected @NonNull
    abstract String getPaperType();

    /**
     * Subclasses may show a different empty-page image.
     */
    protected int getErrorIconRes() {//不同页面的空白页图片可以不同
        return R.mipmap.common_error_icon;
    }

    /**
     * 0 when there is no box, otherwise the parsed box id.
     */
    protected long getBoxId(){
        return TextUtils.isEmpty(boxId) ? 0 : Long.valueOf(boxId);
    }
}
