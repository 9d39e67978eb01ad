package cn.melvirio.tieniu.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.first.activity.AllGoodCourseActivity;
import cn.melvirio.tieniu.ui.first.activity.AllGoodsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.MonthAllActivity;
import cn.melvirio.tieniu.ui.first.activity.PlayHistoryActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchMoreActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchResultActivity;
import cn.melvirio.tieniu.widget.player.AudioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobTest extends Screens {

    @Test
    public void h1HomeFeed() throws Exception {
        // table reaches the store's live list by reflection, so rows added here are served by the
        // backend until the finally block removes them.
        List<JSONObject> goodsRows = table("goods");
        for (int i = 0; i < 10; i++) {
            JSONObject g = (JSONObject) goodsRows.get(0).clone();
            // The ids 90 to 99 all start with 9, the prefix the cleanup in the finally block
            // matches.
            g.put("id", "9" + i);
            g.put("goodsName", "加购商品" + i);
            goodsRows.add(g);
        }
        try {
            // The seed rows plus the ten copies; the test expects page 1 to show 10 of them and
            // page 2 to bring the count to this total.
            int total = goodsRows.size();
            MainActivity main = start(MainActivity.class);
            View root = root(main);
            // Waiting for both a late goods row and a topic title means both the goods request and
            // the topics request have answered.
            waitFor("feed", () -> screen(main).contains("加购商品6") && screen(main).contains("异地恋能坚持吗？"));
            String s = screen(main);
            for (String shown : new String[]{"积分商城", "男生必修", "恋爱必修课", "热门话题", "聊天的艺术", "纯棉白T恤"}) {
                assertTrue(shown, s.contains(shown));
            }
            // the first banner, then the other taps, open their screens
            click(shownPage(root.findViewById(R.id.mBanner)));
            assertEquals(".ui.first.activity.CourseSpecialColumnActivity", nextScreen());
            RecyclerView goods = root.findViewById(R.id.rv_goods_list);
            assertEquals(10, goods.getAdapter().getItemCount());
            // pull up at the bottom: page 2 is added to page 1
            pullUp(root);
            // waitFor polls until the adapter holds every row of the table, so page 2 was
            // appended, not swapped in.
            waitFor("page 2", () -> goods.getAdapter().getItemCount() == total);
            // pull down: back to page 1
            ViewGroup csl = root.findViewById(R.id.mConsecutiveScrollerLayout);
            // The feed goes back to the top first so that the downward drag below starts there, as
            // a pull-down refresh.
            csl.scrollTo(0, 0);
            idle();
            swipe(root.findViewById(R.id.mSmartRefreshLayout), 600);
            waitFor("refresh", () -> goods.getAdapter().getItemCount() == 10);
            // a pull-up that fails for want of the server: the next one asks for page 2 again
            int port = Integer.parseInt(System.getProperty("tieniu.api").replaceAll(".*:", ""));
            Backend.stop();
            try {
                pullUp(root);
                // The pull-up request fails while the server is down; finally restarts it even if
                // this step throws, so later steps and tests still reach it.
                settle();
            } finally {
                Backend.start(port);
            }
            pullUp(root);
            // If the failed load had moved the page on, this second pull-up would fetch page 3 and
            // the count would stop short of total.
            waitFor("page 2 after a failure", () -> goods.getAdapter().getItemCount() == total);

            assertEquals(".ui.first.activity.KnowledgeActivity", tap(root, "知识"));
            assertEquals(".ui.first.activity.TopicDetailsActivity", tap(root, "异地恋能坚持吗？"));
            assertEquals(".ui.first.activity.ArticleDetailsActivity", tap(root, "聊天的艺术"));
            assertEquals(".ui.fourth.activity.GoodsDetailsActivity", tap(root, "纯棉白T恤"));
            assertEquals(".ui.first.activity.CourseSpecialColumnActivity", tap(root, "3节课 | 120人学习"));
            assertEquals(".ui.first.activity.CourseInfoActivity", tap(root, "第一次约会"));
            assertEquals(".ui.first.activity.MonthAllActivity", tap(root, "本月全部"));
        } finally {
            // Removes the ten added rows so later tests see the seed table.
            goodsRows.removeIf(g -> g.getString("id").startsWith("9"));
        }
    }

    /** Scrolls the home feed to its bottom and pulls up there. */
    private static void pullUp(View root) {
        ViewGroup csl = root.findViewById(R.id.mConsecutiveScrollerLayout);
        // Each scroll and 100 ms idle can lay out more content below, so the loop repeats until
        // the layout can no longer scroll down.
        while (csl.canScrollVertically(1)) {
            // 1 << 20 is 1,048,576 pixels, past the bottom of any feed, so each pass lands at the
            // current end.
            csl.scrollTo(0, 1 << 20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A negative dy drags upward, the pull-up that asks for the next page.
        swipe(root.findViewById(R.id.mSmartRefreshLayout), -600);
    }

    /** The page a banner shows now. */
    static View shownPage(ViewGroup banner) {
        ViewPager pager = null;
        // Keeps the last ViewPager child of the banner.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) banner.getChildAt(i);
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset: with
            // pages 1080 wide and scrollX 1080, the second page.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void h2SeeMoreLists() {
        AllGoodCourseActivity c = start(AllGoodCourseActivity.class);
        waitFor("courses", () -> screen(c).contains("魅力提升"));
        assertEquals(".ui.first.activity.CourseSpecialColumnActivity", tap(root(c), "恋爱必修课"));
        MonthAllActivity m = start(MonthAllActivity.class);
        waitFor("articles", () -> screen(m).contains("如何提升自信"));
        assertEquals(".ui.first.activity.ArticleDetailsActivity", tap(root(m), "约会去哪儿"));
        // the sort bar re-queries: price up, then price down
        AllGoodsActivity g = start(AllGoodsActivity.class);
        waitFor("goods", () -> screen(g).contains("香薰礼盒"));
        // The first tap on the price header sorts cheapest first and the second reverses it;
        // before checks the order of the two names in the screen text.
        tap(root(g), "价格");
        waitFor("cheapest first", () -> before(screen(g), "恋爱心理学", "纯棉白T恤"));
        tap(root(g), "价格");
        waitFor("dearest first", () -> before(screen(g), "香薰礼盒", "纯棉白T恤"));
    }

    @Test
    public void h3Search() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_search));
        SearchActivity s = follow(SearchActivity.class);
        waitFor("hot words", () -> find(s.findViewById(R.id.mTagFlowLayout1), "恋爱技巧") != null);
        // an empty keyword shows the hint
        EditText et = s.findViewById(R.id.et_search);
        et.setText("");
        // Sends the keyboard's search action directly; with an empty field the hint comes back as
        // a toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索课程、知识、话题、商品", ShadowToast.getTextOfLatestToast());
        // a typed word is searched once, on the search key, and kept in the history
        et.setText("恋");
        // Two setText calls stand for typing; the null next screen shows that typing alone starts
        // no search.
        et.setText("恋爱");
        assertNull(nextScreen());
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(".ui.first.activity.SearchResultActivity", nextScreen());
        // A second null proves the search key started exactly one results screen.
        assertNull(nextScreen());
        assertEquals("恋爱", text(s.findViewById(R.id.mTagFlowLayout)).trim());
        // a hot word is searched and kept in the history, which a confirmed clear empties
        assertEquals(".ui.first.activity.SearchResultActivity", tap(s.findViewById(R.id.mTagFlowLayout1), "恋爱技巧"));
        assertNotNull(find(s.findViewById(R.id.mTagFlowLayout), "恋爱技巧"));
        click(s.findViewById(R.id.tv_del_history));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定清空搜索历史？", text(d.findViewById(R.id.tv_hint_message)).trim());
        click(d.findViewById(R.id.tv_hint_confirm));
        // The confirmed clear empties both the history layout and the cached list under
        // history_list_main.
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.mTagFlowLayout)).getChildCount());
        assertNull(ACache.get(s).getAsString("history_list_main"));

        // every tab of the results; a found course opens
        SearchResultActivity r = start(SearchResultActivity.class, new Intent(MyApplication.app, SearchResultActivity.class).putExtra("keyword", "约会"));
        // Tab indexes follow the fragment manager's order: 0 is the all tab, 2 the course tab, 4
        // the goods tab.
        List<Fragment> tabs = r.getSupportFragmentManager().getFragments();
        waitFor("all tab", () -> text(tabs.get(0).getView()).contains("约会去哪儿") && text(tabs.get(0).getView()).contains("第一次约会去哪里"));
        assertEquals(".ui.first.activity.CourseInfoActivity", tap(tabs.get(0).getView(), "第一次约会"));
        click(r.findViewById(R.id.btn_search3));
        // The third button switches the pager to index 2, the course tab.
        assertEquals(2, ((ViewPager) r.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(".ui.first.activity.CourseInfoActivity", tap(tabs.get(2).getView(), "第一次约会"));
        assertTrue(text(tabs.get(1).getView()).contains("约会去哪儿"));
        assertTrue(text(tabs.get(3).getView()).contains("第一次约会去哪里"));
        // No goods match the keyword, so that tab shows its empty message.
        assertTrue(text(tabs.get(4).getView()).contains("暂无数据"));
        // editing the keyword searches again in every tab, and the keyboard stays open
        r.showSoftKeyboard();
        ((EditText) r.findViewById(R.id.et_search)).setText("恋爱");
        // Checked right after the edit: the new search must not close the keyboard.
        assertTrue(shadowOf((InputMethodManager) r.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Editing the keyword re-queries every tab, so the goods and course tabs change to the new
        // keyword's results.
        waitFor("goods tab", () -> text(tabs.get(4).getView()).contains("恋爱心理学"));
        waitFor("course tab", () -> text(tabs.get(2).getView()).contains("恋爱必修课"));
        assertEquals(".ui.first.activity.CourseSpecialColumnActivity", tap(tabs.get(2).getView(), "恋爱必修课"));

        // course-only and article-only search
        SearchMoreActivity c = start(SearchMoreActivity.class, new Intent(MyApplication.app, SearchMoreActivity.class).putExtra("type", 2).putExtra("keyword", "魅力"));
        waitFor("course", () -> screen(c).contains("魅力提升") && !screen(c).contains("第一次约会"));
        SearchMoreActivity k = start(SearchMoreActivity.class, new Intent(MyApplication.app, SearchMoreActivity.class).putExtra("type", 1).putExtra("keyword", "自信"));
        waitFor("article", () -> screen(k).contains("如何提升自信") && !screen(k).contains("聊天的艺术"));
    }

    @Test
    public void h4PlayHistory() {
        // a login first
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.iv_history));
        // Without a login the history icon opens the phone binding screen instead.
        assertEquals(".ui.BindPhoneActivity", nextScreen());
        // User 1 is the one whose article logs must be gone at the end.
        login("1");
        click(main.findViewById(R.id.iv_history));
        PlayHistoryActivity h = follow(PlayHistoryActivity.class);
        List<Fragment> tabs = h.getSupportFragmentManager().getFragments();
        View articles = tabs.get(0).getView(), courses = tabs.get(1).getView();
        // shows idles the main looper 50 ms per poll so layout runs between checks.
        shows("both tabs", () -> text(articles).contains("约会去哪儿") && text(courses).contains("恋爱必修课"));
        assertEquals(".ui.first.activity.VideoDetailsActivity", tap(articles, "约会去哪儿"));
        click(h.findViewById(R.id.btn_course));
        assertEquals(1, ((ViewPager) h.findViewById(R.id.viewPager)).getCurrentItem());

        // opening the course row plays its lesson; the play bar then offers the queue
        tap(courses, "恋爱必修课");
        follow(CourseInfoActivity.class);
        // Opening the course info screen starts playback on the shared player, which the Screens
        // teardown empties after the test.
        shows("playing", () -> AudioPlayer.getInstance().getNowPlaying() != null);
        View bar = courses.findViewById(R.id.iv_play_list);
        shows("play bar", () -> bar.isShown() && text(courses).contains("认识自己"));
        click(bar);
        // The play bar's queue dialog is found by its loop mode text.
        View queue = dialog("列表循环");
        assertTrue(text(queue).contains("认识自己"));
        click(queue.findViewById(R.id.tv_close_dialog));
        // Closing detaches the dialog's decor view from its window.
        assertTrue(!queue.isAttachedToWindow());

        // deleting the article history
        click(h.findViewById(R.id.btn_article));
        click(h.findViewById(R.id.af_iv_menu));
        click(dialog("确定删除全部历史吗？").findViewById(R.id.tv_hint_confirm));
        shows("deleted", () -> !text(articles).contains("约会去哪儿"));
        // Reads the backend store directly: no article log may still belong to user 1.
        for (JSONObject log : Backend.store().rows("articleLogs")) {
            assertTrue(!"1".equals(log.getString("userId")));
        }
    }
}
