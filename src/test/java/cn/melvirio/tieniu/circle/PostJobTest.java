/*
 * Robolectric tests that drive the circle post screens from end to end: writing a post and keeping
 * a draft, praising, collecting, commenting and sharing, the owner actions whose events must
 * update every open list, a post's page with its comments, and the map page for a post's place.
 * Each test logs in through inherited helpers and starts the next screen by hand from the Intent
 * the previous one recorded with shadowOf(...).getNextStartedActivity(). Results go back the same
 * way through receiveResult, in the order the screens were opened. Outcomes are checked on screen
 * text and also on backend rows read through post(...), mark(...) and call(...).
 */
package cn.melvirio.tieniu.circle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.third.activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Q9-Q12: writing posts, acting on them, a post's page and its place on the map. */
public class PostJobTest extends CircleTest {

    /**
     * Writes a post with title, content, anonymity, one photo, a topic and a searched place, keeps
     * it as a draft, publishes it, then edits it as admin and clears the place.
     */
    @Test
    public void q9WriteKeepAndEditPost() throws Exception {
        login("1");
        // The device location is set before any map screen opens; the picker's first name asserted
        // below depends on it.
        inBeijing();
        CircleDetailsActivity member = circle("2");
        // The add button is only checked once it turns visible, so the click does not land on a
        // view that is still hidden.
        waitFor("member", () -> member.findViewById(R.id.iv_add_dynamic).getVisibility() == View.VISIBLE);
        click(member.findViewById(R.id.iv_add_dynamic));
        // The Intent is kept as `write` because the same Intent later starts a fresh
        // AddDynamicActivity, and the draft must come back without the first activity's state.
        Intent write = shadowOf(member).getNextStartedActivity();
        AddDynamicActivity add = start(AddDynamicActivity.class, write);
        settle();
        type(add.findViewById(R.id.et_title), "周末读书");
        type(add.findViewById(R.id.et_content), "一起读书吧");
        click(add.findViewById(R.id.cb_anonymous));
        // One photo is picked here, which is why the published post expects a postImgList of size
        // 1.
        pickPhoto(add, R.id.iv_add_dynamic_pic, "book");
        click(add.findViewById(R.id.iv_add_dynamic_topic));
        click(find(dialog().getWindow().getDecorView(), "#脱单#"));
        // a place: the map starts where the device is, then a search picks another
        click(add.findViewById(R.id.iv_add_dynamic_address));
        Intent choose = shadowOf(add).getNextStartedActivity();
        ChooseAddressActivity map = start(ChooseAddressActivity.class, choose);
        assertEquals("天安门广场", text(map, R.id.tv_name));
        click(map.findViewById(R.id.tv_search));
        Intent searching = shadowOf(map).getNextStartedActivity();
        SearchAddressActivity search = start(SearchAddressActivity.class, searching);
        // the keyboard stays open while the words are typed
        search.showSoftKeyboard();
        // Typing one character first and then the full word exercises search-as-you-type; the
        // result row that is clicked must match the final query.
        type(search.findViewById(R.id.et_search), "故");
        type(search.findViewById(R.id.et_search), "故宫");
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        waitFor("found", () -> screen(search).contains("故宫博物院"));
        click(row(search, "故宫博物院"));
        // Results are handed back innermost first: the search result goes to the map picker here,
        // and only after confirm does the picker's result go to the add screen.
        shadowOf(map).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        click(map.findViewById(R.id.tv_confirm));
        shadowOf(add).receiveResult(choose, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // Idling lets the add screen bind the place it received before its text is read.
        idle();
        // screen(...) joins the view texts with newlines, so the topic and the place appear on
        // consecutive lines.
        assertTrue(screen(add).contains("#脱单\n故宫博物院"));
        // leave, keeping the draft; it comes back on the next visit
        click(add.findViewById(R.id.iv_back));
        assertTrue(dialogText().contains("保留此次编辑？"));
        confirm();
        assertTrue(add.isFinishing());
        // A new activity from the same Intent has to restore the draft from stored data, since the
        // first one is finishing.
        AddDynamicActivity again = start(AddDynamicActivity.class, write);
        settle();
        assertTrue(screen(again).contains("周末读书\n一起读书吧\n#脱单\n故宫博物院"));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_anonymous)).isChecked());
        // This view is the place's clear button; it is visible only while a place is set.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_dynamic_address).getVisibility());
        click(again.findViewById(R.id.tv_add_dynamic));
        waitFor("published", again::isFinishing);
        JSONObject p = post("周末读书");
        // The fields are joined into one string so that a single failure shows all of them: the
        // content, hide flag 1 from the checked box, the topic without its # marks, the place,
        // latitude 39.9163, longitude 116.3972 and one image.
        assertEquals("一起读书吧|1|脱单|故宫博物院|39.9163|116.3972|1", p.getString("postInfo") + "|" + p.getString("postHideFlag")
                + "|" + p.getString("postTag") + "|" + p.getString("postLocation") + "|" + p.getString("postLat")
                + "|" + p.getString("postLong") + "|" + p.getJSONArray("postImgList").size());

        // edit it: everything comes back, the place with its clear button
        AddDynamicActivity edit = start(AddDynamicActivity.class, new Intent(MyApplication.app, AddDynamicActivity.class)
                .putExtra("id", p.getString("id")).putExtra("isAdmin", true));
        // The edit screen loads the post by id from the backend, so the test waits for its content
        // to arrive before checking the topic and place.
        waitFor("loaded", () -> screen(edit).contains("一起读书吧"));
        settle();
        assertTrue(screen(edit).contains("#脱单\n故宫博物院"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_dynamic_address).getVisibility());
        // Tapping the clear button drops the place; after saving, postLocation is expected to be
        // empty, which gives "改天再读|" with nothing after the bar.
        click(edit.findViewById(R.id.iv_dynamic_address));
        // The saved postInfo is only the new words, so the earlier content must not be kept
        // alongside them.
        type(edit.findViewById(R.id.et_content), "改天再读");
        click(edit.findViewById(R.id.tv_add_dynamic));
        waitFor("saved", edit::isFinishing);
        // post(...) is called twice and reads the backend row each time, after the save has
        // finished.
        assertEquals("改天再读|", post("周末读书").getString("postInfo") + "|" + post("周末读书").getString("postLocation"));
    }

    /** Content is required; deleting a "#tag#" from the text unselects it in the tag dialog. */
    @Test
    public void postContentRequiredAndTopicDelete() {
        login("1");
        // Opened with extras only, with no circle page in front of it.
        AddDynamicActivity add = open(AddDynamicActivity.class, "circleId", "1", "circleName", "意见反馈");
        settle();
        // Publishing with empty content stops at a toast and does not finish the screen.
        click(add.findViewById(R.id.tv_add_dynamic));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.iv_add_dynamic_topic));
        // The dialog's view is kept so that the same still-open tag list can be checked after the
        // text changes.
        View tags = dialog().getWindow().getDecorView();
        click(find(tags, "#日常#"));
        EditText content = add.findViewById(R.id.et_content);
        // The text is set directly, so the tag appears in the content without going through the
        // dialog.
        content.setText("今天#日常#");
        // The cursor goes to the end so the delete key acts on the tag's last character.
        content.setSelection(content.length());
        // A single delete removes the whole tag: from "今天#日常#" with the cursor after the final #,
        // one key leaves "今天".
        content.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("今天", content.getText().toString());
        // The tag's colour returns to colorRedTopic in the same dialog, which shows that the tag
        // was unselected in step with the text.
        assertEquals(ContextCompat.getColor(add, R.color.colorRedTopic), find(tags, "#日常#").getCurrentTextColor());
    }

    /**
     * Reads a count from the shown row whose text holds the title, trimmed so that
     * Integer.parseInt accepts it.
     */
    private static String count(Activity a, String title, int id) {
        return text(row(a, title).findViewById(id)).trim();
    }

    /**
     * Praise, collect, comment and share on circle 2's list, with each count compared against the
     * value read before the action.
     */
    @Test
    public void q10PraiseCollectCommentShare() {
        login("1");
        CircleDynamicListActivity list = open(CircleDynamicListActivity.class, "id", "2");
        waitFor("posts", () -> screen(list).contains("周末一起爬山吗") && screen(list).contains("分享一个约会地点"));
        String hike = "周末一起爬山吗";
        // Baselines come from the screen, so the expectations hold whatever counts the seeded
        // posts start with.
        int praises = Integer.parseInt(count(list, hike, R.id.tv_praise_count));
        int collects = Integer.parseInt(count(list, hike, R.id.tv_collect_count));
        int talks = Integer.parseInt(count(list, "分享一个约会地点", R.id.tv_talk_count));
        click(row(list, hike).findViewById(R.id.tv_praise_count));
        click(row(list, hike).findViewById(R.id.tv_collect_count));
        settle();
        // mark(kind, user, target) is expected true here for user 1 on post 1, for both the praise
        // and the collect.
        assertTrue(mark("thumbPost", "1", "1") && mark("collectPost", "1", "1"));
        // For example, a praise count of 3 and a collect count of 5 must now show "4 6".
        assertEquals((praises + 1) + " " + (collects + 1), count(list, hike, R.id.tv_praise_count) + " " + count(list, hike, R.id.tv_collect_count));
        // a comment
        click(row(list, "分享一个约会地点").findViewById(R.id.tv_talk_count));
        type(dialog().findViewById(R.id.et_content), "算我一个");
        click(dialog().findViewById(R.id.tv_send));
        settle();
        // Only the commented post's talk count changes, rising by exactly one.
        assertEquals(String.valueOf(talks + 1), count(list, "分享一个约会地点", R.id.tv_talk_count));
        // a share to WeChat is recorded
        click(row(list, hike).findViewById(R.id.tv_share_count));
        click(dialog().findViewById(R.id.tv_share_wx));
        // The share is recorded asynchronously, so the test waits for the mark instead of
        // asserting it straight away.
        waitFor("share recorded", () -> mark("sharePost", "1", "1"));
        // praise and collect again take them back
        click(row(list, hike).findViewById(R.id.tv_praise_count));
        click(row(list, hike).findViewById(R.id.tv_collect_count));
        settle();
        assertEquals(praises + " " + collects, count(list, hike, R.id.tv_praise_count) + " " + count(list, hike, R.id.tv_collect_count));
        assertFalse(mark("thumbPost", "1", "1") || mark("collectPost", "1", "1"));
    }

    /** The master's and owners' actions, and the events they post reaching every open list. */
    @Test
    public void q10OwnerActionsReachEveryList() throws Exception {
        // Each post is published by a different user, so user 1 later meets one post that is
        // theirs and one that is not.
        login("2");
        publish("2", "阿花的新帖", "删帖测试", null);
        login("1");
        publish("2", "小明的新帖", "我的帖子", null);
        // Four screens stay open together: the main tab, the featured list, a search for the other
        // user's post and the circle list. Each must react to the actions below.
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab3));
        ExcellentCircleDynamicListActivity best = start(ExcellentCircleDynamicListActivity.class);
        CircleSearchResultActivity found = open(CircleSearchResultActivity.class, "key", "删帖测试");
        CircleDynamicListActivity list = open(CircleDynamicListActivity.class, "id", "2");
        waitFor("lists", () -> screen(main).contains("周末一起爬山吗") && screen(best).contains("周末一起爬山吗")
                && screen(found).contains("@阿花 发表在") && screen(list).contains("阿花的新帖") && screen(list).contains("小明的新帖"));
        // the master takes the feature off a post and puts it back: every featured list follows
        more(list, "周末一起爬山吗", R.id.tv_excellent);
        waitFor("unfeatured", () -> !screen(main).contains("周末一起爬山吗") && !screen(best).contains("周末一起爬山吗"));
        more(list, "周末一起爬山吗", R.id.tv_excellent);
        waitFor("featured", () -> screen(main).contains("周末一起爬山吗") && screen(best).contains("周末一起爬山吗"));
        // another's post: deleted with a reason, and gone from the search results too
        more(list, "阿花的新帖", R.id.tv_delete);
        DeleteDynamicActivity delete = next(list, DeleteDynamicActivity.class);
        click(delete.findViewById(R.id.tv_confirm));
        // Confirming with no reason shows a toast whose text equals the field's hint.
        assertEquals(((EditText) delete.findViewById(R.id.et_content)).getHint(), ShadowToast.getTextOfLatestToast());
        type(delete.findViewById(R.id.et_content), "广告");
        click(delete.findViewById(R.id.tv_confirm));
        // The deletion must also reach the search-result screen opened earlier, not only the list
        // where it was done.
        waitFor("deleted", () -> delete.isFinishing() && !screen(list).contains("阿花的新帖") && !screen(found).contains("@阿花 发表在"));
        // post(...) returns null once the backend row has been removed.
        assertNull(post("阿花的新帖"));
        // my own post: deleted once confirmed
        more(list, "小明的新帖", R.id.tv_delete);
        assertTrue(dialogText().contains("确定删除该动态？"));
        confirm();
        waitFor("own deleted", () -> !screen(list).contains("小明的新帖"));
        assertNull(post("小明的新帖"));
        // edit, report and the place open their screens
        more(list, "周末一起爬山吗", R.id.tv_edit);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit Intent carries post id 1 and isAdmin true, which matches how q9 opens the edit
        // screen.
        assertEquals(AddDynamicActivity.class.getName() + " 1 true", edit.getComponent().getClassName() + " "
                + edit.getStringExtra("id") + " " + edit.getBooleanExtra("isAdmin", false));
        more(list, "周末一起爬山吗", R.id.tv_illegality);
        Intent report = shadowOf(list).getNextStartedActivity();
        // The report Intent carries type 5 for a post; reporting a comment in q11 expects type 6.
        assertEquals(AddIllegalityActivity.class.getName() + " 1 5", report.getComponent().getClassName() + " "
                + report.getStringExtra("id") + " " + report.getIntExtra("type", 0));
        click(row(list, "周末一起爬山吗").findViewById(R.id.tv_dynamic_address));
        Intent place = shadowOf(list).getNextStartedActivity();
        // The place's latitude travels as the string extra "39.909".
        assertEquals(SeeAddressActivity.class.getName() + " 39.909", place.getComponent().getClassName() + " " + place.getStringExtra("lat"));
    }

    /** Taps a post's more button, then the dialog's action. */
    private static void more(Activity list, String title, int action) {
        // The dialog opened by the more button supplies the view id of each action.
        click(row(list, title).findViewById(R.id.iv_dynamic_more));
        click(dialog().findViewById(action));
        settle();
    }

    /**
     * Builds a post with 21 comments through backend calls before logging in, then checks
     * following, commenting, replying, praise, copy, report and comment paging.
     */
    @Test
    public void q11PostPage() throws Exception {
        // An empty id makes saveUserQuanZiPost create a new post, and the new id is read from the
        // first element of data.
        String id = call("2", "saveUserQuanZiPost", "quanziId", "2", "id", "", "postTitle", "二十一条评论", "postInfo", "评论很多")
                .getJSONArray("data").getJSONObject(0).getString("id");
        // 21 comments from user 3 are one more than the post page shows, so some have to move to
        // the all-comments screen.
        for (int i = 1; i <= 21; i++) {
            call("3", "addUserPostMsg", "id", id, "msgInfo", "第" + i + "条评论");
        }
        login("4");
        // The nickname is stored so that the new comment's row and the reply lines show it.
        SpUtils.putData(MyApplication.app, "user_nick_name", "小李");
        CircleDynamicListActivity list = open(CircleDynamicListActivity.class, "id", "2");
        waitFor("posts", () -> screen(list).contains("二十一条评论"));
        click(row(list, "二十一条评论"));
        // peekNextStartedActivity waits without consuming the Intent, so next(...) can still take
        // it.
        waitFor("opened", () -> shadowOf(list).peekNextStartedActivity() != null);
        CircleDynamicDetailsActivity page = next(list, CircleDynamicDetailsActivity.class);
        waitFor("comments", () -> screen(page).contains("第21条评论"));
        // follow the author
        click(page.findViewById(R.id.tv_dynamic_follow));
        // The follow is saved as a focus mark from user 4 to user 2, the post's author.
        waitFor("followed", () -> mark("focus", "4", "2"));
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.tv_dynamic_follow).getVisibility());
        // comment on the post
        click(page.findViewById(R.id.tv_content_add));
        type(dialog().findViewById(R.id.et_content), "我也来说两句");
        click(dialog().findViewById(R.id.tv_send));
        waitFor("commented", () -> screen(page).contains("我也来说两句"));
        assertTrue(text(row(page, "我也来说两句")).startsWith("小李"));
        // 21 seeded comments plus the new one give "22".
        assertEquals("22", text(page, R.id.tv_dynamic_talk_count));
        // reply to a comment, then to that reply
        click(row(page, "第21条评论").findViewById(R.id.tv_reply_count));
        // Replying to a comment puts "回复" and the comment author's name into the hint.
        assertEquals("回复老张", ((EditText) dialog().findViewById(R.id.et_content)).getHint().toString());
        type(dialog().findViewById(R.id.et_content), "同意");
        click(dialog().findViewById(R.id.tv_send));
        settle();
        assertTrue(text(row(page, "第21条评论")).contains("小李：同意"));
        // The first child of the reply list is the reply just sent. Since it is the user's own,
        // the answer to it shows the same nickname on both sides of "回复 @".
        click(((RecyclerView) row(page, "第21条评论").findViewById(R.id.rv_reply)).getChildAt(0));
        type(dialog().findViewById(R.id.et_content), "再同意");
        click(dialog().findViewById(R.id.tv_send));
        settle();
        assertTrue(text(row(page, "第21条评论")).contains("小李 回复 @小李：再同意"));
        // praise a comment; copy and report it
        click(row(page, "第21条评论").findViewById(R.id.tv_praise_count));
        settle();
        // No seeded comment has praises, so one praise shows exactly "1".
        assertEquals("1", text(row(page, "第21条评论").findViewById(R.id.tv_praise_count)).trim());
        click(row(page, "第21条评论").findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_copy));
        assertEquals("第21条评论", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(row(page, "第21条评论").findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_illegality));
        // Type 6 marks a comment report, unlike the type 5 used for a post in q10.
        assertEquals(6, shadowOf(page).getNextStartedActivity().getIntExtra("type", 0));
        // the page shows 20 comments; the rest are on the all-comments screen, page by page
        end(page);
        // With 22 comments the page keeps 20, newest first, so the oldest is missing. "第1条评论" is
        // not a substring of "第11条评论" or "第21条评论", so this check matches only the oldest comment.
        assertFalse(screen(page).contains("第1条评论"));
        // The label's parent is clicked because that container, not the text, takes the tap.
        click((View) find(page, "查看更多评论 >").getParent());
        CircleDynamicTalkListActivity more = next(page, CircleDynamicTalkListActivity.class);
        settle();
        assertTrue(screen(more).contains("第21条评论") && !screen(more).contains("第1条评论"));
        // Two pull-ups load further pages until the oldest comment appears.
        pullUp(more);
        pullUp(more);
        assertTrue(screen(more).contains("第1条评论"));
    }

    /**
     * The place page centres on the post's place, switches between the device location and the
     * place, offers navigation only once a map app is installed, and closes on bad coordinates.
     */
    @Test
    public void q12SeeAddressAndNavigate() {
        login("1");
        inBeijing();
        CircleDynamicListActivity list = open(CircleDynamicListActivity.class, "id", "2");
        waitFor("posts", () -> screen(list).contains("周末一起爬山吗"));
        click(row(list, "周末一起爬山吗").findViewById(R.id.tv_dynamic_address));
        SeeAddressActivity see = next(list, SeeAddressActivity.class);
        assertEquals("北京市天安门", text(see, R.id.tv_address));
        BaiduMap map = ((MapView) see.findViewById(R.id.mMapView)).getMap();
        // The map first centres on the post's latitude 39.909.
        assertEquals(39.909, map.getMapStatus().target.latitude, 1e-9);
        click(see.findViewById(R.id.iv_current));
        // The current-location button moves the centre to the device location set by inBeijing,
        // latitude 39.9088.
        assertEquals(39.9088, map.getMapStatus().target.latitude, 1e-9);
        click(see.findViewById(R.id.tv_address));
        // Tapping the address returns to the post's place, checked this time by its longitude.
        assertEquals(116.397, map.getMapStatus().target.longitude, 1e-9);
        click(see.findViewById(R.id.iv_navigation));
        assertEquals("您还没有安装地图应用", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package under this name makes the navigation dialog offer the Baidu choice.
        shadowOf(see.getPackageManager()).installPackage(baidu);
        click(see.findViewById(R.id.iv_navigation));
        click(dialog().findViewById(R.id.af_tv_map_baidu));
        String uri = shadowOf(see).getNextStartedActivity().getDataString();
        // The URI doubles as the assertion message, so a failure prints it. It must be a direction
        // request with the post's coordinates as destination.
        assertTrue(uri, uri.startsWith("baidumap://map/direction?") && uri.contains("destination=latlng:39.909,116.397"));
        click(see.findViewById(R.id.iv_back));
        assertTrue(see.isFinishing());

        // An empty latitude makes the page show a toast and finish straight away.
        SeeAddressActivity bad = open(SeeAddressActivity.class, "address", "某地", "lat", "", "lng", "116.397");
        assertEquals("非法经纬度", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }
}
