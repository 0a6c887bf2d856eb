/*
 * Card view that shows one home recommendation, either as a topic panel or as an article, video or
 * short-post panel, with a skeleton placeholder shown before data arrives. bindRecommend picks the
 * panel by content type and binds the first item of the matching list. bindArticle and bindTopic
 * each hide the skeleton and switch between the two content containers. showSkeleton hides both
 * containers again. The view keeps state between binds: a short-post bind stores the picture size
 * under the R.id.tag_size tag for later skeletons, and topic chips are appended, so bindArticle
 * clears them first.
 */
package com.lorlanex.android.examchannel.widget

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrono.data.server.discover.entity.ArticleAuthor
import com.velrono.data.server.discover.entity.ArticleInfo
import com.velrono.data.server.discover.entity.ArticleTopic
import com.velrono.data.server.discover.entity.DiscoverTopic
import com.velrono.data.server.mall.response.RecommendDetailRes
import com.lorlanex.android.examchannel.R
import com.lorlanex.android.examchannel.databinding.HomeMallRecommendDiscoverCardViewBinding
import com.lorlanex.android.examchannel.databinding.HomeMallRecommendDiscoverTopicTextBinding
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.RandomUtils
import com.lorlanex.android.platform.widgets.RoundedCornersTransformation

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.min

/**
 * 首页的推荐视图（文章、话题）
 *
 */
class HomeRecommendDiscoverCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent and added in init as the only child, so the root gets
     * FrameLayout's default layout params rather than those from its XML.
     */
    private val binding = HomeMallRecommendDiscoverCardViewBinding.inflate(LayoutInflater.from(context))

    private val descriptions = arrayListOf(
        "我们可以使用库函数arrayOf()来创建一",
        "Kotlin 也有无装箱开销的专门的类来表示原生类",
        "有继承关系",
        "们有同样的方法属性集。它们也"
    )

    init {
        addView(binding.root)
    }

    /**
     * Counts below 10000 are printed as they are. Larger counts are divided by 10000, shown with
     * two decimals and suffixed with 万, e.g. 25000 → "2.50万" and 123456 → "12.35万".
     */
    private fun formatCount(count: Int): String {
        return if (count < 10000) {
            count.toString()
        } else {
            val decimalFormat = DecimalFormat("##.00")
            "${decimalFormat.format(count.toDouble() / 10000)}万"
        }
    }

    private fun setupShortContent(articleInfo: ArticleInfo) {
        // Matches a # followed by at least one non-# character and a closing #, so "##" never
        // matches; only the first match is examined.
        val pattern: Pattern = Pattern.compile("#[^#]+#")
        val matcher: Matcher = pattern.matcher(articleInfo.content)
        var shortContent: CharSequence = articleInfo.content
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // 内容以已关联的话题开头时，去掉开头的话题
            if (start == 0) {
                // The topic name excludes the two hash marks.
                val name = articleInfo.content.subSequence(start + 1, end - 1)
                if (articleInfo.articleTopics != null && articleInfo.articleTopics.isNotEmpty()) {
                    val topicList: MutableList<ArticleTopic> = ArrayList()
                    for (articleTopic in articleInfo.articleTopics) {
                        if (articleTopic.topicName == name) {
                            topicList.add(articleTopic)
                        }
                    }
                    if (topicList.isNotEmpty()) {
                        shortContent = if (end == articleInfo.content.length) {
                            ""
                        } else {
                            articleInfo.content.subSequence(end, articleInfo.content.length)
                        }
                    }
                }
            }
        }
        // trim drops the whitespace that often follows a stripped leading tag.
        binding.tvTitle.text = shortContent.trim()
    }

    /**
     * Shows up to three linked topics as "#name#" chips, each ellipsized to end in "…#" when it is
     * wider than the line. Chips are appended without clearing, so callers must empty
     * topicContainer first. With no topics, the container is hidden.
     */
    private fun setupTopic(articleInfo: ArticleInfo) {
        if (articleInfo.articleTopics == null || articleInfo.articleTopics.isEmpty()) {
            binding.topicContainer.visibility = View.GONE
            return
        }
        // The line width comes from the card's current measured width minus 16dp.
        val lineMaxWidth = width - DisplayUtils.dip2px(context, 16f)
        binding.topicContainer.visibility = View.VISIBLE
        // For example, five topics give three chips, the first three in list order.
        val topicSize = min(articleInfo.articleTopics.size, 3)
        for (i in 0 until topicSize) {
            val topicBinding =
                HomeMallRecommendDiscoverTopicTextBinding.inflate(LayoutInflater.from(context))
            val topic = "#${articleInfo.articleTopics[i].topicName}#"
            topicBinding.root.setEllipsizedText(
                topic,
                lineMaxWidth,
                "…#"
            )
            // The plain tag holds the topic id and R.id.tag_position holds the chip's index.
            topicBinding.root.tag = articleInfo.articleTopics[i].id
            topicBinding.root.setTag(R.id.tag_position, i)
            topicBinding.root.setOnClickListener { }
            binding.topicContainer.addView(topicBinding.root)
        }
    }

    /**
     * Type 3 binds the first topic; every other value binds the first article. A null or empty
     * list leaves the view as it was, so a skeleton shown earlier stays visible.
     */
    fun bindRecommend(contentType: Int, data: RecommendDetailRes.DataBean) {
        when (contentType) {
            // 话题
            3 -> {
                if (!data.topic.isNullOrEmpty()) {
                    bindTopic(data.topic[0])
                }
            }
            else -> {
                if (!data.article.isNullOrEmpty()) {
                    bindArticle(data.article[0])
                }
            }
        }
    }

    /**
     * 绑定 文章|视频|动态 视图
     */
    private fun bindArticle(articleInfo: ArticleInfo) {
        // 隐藏骨架图
        binding.skeletonLayout.visibility = View.GONE
        // 隐藏话题视图
        binding.topicContainerLayout.visibility = View.GONE
        // 显示 文章|视频 视图
        binding.discoverContainerLayout.visibility = View.VISIBLE
        // 清除话题文案
        binding.topicContainer.removeAllViews()
        // picHeight 0 together with a ratio lets ConstraintLayout derive the image height from the
        // ratio. A null ratio keeps the fixed height.
        var ratio: String? = null
        var picHeight = 0
        var coverImg: String = ""
        // Content types other than 0, 1 and 2 leave coverImg empty, which hides the header, and do
        // not update the title or count.
        when (articleInfo.contentType) {
            // 文章
            1 -> {
                binding.tvArticleType.text = "文章"
                binding.ivVideo.visibility = View.GONE
                binding.topicContainer.visibility = View.GONE
                val customPic = articleInfo.customPic
                val customPicUrl = customPic?.url
                // A custom picture is used only when it exists and has a non-empty URL; otherwise
                // longPic is used at the fixed article height. Example: a custom picture of
                // 800×600 gives ratio "800:600" and height 0. A zero or negative dimension falls
                // back to the fixed height.
                coverImg = if (customPic == null || customPicUrl == null || customPicUrl.isEmpty()) {
                    picHeight =
                        context.resources.getDimensionPixelSize(R.dimen.home_mall_discover_article_image_height)
                    articleInfo.longPic
                } else {
                    if (customPic.width > 0 && customPic.height > 0) {
                        ratio = customPic.width.toString() + ":" + customPic.height
                    } else {
                        picHeight =
                            context.resources.getDimensionPixelSize(R.dimen.home_mall_discover_article_image_height)
                    }
                    customPicUrl.toString()
                }
                binding.tvTitle.text = articleInfo.title
                binding.tvNum.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.home_mall_ic_discover_see, 0, 0, 0
                )
                binding.tvNum.text = formatCount(articleInfo.viewCount)
                // setupTopic may show the topic container again after the line above hid it, if
                // the article has topics.
                setupTopic(articleInfo)
            }
            // 视频
            2 -> {
                binding.tvArticleType.text = "视频"
                binding.ivVideo.visibility = View.VISIBLE
                picHeight =
                    context.resources.getDimensionPixelSize(R.dimen.home_mall_discover_video_image_height)
                coverImg = articleInfo.longPic
                binding.tvTitle.text = articleInfo.title
                binding.tvNum.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.home_mall_ic_discover_see, 0, 0, 0
                )
                binding.tvNum.text = formatCount(articleInfo.viewCount)
                setupTopic(articleInfo)
            }
            // 动态
            0 -> {
                binding.tvArticleType.text = "动态"
                binding.ivVideo.visibility = View.GONE
                // A short post uses its first picture and that picture's width:height ratio,
                // leaving picHeight at 0. Without pictures, coverImg stays empty and the header is
                // hidden.
                if (articleInfo.shortArticlePictures != null && articleInfo.shortArticlePictures.isNotEmpty()) {
                    val shortPic = articleInfo.shortArticlePictures[0]
                    coverImg = shortPic.url
                    ratio = "${shortPic.width}:${shortPic.height}"
                    // android.util.Size exists only from API 21, hence the version check. Here and
                    // in showSkeleton, the size tag is only written or read on API 21 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 记录图片尺寸，供骨架图使用
                        setTag(
                            R.id.tag_size,
                            Size(shortPic.width, shortPic.height)
                        )
                    }
                }
                setupShortContent(articleInfo)
                binding.tvNum.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.home_mall_ic_discover_discuss, 0, 0, 0
                )
                binding.tvNum.text = formatCount(articleInfo.replyCount)
                setupTopic(articleInfo)
            }
        }
        // The header's size is set before loading, so the placeholder already takes the final
        // shape. The transformation rounds only the top corners.
        if (coverImg.isNotEmpty()) {
            binding.tvArticleType.visibility = View.VISIBLE
            binding.ivHeader.visibility = View.VISIBLE
            val layoutParams = binding.ivHeader.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = picHeight
            layoutParams.dimensionRatio = ratio
            binding.ivHeader.layoutParams = layoutParams
            Glide.with(context)
                .load(
                    coverImg
                )
                .apply(
                    RequestOptions.placeholderOf(R.mipmap.home_mall_default_cover)
                        .transform(
                            RoundedCornersTransformation(
                                context,
                                4,
                                0,
                                RoundedCornersTransformation.CornerType.TOP
                            )
                        )
                )
                .into(binding.ivHeader)
        } else {
            // Without a cover, the type label is hidden too, because it is drawn over the image.
            binding.tvArticleType.visibility = View.GONE
            binding.ivHeader.visibility = View.GONE
        }
        val author: ArticleAuthor? = articleInfo.author
        // Without an author, the name and avatar an earlier bind left are cleared.
        if (author == null) {
            binding.tvName.text = ""
            Glide.with(context).clear(binding.ivAuthorAvatar)
            return
        }
        // 官方头标
        if (author.isV) {
            // The name is followed by a space and a badge image. The ellipsis tail is "…" plus the
            // same badge, so a truncated name still ends with the badge.
            val ellipsisEnd = SpannableStringBuilder()
            ellipsisEnd.append("…")
            // The name's width limit is the card width minus 40dp minus the current width of the
            // count text.
            val availableWidth = width - DisplayUtils.dip2px(context, 40f)
            val nameMaxWidth = availableWidth - binding.tvNum.width
            val imageSpan = ImageSpan(
                binding.root.context,
                R.mipmap.discover_ic_official
            )
            // The single character "1" only serves as the anchor that the ImageSpan draws over.
            val officialString = SpannableString("1")
            officialString.setSpan(
                imageSpan,
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ellipsisEnd.append(officialString)
            val spannableString = SpannableStringBuilder(articleInfo.author.name)
            spannableString.append(" ").append(officialString)
            binding.tvName.setEllipsizedText(spannableString, nameMaxWidth, ellipsisEnd)
        } else {
            binding.tvName.text = articleInfo.author.name
        }
        // The avatar is circle-cropped, with a default personal avatar shown while it loads.
        Glide.with(context)
            .load(articleInfo.author.pic)
            .apply(RequestOptions.placeholderOf(R.mipmap.default_ic_avatar_personal).circleCrop())
            .into(binding.ivAuthorAvatar)
    }

    /**
     * 绑定 话题 视图
     */
    private fun bindTopic(topic: DiscoverTopic) {
        // 隐藏骨架图
        binding.skeletonLayout.visibility = View.GONE
        // 显示话题视图
        binding.topicContainerLayout.visibility = View.VISIBLE
        // 隐藏 文章|视频 视图
        binding.discoverContainerLayout.visibility = View.GONE
        // 设置文案
        binding.tvTopicTitle.text = "# ${topic.topicName}"
        binding.tvTopicIntro.text = topic.instruction
        binding.tvTopicTalkNum.text = "${formatCount(topic.talkNumInt)}人参与"
        // 默认5张图
        val maxSize = 5
        // Example: talkNumInt 3 shows three avatars and hides slots four and five and the "more"
        // icon. Eight shows all five avatars plus the "more" icon.
        val avatarCount = min(topic.talkNumInt, maxSize)
        val topicContentViews = arrayOf<ImageView?>(
            binding.ivAvatar1,
            binding.ivAvatar2,
            binding.ivAvatar3,
            binding.ivAvatar4,
            binding.ivAvatar5
        )
        // With no participants, all avatar slots and the "more" icon are hidden, and nothing is
        // loaded.
        if (avatarCount == 0) {
            for (i in 0 until maxSize) {
                topicContentViews[i]?.visibility = View.GONE
            }
            binding.ivAvatarMore.visibility = View.GONE
            return
        }
        binding.ivAvatarMore.visibility = if (topic.talkNumInt > maxSize) visibility else View.GONE
        // Each shown slot i loads an image whose file number is randomNumList[i] + 1.
        val randomNumList = RandomUtils.randomArray(50, avatarCount)
        for (i in 0 until maxSize) {
            if (i < avatarCount) {
                topicContentViews[i]?.visibility = visibility
                topicContentViews[i]?.apply {
                    Glide.with(context)
                        .load("http://www.edu-site.example/images/ai/" + (randomNumList[i] + 1) + ".png")
                        .apply(RequestOptions.circleCropTransform())
                        .into(this)
                }
            } else {
                // Unused slots are hidden so that avatars from an earlier bind do not remain.
                topicContentViews[i]?.visibility = View.GONE
            }
        }
    }

    /**
     * Sizes the skeleton image by content type, then shows the skeleton and hides both content
     * containers. Short posts use type 4 here. The ratio starts from the skeleton's current value,
     * so types other than 4 keep whatever ratio it already had.
     */
    fun showSkeleton(contentType: Int) {
        val layoutParams = binding.skeletonAvatar.layoutParams as ConstraintLayout.LayoutParams
        var height: Int
        var ratio: String? = layoutParams.dimensionRatio
        when (contentType) {
            // 动态
            4 -> {
                // A size stored by an earlier short-post bind of this view gives height 0 with
                // that width:height ratio. Otherwise the fixed short-post height is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getTag(R.id.tag_size) is Size) {
                    val size: Size = getTag(R.id.tag_size) as Size
                    ratio = size.width.toString() + ":" + size.height
                    height = 0
                } else {
                    height = context.resources.getDimensionPixelSize(R.dimen.home_mall_discover_dynamic_image_height)
                }
            }
            // 视频
            2 -> {
                height =
                    context.resources.getDimensionPixelSize(R.dimen.home_mall_discover_video_image_height)
            }
            // 文章
            1 -> {
                height =
                    context.resources.getDimensionPixelSize(R.dimen.home_mall_discover_article_image_height)
            }
            else -> {
                // Unrecognised types fall back to wrapping the content.
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        layoutParams.height = height
        layoutParams.dimensionRatio = ratio
        binding.skeletonAvatar.layoutParams = layoutParams
        binding.skeletonLayout.visibility = View.VISIBLE
        binding.topicContainerLayout.visibility = View.GONE
        binding.discoverContainerLayout.visibility = View.GONE
    }

}
