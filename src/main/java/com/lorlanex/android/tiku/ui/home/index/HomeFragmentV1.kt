/*
 * Shows one category's home page as a column of plain cards built in code from a HomePageModel,
 * whose items are (key, content) pairs. The fragment creates its presenter along with the view,
 * requests the page in onViewCreated, and keeps the last page it receives. Every change rebuilds
 * the whole column through render. After a page has loaded, returning to the front re-fetches only
 * the chapter record (key 3) and the exam groups (key 4), which are swapped into the kept page. A
 * successful mock-subject sign-up shows a toast and re-renders.
 */
package com.lorlanex.android.tiku.ui.home.index

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pair
import com.bumptech.glide.Glide
import com.velrono.data.DataApiFactory
import com.velrono.data.server.entity.GoodsGroupListBean
import com.lorlanex.android.tiku.R
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.model.Banner
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.home.index.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeClassifyExamModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeDayExerciseModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeEntranceExamModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeFeatureModel
import com.lorlanex.android.tiku.ui.home.index.model.HomePageModel
import com.lorlanex.android.tiku.ui.home.index.response.MockSubjectBean
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.utils.Manifest
import com.lorlanex.android.tiku.utils.ToastUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache

/**
 * The home page of one question box (category): the sections HomeFragmentPresenter builds, the
 * cached page first and then the server's. On coming back to the page the chapter record and the
 * exam groups are reloaded. Mock-exam subjects can be signed up for here.
 */
class HomeFragmentV1 : AppBaseFragment(), HomeFragmentContract.IHomeFragmentMvpView {

    /** The home tab that hosts these pages. */
    interface IHomeIndexSubFragmentCallback

    /**
     * Read once from the arguments set by newInstance; 0 when no arguments were given.
     */
    private var categoryId: Int = 0
    /**
     * Exists only between onCreateView and onDestroyView. The null-safe calls make any request
     * made outside that window do nothing.
     */
    private var presenter: HomeFragmentPresenter<HomeFragmentContract.IHomeFragmentMvpView>? = null
    private var sectionContainer: LinearLayout? = null
    private var statusView: TextView? = null
    /**
     * Not cleared in onDestroyView. After the view is recreated, onResume therefore refreshes at
     * once, and a failed load still leaves this page in place.
     */
    private var pageModel: HomePageModel? = null

    /**
     * An empty string when there is no authorization, because the presenter's parameters are
     * non-null Strings.
     */
    private val passport: String
        get() = UserHelper.getAuthorization() ?: ""

    /**
     * Re-read on every use, so a category switch saved to preferences is seen on the next call. An
     * empty or non-numeric value gives 0.
     */
    private val secondCategoryId: Int
        get() = EduPrefStore.getInstance().getCurrentSecondCategoryId(requireContext()).toIntOrNull() ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = arguments?.getInt(ARG_CATEGORY_ID) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_v1, container, false)
        sectionContainer = view.findViewById(R.id.home_v1_sections)
        statusView = view.findViewById(R.id.home_v1_status)
        // The presenter and the disk cache receive the application context rather than the
        // activity.
        val appContext = requireContext().applicationContext
        // onAttach hands this fragment to the presenter as its view before onViewCreated requests
        // any data.
        presenter = HomeFragmentPresenter<HomeFragmentContract.IHomeFragmentMvpView>(
            appContext,
            ApiFactory.getInstance().jApi,
            ApiFactory.getInstance().tikuApi,
            DataApiFactory.getInstance().serverApi,
            DataApiFactory.getInstance().otherjApi,
            SimpleDiskLruCache(appContext)
        ).apply { onAttach(this@HomeFragmentV1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusView?.setText(R.string.home_v1_loading)
        // categoryId is passed twice: once as the Long the contract marks as unused, and once as
        // categoryIdInt. Passing false for isRefresh lets the cached page arrive before the
        // server's.
        presenter?.getPageModel(passport, categoryId.toLong(), secondCategoryId, categoryId,
            System.currentTimeMillis(), Manifest.getAppId(requireContext()), false)
    }

    override fun onResume() {
        super.onResume()
        // Back from practice: the last chapter and the exam records may have changed.
        if (pageModel != null) {
            // These calls are skipped until a first page exists, because a refresh only replaces a
            // section of the kept page.
            presenter?.refreshChapterRecord(passport, categoryId)
            presenter?.refreshExamGroup(passport, categoryId, secondCategoryId)
        }
    }

    override fun onDestroyView() {
        // The presenter is detached and dropped along with the view; the next onCreateView builds
        // a new one.
        presenter?.onDetach()
        presenter = null
        sectionContainer = null
        statusView = null
        super.onDestroyView()
    }

    /**
     * isRefresh is ignored here: a cached page and a server page render the same way, and the
     * later one replaces the earlier.
     */
    override fun onGetPageModelSuccess(pageModel: HomePageModel, isRefresh: Boolean) {
        this.pageModel = pageModel
        statusView?.visibility = View.GONE
        render()
    }

    override fun onGetPageModelFailed(throwable: Throwable) {
        // If any page has been shown, it stays on screen; the error text appears only when nothing
        // has loaded.
        if (pageModel == null) {
            statusView?.visibility = View.VISIBLE
            statusView?.setText(R.string.common_data_error)
        }
    }

    override fun onRefreshChapterRecordSuccess(model: HomeChapterRecordModel) {
        // The model is wrapped in a one-element list so that firstOf in render finds it, just as
        // in a freshly loaded page.
        replaceSection(3, listOf(model))
    }

    override fun onRefreshExamGroupSuccess(model: HomeClassifyExamModel) {
        // A null or empty card list keeps the previous exam groups instead of blanking the
        // section.
        if (!model.examCardList.isNullOrEmpty()) {
            replaceSection(4, listOf(model))
        }
    }

    override fun onRefreshFailed(throwable: Throwable) {
    }

    override fun onGetCountDownSuccess(countDown: Int) {
    }

    override fun onGetCountDownUrl(url: String?) {
    }

    override fun onGetCountDownFailed(throwable: Throwable) {
    }

    override fun onGetWxOpenId(openId: String?) {
    }

    override fun onExamGroupSignUpSuccess(mockSubject: MockSubjectBean) {
        ToastUtils.showShort(context, getString(R.string.home_v1_sign_up_success))
        render()
    }

    override fun onExamGroupSignUpFailed(throwable: Throwable) {
        ToastUtils.showShort(context, throwable.message ?: getString(R.string.common_data_error))
    }

    /**
     * Only a key already present in the page is replaced; a missing section is not added. The list
     * is changed in place, so the kept page itself now holds the new content.
     */
    private fun replaceSection(key: Int, content: Any) {
        val items = pageModel?.items ?: return
        val index = items.indexOfFirst { it.first == key }
        if (index >= 0) {
            items[index] = Pair(key, content)
            render()
        }
    }

    /**
     * Clears and rebuilds every card on each call, in the page's item order. A key without a case
     * here, such as 8, shows nothing. Content of the wrong type drops only that one card.
     */
    private fun render() {
        val container = sectionContainer ?: return
        container.removeAllViews()
        val items = pageModel?.items ?: return
        for (item in items) {
            val content = item.second
            when (item.first) {
                1 -> firstOf<HomeDayExerciseModel>(content)?.let { renderDayExercise(container, it) }
                2 -> firstOf<HomeEntranceExamModel>(content)?.let {
                    addSection(container, R.string.home_v1_entrance_exam)
                        .addLine(getString(R.string.home_v1_entrance_exam_desc))
                }
                // Unlike the other keys, the chapter card is added even when its content is not a
                // HomeChapterRecordModel; it then shows the no-record line.
                3 -> renderChapterRecord(container, firstOf(content))
                4 -> firstOf<HomeClassifyExamModel>(content)?.let { renderExamGroups(container, it) }
                // Keys 5 and 6 hold a list wrapped in a one-element list, which firstOf unwraps.
                // Keys 7 and 10 hold the list directly.
                5 -> renderFeatures(container, firstOf<List<*>>(content))
                6 -> renderBanners(container, firstOf<List<*>>(content))
                7 -> renderGoods(container, content as? List<*>)
                10 -> renderMaterials(container, content as? List<*>)
            }
        }
    }

    /**
     * Returns the first element of a list content only if it is a T. A non-list, an empty list or
     * another type gives null; for example, listOf(model) gives model, while a bare model gives
     * null.
     */
    private inline fun <reified T> firstOf(content: Any?): T? = (content as? List<*>)?.firstOrNull() as? T

    private fun renderDayExercise(container: LinearLayout, model: HomeDayExerciseModel) {
        val section = addSection(container, R.string.everyday_exercise)
        // getData never returns null, so a day the server did not send still renders, using a
        // fresh DataBean's values.
        section.addLine(getString(R.string.day_exercise_clock_in_days, model.data.clockInDays))
        if (!TextUtils.isEmpty(model.saying)) {
            section.addLine(model.saying)
        }
    }

    private fun renderChapterRecord(container: LinearLayout, model: HomeChapterRecordModel?) {
        val section = addSection(container, R.string.home_v1_chapter_record)
        val last = model?.data?.tikuLastChapterExercise
        if (last == null) {
            section.addLine(getString(R.string.home_v1_chapter_record_none))
        } else {
            section.addLine(getString(R.string.home_v1_chapter_record_last, last.objId))
            // model is known to be non-null here, because last was read through it.
            if (model.isHasRecordLocal) {
                section.addLine(getString(R.string.home_v1_chapter_record_local))
            }
        }
    }

    private fun renderExamGroups(container: LinearLayout, model: HomeClassifyExamModel) {
        val section = addSection(container, R.string.home_v1_exam_group)
        for (card in model.examCardList ?: emptyList()) {
            // Null cards are skipped. A card without a mock subject shows only its name and count
            // line.
            card ?: continue
            section.addLine(getString(R.string.home_v1_exam_card, card.name ?: "", card.num))
            val subject: MockSubjectBean = card.mockSubject ?: continue
            val signUp = section.addLine(
                getString(if (subject.applyStatus == 1) R.string.home_v1_signed_up else R.string.home_v1_sign_up))
            signUp.setTextColor(resources.getColor(R.color.theme_primary_color))
            if (subject.applyStatus != 1) {
                // The lambda captures this card's subject, and the passport getter is evaluated
                // when the line is tapped.
                signUp.setOnClickListener { presenter?.examGroupSignUp(passport, subject) }
            }
        }
    }

    private fun renderFeatures(container: LinearLayout, features: List<*>?) {
        // Items that are not HomeFeatureModel are dropped. A null list returns before any card is
        // made, and an empty name list adds no card.
        val names = features?.filterIsInstance<HomeFeatureModel>()?.map { it.name } ?: return
        if (names.isNotEmpty()) {
            addSection(container, R.string.home_v1_features).addLine(names.joinToString("  "))
        }
    }

    private fun renderBanners(container: LinearLayout, banners: List<*>?) {
        // A null list, or one with no Banner items, adds no card.
        val list = banners?.filterIsInstance<Banner>() ?: return
        if (list.isEmpty()) {
            return
        }
        val section = addSection(container, R.string.home_v1_banners)
        for (banner in list) {
            val image = ImageView(context)
            image.adjustViewBounds = true
            section.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(banner.path).into(image)
            if (!TextUtils.isEmpty(banner.description)) {
                section.addLine(banner.description)
            }
        }
    }

    private fun renderGoods(container: LinearLayout, goods: List<*>?) {
        val list = goods?.filterIsInstance<GoodsGroupListBean>() ?: return
        if (list.isNotEmpty()) {
            val section = addSection(container, R.string.home_v1_goods)
            list.forEach { section.addLine(it.name ?: "") }
        }
    }

    private fun renderMaterials(container: LinearLayout, materials: List<*>?) {
        val list = materials?.filterIsInstance<ActivityListRes.DataBean.ListBean>() ?: return
        if (list.isNotEmpty()) {
            val section = addSection(container, R.string.home_v1_materials)
            list.forEach { section.addLine(it.title ?: "") }
        }
    }

    /** A white card with a bold title, added to the page. */
    private fun addSection(container: LinearLayout, titleRes: Int): LinearLayout {
        // Inflating with the container supplies layout params without attaching the view; addView
        // attaches it last.
        val section = layoutInflater.inflate(R.layout.home_v1_section, container, false) as LinearLayout
        section.findViewById<TextView>(R.id.home_v1_section_title)?.setText(titleRes)
        container.addView(section)
        return section
    }

    private fun LinearLayout.addLine(text: String?): TextView {
        // Returns the line so that callers can style it or make it clickable, as renderExamGroups
        // does for the sign-up line.
        val line = layoutInflater.inflate(R.layout.home_v1_section_line, this, false) as TextView
        line.text = text
        addView(line)
        return line
    }

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"

        @JvmStatic
        fun newInstance(categoryId: Int): AppBaseFragment {
            // The category id travels in the arguments bundle, so it comes back with a restored
            // fragment and is read in onCreate.
            return HomeFragmentV1().apply {
                arguments = Bundle().apply { putInt(ARG_CATEGORY_ID, categoryId) }
            }
        }
    }
}
