/*
 * Lists the papers of one question box for two screens. It pages them in from CourseDataLoader
 * fifteen at a time and opens a chosen paper either where the user left off or at its brief page.
 * onCreateView resolves the box id, reads the user's permission for that box, creates the subclass
 * adapter and requests the first page. Pulling up the footer requests the next page, starting at
 * the current list size and guarded by an eight-second timeout. Loaded pages pile up in papers and
 * go to showPapers. A payment permission update re-reads the permission and reloads from zero, and
 * a broadcast makes the adapter redraw.
 */
package com.lorlanex.android.tiku.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ptr.PtrDefaultHandler;
import com.lorlanex.android.tiku.common.ui.ptr.PtrFrameLayout;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 历年真题页面 和 模拟考试页面复用此Fragment
public abstract class BaseHisRealFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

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
    @BindView(R.id.title_view)
    View titleView;

    /**
     * Shown in the middle title by initTitleBar, so it must be set before the view is created;
     * null shows an empty title.
     */
    protected String title;

    /**
     * Posted only when a footer load begins, and removed when that load returns, fails or the view
     * is destroyed, so it fires only if no answer arrives within timeoutMillis.
     */
    protected Runnable timeoutRunnable;
    private final int timeoutMillis = 8000;
    /**
     * Numeric box id kept as a string, given through setBoxId before the view is created or else
     * read from EduPrefStore in onCreateView; paging, the permission key and opening a paper all
     * use it.
     */
    private String boxId;
    /**
     * Offset for the next footer load. After each load it equals papers.size(), so after two full
     * pages of 15 the next request asks from "30".
     */
    private int loadedCount = 0;
    /**
     * All papers loaded so far, in the order the pages arrived; list positions minus header views
     * index into it.
     */
    private List<PaperInfo> papers = new ArrayList<>();
    /**
     * Whether the user may open locked papers in this box; computed in onCreateView and again
     * after a payment permission update, and handed to the adapter.
     */
    protected boolean hasPermission = false;
    private boolean autoLoad = true;

    private String courseId = "775";

    /**
     * Takes effect only if called before onCreateView, which is where the box id is read.
     */
    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // onDestroyView removes it; the toast is still guarded against a missing activity.
                ptrFrameLayout.upLoadComplete(1);
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "网络连接超时");
                }
            }
        };
    }

    /**
     * On the paper-list update broadcast, gets the adapter through createAdapter (the shown
     * subclasses return their cached instance) and has it redraw its current data; nothing is
     * reloaded.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                BaseAdapter adapter = createAdapter(hasPermission);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_history_real, null);
        ButterKnife.bind(this, view);
        // The order matters: views exist before setup, and boxId and hasPermission are settled
        // before initListView, whose createAdapter call lets subclasses read getBoxId and the
        // permission.
        initTitleBar();
        setupPtrFrame();
        onViewReady();

        // A box id given through setBoxId wins; otherwise the currently stored box is used.
        if (TextUtils.isEmpty(boxId)) {
            boxId = EduPrefStore.getInstance().getCurrentBoxId(getActivity());
        }

        // The permission key combines the user id and the box id. With no box id there is no
        // permission to read.
        if (!TextUtils.isEmpty(boxId)) {
            String pId = StringUtils.intToString(UserHelper.getUserId(getActivity()).intValue(), Long.valueOf(boxId));

            Permission permission = PermissionStorage.getInstance().getPermission(pId);
            hasPermission = checkPermission(permission);
        }
        initListView();

        // With a network but no box id nothing is requested and the list stays empty; without a
        // network the no-network error page replaces the list.
        if (NetUtils.isNetConnected(getActivity())) {
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                loadPapers("0");
            }
        } else {
            showError(getString(R.string.common_no_net));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.tiku.action.UPDATE_PAPER_LIST");
        // Registered on each view creation and unregistered in onDestroyView, so each registration
        // pairs with one removal.
        getActivity().registerReceiver(updateReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending timeout keeps it from touching the pull frame after the view is
        // gone.
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * Hook for subclasses, called after the title bar and pull frame are set up and before the box
     * id and permission are resolved.
     */
    protected void onViewReady() {
    }

    protected void setupPtrFrame() {
        ptrFrameLayout.setFooterEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // Requests the page that starts at the number of papers already held, then arms
                // the timeout; onPapersLoaded and onLoadFailed cancel it.
                loadPapers(String.valueOf(loadedCount));
                ptrFrameLayout.postDelayed(timeoutRunnable, timeoutMillis);
            }

            @Override
            public void onContentScroll(AbsListView view,
                                        int firstVisibleItem,
                                        int visibleItemCount,
                                        int totalItemCount) {
            }
        });
    }

    private void initListView() {
        listview.setOnItemClickListener(this);
        listview.setAdapter(createAdapter(hasPermission));

        mErrorPage.setImageRes(getErrorIconRes());
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText(this.title == null ? "" : this.title);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView.setVisibility(View.GONE);
    }

    /**
     * Ignores clicks on missing or unopened papers. A locked paper (is_lock 1) opens only with
     * permission, otherwise the activation dialog appears, and every paper that opens needs a
     * network connection. Each exit path records the click with trackListView exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        PaperInfo paper = null;
        try {
            // Subtracting header views turns the list position into an index into papers; a header
            // or a position past the end lands in the catch and the click is ignored.
            paper = papers.get(position - listview.getHeaderViewsCount());
        } catch (IndexOutOfBoundsException ex) {
            SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            return;
        }

        if (paper == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            return;
        }

        if (paper.isUnOpen()) {
            SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            return;
        }

        if (1 == paper.is_lock) { // 付费状态
            if (hasPermission) {
                if (!NetUtils.isNetConnected(getActivity())) {
                    ToastUtils.showShort(getContext(), getString(R.string.common_no_net));
                    SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                    return;
                }
                openPaper(paper);
            } else {
                showActivateDialog();
            }
        } else {
            if (!NetUtils.isNetConnected(getContext())) {
                ToastUtils.showShort(getContext(), getString(R.string.common_no_net));
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                return;
            }
            openPaper(paper);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, v, position);
    }

    private void openPaper(PaperInfo paper) {
        // Resumes the paper only if it is the last one stored for this box and paper type. For
        // example, a stored id of 123 and a clicked paper with id "123" open the paper screen with
        // the saved record and its exercise mode; any other paper opens its brief page.
        long cachedId = EduPrefStore.getLastPaperId(getContext(), Long.valueOf(boxId), paper.type);
        if (cachedId == Long.valueOf(paper.id)) {
            PaperExerciseRecord record = EduPrefStore.getPaperExerciseRecord(getContext(), Long.valueOf(boxId), paper.type);
            // The flag is true only for paper type "7"; the two shown subclasses return "2" and
            // "3", so for them it is false.
            ActUtils.toPaperAct(getActivity(), false,
                    Long.parseLong(paper.id), paper.type, paper.sch_id,
                    record.exerciseMode, getPaperType().equals("7"), record);
        } else {
            ActUtils.toPaperBriefAct(getActivity(), false,
                    paper, getPaperType().equals("7"), getTypeName());
        }
    }

    private void showActivateDialog() {
        // Records the prompt in analytics and EduPrefStore before the dialog appears. Confirming
        // logs three events and opens the pay web page; cancelling logs only a cancel event.
        GlobalUtils.onEventProxy(getContext(), "Other_BUY_Active");

        EduPrefStore.getInstance().recordActivatePrompt(getContext());

        String content = "该题库未激活,确定激活吗？";
        DialogUtil.showAlertDialog(getActivity(),
                "提示",
                content,
                "确定",
                "取消",
                new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(getContext(), "Activate_4");
                        HiidoUtil.onEvent(getContext(), "Activate_4");
                        GlobalUtils.onEventProxy(getContext(), "POP_BUY_Activate");
                        ActUtils.toPayWebAct(getActivity(), false);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(getContext(), "POP_BUY_Cancel");
                    }
                }
        );
    }

    /**
     * A successful payment only shows the loading state. The list is reloaded once the permission
     * update is done, when refreshPermission re-reads the permission and reloads from offset zero.
     * A failed payment only logs.
     */
    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case WX_PAY_SUCCESS:
            case PAY_SUCCESS:
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case WX_PAY_FAIL:
            case PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                // 重新读取题库权限并刷新列表
                refreshPermission();
                break;
            default:
                break;
        }
    }

    private void refreshPermission() {
        try {
            // Any exception here, such as one from a non-numeric box id, is caught and printed,
            // which leaves the current list and permission as they were.
            String pId = StringUtils.intToString(UserHelper.getUserId(getActivity()).intValue(), Long.valueOf(boxId));

            Permission permission = PermissionStorage.getInstance().getPermission(pId);
            hasPermission = checkPermission(permission);
            if (NetUtils.isNetConnected(getActivity())) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    // 从0开始重新加载，每次15个
                    papers.clear();
                    loadPapers("0");
                } else {
                    hideLoading();
                }
            } else {
                showError(getString(R.string.common_no_net));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if the stored permission has a primary permission object, or if any second-level entry
     * has lock_type 0 and grants permission; a null permission or no match gives false.
     */
    private boolean checkPermission(Permission permission) {
        if (permission != null) {
            if (permission.getPermisson() != null) {
                return true;
            }

            List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
            if (permissionTwos != null) {
                for (int i = 0; i < permissionTwos.size(); i++) {
                    PermissionTwo permissionTwo = permissionTwos.get(i);
                    if (permissionTwo.getLock_type() == 0 && permissionTwo.getPermission()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sends the token, box id, paper type, offset and a page size of 15. A request from "0"
     * empties papers first, so its reply replaces the list instead of extending it.
     */
    protected void loadPapers(String from) {
        Map<String, String> args = new HashMap<>();

        args.put("token", UserHelper.getUser(getContext()).Passport);
        args.put("boxId", boxId);
        args.put("paper_type", getPaperType());
        args.put("from", from);
        args.put("rows", "15");

        if (from.equals("0")) { // 如果是从0开始，则清空已有数据
            papers.clear();
        }

        CourseDataLoader.getInstance().loadPaperList(getContext(),
                BaseHisRealFragment.this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(@Nullable Object obj) {
                        // The success reply is applied only while the fragment is attached.
                        if (isAdded()) {
                            onPapersLoaded(obj);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        onLoadFailed(failType);
                    }
                },
                args);
    }

    /**
     * Hides the full loading fragment and cancels the timeout, then appends the page and hands the
     * whole list to showPapers; a null reply appends nothing. loadedCount follows the list size
     * either way, and an empty list brings up the empty-content page.
     */
    protected void onPapersLoaded(@Nullable Object obj) {
        removeFragment(BaseFullLoadingFragment.class);
        ptrFrameLayout.removeCallbacks(timeoutRunnable);

        if (obj != null) {
            papers.addAll((List<PaperInfo>) obj);

            showPapers(papers);

            ptrFrameLayout.upLoadComplete(0);
        } else {
            ptrFrameLayout.upLoadComplete(2);
        }

        loadedCount = papers.size();
        if (papers.size() == 0) { // 为空的话，设置一张空的页面
            showError(getEmptyMessage());
        }
    }

    /**
     * Keeps whatever was already loaded; the empty-content page appears only when nothing has been
     * loaded.
     */
    protected void onLoadFailed(DataFailType type) {
        hideLoading();
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        ptrFrameLayout.upLoadComplete(2);

        if (papers.size() == 0) { // 为空的话，设置一张空的页面
            showError(getEmptyMessage());
        }
    }

    /**
     * Hides the pull frame, with the list inside it, and shows the error page with the message.
     */
    private void showError(CharSequence message) {
        ptrFrameLayout.setVisibility(View.GONE);
        mErrorPage
                .setErrorDest(message)
                .show(true);
    }

    protected CharSequence getEmptyMessage() {
        // Empty when the fragment has no context.
        return getContext() != null ?
                getContext().getString(R.string.common_no_content) : "";
    }

    /**
     * 0 when there is no box id; subclasses call this while creating their adapter.
     */
    protected long getBoxId() {
        return TextUtils.isEmpty(boxId) ? 0 : Long.valueOf(boxId);
    }

    /**
     * Called with the whole accumulated list after each non-null page.
     */
    protected abstract void showPapers(List<PaperInfo> papers);

    protected String getTypeName() {
        return "试卷详情";
    }

    @NonNull
    protected abstract BaseAdapter createAdapter(boolean hasPermission);

    @NonNull
    protected abstract String getPaperType();

    /**
     * Image for the error page, set once in initListView.
     */
    protected int getErrorIconRes() {
        return R.mipmap.common_error_icon;
    }

}
