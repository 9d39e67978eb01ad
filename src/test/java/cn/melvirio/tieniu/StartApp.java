/*
 * Runs the app's start-up path under Robolectric with native graphics, from StartActivity to
 * MainActivity. The test confirms the start-up dialog and answers any permission request with
 * grants. It then follows each started intent, stepping past GuideActivity when it appears.
 * Finally it clicks each of the five main tabs, prints the window's text and draws it to a PNG
 * file. follow turns the next started intent into a running activity by its class name, and save
 * renders a view at a fixed size.
 */
package cn.melvirio.tieniu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: StartActivity under Robolectric against the backend stand-in, on
 * through consent and the guide into MainActivity; prints each tab's text and saves it as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

    @Test
    public void run() throws Exception {
        StartActivity start = start(StartActivity.class);
        waitFor("start-up dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Moves the main looper's clock three seconds on, so that work posted with a delay at
        // start-up runs before the dialog is confirmed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // A request is recorded only if the activity asked for permissions; if it did not, the
        // test goes straight to the next activity.
        if (request != null) {
            // The result holds two GRANTED entries, so it answers at most two requested
            // permissions.
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            idle();
            // After the grant a further dialog has appeared, and its confirm button is clicked as
            // well.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        }
        Activity next = follow(start);
        System.out.println("== " + next.getClass().getSimpleName() + "\n" + screen(next));
        // The guide is optional: when the next activity is already MainActivity, the cast below
        // takes it as it is.
        if (next instanceof GuideActivity) {
            click(next.findViewById(R.id.tv_step));
            next = follow(next);
        }
        MainActivity main = (MainActivity) next;
        int[] tabs = {R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3, R.id.btn_main_tab4, R.id.btn_main_tab5};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            waitFor("tab " + (i + 1), () -> true);
            View root = main.getWindow().getDecorView();
            System.out.println("== MainActivity tab " + (i + 1) + "\n" + text(root));
            // The path is relative to the working directory, so the images land under target/ only
            // when tests run from the module root.
            save(root, "target/tab" + (i + 1) + ".png");
        }
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls on the same
     * activity follow two separate launches.
     */
    private static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void save(View root, String file) throws Exception {
        // EXACTLY specs fix the layout at 720x1280 px whatever display Robolectric simulates, and
        // the bitmap below is the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
