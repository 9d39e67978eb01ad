/*
 * Checks MainActivity's own behaviour. This covers switching tabs and the intent that jumps to a
 * course sub-page, the update dialog, and the unread badge checked against counts from the Backend
 * store. It also covers double-back exit with its play log, and profile sync on LoginEvent. TABS,
 * FRAGMENTS and CONTENT are parallel arrays indexed by tab position, which shown() and r4MainTabs
 * rely on. The audio player is shared across tests: play() resets its queue before use, the @After
 * hook clears it after each test, and ScreensJobTest calls play too.
 */
package cn.melvirio.tieniu.start;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.ui.fifth.FifthFragment;
import cn.melvirio.tieniu.ui.first.FirstFragment;
import cn.melvirio.tieniu.ui.fourth.FourthFragment;
import cn.melvirio.tieniu.ui.second.SecondFragment;
import cn.melvirio.tieniu.ui.third.ThirdFragment;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.PlayerService;
import zm.bus.event.BusProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** R4 tabs, R5 update check, R6 unread badge, R7 double-back exit, R8 profile sync. */
public class MainJobTest extends JobTest {

    /**
     * Index i in TABS, FRAGMENTS and CONTENT gives tab i+1's button, its fragment class and the
     * text expected in it.
     */
    private static final int[] TABS = {R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3,
            R.id.btn_main_tab4, R.id.btn_main_tab5};
    private static final Class<?>[] FRAGMENTS = {FirstFragment.class, SecondFragment.class,
            ThirdFragment.class, FourthFragment.class, FifthFragment.class};
    /** Something each tab shows from the backend stand-in (or, logged out, the user card). */
    private static final String[] CONTENT = {"精品好课", "女生课", "意见反馈交流地", "纯棉白T恤", "请登录"};

    /** The one tab fragment MainActivity shows now (Glide adds fragments of its own). */
    private static Fragment shown(MainActivity a) {
        // Fragments are filtered by class against FRAGMENTS so unrelated ones are ignored. A
        // second visible tab fails the test, and null is returned when none is visible.
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (Arrays.asList(FRAGMENTS).contains(f.getClass()) && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The player is one for the whole test run. */
    @After
    public void stopPlayer() {
        AudioPlayer.getInstance().clearPlayList();
    }

    @Test
    public void r4MainTabs() {
        // Keeps the ActivityController instead of using start, so newIntent can later be sent to
        // the same activity instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        for (int i = 0; i < 5; i++) {
            // Tab 1 is shown on launch, so only the later tabs are clicked.
            if (i > 0) click(a.findViewById(TABS[i]));
            Fragment f = shown(a);
            assertEquals(FRAGMENTS[i], f.getClass());
            // Copied to a local because the lambda cannot capture the changing loop index i.
            String want = CONTENT[i];
            waitFor("tab " + (i + 1), () -> text(f.getView()).contains(want));
        }
        // another screen jumps to the course tab's 女生课
        c.newIntent(new Intent(a, MainActivity.class).putExtra("index", 2).putExtra("className", "女生课"));
        // idle() lets the new intent be handled. Index 2 checks btn_main_tab2, so this extra
        // counts tabs from 1. The class name 女生课 selects ViewPager page 1, the second page.
        idle();
        assertTrue(((RadioButton) a.findViewById(R.id.btn_main_tab2)).isChecked());
        SecondFragment second = (SecondFragment) shown(a);
        ViewPager vp = second.getView().findViewById(R.id.viewPager);
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void r5UpdateCheck() {
        MainActivity a = start(MainActivity.class);
        // The update check runs on launch; the test waits for a showing dialog, then checks that
        // its text names a new version and carries the release note.
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String shown = text(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本") && shown.contains("修复已知问题"));
        // tv_exit dismisses the dialog but must not finish the activity.
        click(d.findViewById(R.id.tv_exit));
        assertTrue(!d.isShowing() && !a.isFinishing());
    }

    /**
     * Counts the user's rows in sysMsgs and pushMsgs whose readFlag is "0" and whose type is not
     * "4". This is the number the badge is expected to show.
     */
    private static int unread(String userId) {
        int n = 0;
        for (String t : new String[]{"sysMsgs", "pushMsgs"}) {
            for (JSONObject m : Backend.store().rows(t)) {
                if (userId.equals(m.getString("userId")) && "0".equals(m.getString("readFlag"))
                        && !"4".equals(m.getString("type"))) n++;
            }
        }
        return n;
    }

    @Test
    public void r6UnreadBadge() {
        login("1");
        int unread = unread("1");
        MainActivity a = start(MainActivity.class);
        FirstFragment first = (FirstFragment) shown(a);
        TextView badge = first.getView().findViewById(R.id.tv_unread_count);
        // The badge shows the count when it is positive and empty text when it is zero; the static
        // MainActivity.unreadCount must match too.
        waitFor("the badge", () -> MainActivity.unreadCount == unread && badge.getText().toString().equals(unread > 0 ? "" + unread : ""));
        // A package-scoped broadcast. Afterwards the badge must be hidden and every counted
        // message marked read in the store.
        a.sendBroadcast(new Intent("cn.melvirio.tieniu.notification_cancelled").setPackage(a.getPackageName()));
        waitFor("all read", () -> MainActivity.unreadCount == 0 && badge.getVisibility() != View.VISIBLE);
        assertEquals(0, unread("1"));
    }

    @Test
    public void r7DoubleBackExit() {
        // Logs in as user 1 so the play log checked at the end is tied to that user.
        login("1");
        MainActivity a = start(MainActivity.class);
        play("3");
        // The first back press only shows the warning toast; the second, right after, finishes the
        // activity. The test then waits until articleLogs holds a row linking article 3 to user 1.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        waitFor("the play log", () -> Backend.store().rows("articleLogs").stream()
                .anyMatch(r -> "3".equals(r.getString("articleId")) && "1".equals(r.getString("userId"))));
    }

    /** Plays an article's audio the way the article screens queue it. */
    public static void play(String articleId) {
        // Robolectric's shadow player needs media info registered for each data source: here a
        // 60000 ms duration with no preparation delay.
        String url = "/audio/article" + articleId + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Clears the shared queue, queues this single article at index 0 and starts the service.
        // The wait returns once a track is playing.
        AudioPlayer.getInstance().clearPlayList();
        AudioPlayer.getInstance().setQueueAndIndex(new ArrayList<>(Arrays.asList(
                new AudioBean(articleId, url, "article " + articleId, "", "60", "0"))), 0);
        PlayerService.startPlayerService();
        waitFor("playing", () -> AudioPlayer.getInstance().getNowPlaying() != null);
    }

    @Test
    public void r8ProfileSync() {
        login("1");
        MainActivity a = start(MainActivity.class);
        // After LoginEvent(1), SpUtils must hold user 1's nickname, phone and VIP flag, and the
        // push alias must be "app_" plus the user id.
        BusProvider.getInstance().post(new LoginEvent(1));
        waitFor("the profile", () -> "铁牛小明".equals(SpUtils.getData(a, "user_nick_name", "")));
        assertEquals("13800000001", SpUtils.getData(a, "user_phone", ""));
        assertEquals("1", SpUtils.getData(a, "user_is_vip", ""));
        assertEquals("app_1", JPushInterface.getAlias());
        play("2");
        // A LoginEvent(2) posted while audio plays must stop playback and empty the queue.
        BusProvider.getInstance().post(new LoginEvent(2));
        idle();
        assertNull(AudioPlayer.getInstance().getNowPlaying());
        assertTrue(AudioPlayer.getInstance().getQueue().isEmpty());
    }
}
