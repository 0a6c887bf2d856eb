/*
 * Checks course cards of the home course feed against a stub server started once per class. The
 * trial-course and hot-course rows fill their goods cards from the server by goods id. A recommend
 * row holder first bound to an article switches to the goods card when rebound to goods. The goods
 * model loader accepts only goods ids, not image URLs.
 */
package com.lorlanex.android.examchannel;

import static com.lorlanex.android.examchannel.CourseFeeds.adapter;
import static com.lorlanex.android.examchannel.CourseFeeds.await;
import static com.lorlanex.android.examchannel.CourseFeeds.row;
import static com.lorlanex.android.examchannel.CourseFeeds.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlanex.android.examchannel.databinding.HomeMallItemRecommendCourseBinding;
import com.lorlanex.android.examchannel.loader.goods.GoodsGroupListBeanModelLoader;
import com.lorlanex.android.examchannel.viewholder.HomeMallRecommendCourseViewHolder;
import com.lorlanex.android.goodscardview.GoodsCardView;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.ui.home.course.TKHomeCourseFragment;
import com.lorlanex.stubserver.TikuServer;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.mall.response.RecommendListRes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseCardsTest {
    private static TikuServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void courseCardsLoadTheirGoodsByIdFromTheServer() throws Exception {
        TKHomeCourseFragment feed = CourseFeeds.open(CourseFeeds.activity(), 1001);
        // The feed counts as loaded once the excellent-course section is in the adapter's section
        // list.
        assertTrue(await(() -> types(adapter(feed)).contains(HomeCourseBean.TYPE_EXCELLENT_COURSE)));

        View trial = row(feed, HomeCourseBean.TYPE_TRIAL_COURSE);
        assertEquals("体验好课", text(trial, R.id.tv_title));
        GoodsCardView card = trial.findViewById(R.id.goods_card_view);
        // The card fetches its goods after it is bound, so the texts are only read once getGoods
        // is non-null.
        assertTrue(await(() -> card.getGoods() != null));
        assertEquals("一建《项目管理》冲刺密训班", text(card, R.id.gcv_tv_title));
        assertEquals("¥699起", text(card, R.id.gcv_tv_price));
        // For this goods item the card shows a "from" price and, in the sub-info line, a second
        // price.
        assertEquals("¥899", text(card, R.id.gcv_tv_sub_info));

        GoodsCardView hot = row(feed, HomeCourseBean.TYPE_EXCELLENT_COURSE).findViewById(R.id.goods_card_view);
        assertTrue(await(() -> hot.getGoods() != null));
        assertEquals("一建《建设工程经济》0元体验课", text(hot, R.id.gcv_tv_title));
        // For the free course the price line is a word instead of an amount, and the sub-info line
        // is the sign-up count instead of a second price.
        assertEquals("免费", text(hot, R.id.gcv_tv_price));
        assertEquals("8920人已报名", text(hot, R.id.gcv_tv_sub_info));
    }

    /** A recommend row that showed an article shows the goods card once rebound to goods. */
    @Test
    public void recommendRowReboundToGoodsShowsTheGoodsCard() {
        HomeMallItemRecommendCourseBinding binding = HomeMallItemRecommendCourseBinding.inflate(CourseFeeds.activity().getLayoutInflater());
        HomeMallRecommendCourseViewHolder holder = new HomeMallRecommendCourseViewHolder(binding, new Handler(), 1001);
        // Type 1 with id 1 makes the holder show the article (discover) card first, so the next
        // bind must switch the visibility of both cards.
        holder.bind(new Gson().fromJson("{\"type\":1,\"id\":1}", RecommendListRes.DataBean.class));
        holder.bind(new GoodsGroupListBean());
        assertEquals(View.VISIBLE, binding.goodsCardView.getVisibility());
        assertEquals(View.GONE, binding.discoverCardView.getVisibility());
    }

    /** The goods loader is registered for every String model: image URLs must stay Glide's. */
    @Test
    public void goodsLoaderTakesGoodsIdsOnly() {
        GoodsGroupListBeanModelLoader loader = new GoodsGroupListBeanModelLoader();
        // A bare numeric id and a "goods:" prefix followed by an id are both accepted.
        assertTrue(loader.handles("3003"));
        assertTrue(loader.handles("goods:3003"));
        // A URL and a "goods:" prefix with no id are refused, leaving such strings to Glide's own
        // loaders.
        assertFalse(loader.handles("https://static.tiku.example/goods/3003.png"));
        assertFalse(loader.handles("goods:"));
    }

    /**
     * Casts the view to TextView; an id missing from the parent makes this throw instead of
     * returning text.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
