/*
 * Covers the course screens: a column's tabs with collect and share, buying a column with coins or
 * exchanging it for points with the failure paths, the text, audio, video and locked lesson forms,
 * likes, collects and comments, the second main tab, and paged course lists. Screen changes go
 * through the inherited helpers that follow or name the next started screen. Backend data is read
 * through Backend.store() and changed through table(...). Tests that add courses give them ids
 * starting with "9" and delete every such course in a finally block, so later tests see the
 * original rows; c2BuyOrExchange also deletes orders for those ids. The static lookups scan a
 * table for user 1's rows, or for a comment by its text.
 */
package cn.melvirio.tieniu.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.MoreHotCommendActivity;
import cn.melvirio.tieniu.ui.second.activity.AllBoyOrGirlCourseListActivity;
import cn.melvirio.tieniu.ui.second.activity.SpecialAndMicroCourseListActivity;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import zm.bus.event.BusProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseJobTest extends Screens {

    /**
     * Builds a lesson intent. The tests use groupType 1 with courseType 1 for text and 2 for
     * audio, and groupType 2 with courseType 3 for video.
     */
    static Intent lesson(String id, int groupType, int courseType) {
        return new Intent(MyApplication.app, CourseInfoActivity.class).putExtra("id", id)
                .putExtra("groupType", groupType).putExtra("courseType", courseType);
    }

    @Test
    public void c1Column() {
        login("1");
        // The static starter launches the column, and follow picks up the started screen.
        CourseSpecialColumnActivity.startCourseDetailActivity("1", 0);
        CourseSpecialColumnActivity a = follow(CourseSpecialColumnActivity.class);
        waitFor("column", () -> screen(a).contains("恋爱必修课·副标题") && screen(a).contains("魅力提升"));
        // the three tabs: details with more recommendations, catalog, circle
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        click(a.findViewById(R.id.btn_course_right));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(text(tabs.get(1).getView()).contains("主动出击"));
        assertTrue(text(tabs.get(2).getView()).contains("意见反馈"));
        // tap returns the started screen's class name without the package prefix.
        assertEquals(".ui.first.activity.MoreHotCommendActivity", tap(tabs.get(0).getView(), "发现更多"));
        MoreHotCommendActivity more = follow(MoreHotCommendActivity.class);
        waitFor("more", () -> screen(more).contains("高情商聊天") && !screen(more).contains("恋爱必修课"));

        // collect toggles: each tap flips user 1's mark on the course and the icon
        TextView collect = (TextView) find(root(a), "收藏");
        // The starting state comes from the stored mark, and the icon must agree with it before
        // any click.
        boolean collected = mark("collectCourse", "1") != null;
        assertEquals(collected, collectedIcon(collect));
        click(collect);
        waitFor("toggled", () -> collectedIcon(collect) != collected);
        assertEquals(!collected, mark("collectCourse", "1") != null);
        click(collect);
        waitFor("toggled back", () -> collectedIcon(collect) == collected);
        assertEquals(collected, mark("collectCourse", "1") != null);

        // share -> shareCourse
        int shares = Backend.store().row("courses", "1").getIntValue("courseShareCount");
        click(a.findViewById(R.id.af_iv_menu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx));
        // Sharing to WeChat from the menu raises the stored courseShareCount by one.
        waitFor("shared", () -> Backend.store().row("courses", "1").getIntValue("courseShareCount") == shares + 1);
    }

    /**
     * Index 1 of the relative compound drawables is the top one; the collected state is shown by
     * the selected drawable resource there.
     */
    static boolean collectedIcon(TextView v) {
        return shadowOf(v.getCompoundDrawablesRelative()[1]).getCreatedFromResId() == R.drawable.dynamic_collect_selected;
    }

    /** User 1's mark of a kind on a target, or null. */
    static JSONObject mark(String kind, String targetId) {
        for (JSONObject m : Backend.store().rows("marks")) {
            if (kind.equals(m.getString("kind")) && "1".equals(m.getString("userId")) && targetId.equals(m.getString("targetId"))) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void c2BuyOrExchange() throws Exception {
        signedIn();
        // Two columns priced 9.90 coins or 50 points are added, one to buy and one to exchange.
        addCourse("92", "9.90", "50");
        addCourse("93", "9.90", "50");
        try {
            // buy with coins: price, balance, pay password, then the page shows it bought
            double coins = coins();
            CourseSpecialColumnActivity a = column("92", false);
            click(find(root(a), "立即购买"));
            View pay = dialog("购买课程");
            // The dialog shows the balance formatted by API.get2Point.
            assertTrue(text(pay).contains("余额 " + API.get2Point(coins) + "牛币"));
            click(pay.findViewById(R.id.tv_confirm));
            ((EditText) dialog("忘记密码？").findViewById(R.id.et_pay_pwd)).setText("123456");
            waitFor("bought", () -> find(root(a), "已购买") != null);
            // The delta absorbs double rounding of 9.90.
            assertEquals(coins - 9.90, coins(), 0.001);

            // exchange with points
            int points = Backend.store().row("users", "1").getIntValue("userPoint");
            // With points set, the column offers exchanging instead of buying.
            CourseSpecialColumnActivity b = column("93", true);
            click(find(root(b), "立即兑换"));
            click(dialog("兑换课程").findViewById(R.id.tv_confirm));
            ((EditText) dialog("忘记密码？").findViewById(R.id.et_pay_pwd)).setText("123456");
            waitFor("exchanged", () -> find(root(b), "已兑换") != null);
            assertEquals(points - 50, Backend.store().row("users", "1").getIntValue("userPoint"));

            // a column free to this VIP: studying opens its first lesson
            CourseSpecialColumnActivity.startCourseDetailActivity("5", 0);
            CourseSpecialColumnActivity free = follow(CourseSpecialColumnActivity.class);
            waitFor("free column", () -> find(root(free), "立即学习") != null);
            String opened = tap(root(free), "立即学习");  // after the catalog has loaded
            // When tap returns null, awaitScreen names the screen started once the catalog has
            // loaded; either way it must be the lesson page.
            assertEquals(".ui.first.activity.CourseInfoActivity", opened != null ? opened : awaitScreen());
            // Studying opens lesson 6, the first of the catalog.
            assertEquals("6", follow(CourseInfoActivity.class).getIntent().getStringExtra("id"));
            // with an empty catalog it asks once and stays
            addCourse("95", "9.90", "0");
            // The copied course is made VIP-free so it offers studying while its catalog is empty.
            table("courses").stream().filter(c -> c.getString("id").equals("95")).forEach(c -> c.put("courseVipFree", "1"));
            CourseSpecialColumnActivity empty = column("95", false);
            tap(root(empty), "立即学习");
            // The test waits for an idle main looper and no running OkGo calls, so any screen the
            // tap would start has been started before it checks that none was.
            waitFor("no more requests", () -> shadowOf(Looper.getMainLooper()).isIdle()
                    && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            assertNull(nextScreen());
        } finally {
            // Removing every course and course order whose id starts with "9" also removes the
            // rows added at the start.
            table("courses").removeIf(c -> c.getString("id").startsWith("9"));
            table("courseOrders").removeIf(c -> c.getString("courseId").startsWith("9"));
        }
    }

    @Test
    public void c2ShortFundsAndWrongPassword() throws Exception {
        signedIn();
        // A price of 99999 coins and points is beyond the user's balances, so every path ends in a
        // shortage.
        addCourse("94", "99999", "99999");
        try {
            // too few coins: the pay dialog offers recharging
            CourseSpecialColumnActivity a = column("94", false);
            click(find(root(a), "立即购买"));
            View pay = dialog("购买课程");
            // The recharge link in the pay dialog opens the recharge screen.
            assertEquals(".ui.fifth.activity.RechargeBalanceActivity", tap(pay, "余额不足，去充值"));
            click(pay.findViewById(R.id.iv_close_dialog));
            click(dialog("放弃支付").findViewById(R.id.tv_dialog_confirm));
            // Closing asks to confirm giving up, and confirming dismisses the pay dialog.
            assertTrue(!pay.isAttachedToWindow());
            // too few points: a hint offers earning points
            CourseSpecialColumnActivity b = column("94", true);
            click(find(root(b), "立即兑换"));
            assertEquals(".ui.fifth.activity.GetIntegralActivity", tap(dialog("您的积分余额不足"), "获取积分"));
            // a wrong pay password is refused and nothing is bought
            table("courses").stream().filter(c -> c.getString("id").equals("94")).forEach(c -> c.put("coursePrice", "1.00"));
            CourseSpecialColumnActivity c = column("94", false);
            click(find(root(c), "立即购买"));
            click(dialog("购买课程").findViewById(R.id.tv_confirm));
            ((EditText) dialog("忘记密码？").findViewById(R.id.et_pay_pwd)).setText("654321");
            waitFor("refused", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
            // The buy button is still shown after the refusal, so nothing was bought.
            assertNotNull(find(root(c), "立即购买"));
        } finally {
            table("courses").removeIf(c -> c.getString("id").startsWith("9"));
        }
    }

    /** User 1 signed in, with the profile (VIP flag, pay password) synced as after a login. */
    static void signedIn() {
        login("1");
        MainActivity main = start(MainActivity.class);
        // Posting a LoginEvent while MainActivity runs loads the profile. The wait ends once a pay
        // password is stored in SpUtils, which the pay dialogs need.
        BusProvider.getInstance().post(new LoginEvent(1));
        waitFor("profile", () -> !"".equals(SpUtils.getData(main, "user_pay_pwd", "")));
    }

    static double coins() {
        // The userCoin field is stored as a string and parsed here.
        return Double.parseDouble(Backend.store().row("users", "1").getString("userCoin"));
    }

    /** A column course of the backend stand-in that no one owns yet. */
    static void addCourse(String id, String price, String points) throws Exception {
        // A copy of course 1 with a new id. The title "专栏" plus the id is what column waits for,
        // and price and points set the buy and exchange costs.
        JSONObject c = (JSONObject) Backend.store().row("courses", "1").clone();
        c.put("id", id);
        c.put("courseTitle", "专栏" + id);
        c.put("coursePrice", price);
        c.put("courseOriginalPrice", price);
        c.put("coursePoint", points);
        table("courses").add(c);
    }

    /**
     * Opens a column and waits for its title, which is "专栏" plus the id for courses made by
     * addCourse. points picks the exchange offer instead of the buy offer.
     */
    static CourseSpecialColumnActivity column(String id, boolean points) {
        CourseSpecialColumnActivity.startCourseDetailActivity(id, 0, points);
        CourseSpecialColumnActivity a = follow(CourseSpecialColumnActivity.class);
        waitFor("column " + id, () -> screen(a).contains("专栏" + id));
        return a;
    }

    @Test
    public void c3Lesson() {
        login("1");
        // text form
        CourseInfoActivity t = start(CourseInfoActivity.class, lesson("3", 1, 1));
        waitFor("text", () -> screen(t).contains("经营关系") && screen(t).contains("主讲人：牛老师"));
        assertEquals("文稿详情", text(t.findViewById(R.id.af_tv_title)).trim());

        // audio form: the free chapter plays; pausing logs the progress; the speed picker
        CourseInfoActivity au = start(CourseInfoActivity.class, lesson("1", 1, 2));
        // Opening the audio lesson plays its free chapter by itself.
        waitFor("playing", () -> AudioPlayer.getInstance().getNowPlaying() != null
                && "认识自己".equals(AudioPlayer.getInstance().getNowPlaying().getName()));
        // The overlay is hidden when the lesson is open to the user.
        assertEquals(View.GONE, au.findViewById(R.id.audio_shadow).getVisibility());
        // The main looper is run for five seconds so playback time passes before pausing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor("pause shown", () -> au.findViewById(R.id.iv_audio_pause).getVisibility() == View.VISIBLE);
        click(au.findViewById(R.id.iv_audio_pause));
        String shown = text(au.findViewById(R.id.tv_audio_current)).trim();
        // The progress stored for course 1, chapter 1 must equal the current time shown at the
        // moment of the pause.
        waitFor("progress logged", () -> courseLog("1", "1") != null && shown.equals(courseLog("1", "1").getString("playLength")));
        click(au.findViewById(R.id.tv_audio_speed));
        click(find(au.findViewById(R.id.rg_audio_speed), "1.5x"));
        assertEquals("1.5x", text(au.findViewById(R.id.tv_audio_speed)).trim());
        // Choosing 1.5x changes both the label and the player's speed.
        assertEquals(1.5f, AudioPlayer.getInstance().getPlaySpeed(), 0);

        // video form with its speed dialog
        CourseInfoActivity v = start(CourseInfoActivity.class, lesson("2", 2, 3));
        waitFor("video", () -> screen(v).contains("第一次约会·副标题"));
        assertEquals(View.GONE, v.findViewById(R.id.video_shadow).getVisibility());
        click(v.findViewById(R.id.af_iv_menu));
        View speeds = dialog("播放速度");
        click(find(speeds, "1.25x"));
        // Choosing a speed dismisses the speed dialog.
        assertTrue(!speeds.isAttachedToWindow());

        // a locked lesson: the overlay leads to buying
        login("2");
        CourseInfoActivity lock = start(CourseInfoActivity.class, lesson("2", 1, 2));
        waitFor("locked", () -> screen(lock).contains("主动出击") && lock.findViewById(R.id.audio_shadow).getVisibility() == View.VISIBLE);
        click(lock.findViewById(R.id.audio_shadow));
        assertTrue(text(dialog("购买课程")).contains("余额不足，去充值"));
    }

    /** Like and collect name the call they send (add or remove) in their progress message. */
    @Test
    public void c3LikeCollectShare() {
        login("1");
        CourseInfoActivity t = start(CourseInfoActivity.class, lesson("3", 1, 1));
        waitFor("text", () -> screen(t).contains("主讲人：牛老师"));
        // Each entry holds the mark kind, the action word and the view id as a string, parsed back
        // into an id below.
        for (String[] k : new String[][]{{"thumbCourse", "点赞", "" + R.id.tv_article_praise}, {"collectCourse", "收藏", "" + R.id.tv_article_collect}}) {
            TextView v = t.findViewById(Integer.parseInt(k[2]));
            // Two rounds toggle the mark on and off, so it ends as it began.
            for (int round = 0; round < 2; round++) {
                boolean on = mark(k[0], "1") != null;
                int count = Integer.parseInt(text(v).trim());
                click(v);
                // For example, with no like yet the progress text is "正在点赞..."; with one it is
                // "正在取消点赞...".
                assertEquals((on ? "正在取消" : "正在") + k[1] + "...", text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).trim());
                // The count must move by one in the same direction as the mark.
                waitFor(k[0] + " toggled", () -> (mark(k[0], "1") != null) != on && text(v).trim().equals("" + (count + (on ? -1 : 1))));
            }
        }
        TextView share = t.findViewById(R.id.tv_article_share);
        int shares = Integer.parseInt(text(share).trim());
        click(share);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx));
        // The share counter must rise by one after sharing to WeChat.
        waitFor("shared", () -> text(share).trim().equals("" + (shares + 1)));
    }

    @Test
    public void c4CourseComments() {
        CourseInfoActivity a = start(CourseInfoActivity.class, lesson("1", 1, 2));
        waitFor("comments", () -> screen(a).contains("老师讲得真好！"));
        click(a.findViewById(R.id.btn_course_right));
        View talk = a.getSupportFragmentManager().getFragments().get(1).getView();
        // posting needs a login
        click(talk.findViewById(R.id.iv_add_talk));
        assertEquals(".ui.BindPhoneActivity", nextScreen());
        login("1");
        // reply to 阿花's comment
        String first = "老师讲得真好！";
        click(row(talk, first).findViewById(R.id.tv_reply_count));
        View reply = dialog("发送");
        // Replying to a comment puts its author's name in the input hint.
        assertEquals("回复阿花", ((EditText) reply.findViewById(R.id.et_content)).getHint().toString());
        ((EditText) reply.findViewById(R.id.et_content)).setText("同感");
        click(reply.findViewById(R.id.tv_send));
        shows("reply shown", () -> text(row(talk, first)).contains("同感"));
        // The reply is stored with parentId equal to the id of the comment it answers.
        assertEquals(msg(first).getString("id"), msg("同感").getString("parentId"));
        // like, then unlike
        int n = Integer.parseInt(text(row(talk, first).findViewById(R.id.tv_praise_count)).trim());
        click(row(talk, first).findViewById(R.id.tv_praise_count));
        shows("liked", () -> text(row(talk, first).findViewById(R.id.tv_praise_count)).trim().equals("" + (n + 1)));
        assertNotNull(mark("thumbCourseMsg", msg(first).getString("id")));
        click(row(talk, first).findViewById(R.id.tv_praise_count));
        shows("unliked", () -> text(row(talk, first).findViewById(R.id.tv_praise_count)).trim().equals("" + n));
        // Unliking removes the thumbCourseMsg mark again.
        assertNull(mark("thumbCourseMsg", msg(first).getString("id")));
        // a new comment goes on top and raises the count
        int count = Integer.parseInt(text(talk.findViewById(R.id.tv_talk_count)).trim());
        click(talk.findViewById(R.id.iv_add_talk));
        View add = dialog("发送");
        ((EditText) add.findViewById(R.id.et_content)).setText("讲得清楚");
        click(add.findViewById(R.id.tv_send));
        // The header shows the label, then the raised count, then the new comment.
        shows("comment shown", () -> text(talk).startsWith("全部评论\n" + (count + 1) + "\n") && text(talk).contains("讲得清楚"));
        assertEquals("1", msg("讲得清楚").getString("courseId"));
    }

    @Test
    public void c5CourseTab() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab2));
        Fragment second = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment);
        // The second main tab holds three class pages once its child fragments exist.
        shows("class tabs", () -> second.getChildFragmentManager().getFragments().size() == 3);
        assertTrue(before(text(second.getView()), "男生课", "女生课") && before(text(second.getView()), "女生课", "婚恋课"));
        tap(second.getView(), "女生课");
        assertEquals(1, ((ViewPager) second.getView().findViewById(R.id.viewPager)).getCurrentItem());
        // Page index 1 is the girls' class page, matching the tab just tapped.
        View girls = second.getChildFragmentManager().getFragments().get(1).getView();
        shows("class page", () -> text(girls).contains("共 1 个专栏") && text(girls).contains("高情商聊天"));
        for (String shown : new String[]{"自我成长", "魅力提升·副标题", "共 1 节微课"}) {
            assertTrue(shown, text(girls).contains(shown));
        }
        assertEquals(View.VISIBLE, girls.findViewById(R.id.rl_banner).getVisibility());
        assertEquals(".ui.first.activity.CourseInfoActivity", tap(girls, "高情商聊天"));
        assertEquals(".ui.first.activity.CourseSpecialColumnActivity", tap(girls, "魅力提升·副标题"));
        assertEquals(".ui.second.activity.AllBoyOrGirlCourseListActivity", tap(girls, "查看更多"));
        // Each tap opens a different screen: the lesson, the column, the full list or the
        // micro-course list.
        assertEquals(".ui.second.activity.SpecialAndMicroCourseListActivity", tap(girls, "共 1 节微课"));
    }

    @Test
    public void c6CourseLists() throws Exception {
        // 24 copies of course 1 get ids 910 to 933. With course 1 the class shows 25 columns: 20
        // on the first page and 5 after a pull-up.
        for (int i = 10; i < 34; i++) {
            JSONObject c = (JSONObject) Backend.store().row("courses", "1").clone();
            c.put("id", "9" + i);
            c.put("courseTitle", "专栏9" + i);
            table("courses").add(c);
        }
        try {
            MainActivity main = start(MainActivity.class);
            click(main.findViewById(R.id.btn_main_tab2));
            Fragment second = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment);
            shows("class tabs", () -> second.getChildFragmentManager().getFragments().size() == 3);
            View boys = second.getChildFragmentManager().getFragments().get(0).getView();
            shows("class page", () -> text(boys).contains("共 1 节微课"));
            // all columns of the class, 20 a page
            tap(boys, "查看更多");
            AllBoyOrGirlCourseListActivity all = follow(AllBoyOrGirlCourseListActivity.class);
            pages(all, 20, 25);
            // the class's columns, then its micro courses
            tap(boys, "共 25 个专栏");
            SpecialAndMicroCourseListActivity columns = follow(SpecialAndMicroCourseListActivity.class);
            pages(columns, 20, 25);
            assertTrue(screen(columns).contains("专栏课"));
            tap(boys, "共 1 节微课");
            SpecialAndMicroCourseListActivity micro = follow(SpecialAndMicroCourseListActivity.class);
            // The micro-course list shows the micro lesson and none of the added columns.
            shows("micro", () -> screen(micro).contains("第一次约会") && !screen(micro).contains("专栏9"));
            assertEquals(".ui.first.activity.CourseInfoActivity", tap(root(micro), "第一次约会"));
        } finally {
            table("courses").removeIf(c -> c.getString("id").startsWith("9"));
        }
    }

    /** The paged list shows the first page, and a pull-up at its end adds the rest. */
    static void pages(Activity a, int first, int all) {
        RecyclerView list = a.findViewById(R.id.af_refresh_view);
        // The first page holds exactly first items.
        shows("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == first);
        list.scrollToPosition(first - 1);
        // The list must be at its end before the pull-up, or the swipe would not load the next
        // page.
        shows("at the end", () -> !list.canScrollVertically(1));
        swipe(a.findViewById(R.id.af_refresh_layout), -600);
        // After the pull-up the adapter holds every item, first page included.
        shows("page 2", () -> list.getAdapter().getItemCount() == all);
    }

    /** The list row that shows the text. */
    static View row(View list, String shows) {
        // Walks up from the view showing the text until its parent is the RecyclerView, which
        // gives the row itself.
        View v = find(list, shows);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Returns the first courseMsgs row whose userMsg equals the text, or null.
     */
    static JSONObject msg(String text) {
        for (JSONObject r : Backend.store().rows("courseMsgs")) {
            if (text.equals(r.getString("userMsg"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns user 1's progress row for a course and chapter (courseSpecialId), or null if nothing
     * has been stored.
     */
    static JSONObject courseLog(String courseId, String chapterId) {
        for (JSONObject r : Backend.store().rows("courseLogs")) {
            if ("1".equals(r.getString("userId")) && courseId.equals(r.getString("courseId")) && chapterId.equals(r.getString("courseSpecialId"))) {
                return r;
            }
        }
        return null;
    }
}
