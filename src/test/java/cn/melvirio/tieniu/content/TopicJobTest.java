/*
 * Exercises the topic screens: the list tabs and "my topics", topic details with collect, share,
 * vote, sort, like and reply, posting a comment with a background colour and a photo, the thread
 * screen for one comment, and the report screen for several target types. Each check pairs what
 * the views show with rows in Backend.store() (topics, topicPosts, topicPostMsgs, tips) and with
 * the per-user marks read through ArticleJobTest.marked. The usual pattern is to read the stored
 * value or mark first, act, then expect a flip or a change of one. The private helpers drive the
 * reply dialog (send) and read a background colour, a numeric row counter and a list row's text.
 */
package cn.melvirio.tieniu.content;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.first.activity.AddTopicTalkActivity;
import cn.melvirio.tieniu.ui.first.activity.MyTopicListActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicTalkDetailsActivity;

import static cn.melvirio.tieniu.content.ArticleJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1280dp")
public class TopicJobTest extends JobTest {

    @Test
    public void t1Topics() {
        login("1");
        TopicListActivity a = start(TopicListActivity.class);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The tab labels are read as the text of the tab buttons' shared parent, one label per
        // line.
        assertEquals("全部\n投票\n讨论\n", text((View) a.findViewById(R.id.btn_topic_0).getParent()));
        // all topics, the vote topics (topicType 1), the discussion topics (topicType 2)
        String[] titles = {"异地恋能坚持吗？", "第一次约会去哪里", "分手后还能做朋友吗"}, tabs = {"012", "0", "12"};
        // Each tabs entry lists, as digits, the titles indexes a tab must show and no others. For
        // example, "12" means the discussion tab shows the second and third titles but not the
        // first. The tabs are visited from last to first.
        for (int i = 2; i >= 0; i--) {
            click(a.findViewById(new int[]{R.id.btn_topic_0, R.id.btn_topic_1, R.id.btn_topic_2}[i]));
            assertEquals(i, pager.getCurrentItem());
            // The page's view is taken from the fragment that the ZmPagerAdapter holds at the same
            // index.
            View page = ((ZmPagerAdapter) pager.getAdapter()).getItem(i).getView();
            String want = tabs[i];
            waitFor("tab " + i, () -> {
                String shown = "";
                // The indexes of the titles present are appended in order. If a page shows only
                // titles 1 and 2, shown becomes "12", so exact equality also proves the other
                // titles are absent.
                for (int t = 0; t < titles.length; t++) shown += text(page).contains(titles[t]) ? t : "";
                return want.equals(shown);
            });
        }
        click(a.findViewById(R.id.iv_my_topic_list));
        MyTopicListActivity mine = start(MyTopicListActivity.class, shadowOf(a).getNextStartedActivity());
        shows(mine, "我参与的", "异地恋能坚持吗？", "第一次约会去哪里");
        // User 1 took part in the first two topics only.
        assertTrue(!screen(mine).contains("分手后还能做朋友吗"));
    }

    @Test
    public void t2TopicPage() {
        login("2");
        JSONObject topic = Backend.store().row("topics", "1");
        TopicDetailsActivity a = start(TopicDetailsActivity.class,
                new Intent(MyApplication.app, TopicDetailsActivity.class).putExtra("id", "1"));
        shows(a, "异地恋能坚持吗？", "你支持异地恋吗？", "不支持", "我要投票", "只要彼此信任就能坚持");
        TextView collect = a.findViewById(R.id.tv_collect), share = a.findViewById(R.id.tv_share);
        // Before any action, the collect and share counters match the stored topic row.
        assertEquals(topic.getString("topicShoucangCount") + " " + topic.getString("topicShareCount"), collect.getText() + " " + share.getText());

        // collect, share
        boolean collected = ArticleJobTest.marked("2", "collectTopic", "1");
        click(collect);
        // The expected icon is the opposite of the state before the click: a collected topic shows
        // the normal icon once it is uncollected.
        int icon = collected ? R.drawable.topic_collect_normal : R.drawable.topic_collect_selected;
        // The drawable is identified by the resource id Robolectric records it was created from.
        waitFor("collect", () -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == icon);
        assertTrue(ArticleJobTest.marked("2", "collectTopic", "1") != collected);
        click(share);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx));
        // Worked example: with 10 collects, 4 shares and no prior mark, the expected text is "11
        // 5". An already collected topic would give "9 5".
        String counts = (topic.getIntValue("topicShoucangCount") + (collected ? -1 : 1)) + " " + (topic.getIntValue("topicShareCount") + 1);
        waitFor("counts", () -> counts.equals(collect.getText() + " " + share.getText()));
        JSONObject after = Backend.store().row("topics", "1");
        // The stored row must hold the same counts the views show.
        assertEquals(counts, after.getString("topicShoucangCount") + " " + after.getString("topicShareCount"));

        // vote for the first option
        RecyclerView options = a.findViewById(R.id.rv_vote);
        click(options.getChildAt(0));
        click(a.findViewById(R.id.tv_add_vote));
        shows(a, "已投票", "票/占");
        // After voting, the result text must not contain a doubled percent sign.
        assertTrue(!screen(a).contains("%%"));
        assertTrue(ArticleJobTest.marked("2", "vote", "1"));

        // hot first, then new first
        RecyclerView talks = a.findViewById(R.id.rv_topic_talk);
        // Hot-first is the initial order, so the most-liked comment is on top.
        assertEquals("只要彼此信任就能坚持", content(talks, 0));
        click(a.findViewById(R.id.btn_topic_new));
        // content returns "" while the list reloads, so the wait only ends once the newest comment
        // is on top.
        waitFor("new first", () -> "太难了，距离是问题".equals(content(talks, 0)));

        // like and reply to the older comment
        String older = "只要彼此信任就能坚持";
        JSONObject post = Backend.store().row("topicPosts", "1");
        // The row is found again by its text on each use rather than kept, so a rebound list still
        // yields the right row.
        click(ArticleJobTest.row(talks, older).findViewById(R.id.tv_praise_count));
        waitFor("like", () -> count(ArticleJobTest.row(talks, older), R.id.tv_praise_count) == post.getIntValue("thumbCount") + 1);
        click(ArticleJobTest.row(talks, older).findViewById(R.id.tv_reply_count));
        send("距离不是问题");
        // The reply counter must end one above the stored msgCount read before replying.
        waitFor("reply", () -> count(ArticleJobTest.row(talks, older), R.id.tv_reply_count) == post.getIntValue("msgCount") + 1);
        // The first topicPostMsgs row is taken to be the reply just sent.
        JSONObject msg = Backend.store().rows("topicPostMsgs").get(0);
        // Expected: the reply text, topicPostId 1 and userId 2.
        assertEquals("距离不是问题 1 2", msg.getString("msgInfo") + " " + msg.getString("topicPostId") + " " + msg.getString("userId"));
    }

    @Test
    public void t3AddTopicComment() throws Exception {
        login("3");
        TopicDetailsActivity topic = start(TopicDetailsActivity.class,
                new Intent(MyApplication.app, TopicDetailsActivity.class).putExtra("id", "2"));
        shows(topic, "第一次约会去哪里");
        click(topic.findViewById(R.id.tv_add_talk));
        // The add screen is opened for a result; its intent is kept so that result can be handed
        // back at the end.
        Intent open = shadowOf(topic).getNextStartedActivityForResult().intent;
        AddTopicTalkActivity a = start(AddTopicTalkActivity.class, open);
        shows(a, "评论", "发表");
        java.util.List<String> colors = java.util.Arrays.asList("#FFB74D", "#64B5F6", "#81C784");
        View bg = a.findViewById(R.id.rl_add_talk);
        // The background starts as one of the three colours in the list. colour yields "" for a
        // non-colour background, so the wait needs a real colour.
        waitFor("a colour", () -> colors.contains(colour(bg)));
        // Changing the colour keeps it within the same set.
        click(a.findViewById(R.id.iv_change_color));
        assertTrue(colors.contains(colour(bg)));

        // one photo from the picker, then the text, then publish
        click(a.findViewById(R.id.iv_photo));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        java.io.File photo = new java.io.File(a.getCacheDir(), "t3.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // A file is written in the cache dir and its file Uri is returned as the picker's result,
        // as if it had been chosen.
        shadowOf(a).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ((TextView) a.findViewById(R.id.et_content)).setText("去海边看日落");
        // The colour at publish time is what the stored post must carry as topicColorValue.
        String colour = colour(bg);
        click(a.findViewById(R.id.af_tv_menu));
        waitFor("published", a::isFinishing);
        JSONObject post = Backend.store().rows("topicPosts").get(0);
        // For example "去海边看日落 2 3 #64B5F6": the text, topic 2, user 3 and the chosen colour.
        assertEquals("去海边看日落 2 3 " + colour, post.getString("postInfo") + " " + post.getString("topicId") + " " + post.getString("userId") + " " + post.getString("topicColorValue"));
        assertEquals(1, post.getJSONArray("postImgList").size());

        // Passing the add screen's result back to the details page makes it show the new comment.
        shadowOf(topic).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(a).getResultIntent());
        shows(topic, "去海边看日落");
    }

    @Test
    public void t4CommentThread() {
        ArticleJobTest.profile(login("3"));
        TopicDetailsActivity topic = start(TopicDetailsActivity.class,
                new Intent(MyApplication.app, TopicDetailsActivity.class).putExtra("id", "1"));
        shows(topic, "只要彼此信任就能坚持");
        RecyclerView talks = topic.findViewById(R.id.rv_topic_talk);
        // Tapping the comment's body opens its thread screen.
        click(ArticleJobTest.row(talks, "只要彼此信任就能坚持").findViewById(R.id.ll_topic_talk));
        TopicTalkDetailsActivity a = start(TopicTalkDetailsActivity.class, shadowOf(topic).getNextStartedActivity());
        shows(a, "评论详情", "只要彼此信任就能坚持", "说得对", "谢谢");
        JSONObject post = Backend.store().row("topicPosts", "1");
        // The like mark is read first because the click toggles it, and the starting state is not
        // fixed.
        boolean liked = ArticleJobTest.marked("3", "thumbTopicPost", "1");

        // reply to the comment, like it
        click(a.findViewById(R.id.tv_content_add));
        send("我同意");
        shows(a, "我同意");
        click(a.findViewById(R.id.iv_praise_count));
        waitFor("liked", () -> ArticleJobTest.marked("3", "thumbTopicPost", "1") != liked);
        // The reply sent from the thread screen raises the post's stored msgCount by one.
        assertEquals(post.getIntValue("msgCount") + 1, Backend.store().row("topicPosts", "1").getIntValue("msgCount"));

        // like the first reply, answer it
        RecyclerView replies = a.findViewById(R.id.af_refresh_view);
        View reply = ArticleJobTest.row(replies, "说得对");
        click(reply.findViewById(R.id.tv_praise_count));
        // Liking a reply sets a thumbTopicMsg mark for that reply's id.
        waitFor("reply liked", () -> ArticleJobTest.marked("3", "thumbTopicMsg", "1"));
        click(reply.findViewById(R.id.tv_reply_count));
        send("楼上说得好");
        shows(a, "楼上说得好");
        JSONObject msg = Backend.store().rows("topicPostMsgs").get(0);
        // Answering a reply stores parentId 1 (the reply answered), topicPostId 1 and the name of
        // the user answered.
        assertEquals("楼上说得好 1 1 铁牛小明", msg.getString("msgInfo") + " " + msg.getString("parentId") + " " + msg.getString("topicPostId") + " " + msg.getString("msgToUserName"));
    }

    @Test
    public void t5Report() throws Exception {
        login("2");
        // a topic comment, from its "more" menu: reasons first, then text, then with a photo
        TopicDetailsActivity topic = start(TopicDetailsActivity.class,
                new Intent(MyApplication.app, TopicDetailsActivity.class).putExtra("id", "1"));
        shows(topic, "只要彼此信任就能坚持");
        RecyclerView talks = topic.findViewById(R.id.rv_topic_talk);
        // The text of the first comment is kept so the stored tip's target can be matched to it.
        String reported = content(talks, 0);
        click(talks.getChildAt(0).findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_illegality));
        AddIllegalityActivity a = start(AddIllegalityActivity.class, shadowOf(topic).getNextStartedActivity());
        shows(a, "举报", "垃圾广告", "人身攻击");
        click(a.findViewById(R.id.tv_add_illegality));
        // Submitting without a reason is refused with a toast, before the description is checked.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = a.findViewById(R.id.rv_reason);
        click(reasons.getChildAt(0));
        // Reasons 0 and 2 are chosen; the stored tipItem must list them joined by a comma.
        click(reasons.getChildAt(2));
        click(a.findViewById(R.id.tv_add_illegality));
        assertEquals("请输入举报描述", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_content)).setText("发广告");
        // The counter shows typed characters out of 200, here 3 for a three-character text.
        assertEquals("3/200", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        click(a.findViewById(R.id.iv_photo));
        java.io.File photo = new java.io.File(a.getCacheDir(), "t5.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        click(a.findViewById(R.id.tv_add_illegality));
        waitFor("reported", a::isFinishing);
        JSONObject tip = Backend.store().rows("tips").get(0);
        // Expected: tipType topicPost, both reasons, the description, userId 2 and one image.
        assertEquals("topicPost 垃圾广告,人身攻击 发广告 2 1", tip.getString("tipType") + " " + tip.getString("tipItem") + " "
                + tip.getString("tipInfo") + " " + tip.getString("userId") + " " + tip.getJSONArray("tipImg").size());
        // targetId must point at the comment whose text was kept before reporting.
        assertEquals(reported, Backend.store().row("topicPosts", tip.getString("targetId")).getString("postInfo"));

        // the other report types, as their screens open this one
        Object[][] kinds = {{2, "1", "topicPostMsg"}, {3, "2", "topicPostMsg"}, {5, "1", "quanziPost"}, {6, "1", "quanziPostMsg"}};
        for (Object[] k : kinds) {
            AddIllegalityActivity r = start(AddIllegalityActivity.class, new Intent(MyApplication.app, AddIllegalityActivity.class)
                    .putExtra("type", (int) k[0]).putExtra("id", (String) k[1]).putExtra("id0", "1"));
            shows(r, "色情低俗");
            click(((RecyclerView) r.findViewById(R.id.rv_reason)).getChildAt(1));
            ((TextView) r.findViewById(R.id.et_content)).setText("不当内容");
            click(r.findViewById(R.id.tv_add_illegality));
            waitFor("report " + k[0], r::isFinishing);
            // The first tips row is taken to be the report just sent; its targetId must equal the
            // id extra.
            JSONObject row = Backend.store().rows("tips").get(0);
            assertEquals(k[2] + " " + k[1] + " 色情低俗 不当内容", row.getString("tipType") + " " + row.getString("targetId") + " "
                    + row.getString("tipItem") + " " + row.getString("tipInfo"));
        }
    }

    /** Types into the reply dialog and sends. */
    private static void send(String words) {
        // The latest dialog must be the reply dialog the caller has just opened.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_content)).setText(words);
        click(d.findViewById(R.id.tv_send));
    }

    /**
     * Formats a colour background as uppercase #RRGGBB; the mask drops alpha, so 0xFF64B5F6 gives
     * "#64B5F6". Any other background gives "".
     */
    private static String colour(View v) {
        android.graphics.drawable.Drawable d = v.getBackground();
        return d instanceof android.graphics.drawable.ColorDrawable
                ? String.format("#%06X", 0xFFFFFF & ((android.graphics.drawable.ColorDrawable) d).getColor()) : "";
    }

    /**
     * Parses the numeric counter shown in one view of a list row.
     */
    private static int count(View row, int id) {
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }

    /**
     * Returns the tv_content text of the i-th child of the list, or "" when the list has fewer
     * children.
     */
    private static String content(RecyclerView list, int i) {
        // While the list reloads, its first row may be the loading row, which has no tv_content.
        TextView tv = list.getChildCount() > i ? list.getChildAt(i).findViewById(R.id.tv_content) : null;
        return tv == null ? "" : tv.getText().toString();
    }
}
