/*
 * Holds a route's start and end in fields set by showMapNavigationDialog, which also checks which
 * of the three packages are installed and shows a row only for those. onClick reads the same
 * fields to build the chosen app's route URI, adding the start part only when hasStart finds one,
 * and opens it with an ACTION_VIEW intent limited to that package. The views bound in initDialog
 * must exist before showMapNavigationDialog runs, since it sets their visibility.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.R;

/**
 * Offers the map apps installed on the device (Baidu, Amap, Tencent) to navigate from a start
 * point to an end point; the chosen app is opened on its route-planning URI. With none installed
 * it says so in a toast and shows nothing. A start of 0,0 (no location yet) is left out, so the
 * map app starts from where the user is.
 */
public class MapNavigationDialog extends BaseDialog {

    /**
     * Each package name is used twice: to test whether the app is installed and to restrict the
     * intent to that app.
     */
    static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    static final String PACKAGE_GAODE = "com.autonavi.minimap";
    static final String PACKAGE_TENCENT = "com.tencent.map";

    private TextView tv_map_baidu, tv_map_gaode, tv_map_tencent;

    /**
     * Only meaningful after showMapNavigationDialog; onClick builds its URI from whatever these
     * last held.
     */
    private double sLat, sLng, eLat, eLng;
    private String sName, eName;

    public MapNavigationDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_map_navigation, null);
        tv_map_baidu = (TextView) view.findViewById(R.id.af_tv_map_baidu);
        tv_map_gaode = (TextView) view.findViewById(R.id.af_tv_map_gaode);
        tv_map_tencent = (TextView) view.findViewById(R.id.af_tv_map_tencent);
        tv_map_baidu.setOnClickListener(this);
        tv_map_gaode.setOnClickListener(this);
        tv_map_tencent.setOnClickListener(this);
        view.findViewById(R.id.af_tv_map_cancel).setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    public void showMapNavigationDialog(double sLat, double sLng, String sName,
                                        double eLat, double eLng, String eName) {
        this.sLat = sLat;
        this.sLng = sLng;
        // Null names become "" so the name parts of the URI are empty rather than the text null.
        this.sName = sName == null ? "" : sName;
        this.eLat = eLat;
        this.eLng = eLng;
        this.eName = eName == null ? "" : eName;
        boolean baidu = isInstalled(PACKAGE_BAIDU);
        boolean gaode = isInstalled(PACKAGE_GAODE);
        boolean tencent = isInstalled(PACKAGE_TENCENT);
        // With no app installed the route fields are still updated, but the dialog is not shown.
        if (!baidu && !gaode && !tencent) {
            Toast.makeText(context, "您还没有安装地图应用", Toast.LENGTH_SHORT).show();
            return;
        }
        tv_map_baidu.setVisibility(baidu ? View.VISIBLE : View.GONE);
        tv_map_gaode.setVisibility(gaode ? View.VISIBLE : View.GONE);
        tv_map_tencent.setVisibility(tencent ? View.VISIBLE : View.GONE);
        showDialog();
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean hasStart() {
        // Only the exact pair 0,0 means no start: a start at latitude 0 and longitude 12.5 still
        // counts as one.
        return sLat != 0 || sLng != 0;
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses, including the cancel row, which matches no map id and returns in
        // the else branch.
        dismissDialog();
        String uri;
        String packageName;
        // The app's own package name is passed to each map app as the source of the request.
        String src = context.getPackageName();
        int id = v.getId();
        if (id == R.id.af_tv_map_baidu) {
            packageName = PACKAGE_BAIDU;
            // Example: a start of 39.9,116.4 named "A B" gives
            // origin=latlng:39.9,116.4|name:A%20B& before the destination; without a start the URI
            // begins directly with destination=.
            uri = "baidumap://map/direction?"
                    + (hasStart() ? "origin=latlng:" + sLat + "," + sLng + "|name:" + Uri.encode(sName) + "&" : "")
                    + "destination=latlng:" + eLat + "," + eLng + "|name:" + Uri.encode(eName)
                    + "&coord_type=bd09ll&mode=driving&src=" + src;
        } else if (id == R.id.af_tv_map_gaode) {
            packageName = PACKAGE_GAODE;
            // Without a start, sourceApplication is followed directly by &dlat, so the map app
            // plans from the user's current position.
            uri = "amapuri://route/plan/?sourceApplication=" + src
                    + (hasStart() ? "&slat=" + sLat + "&slon=" + sLng + "&sname=" + Uri.encode(sName) : "")
                    + "&dlat=" + eLat + "&dlon=" + eLng + "&dname=" + Uri.encode(eName) + "&dev=0&t=0";
        } else if (id == R.id.af_tv_map_tencent) {
            packageName = PACKAGE_TENCENT;
            // The start name and coordinates are added together or not at all, so from and
            // fromcoord always come as a pair.
            uri = "qqmap://map/routeplan?type=drive"
                    + (hasStart() ? "&from=" + Uri.encode(sName) + "&fromcoord=" + sLat + "," + sLng : "")
                    + "&to=" + Uri.encode(eName) + "&tocoord=" + eLat + "," + eLng + "&referer=" + src;
        } else {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to the package keeps the URI from being offered to any other app.
        intent.setPackage(packageName);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
