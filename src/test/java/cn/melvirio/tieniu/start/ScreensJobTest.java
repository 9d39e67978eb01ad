/*
 * Opens screens the way other code reaches them. These are the agreement links in the first-run
 * dialog, About us and WebViewActivity types, every banner type passed to API.startBannerActivity
 * (logged out and logged in), and activities reached only by intent or link. next() pops activity
 * starts from the application's shadow queue. page() opens a web screen and returns its visible
 * text plus the HTML loaded into its WebView. noOutsidePictures stops Glide loading pictures over
 * http. The @After restore puts the HTTP loader back and clears the shared audio player for later
 * tests.
 */
package cn.melvirio.tieniu.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZVideoPlayerStandard;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.AudioPlayerActivity;
import cn.melvirio.tieniu.GuideActivity;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.PolicyActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.StartActivity;
import cn.melvirio.tieniu.VideoPlayerActivity;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.LoginActivity;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.ui.fifth.activity.AboutUsActivity;
import cn.melvirio.tieniu.ui.first.activity.ArticleInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseGroupInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralCourseDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.MustStudyActivity;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import zm.bus.event.BusProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R12 agreements, R13 banner targets, R14 screens only an intent reaches. */
public class ScreensJobTest extends JobTest {

    private static Intent next() {
        // Reads starts recorded for the whole application, so a start from any activity is seen;
        // each intent is consumed once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the web page shows: its title and the HTML it loaded. */
    private static String page(Intent intent) {
        WebViewActivity w = start(WebViewActivity.class, intent);
        WebView web = w.findViewById(R.id.mWebView);
        // The page is filled with loadDataWithBaseURL rather than a URL, so the test waits for
        // that call. Joining the screen text and the data lets one assertion check both the title
        // and the body.
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return screen(w) + shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void r12Agreements() {
        // the first-run policy dialog's two links
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity s = start(StartActivity.class);
        // Waits until StartActivity has stored app_config, then advances the main looper three
        // seconds so the delayed policy dialog is showing before it is read.
        waitFor("app_config", () -> !"".equals(SpUtils.getData(s, "app_config", "")));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView policy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_policy);
        // The policy text holds ClickableSpans: link 0 opens the user agreement and link 1 the
        // privacy policy, each as a WebViewActivity start picked up by next().
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        links[0].onClick(policy);
        String shown = page(next());
        assertTrue(shown, shown.contains("用户协议") && shown.contains("用户协议：请遵守社区规范。"));
        links[1].onClick(policy);
        shown = page(next());
        assertTrue(shown, shown.contains("隐私政策") && shown.contains("隐私政策：我们只收集必要的信息。"));
        // About us
        AboutUsActivity about = start(AboutUsActivity.class);
        waitFor("about us", () -> screen(about).contains("service@tieniu.app"));
        click(about.findViewById(R.id.tv_policy));
        shown = page(next());
        assertTrue(shown, shown.contains("隐私政策：我们只收集必要的信息。"));
        // other types: app_config texts, the hot-news item
        SpUtils.putData(about, "app_config", "{\"userRechargeInfo\":\"<p>1元=1牛币</p>\"}");
        shown = page(new Intent(about, WebViewActivity.class).putExtra("type", 3));
        assertTrue(shown, shown.contains("充值须知") && shown.contains("<p>1元=1牛币</p>"));
        // Type 7 with id 2 loads an item by id, checked by its title.
        shown = page(new Intent(about, WebViewActivity.class).putExtra("type", 7).putExtra("id", "2"));
        assertTrue(shown, shown.contains("新人福利详情"));
    }

    /**
     * Indexed by banner type: TARGETS[type] is the simple class name that type should open. Index
     * 0 is null because types start at 1, and some types share a target.
     */
    private static final String[] TARGETS = {null, "CircleDetailsActivity", "CircleDynamicDetailsActivity",
            "CourseSpecialColumnActivity", "CourseInfoActivity", "KnowledgeActivity", "ArticleDetailsActivity",
            "TopicListActivity", "TopicDetailsActivity", "CategoryGoodsListActivity", "GoodsDetailsActivity",
            "IntegralShopActivity", "IntegralGoodsCourseListActivity", "IntegralGoodsDetailsActivity",
            "IntegralGoodsCourseListActivity", "CourseInfoActivity", "GetIntegralActivity", "UserSignInActivity",
            "UserVipCenterActivity", "UserVipCenterActivity", "VipPrivateCenterInfoActivity", "UserInviteActivity",
            "UserPartnerPlanActivity", "HelpCenterActivity", "WebViewActivity", "ExchangeVipYearCardActivity",
            "CourseSpecialColumnActivity"};

    @Test
    public void r13BannerTargets() {
        MainActivity a = start(MainActivity.class);
        // Runs every type twice: logged out first, then after login("1"), which stays in effect.
        for (boolean loggedIn : new boolean[]{false, true}) {
            if (loggedIn) login("1");
            for (int type = 1; type < TARGETS.length; type++) {
                API.startBannerActivity(a, type, "1", "服饰");
                // A one-element array lets the lambda keep the intent it polled, since a captured
                // local must be effectively final.
                Intent[] i = new Intent[1];
                waitFor("type " + type, () -> (i[0] = next()) != null);
                // Types 16 to 22 and 24 need a signed-in user; logged out they must open
                // BindPhoneActivity. For example, type 17 gives BindPhoneActivity logged out and
                // UserSignInActivity logged in.
                boolean needsLogin = type >= 16 && type <= 22 || type == 24;
                String want = needsLogin && !loggedIn ? "BindPhoneActivity" : TARGETS[type];
                // The regex strips everything up to the last dot, so ".ui.WebViewActivity" becomes
                // "WebViewActivity".
                assertEquals("type " + type, want, i[0].getComponent().getShortClassName().replaceAll(".*\\.", ""));
                // Only intents that carry an "id" extra are checked, and it must be the "1" passed
                // in.
                if (i[0].hasExtra("id")) assertEquals("1", i[0].getStringExtra("id"));
            }
        }
    }

    @Test
    public void r14IntentScreens() {
        // LoginActivity: the one-tap login, stored the way BaseActivity stores it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Line number 13800000002 lets LoginActivity's one-tap login resolve to user 2. It must
        // finish with RESULT_OK, leaving API logged in with a non-empty token.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        LoginActivity login = start(LoginActivity.class);
        waitFor("signed in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("2", API.getUserId());
        assertTrue(API.isLogin() && !API.getUserToken().isEmpty());
        // PolicyActivity: about text, the two agreements, agree
        PolicyActivity policy = start(PolicyActivity.class);
        waitFor("the text", () -> screen(policy).contains("铁牛是一款情感学习App"));
        // tv_agreement2 must start a web page of type 2. tv_agree then stores isAgree in the
        // "tieniu" preferences and starts GuideActivity, which next() pops after the first start.
        click(policy.findViewById(R.id.tv_agreement2));
        assertEquals(2, next().getIntExtra("type", 0));
        click(policy.findViewById(R.id.tv_agree));
        assertTrue(policy.getSharedPreferences("tieniu", 0).getBoolean("isAgree", false));
        assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
        // MustStudyActivity: 女生必学 and its module
        Activity must = start(MustStudyActivity.class, new Intent().putExtra("type", 2));
        // The screen text must begin with the 女生必学 title followed by its first module.
        waitFor("the module", () -> screen(must).startsWith("女生必学\n魅力提升"));
        // ArticleInfoActivity from a link
        Activity article = start(ArticleInfoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tieniu://article?id=2")));
        waitFor("the article", () -> screen(article).contains("约会去哪儿\n栏目：恋爱技巧"));
        // IntegralCourseDetailsActivity: without an id it closes
        assertTrue(start(IntegralCourseDetailsActivity.class).isFinishing());
        Activity icd = start(IntegralCourseDetailsActivity.class, new Intent().putExtra("id", "1"));
        assertEquals("课程详情\n", screen(icd));
    }

    /**
     * CourseGroupInfoPresenter's sample course and VideoPlayerActivity's demo name pictures on
     * outside hosts: no picture is loaded over http here.
     */
    private static void noOutsidePictures() {
        // Replaces the GlideUrl-to-InputStream loader with one whose handles returns false for
        // every URL, so Glide has no loader for http pictures and loads none. The factory's
        // teardown has nothing to release.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options options) {
                                return null;
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                return false;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    @After
    public void restore() {
        AudioPlayer.getInstance().clearPlayList();
        // Glide's registry outlives a single test, so the standard HttpGlideUrlLoader.Factory is
        // put back.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new HttpGlideUrlLoader.Factory());
    }

    @Test
    public void r14CourseGroupAndPlayers() {
        // Must run before any activity starts loading pictures.
        noOutsidePictures();
        // CourseGroupInfoActivity: a points course; a purchase announced for it marks it bought
        Activity group = start(CourseGroupInfoActivity.class, new Intent().putExtra("id", "1").putExtra("isIntegral", true));
        waitFor("the course", () -> screen(group).contains("从白手起家到商界翘楚"));
        TextView buy = group.findViewById(R.id.tv_course_free);
        assertEquals("立即兑换", buy.getText().toString());
        BusProvider.getInstance().post(new CourseEvent(1, "1"));
        // idle() lets the posted CourseEvent reach the screen before the button text is read
        // again.
        idle();
        assertEquals("已兑换", buy.getText().toString());
        // VideoPlayerActivity: its video, and the speed settings
        VideoPlayerActivity video = start(VideoPlayerActivity.class);
        JZVideoPlayerStandard player = video.findViewById(R.id.mVideoPlayerView);
        // A non-null dataSourceObjects shows the player has been given its video. The settings
        // click must then show the speed dialog.
        waitFor("the video", () -> player.dataSourceObjects != null);
        click(video.findViewById(R.id.tv_video_setting));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // AudioPlayerActivity follows the player
        AudioPlayerActivity audio = start(AudioPlayerActivity.class);
        // play("4") registers 60000 ms of media, so the audio screen shows the duration 01:00, and
        // the pause icon is visible because playback is running.
        MainJobTest.play("4");
        waitFor("playing", () -> screen(audio).contains("01:00"));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.iv_audio_pause).getVisibility());
    }
}
