/*
 * Hosts the home tab for the current second-level category: it shows the category name and an exam
 * countdown, opens a one-time guide overlay, and asks the server to bind a course assistant for
 * that category. The category id and name are read from EduPrefStore. countDownPresenter reports
 * back through showCountDownDays, showCountDownLink and onGetCountDownFailure, and
 * wechatSalePresenter reports back through onBindCourseAssistSuccess. Both presenters are attached
 * in onCreateView and detached in onDestroyView, so a bind asked for before the view exists is
 * parked in bindCourseAssistPending and replayed there. A first-time bind result opens the sale
 * page at once when HomeActivity is on top; otherwise it waits in pendingWechatSaleBean until
 * openPendingWechatSale runs.
 */
package com.lorlanex.android.tiku.ui.home.index

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.velrono.data.server.wechatsale.entity.WechatSaleBean
import com.velrono.data.server.wechatsale.entity.WechatSaleModule
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes
import com.lorlanex.android.service.AppRouter
import com.lorlanex.android.tiku.R
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.FragmentHomeIndexBinding
import com.lorlanex.android.tiku.databinding.LayoutGuideHomeChapterRecordBinding
import com.lorlanex.android.tiku.databinding.LayoutGuideHomeDayExerciseBinding
import com.lorlanex.android.tiku.databinding.LayoutGuideHomeExamGroupMockBinding
import com.lorlanex.android.tiku.databinding.LayoutGuideHomeExamGroupMonthlyBinding
import com.lorlanex.android.tiku.databinding.LayoutGuideHomeExamGroupWeeklyBinding
import com.lorlanex.android.tiku.storage.bean.QuestionBox
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.browse.BrowseActivity
import com.lorlanex.android.tiku.ui.home.HomeActivity
import com.lorlanex.android.tiku.ui.home.course.HomeCourseFragmentContract
import com.lorlanex.android.tiku.ui.home.course.HomeCourseFragmentPresenter
import com.lorlanex.android.tiku.ui.home.index.model.WeChatSaleBeanManager
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.AppUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.GuidePedometer
import com.lorlanex.android.tiku.widgets.GuideWindow
import com.lorlanex.android.wechatsale.presenter.IWechatSaleMVPView
import com.lorlanex.android.wechatsale.presenter.WechatSalePresenter
import com.yy.android.educommon.log.YLog
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmStatic

/**
 * Serves as the view for both presenters and as the callback target of the HomeFragmentV1
 * sub-pages. showLoading and hideLoading are routed explicitly to the BaseCategoryTabFragment
 * implementations.
 */
class HomeIndexFragment : BaseCategoryTabFragment(), HomeCourseFragmentContract.IHomeCourseFragmentMvpView, IWechatSaleMVPView, HomeFragmentV1.IHomeIndexSubFragmentCallback {

    /**
     * Assigned in onCreateView, so any use before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeIndexBinding

    /**
     * Rebuilt and attached on every onCreateView, and detached in onDestroyView.
     */
    private lateinit var countDownPresenter: HomeCourseFragmentContract.IHomeCourseFragmentMvpPresenter<HomeCourseFragmentContract.IHomeCourseFragmentMvpView>

    /**
     * Stays null until the first onCreateView, and bindCourseAssist uses that null to decide
     * whether to defer the bind. onDestroyView detaches it but does not set it back to null.
     */
    private var wechatSalePresenter: WechatSalePresenter? = null

    /** A bind asked for before the view (and so the presenter) existed; made in onCreateView. */
    private var bindCourseAssistPending = false

    /**
     * HomeActivity 不在前台时暂存，之后再展示
     */
    private var pendingWechatSaleBean: BindWechatSaleRes.BindWechatSaleBean? = null

    override fun getPageTitle(): String = "首页"

    override fun showLoading() = super<BaseCategoryTabFragment>.showLoading()

    override fun hideLoading() = super<BaseCategoryTabFragment>.hideLoading()

    override fun getLayoutResId(): Int = R.layout.fragment_home_index

    /**
     * Compares HomeActivity's canonical name with the value AppUtils.getTopActivity returns, so it
     * is true only while HomeActivity is the foreground activity.
     */
    private fun isHomeActivityOnTop(): Boolean {
        return HomeActivity::class.java.canonicalName == AppUtils.getTopActivity(activity)
    }

    /**
     * Keeps a second overlay from opening while one is already up; the dismiss listener clears it.
     */
    private var guideShowing = false
    private fun showGuideViews() {
        // The stored flag is set on dismiss, so after one showing the guide never appears again.
        if (EduPrefStore.getInstance().isHomeGuideShown()) {
            return
        }

        // Checks activity for null before requireActivity, so a detached fragment returns here
        // instead of throwing.
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        if (guideShowing) {
            return
        }
        guideShowing = true
        GuideWindow.show(activity, requireActivity().window.decorView, object : GuideWindow.GuideViewFactory {
            override fun onCreateView(pedometer: GuidePedometer, position: Int): View {
                // Each position inflates a full-page layout whose tap moves the pedometer on.
                // Positions 0 to 3 call onNext and position 4 calls onComplete, which gives a walk
                // of five pages.
                return when (position) {
                    0 -> {
                        val guideBinding: LayoutGuideHomeDayExerciseBinding = LayoutGuideHomeDayExerciseBinding.inflate(layoutInflater)
                        guideBinding.root.setOnClickListener {
                            pedometer.onNext()
                        }
                        guideBinding.root
                    }
                    1 -> {
                        val guideBinding: LayoutGuideHomeChapterRecordBinding = LayoutGuideHomeChapterRecordBinding.inflate(layoutInflater)
                        guideBinding.root.setOnClickListener {
                            pedometer.onNext()
                        }
                        guideBinding.root
                    }
                    2 -> {
                        val guideBinding: LayoutGuideHomeExamGroupMockBinding = LayoutGuideHomeExamGroupMockBinding.inflate(layoutInflater)
                        guideBinding.root.setOnClickListener {
                            pedometer.onNext()
                        }
                        guideBinding.root
                    }
                    3 -> {
                        val guideBinding: LayoutGuideHomeExamGroupMonthlyBinding = LayoutGuideHomeExamGroupMonthlyBinding.inflate(layoutInflater)
                        guideBinding.root.setOnClickListener {
                            pedometer.onNext()
                        }
                        guideBinding.root
                    }
                    4 -> {
                        val guideBinding: LayoutGuideHomeExamGroupWeeklyBinding = LayoutGuideHomeExamGroupWeeklyBinding.inflate(layoutInflater)
                        guideBinding.root.setOnClickListener {
                            pedometer.onComplete()
                        }
                        guideBinding.root
                    }
                    else -> null
                }!!
            }

        }).apply {
            // Runs however the overlay closes. It marks the guide as shown, clears guideShowing,
            // and posts ON_HOME_GUIDE_FINISHED to EventBus subscribers.
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    EduPrefStore.getInstance().setHomeGuideShown()
                    guideShowing = false
                    EventBus.getDefault().post(CommonMessage(CommonMessage.Type.ON_HOME_GUIDE_FINISHED))
                }
            })
        }
    }

    /**
     * 按当前类目请求绑定课程助手
     */
    fun bindCourseAssist() {
        // Asked before the view is created (the gift step can end first), the bind waits for
        // onCreateView, where the presenter is set up.
        bindCourseAssistPending = wechatSalePresenter == null
        // The body runs only when a presenter exists, and in that case the pending flag was just
        // set to false.
        wechatSalePresenter?.let {
            // The id is read on every call, so a bind after a category switch uses the new
            // category. An empty id returns without sending a request.
            val classId: String = EduPrefStore.getInstance().getCurrentSecondCategoryId(context)
            if (TextUtils.isEmpty(classId)) {
                return
            }
            // The package "com.android.tiku.union" selects MODULE_TK_SY, and every other package
            // selects MODULE_TKOTHER_SY.
            val saleModule: String = if ("com.android.tiku.union" == context?.packageName) {
                WechatSaleModule.MODULE_TK_SY.wechatModule
            } else {
                WechatSaleModule.MODULE_TKOTHER_SY.wechatModule
            }
            // The id string is parsed with Integer.parseInt, so for example "12" becomes 12.
            it.bindCourseAssist(UserHelper.getAuthorization(), Integer.parseInt(classId), saleModule)
        }
    }

    /**
     * Returns true only when the host is a HomeActivity whose selected tab is TAB_HOME; any other
     * host gives false.
     */
    fun isHomeTabFirst(): Boolean {
        val activityTmp: Activity? = activity
        return activityTmp is HomeActivity && activityTmp.getSelectedTabPosition() == HomeActivity.TAB_HOME
    }

    /**
     * Opens a parked first-bind result at most once, because the bean is cleared right after the
     * activity starts. It does nothing when nothing is parked.
     */
    fun openPendingWechatSale() {
        pendingWechatSaleBean?.let {
            AppRouter.startWechatSaleActivity(activity, it.wechatSaleBean.jsonString, "选择切换考试意向")
            pendingWechatSaleBean = null
        }
    }

    /**
     * The guide starts here, after the host activity's onCreate, so requireActivity().window is
     * available as the overlay anchor.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showGuideViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The superclass inflates the layout from getLayoutResId, and binding wraps that same
        // view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentHomeIndexBinding.bind(view!!)
        // The presenter is given ApiFactory's jApi and attached to this fragment before any
        // countdown request is made.
        countDownPresenter = HomeCourseFragmentPresenter<HomeCourseFragmentContract.IHomeCourseFragmentMvpView>(ApiFactory.getInstance().jApi).apply {
            onAttach(this@HomeIndexFragment)
        }
        wechatSalePresenter = WechatSalePresenter().apply { onAttach(this@HomeIndexFragment) }
        // Replays a deferred bind now that the presenter exists; the call also resets
        // bindCourseAssistPending to false.
        if (bindCourseAssistPending) bindCourseAssist()
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with the onAttach calls in onCreateView for both presenters.
        countDownPresenter.onDetach()
        wechatSalePresenter?.onDetach()
        super.onDestroyView()
    }

    /**
     * Runs after the superclass handles the message. Only ON_SWITCH_CATEGORY is acted on here, and
     * every other type is ignored.
     */
    override fun onEventMainThread(msg: CommonMessage?) {
        super.onEventMainThread(msg)
        when (msg?.type) {
            // On a category switch the title text and the countdown of the new exam are refreshed.
            CommonMessage.Type.ON_SWITCH_CATEGORY -> {
                binding.homeTitleText.text = EduPrefStore.getInstance().getSecondCategoryName(activity)
                // An empty or non-numeric id falls back to 0, so "" or "abc" both load the
                // countdown for 0.
                countDownPresenter.loadCountDown(EduPrefStore.getInstance().getCurrentSecondCategoryId(context).toIntOrNull() ?: 0)
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.homeTitleText.setOnClickListener {
            ActUtils.toCourseMangerAct(activity, false, false, false)
        }

        binding.editSubject.setOnClickListener {
            // An empty or non-numeric category id becomes 0, for which the page finds no subjects.
            EditSubjectActivity.start(getActivity(), EduPrefStore.getInstance().getCurrentSecondCategoryId(context).toIntOrNull() ?: 0, EduPrefStore.getInstance().getSecondCategoryName(context), false, false)
        }

        var classId: String = EduPrefStore.getInstance().getCurrentSecondCategoryId(context)
        // This is the same view as binding.homeTitleText, looked up by id.
        val title: TextView = requireView().findViewById(R.id.homeTitleText)!!
        title.text = EduPrefStore.getInstance().getSecondCategoryName(activity)
        binding.tvAppAlias.setText(R.string.tiku_app_alias)

        // An empty stored id becomes "0", so the countdown is requested with loadCountDown(0).
        if (TextUtils.isEmpty(classId)) {
            classId = "0"
        }
        countDownPresenter.loadCountDown(classId.toInt())
    }

    /**
     * For day = 15 the text is "15天". The span covers only index 2 to 3, so the unit character is
     * drawn at 10dp while the digits keep the view's text size.
     */
    override fun showCountDownDays(day: Int) {
        val count = SpannableString("${day}天")
        count.setSpan(AbsoluteSizeSpan(10, true),
                count.length - 1, count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvCountDownDay.text = count
    }

    /**
     * The layout becomes visible only once a link arrives. Each call replaces the click listener,
     * so a tap opens BrowseActivity with the latest url.
     */
    override fun showCountDownLink(url: String) {
        binding.countDownLayout.visibility = View.VISIBLE
        binding.countDownLayout.setOnClickListener {
            BrowseActivity.start(context, url)
        }
    }

    /**
     * Logs the error and hides the whole countdown block.
     */
    override fun onGetCountDownFailure(throwable: Throwable) {
        YLog.e(this, "onGetCountDownFailure: ", throwable)
        binding.countDownLayout.visibility = View.GONE
    }

    /**
     * A request from the presenter takes the same path as a direct call, including the deferral
     * when the view is not yet created.
     */
    override fun onWechatSaleRequired() {
        bindCourseAssist()
    }

    override fun onWechatSaleBean(wechatSaleBean: WechatSaleBean?) {
    }

    /**
     * Any returned bean is saved through WeChatSaleBeanManager. The sale page is considered only
     * when isFirst is true and the fragment is still attached to an activity.
     */
    override fun onBindCourseAssistSuccess(bindWechatSaleBean: BindWechatSaleRes.BindWechatSaleBean?, code: Int) {
        if (bindWechatSaleBean != null && bindWechatSaleBean.wechatSaleBean != null) {
            WeChatSaleBeanManager.getInstance().get().saveWechatSaleBean(bindWechatSaleBean.wechatSaleBean)
            if (bindWechatSaleBean.isFirst && getActivity() != null) {
                if (isHomeActivityOnTop()) {
                    YLog.i(this, "onBindCourseAssistSuccess: HomeActivity is on top,show Wechat sale activity ")
                    AppRouter.startWechatSaleActivity(activity, bindWechatSaleBean.wechatSaleBean.jsonString, "选择切换考试意向")
                } else {
                    YLog.i(this, "onBindCourseAssistSuccess: HomeActivity is not on top,pause show Wechat sale activity ")
                    pendingWechatSaleBean = bindWechatSaleBean
                }
            }
        } else {
            // A missing response or inner bean is reported as a failure, with isNetworkError set
            // to true.
            onBindCourseAssistFailure(true, null)
        }
    }

    override fun onBindCourseAssistFailure(isNetworkError: Boolean, throwable: Throwable?) {
    }

    /**
     * Each category tab gets a HomeFragmentV1 built from that category's category_id.
     */
    override fun createSubFragment(category: QuestionBox): AppBaseFragment {
        return HomeFragmentV1.newInstance(category.category_id)
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeIndexFragment {
            // Gives the fragment an empty Bundle as its arguments.
            return HomeIndexFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
