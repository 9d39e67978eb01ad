package cn.melvirio.tieniu;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.melvirio.aframework.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends JobTest {

    @Test
    public void startStoresConfigAsksPermissionsAndConsentThenGuide() {
        StartActivity a = start(StartActivity.class);
        waitFor("app_config", () -> !"".equals(SpUtils.getData(a, "app_config", "")));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog permissions = ShadowDialog.getLatestDialog();
        System.out.println("P: " + text(permissions.getWindow().getDecorView()));
        click(permissions.findViewById(R.id.tv_confirm));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        System.out.println("Q: " + text(policy.getWindow().getDecorView()));
        click(policy.findViewById(R.id.tv_confirm));
        assertTrue(a.getSharedPreferences("tieniu", 0).getBoolean("isAgree", false));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
