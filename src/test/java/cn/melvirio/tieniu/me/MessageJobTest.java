/*
 * Checks user 1's message center: unread badges, the dismissable notice, the hot activities list,
 * the four message lists it opens, and the mark-all-read menu. Expected badge values are computed
 * from the backend store through unread and count, so the checks follow whatever rows the store
 * was seeded with. Each message list is started by hand from the intent the center fires. The last
 * step checks both the badge and the store after every row is marked read.
 */
package cn.melvirio.tieniu.me;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.ui.fifth.activity.MessageListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserMessageActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageJobTest extends JobTest {

    /** Unread rows of the user in a message table, of one push type (null: any). */
    private static int unread(String table, String type) {
        // Counts rows of user 1 whose readFlag is "0"; the talk badge uses pushMsgs rows of type
        // "1", and the system badge every sysMsgs row (type null).
        int n = 0;
        for (JSONObject m : Backend.store().rows(table)) {
            if ("1".equals(m.getString("userId")) && "0".equals(m.getString("readFlag"))
                    && (type == null || type.equals(m.getString("type")))) n++;
        }
        return n;
    }

    private static String badge(UserMessageActivity a, int id) {
        TextView v = a.findViewById(id);
        // A hidden badge reads as empty, so a zero count and no badge compare equal.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static String count(int n) {
        // Mirrors the badge text: 0 gives an empty string, 3 gives "3".
        return n > 0 ? "" + n : "";
    }

    @Test
    public void m2Messages() {
        login("1");
        Context app = cn.melvirio.tieniu.app.MyApplication.app;
        // Notifications are turned off before the screen starts; in that state the notice row is
        // expected to be visible, as asserted below.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        UserMessageActivity a = start(UserMessageActivity.class);
        RecyclerView hot = a.findViewById(R.id.af_refresh_view);
        waitFor("activities", () -> hot.getAdapter().getItemCount() == 3);
        // Counted after the list has loaded and before any row is opened, since opening rows below
        // marks messages read.
        int sys = unread("sysMsgs", null), talk = unread("pushMsgs", "1");
        waitFor("counts", () -> badge(a, R.id.tv_sys_count).equals(count(sys)) && badge(a, R.id.tv_talk_count).equals(count(talk)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_notice).getVisibility());
        click(a.findViewById(R.id.iv_notice_del));
        // Deleting the notice hides its parent row, not only the image.
        assertEquals(View.GONE, ((View) a.findViewById(R.id.iv_notice).getParent()).getVisibility());
        // The hot activities below the rows: an ended one only says so, the other opens its page.
        hot.scrollToPosition(2);
        idle();
        assertTrue(screen(a).contains("新人福利"));
        click(hot.getLayoutManager().findViewByPosition(2));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        hot.scrollToPosition(1);
        idle();
        click(hot.getLayoutManager().findViewByPosition(1));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(7, web.getIntExtra("type", 0));
        // Scrolled back to the top before the message rows are tapped.
        hot.scrollToPosition(0);
        idle();

        String[] titles = {"系统通知", "评论我的", "提到我的", "赞了我的"};
        int[] rows = {R.id.ll_sys_msg, R.id.ll_talk_msg, R.id.ll_mention_msg, R.id.ll_praise_msg};
        String[] first = {"开启你的学习之旅", "回复了你：好呀", "@了你：一起去吗", "赞了你的帖子"};
        // type runs from 1 to 4 and indexes the three parallel arrays at type - 1; each row must
        // start a message list carrying that same type extra.
        for (int type = 1; type <= 4; type++) {
            click(a.findViewById(rows[type - 1]));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(type, next.getIntExtra("type", 0));
            MessageListActivity list = start(MessageListActivity.class, next);
            RecyclerView rv = list.findViewById(R.id.af_refresh_view);
            // Waits until the adapter holds data and at least one child is laid out, since the
            // first child is clicked next.
            waitFor("list " + type, () -> rv.getAdapter() instanceof BaseQuickAdapter
                    && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > 0 && rv.getChildCount() > 0);
            String shown = screen(list);
            assertTrue(shown, shown.startsWith(titles[type - 1]) && shown.contains(first[type - 1]));
            if (type > 1) {
                // Comments, mentions and likes are each set apart by a divider.
                assertEquals(1, rv.getItemDecorationCount());
                // A comment, mention or like is marked read and opens the post it is about.
                click(rv.getChildAt(0));
                // The first item of list type t is expected to be pushMsgs row t - 1; for example,
                // comments (type 2) mark row 1 read.
                String id = "" + (type - 1);
                // Both the stored readFlag and a started screen must appear before the detail
                // intent is taken.
                waitFor("read " + type, () -> "1".equals(Backend.store().row("pushMsgs", id).getString("readFlag"))
                        && shadowOf(list).peekNextStartedActivity() != null);
                assertEquals(CircleDynamicDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // 全部已读 clears every row.
        click(a.findViewById(R.id.af_tv_menu));
        // Waits on the system badge and the system table together; the push table is then checked
        // once that has settled.
        waitFor("all read", () -> badge(a, R.id.tv_sys_count).isEmpty() && unread("sysMsgs", null) == 0);
        assertEquals(0, unread("pushMsgs", null));
    }
}
