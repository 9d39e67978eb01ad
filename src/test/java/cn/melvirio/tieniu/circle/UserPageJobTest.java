/*
 * Robolectric tests for user pages: a user's own page and another user's, with their comment, post
 * and album tabs, following and unfollowing, an age computed from the birthday, changing the cover
 * through the cropper, and the follow and fan lists. Backend state is set up with call(...) or
 * publish(...) before the screens open. Afterwards it is read back through Backend.store() rows
 * and mark(...), alongside the screen text.
 */
package cn.melvirio.tieniu.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.LocalDate;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.third.activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Q13-Q15: user pages, the cover, follows and fans. */
public class UserPageJobTest extends CircleTest {

    @Test
    public void q13UserPages() throws Exception {
        // The comment's id is kept so that its postMsgs row can be checked as removed after the
        // delete.
        String comment = call("1", "addUserPostMsg", "id", "2", "msgInfo", "说错了的评论").getJSONArray("data").getJSONObject(0).getString("id");
        call("1", "addUserPostMsg", "id", "2", "msgInfo", "留着的评论");
        login("1");
        UserDetailsActivity me = start(UserDetailsActivity.class);
        waitFor("my page", () -> screen(me).contains("说错了的评论") && screen(me).contains("2024/05/19"));
        // On one's own page the camera button shows and the follow button is hidden.
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_user_camera).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_user_follow).getVisibility());
        // dynamics: my comment, deleted with a reason
        click(row(me, "说错了的评论").findViewById(R.id.iv_talk_more));
        click(dialog().findViewById(R.id.tv_del));
        DeleteDynamicActivity delete = next(me, DeleteDynamicActivity.class);
        type(delete.findViewById(R.id.et_content), "写错了");
        click(delete.findViewById(R.id.tv_confirm));
        waitFor("deleted", () -> delete.isFinishing() && !screen(me).contains("说错了的评论"));
        assertTrue(screen(me).contains("留着的评论"));
        // The row is gone from the backend, not only from the list; the other comment stays on
        // screen.
        assertNull(Backend.store().row("postMsgs", comment));
        click(row(me, "分享一个约会地点").findViewById(R.id.tv_dynamic_address));
        assertEquals(SeeAddressActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        // the posts and album tabs
        ViewPager pages = me.findViewById(R.id.viewPager);
        click(me.findViewById(R.id.btn_user_post));
        // The tab buttons move the pager to pages 1 and 2 respectively.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(text(pages.getChildAt(1)).contains("分享一个约会地点"));
        click(me.findViewById(R.id.btn_user_album));
        assertEquals(2, pages.getCurrentItem());

        // another user, from a post's avatar: follow, unfollow, the circles they joined
        CircleDynamicListActivity list = open(CircleDynamicListActivity.class, "id", "1");
        waitFor("posts", () -> screen(list).contains("建议增加夜间模式"));
        // Tapping a post author's avatar opens that user's page.
        click(row(list, "建议增加夜间模式").findViewById(R.id.iv_user_avatar));
        UserDetailsActivity other = next(list, UserDetailsActivity.class);
        waitFor("their page", () -> "关注TA".equals(text(other, R.id.tv_user_follow)));
        // The name sits on its own line above the age and city.
        assertTrue(screen(other).contains("老张\n36岁 | 北京市"));
        click(other.findViewById(R.id.tv_user_follow));
        waitFor("followed", () -> "取消关注".equals(text(other, R.id.tv_user_follow)));
        assertTrue(mark("focus", "1", "3"));
        click(other.findViewById(R.id.tv_user_follow));
        waitFor("unfollowed", () -> "关注TA".equals(text(other, R.id.tv_user_follow)));
        assertFalse(mark("focus", "1", "3"));
        click(other.findViewById(R.id.ll_circle_count));
        MyCircleListActivity circles = next(other, MyCircleListActivity.class);
        waitFor("their circles", () -> screen(circles).contains("读书会交流地"));
        // That user's circle list opens under the heading "加入的圈子" and leaves out circles they have
        // not joined.
        assertTrue(screen(circles).startsWith("加入的圈子"));
        assertFalse(screen(circles).contains("脱单互助"));
    }

    @Test
    public void q13AgeCountsOnlyABirthdayThatHasPassed() throws Exception {
        // The birthday is set to today minus 30 years plus one day, so the 30th birthday is
        // tomorrow and the page must show 29.
        call("3", "updateUserInfo", "birthday", LocalDate.now().minusYears(30).plusDays(1).toString());
        UserDetailsActivity other = open(UserDetailsActivity.class, "id", "3");
        waitFor("their page", () -> screen(other).contains("老张\n29岁 | 北京市"));
    }

    @Test
    public void q14ChangeCover() throws Exception {
        login("4");
        UserDetailsActivity me = start(UserDetailsActivity.class);
        settle();
        pickPhoto(me, R.id.iv_user_camera, "cover");
        Intent crop = shadowOf(me).getNextStartedActivity();
        // The cropper is built with setup() and must already report RESULT_OK, which is then
        // forwarded to the user page.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(me).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The cover counts as uploaded once the users row holds a path that starts with "upload/".
        waitFor("uploaded", () -> Backend.store().row("users", "4").getString("userImg").startsWith("upload/"));
        settle();
        click(me.findViewById(R.id.iv_user_cover));
        String shown = shadowOf(me).getNextStartedActivity().getStringArrayListExtra("images").get(0);
        // The viewer must receive a path to an existing local file.
        assertTrue("the viewer shows the new cover, not " + shown, new File(shown).isFile());
    }

    @Test
    public void q15FollowsAndFans() {
        login("1");
        UserDetailsActivity me = start(UserDetailsActivity.class);
        settle();
        click(me.findViewById(R.id.ll_follow_count));
        UserFollowFansListActivity follows = next(me, UserFollowFansListActivity.class);
        waitFor("follows", () -> screen(follows).contains("阿花"));
        assertTrue(screen(follows).startsWith("我的关注"));
        // Tapping the follow icon in the follow list unfollows that user, and the row leaves the
        // list.
        click(row(follows, "阿花").findViewById(R.id.iv_follow));
        waitFor("unfollowed", () -> !screen(follows).contains("阿花"));
        // she still follows me: she is among my fans, and I follow her back from there
        click(me.findViewById(R.id.ll_fans_count));
        UserFollowFansListActivity fans = next(me, UserFollowFansListActivity.class);
        waitFor("fans", () -> screen(fans).contains("阿花"));
        assertTrue(screen(fans).startsWith("我的粉丝"));
        click(row(fans, "阿花").findViewById(R.id.iv_follow));
        // Following back from the fans list also updates the follows list opened earlier, which is
        // still on screen.
        waitFor("followed again", () -> screen(follows).contains("阿花"));
        assertTrue(mark("focus", "1", "2"));
    }

    /** An album row bound again to a newer album opens the pictures it now shows. */
    @Test
    public void albumRowOpensItsOwnPictures() throws Exception {
        login("4");
        // Each publish names its picture, so the image path ends with that name.
        publish("3", "", "first", "first");
        UserDetailsActivity me = start(UserDetailsActivity.class);
        click(me.findViewById(R.id.btn_user_album));
        settle();
        // The newest album entry is the first child of the grid.
        click(((RecyclerView) me.findViewById(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv_image));
        assertTrue(shadowOf(me).getNextStartedActivity().getStringArrayListExtra("images").get(0).endsWith("_first.png"));
        publish("3", "", "second", "second");
        settle();
        click(((RecyclerView) me.findViewById(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv_image));
        Intent show = shadowOf(me).getNextStartedActivity();
        // The "page" extra is used as the index, so the test checks the picture at the position
        // shown, not only the first one.
        assertTrue(show.getStringArrayListExtra("images").get(show.getIntExtra("page", -1)).endsWith("_second.png"));
    }
}
