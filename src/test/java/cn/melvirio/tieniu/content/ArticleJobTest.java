/*
 * Robolectric tests for the knowledge and article screens: the knowledge tabs and tag lists, an
 * article page with likes, collection, sharing, comments and text size, the all-comments screen
 * with replies, and the VIP gate on audio, along with the video page's collect button. Small
 * static helpers wait on screen text, read article counts and check mark rows in Backend.store().
 * Expected counts come from the backend row read before any action. Toggles are compared with the
 * state found at the start, so the tests hold whether or not a mark already exists.
 */
package cn.melvirio.tieniu.content;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.first.activity.AllKnowledge18ListActivity;
import cn.melvirio.tieniu.ui.first.activity.AllTalkListActivity;
import cn.melvirio.tieniu.ui.first.activity.VideoDetailsActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.start.MainJobTest;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lays out more list rows at once, which matters because row(...) searches only
 * children that are shown.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1280dp")
public class ArticleJobTest extends JobTest {
    /** Waits until the activity's screen shows every text; prints the screen when it does not. */
    static void shows(android.app.Activity a, String... texts) {
        // If the wait fails, the screen text is printed before the same AssertionError is thrown
        // again.
        try {
            waitFor(java.util.Arrays.toString(texts), () -> {
                String s = screen(a);
                for (String t : texts) if (!s.contains(t)) return false;
                return true;
            });
        } catch (AssertionError e) {
            System.out.println("SCREEN: " + screen(a));
            throw e;
        }
    }

    /** Stores the user's profile the way the app's profile sync does. */
    static void profile(String userId) {
        // The users row is turned into a UserInfo by a JSON round trip and saved into the app's
        // stored profile.
        com.alibaba.fastjson.JSON.parseObject(Backend.store().row("users", userId).toJSONString(), UserInfo.class).saveUserInfo(MyApplication.app);
    }

    static boolean marked(String kind, String target) {
        // Defaults to user 1.
        return marked("1", kind, target);
    }

    /** Whether the user has a mark (thumb, collect, vote ...) on the target in the backend stand-in. */
    static boolean marked(String userId, String kind, String target) {
        // Scans every mark row and returns true on the first one that matches kind, user and
        // target.
        for (JSONObject m : Backend.store().rows("marks")) {
            if (kind.equals(m.getString("kind")) && userId.equals(m.getString("userId")) && target.equals(m.getString("targetId"))) return true;
        }
        return false;
    }

    /** The shown row of a list that holds the text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled off screen is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    static String counts(JSONObject article) {
        // The order is thumbs, collects, shares, which matches counts(Activity) so the two can be
        // compared directly.
        return article.getString("articleThumbCount") + " " + article.getString("articleShoucangCount") + " " + article.getString("articleShareCount");
    }

    static String counts(android.app.Activity a) {
        // The third view, tv_head_talk_count, is compared with articleShareCount in a2, where
        // tapping it opens the share dialog.
        return ((TextView) a.findViewById(R.id.tv_head_like_count)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_head_collection_count)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_head_talk_count)).getText();
    }

    static boolean collectIcon(android.app.Activity a) {
        // True when the collect icon was created from the selected drawable.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId() == R.drawable.dynamic_collect_count_selected;
    }

    @Test
    public void a1Knowledge() {
        KnowledgeActivity a = start(KnowledgeActivity.class);
        ViewGroup tabs = a.findViewById(R.id.ll_tab_content);
        shows(a, "精华推荐", "恋爱技巧", "自我成长", "推荐文章", "聊天的艺术");
        assertEquals(3, tabs.getChildCount());

        // a class tab: its intro and tags; a tag opens the articles with that tag
        click(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        shows(a, "12条内容", "恋爱中的小技巧", "沟通", "约会");
        View tag = null;
        // Looks among the touchable views for one whose text is exactly the tag; if there are
        // several, the last match is used.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "沟通".contentEquals(((TextView) v).getText())) tag = v;
        }
        click(tag);
        AllKnowledge18ListActivity list = start(AllKnowledge18ListActivity.class, shadowOf(a).getNextStartedActivity());
        shows(list, "沟通", "聊天的艺术", "约会去哪儿");
        // An article without that tag must not be listed.
        assertTrue(!screen(list).contains("如何提升自信"));

        // back from the knowledge screen, audio still plays (its header let go of the player)
        ActivityController<KnowledgeActivity> left = Robolectric.buildActivity(KnowledgeActivity.class).setup();
        settle();
        left.destroy();
        MainJobTest.play("1");
    }

    @Test
    public void a2ArticlePage() {
        login("1");
        // The row is read before any action so the expected counts can be derived from it.
        JSONObject before = Backend.store().row("articles", "1");
        ArticleDetailsActivity a = start(ArticleDetailsActivity.class,
                new Intent(MyApplication.app, ArticleDetailsActivity.class).putExtra("id", "1"));
        shows(a, "聊天的艺术", "作者：牛编辑", "很有用的文章", "相关推荐");
        RecyclerView list = a.findViewById(R.id.af_refresh_view);
        waitFor("related", () -> list.getAdapter().getItemCount() > 2);
        // Scrolling to the last position lays out the related rows, and scrolling back brings the
        // header counts into view again.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shows(a, "约会去哪儿", "如何提升自信");
        list.scrollToPosition(0);
        idle();
        assertEquals(counts(before), counts(a));

        // like, collect from the bottom bar (the icon shows the state), share to WeChat
        boolean liked = marked("thumbArticle", "1"), collected = marked("collectArticle", "1");
        click(a.findViewById(R.id.tv_head_like_count));
        // Liking must leave the collect icon as it was.
        assertEquals(collected, collectIcon(a));
        click(a.findViewById(R.id.iv_collection));
        waitFor("collect", () -> collectIcon(a) != collected);
        click(a.findViewById(R.id.tv_head_talk_count));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx));
        // For example, 10 thumbs not yet liked and 4 collects already collected give "11 3"
        // followed by the share count plus 1.
        String expected = (before.getIntValue("articleThumbCount") + (liked ? -1 : 1)) + " "
                + (before.getIntValue("articleShoucangCount") + (collected ? -1 : 1)) + " " + (before.getIntValue("articleShareCount") + 1);
        waitFor("counts", () -> expected.equals(counts(a)));
        // The backend row must agree with the header.
        assertEquals(expected, counts(Backend.store().row("articles", "1")));

        // a comment sent from the bottom bar shows in the preview, counted
        TextView count = a.findViewById(R.id.tv_talk_list_count);
        int comments = Integer.parseInt(count.getText().toString());
        EditText words = a.findViewById(R.id.et_words);
        words.setText("收藏了，慢慢看");
        // The send action on the keyboard posts the comment.
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("comment shown", () -> text(a.findViewById(R.id.rv_talk_list)).contains("收藏了，慢慢看"));
        assertEquals(String.valueOf(comments + 1), count.getText().toString());

        click(a.findViewById(R.id.af_iv_menu));
        // The menu dialog lists the five sizes in order.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("小\n标准\n大\n超大\n特大\n"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_size_05));
        WebView web = a.findViewById(R.id.mWebView);
        // The fifth choice loads the body wrapped in font size 6.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<font size='6'><p>聊天的艺术的正文内容"));
    }

    @Test
    public void a3ArticleComments() {
        login("1");
        // The counts arrive as extras: 1 comment and 3 for the collection counter.
        AllTalkListActivity a = start(AllTalkListActivity.class, new Intent(MyApplication.app, AllTalkListActivity.class)
                .putExtra("id", "1").putExtra("talkCount", 1).putExtra("likeCount", 3));
        shows(a, "全部留言", "很有用的文章", "铁牛小明：同感");

        // comment on the article
        EditText words = a.findViewById(R.id.et_words);
        words.setText("写得真好");
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView list = a.findViewById(R.id.af_refresh_view);
        waitFor("comment shown", () -> text(list).contains("写得真好"));
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_bottom_talk_count)).getText().toString());
        // After the comment, the talk count rises to 2 while the other counter keeps the 3 that
        // was passed in.
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_bottom_collection_count)).getText().toString());

        // reply to the new comment, which had no replies: the reply shows at once; like the first
        String mine = Backend.store().rows("articleMsgs").get(0).getString("id");
        View comment = row(list, "写得真好");
        // Tapping reply makes the next send from the same field a reply to this comment.
        click(comment.findViewById(R.id.tv_reply_count));
        words.setText("我也觉得");
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("reply", () -> text(comment).contains("我也觉得"));
        View first = row(list, "很有用的文章");
        click(first.findViewById(R.id.tv_praise_count));
        waitFor("liked", () -> shadowOf(((TextView) first.findViewById(R.id.tv_praise_count)).getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.topic_talk_praise_selected);
        JSONObject reply = Backend.store().rows("articleMsgs").get(0);
        // The reply is stored with the new comment's id as its parentId and user 1 as its author.
        assertEquals("我也觉得 " + mine + " 1", reply.getString("userMsg") + " " + reply.getString("parentId") + " " + reply.getString("userId"));
        assertTrue(marked("thumbArticleMsg", "1"));
    }

    @Test
    public void a4ArticleAudioVipGate() {
        // not VIP: the play button leads to the VIP centre; the media page shows the VIP bar, plays nothing
        profile(login("2"));
        Intent open = new Intent(MyApplication.app, ArticleDetailsActivity.class).putExtra("id", "2");
        ArticleDetailsActivity a = start(ArticleDetailsActivity.class, open);
        shows(a, "本音频时长：05:00", "立刻收听");
        click(a.findViewById(R.id.tv_play));
        assertEquals(UserVipCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The static starter launches through the application, so its Intent is taken from the
        // application's shadow.
        VideoDetailsActivity.startVideoDetailsActivity(1, "2", "约会去哪儿", 4);
        VideoDetailsActivity v = start(VideoDetailsActivity.class, shadowOf(MyApplication.app).getNextStartedActivity());
        shows(v, "开通VIP开启畅学之路");
        // A non-VIP user gets nothing playing.
        assertEquals(null, AudioPlayer.getInstance().getNowPlaying());

        // VIP: the play button opens the text and audio tabs on the audio page, which plays and logs
        profile(login("1"));
        // Uses the same fixed-width format as createDate, so that comparing strings below orders
        // them by time.
        String t0 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
        // 300000 ms is five minutes, which the page shows as "00:05:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("media/article2.mp3"), new ShadowMediaPlayer.MediaInfo(300000, 0));
        a = start(ArticleDetailsActivity.class, open);
        shows(a, "立刻收听");
        click(a.findViewById(R.id.tv_play));
        VideoDetailsActivity vip = start(VideoDetailsActivity.class, shadowOf(MyApplication.app).getNextStartedActivity());
        shows(vip, "约会去哪儿", "文稿", "音频", "00:05:00");
        assertTrue(!screen(vip).contains("开通VIP"));
        // The VIP path opens the pager at position 1, the audio tab.
        assertEquals(1, ((ViewPager) vip.findViewById(R.id.viewPager)).getCurrentItem());
        waitFor("playing", () -> AudioPlayer.getInstance().getNowPlaying() != null);
        assertEquals("2", AudioPlayer.getInstance().getNowPlaying().getId());
        JSONObject log = Backend.store().rows("articleLogs").get(0);
        assertEquals("1 2", log.getString("userId") + " " + log.getString("articleId"));
        // The log row must be written at or after t0.
        assertTrue(log.getString("createDate").compareTo(t0) >= 0);

        // the video page's collect button
        boolean collected = marked("collectArticle", "3");
        VideoDetailsActivity.startVideoDetailsActivity(2, "3", "如何提升自信", 5);
        VideoDetailsActivity video = start(VideoDetailsActivity.class, shadowOf(MyApplication.app).getNextStartedActivity());
        shows(video, "文稿", "视频", "作者：牛编辑");
        click(video.findViewById(R.id.rl_audio_collect));
        waitFor("collect", () -> marked("collectArticle", "3") != collected);
        // If the article was collected at the start, the tap leaves it uncollected and the icon
        // expected is audio_collect.
        int icon = collected ? R.drawable.audio_collect : R.drawable.audio_collected;
        waitFor("icon", () -> shadowOf(((TextView) video.findViewById(R.id.tv_audio_collect)).getCompoundDrawables()[0]).getCreatedFromResId() == icon);
    }
}
