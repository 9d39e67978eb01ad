/*
 * Drives the profile editing screen end to end for user 1. It fills the name and signature fields
 * and picks sex, education, profession and industry from wheel dialogs. It then sets a birthday
 * from three wheels, an area from linked province, city and district pickers, and an album picture
 * passed through the crop screen. Saving posts a user event on the bus and writes the user row in
 * the backend store; the test reads that row back field by field, then opens the screen again. The
 * helpers turn, shown and choose all act on the latest dialog Robolectric tracks, so each runs
 * only while its dialog is the newest.
 */
package cn.melvirio.tieniu.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateUserInfoActivity;
import zm.bus.event.BusProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileJobTest extends JobTest {

    /** Turns a wheel of the latest dialog to an entry, as a finger does (the wheel reports it). */
    private static NumberPicker turn(int wheel, int value) {
        // NumberPicker.setValue does not notify the listener, so the listener the shadow captured
        // is called by hand with the old and new values. A picker with no listener just keeps the
        // new value.
        NumberPicker p = ShadowDialog.getLatestDialog().findViewById(wheel);
        int old = p.getValue();
        p.setValue(value);
        NumberPicker.OnValueChangeListener l = shadowOf(p).getOnValueChangeListener();
        if (l != null) l.onValueChange(p, old, value);
        return p;
    }

    /**
     * Returns the labels the wheel displays rather than its numeric range; for a picker showing
     * plain numbers this is null.
     */
    private static String[] shown(int wheel) {
        return ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(wheel)).getDisplayedValues();
    }

    /** Opens a row's wheel dialog (after its options load), turns it and confirms. */
    private static void choose(UpdateUserInfoActivity a, int row, int value) {
        // The dialog is captured before the click so the wait can tell the new wheel dialog apart
        // from one left over from an earlier row.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a.findViewById(row));
        waitFor("the wheel", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        turn(R.id.mWheelView, value);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm));
    }

    public static class UserEvents {
        java.util.List<Integer> types = new java.util.ArrayList<>();

        @Subscribe
        public void on(UserEvent event) {
            types.add(event.type);
        }
    }

    @Test
    public void m9EditProfile() throws IOException {
        login("1");
        UpdateUserInfoActivity a = start(UpdateUserInfoActivity.class);
        // The seeded profile is read as one view per line, the same layout the edited screen is
        // compared against later.
        waitFor("the profile", () -> screen(a).equals("编辑资料\n保存\n铁牛小明\n男\n1990-05-01\n每天进步一点点\n本科\n互联网\n工程师\n北京市\n"));
        ((EditText) a.findViewById(R.id.et_user_name)).setText("小明同学");
        ((EditText) a.findViewById(R.id.et_user_autograph)).setText("天天向上");
        // Wheel values are indexes. School index 3 is the fourth of the five labels asserted just
        // after, and the saved row later holds 4 for it; profession index 1 is saved as 2.
        choose(a, R.id.tv_user_sex, 1);
        choose(a, R.id.tv_user_school, 3);
        // Read after confirming, while the school dialog is still the latest, so these are that
        // wheel's labels.
        assertArrayEquals(new String[]{"高中", "大专", "本科", "硕士", "博士"}, shown(R.id.mWheelView));
        choose(a, R.id.tv_user_job, 1);
        // The last industry entry lets the user type one in.
        choose(a, R.id.tv_user_industry, 4);
        // Choosing that last entry opens a text input dialog, which becomes the latest; the text
        // confirmed there is what the industry row then shows and what is saved.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("心理咨询");
        click(input.findViewById(R.id.tv_dialog_confirm));

        // The middle wheel is left alone, so the month stays as loaded: year 1992 and day 20 give
        // 1992-05-20 on the screen and in the store.
        click(a.findViewById(R.id.tv_user_birthday));
        turn(R.id.mWheelView1, 1992);
        turn(R.id.mWheelView3, 20);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm));

        click(a.findViewById(R.id.tv_user_area));
        // The province wheel fills after a load, so three provinces must be shown before it is
        // turned.
        waitFor("the provinces", () -> shown(R.id.np_province).length == 3);
        // Turning province to index 2 refills the city wheel through the listener that turn fires,
        // and city index 1 likewise refills the district wheel; setting values without the
        // listener would leave the old lists.
        turn(R.id.np_province, 2);
        assertArrayEquals(new String[]{"广州市", "深圳市"}, shown(R.id.np_city));
        turn(R.id.np_city, 1);
        assertArrayEquals(new String[]{"南山区"}, shown(R.id.np_district));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        // The area reads province/city/district, as the store later holds it too.
        assertEquals("编辑资料\n保存\n小明同学\n女\n1992-05-20\n天天向上\n硕士\n心理咨询\n教师\n广东省/深圳市/南山区\n", screen(a));

        // The avatar: a picture from the album, cropped square.
        click(a.findViewById(R.id.iv_user_avatar));
        // The avatar prompt is an AlertDialog list. Item 1 is asserted to be the album choice
        // before it is clicked, so a reordered list fails here and not at the crop step.
        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("从相册选择", choices.getAdapter().getItem(1));
        choices.performItemClick(null, 1, 1);
        // The album pick is started for a result. It is answered with a real 80x60 blue PNG
        // written to the cache dir, so the crop screen has an image to load.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File picture = new File(a.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // -1 is Activity.RESULT_OK; the returned Uri points at the written file, and the activity
        // goes on to start the crop screen with it.
        shadowOf(a).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not route results between activities, so the crop screen is started
        // with the app's own intent, and its result code and data are handed back to the profile
        // screen.
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        UserEvents events = new UserEvents();
        // Registered only around the save, so just the events the save posts are counted;
        // unregistering afterwards detaches the collector from the bus.
        BusProvider.getInstance().register(events);
        click(a.findViewById(R.id.af_tv_menu));
        waitFor("the save", a::isFinishing);
        BusProvider.getInstance().unregister(events);
        // The first event posted must be of type 1.
        assertEquals(1, (int) events.types.get(0));
        JSONObject me = Backend.store().row("users", "1");
        assertEquals("小明同学|女|1992-05-20|天天向上|4|心理咨询|2|广东省/深圳市/南山区",
                String.join("|", me.getString("name"), me.getString("sex"), me.getString("birthday"), me.getString("userSign"),
                        me.getString("userEducation"), me.getString("userIndustry"), me.getString("userProfession"), me.getString("userCity")));
        // Only the upload prefix is fixed; the assertion message prints the stored value when it
        // differs.
        assertTrue(me.getString("photo"), me.getString("photo").startsWith("upload/"));
        // A fresh screen shows the values as loaded again, not as left in the edited views.
        UpdateUserInfoActivity again = start(UpdateUserInfoActivity.class);
        waitFor("the saved profile", () -> screen(again).contains("小明同学\n女\n1992-05-20\n天天向上\n硕士\n心理咨询\n教师\n"));
    }
}
