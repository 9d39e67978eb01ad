/*
 * Static helpers shared across the app: they build the common request parameters from the login
 * state stored in preferences, format counts, money and order deadlines, render images (view
 * snapshots, QR codes, rounded thumbnails) and save them to the gallery, split pipe-joined image
 * strings, turn #topic# text into clickable spans, style unread badges, and route banner clicks to
 * screens by a numeric type. Login-dependent helpers (token, login flag, VIP and partner flags)
 * all read SpUtils preferences through the application context, so they reflect whatever the login
 * flow last stored. The only mutable state kept here is the static countdown field used by the
 * verification-code button. None of the methods keep references between calls apart from the
 * running countdown timer.
 */
package cn.melvirio.tieniu.net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AESUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseImageActivity;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.ui.fifth.activity.HelpCenterActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserInviteActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserPartnerCenterActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserPartnerPlanActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserSignInActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.fifth.activity.VipPrivateCenterInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.ExchangeVipYearCardActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsCourseListActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralShopActivity;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.CategoryGoodsListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.GlideRoundTransform;
import cn.melvirio.tieniu.widget.TestClickableSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static; subclassing JsonUtils lets callers reach the inherited JSON helpers
 * through this class as well.
 */
public class APIUtils extends JsonUtils {

    /**
     * 获取网络请求common参数常用字段[自定义上传token、encrypt字段]
     */
    public static Map<String, String> getParams() {
        // The no-argument form sends the fixed string "tieniu_app" as the encrypted check value
        // and adds no extra field.
        return getParams(null, "tieniu_app");
    }

    /**
     * 获取网络请求common参数自定义字段[自定义上传token、encrypt字段]
     *
     * @param field    字段名
     * @param checkStr 字段值
     */
    public static Map<String, String> getParams(String field, String checkStr) {
        // A new map is built on each call, so callers may add their own request fields to it
        // without affecting other requests.
        Map<String, String> map = new HashMap<>();
        // 用户token
        map.put("token", getUserToken());
        // 接口请求加密串
        map.put("encrypt", AESUtils.encode(checkStr));
        // When a field name is given, the raw check value is also sent under that name next to its
        // encrypted form; for example getParams("id", "5") yields token, encrypt of "5" and id=5.
        if (field != null) {
            map.put(field, checkStr);
        }
        return map;
    }

    /**
     * 是否已经登录
     */
    public static boolean isLogin() {
        // The stored values must have been saved with the same types as these defaults (boolean
        // here, String for the id and token), because the result is cast directly.
        return (boolean) SpUtils.getData(AfApplication.appContext, "is_login", false);
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        return (String) SpUtils.getData(AfApplication.appContext, "user_id", "");
    }

    /**
     * 获取用户token
     */
    public static String getUserToken() {
        return (String) SpUtils.getData(AfApplication.appContext, "user_token", "");
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNum(Context mContext) {
        // Returns an empty string when the context is null or either permission is missing.
        String phoneNum = "";
        if (mContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Both READ_SMS and READ_PHONE_STATE must be granted before the line number is read;
            // if either is denied the number is not requested at all.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                phoneNum = telephonyManager.getLine1Number();
            }
        }
        return phoneNum;
    }

    /**
     * Seconds left on the verification-code countdown; it is a single class-wide value, and the
     * local variable of the same name in getSecondsTime shadows it.
     */
    public static int time;

    /**
     * Turns the button into a 60-second resend countdown, ticking once a second on a Timer thread.
     */
    public static void countDown(final TextView textView) {
        String text = textView.getText().toString().trim();
        // A countdown starts only while the button still shows its idle label, so tapping again
        // mid-countdown does not restart it.
        if (!"获取验证码".equals(text)) {
            return;
        }
        time = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run off the main thread, so each tick posts its UI changes back to
                // the view's thread.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks display 60s down to 1s (post-decrement shows the value, then
                        // lowers it); on the 61st tick time is 0, the label and enabled state are
                        // restored and the timer is cancelled.
                        if (time <= 0) {
                            textView.setEnabled(true);
                            textView.setText("获取验证码");
                            timer.cancel();
                        } else {
                            textView.setEnabled(false);
                            textView.setText(Integer.toString(time--) + "s后重发");
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 获取GradientDrawable
     */
    public static Drawable getBackgroundDrawable(Context mContext, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Corners are 8dp, converted to pixels for the given context's density.
        drawable.setCornerRadius(AtyUtils.dip2px(mContext, 8));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 获取某一View的截图
     */
    public static Bitmap getViewBitmap(View v) {
        if (v == null) {
            return null;
        }
        // Uses the measured size, so the view must already have been measured to a non-zero size;
        // Bitmap.createBitmap rejects zero width or height.
        Bitmap shareBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shareBitmap);
        // Draws the view's current appearance onto the new bitmap; nothing is shown on screen.
        v.draw(c);
        return shareBitmap;
    }

    /**
     * 保存bitmap到本地
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        // Files go to DCIM/Camera on external storage, named by the current epoch milliseconds, so
        // two saves within the same millisecond target the same file.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "DCIM/Camera", System.currentTimeMillis() + ".png");
        // Creates the folder if it is missing; the result is not checked, and a failed creation
        // surfaces as the FileNotFoundException below.
        file.getParentFile().mkdirs();// 创建文件夹
        BufferedOutputStream bos = null;
        boolean saved = false;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG ignores the quality argument, so 100 only fills the parameter.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);// 把位图输出到指定的文件中
            bos.flush();
            bos.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again in finally so it is released even when compress or flush
            // threw.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The gallery scan is requested only when the write succeeded.
            if (file != null && saved) {
                AtyUtils.scanFile(context, file.getAbsolutePath());// 刷新图库
            }
        }
        // Callers receive null instead of a File whenever writing failed.
        return saved ? file : null;
    }

    /**
     * 拆分获取图片列表方法
     */
    public static ArrayList<String> getPhotos(String image, String sign) {
        // An empty or null string yields an empty list, never null.
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            // The separator is treated as a regular expression by String.split, so characters like
            // "|" or "." must be escaped by the caller; for example "a.jpg,b.jpg" with "," gives
            // two entries.
            String[] split = image.split(sign);
            for (int i = 0; i < split.length; i++) {
                list.add("" + split[i]);
            }
        }
        return list;
    }

    /**
     * 获取banner列表
     * Imgs可能为多个图片拼接组成
     */
    public static List<BannerList> getBannerList(String img) {
        List<BannerList> list = new ArrayList<>();
        if (!TextUtils.isEmpty(img)) {
            // The pipe is escaped because split takes a regex; an unescaped "|" would split
            // between every character.
            String[] split = img.split("\\|");
            // Empty segments in the middle, as in "a||b", are kept and become banners with an
            // empty image, unlike getImageList which drops them; trailing empty segments are
            // dropped by split itself.
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    list.add(new BannerList("" + split[i]));
                }
            }
        }
        return list;
    }

    /**
     * 获取图片列表
     * Imgs可能为多个图片拼接组成
     */
    public static List<String> getImageList(String img) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(img)) {
            String[] split = img.split("\\|");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    String url = split[i];
                    // Skips empty segments, so "a||b" yields just a and b.
                    if (!TextUtils.isEmpty(url)) {
                        list.add("" + url);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取图片封面
     * Imgs可能为多个图片拼接组成
     */
    public static String getImageCover(String img) {
        // Yields the first non-empty image in the pipe-joined string, or an empty string when
        // there is none.
        String imageCover = "";
        List<String> list = getImageList(img);
        if (list != null && list.size() > 0) {
            imageCover = list.get(0);
        }
        return imageCover;
    }


    /**
     * Counts above 10000 are abbreviated: above 10,000,000 the count is divided by 10,000,000 with
     * suffix "kw", otherwise divided by 1000 with suffix "k". For example 25000 gives
     * get1Point(25.0) followed by "k", while exactly 10000 stays "10000".
     */
    public static CharSequence getFormatCount(int num) {
        return num > 10000 ? (num > 10000000 ? SpannableStringUtils.getBuilder(AtyUtils.get1Point(num * 1.0 / 10000000)).append("kw").create() : SpannableStringUtils.getBuilder(AtyUtils.get1Point(num * 1.0 / 1000)).append("k").create()) : String.valueOf(num);
    }

    /**
     * 取1到5的随机整数
     */
    public static int getType() {
        // nextInt(5) returns 0 to 4, so the result covers 1 to 5 inclusive.
        return new Random().nextInt(5) + 1;
    }

    /**
     * Returns the milliseconds left before an order placed at add_time reaches its cancellation
     * deadline of goodsOrderCancel minutes. For example, placed at 10:00:00 with a 30-minute
     * window and the current time 10:20:00, the result is 600000.
     */
    public static long getSecondsTime(String add_time) {
        // 默认倒计时goodsOrderCancel分钟
        long millis = MyApplication.goodsOrderCancel * 60L * 1000L;
        try {
            // The pattern must match add_time exactly, e.g. "2020-01-01 10:00:00"; it is read in
            // the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // 开始时间
            Date startTime = dateFormat.parse(add_time);
            // 获取当前时间的Calendar实例对象
            Calendar calendar = Calendar.getInstance();
            // 设置一个新的日期，使用开始时间
            calendar.setTime(startTime);
            // 使用set方法直接设置时间，calendar将自动改变其它属性值
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + MyApplication.goodsOrderCancel);
            // 结束时间
            Date endTime = calendar.getTime();
            // 计算时差
            long time = endTime.getTime() - new Date().getTime();
            // An order already past its deadline reports zero.
            if (time > 0) {
                // 未过期
                millis = time;
            } else {
                // A deadline already passed yields zero, never a negative value.
                millis = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 将#话题#设置为可点击文字
     */
    public static void textClickableSpan(TextView textView, String id, String str, Context mContext) {
        // Clears the text first because the parsed pieces are added with append.
        textView.setText(null);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Text without any "#" is shown as plain text with no link handling.
        if (!str.contains("#")) {
            textView.setText(str);
        } else {
            char[] chars = str.toCharArray();
            String composeStr = "";
            boolean isComposeStr = false;
            int tagCount = 0;
            // Text outside a pair of "#" is appended plainly; from an opening "#" up to and
            // including the closing "#" it is gathered and appended as one clickable span. For
            // example "hi #topic# ok" becomes "hi ", a span "#topic#", and " ok".
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                String charStr = String.valueOf(ch);

                // Each "#" raises the count; the first switches to gathering, the second closes
                // the current topic.
                if (charStr.equals("#")) {
                    //匹配到#号 标记下
                    tagCount++;
                    isComposeStr = true;
                }

                if (!isComposeStr) {
                    //不在#号之间直接拼接
                    textView.append(charStr);
                } else {
                    composeStr += charStr;
                    // Two "#" in a row, as in "##", also close immediately and produce a span
                    // holding just "##".
                    if (tagCount == 2) {
                        //匹配到两次# 并截取中间的内容
                        textView.append(setTextClickableSpan(id, composeStr, mContext));
                        //重置状态
                        tagCount = 0;
                        isComposeStr = false;
                        composeStr = "";
                    }
                }
            }
            // An unclosed trailing topic such as "#abc" is appended as plain text, without a span.
            if (!TextUtils.isEmpty(composeStr)) {
                textView.append(composeStr);
            }
            // LinkMovementMethod is what delivers taps to the clickable spans; without it the
            // spans render but do not react.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Wraps the whole topic text, including its "#" marks, in one TestClickableSpan carrying the
     * shared id.
     */
    private static SpannableString setTextClickableSpan(String id, String textClickableSpan, Context mContext) {
        SpannableString textSpan = new SpannableString(textClickableSpan);
        TestClickableSpan clickableSpan = new TestClickableSpan(id, textClickableSpan, mContext);
        // INCLUSIVE_EXCLUSIVE means text later inserted at the start would join the span and text
        // at the end would not.
        textSpan.setSpan(clickableSpan, 0, textClickableSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    /**
     * Renders content as an 800x800 QR bitmap; empty content or any encoding error returns null.
     */
    public static Bitmap createQRImage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int QR_WIDTH = 800;
        int QR_HEIGHT = 800;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();
            // 生成存储矩阵的二维码
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // 计算显示方块的数值
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; ++y) {
                for (int x = 0; x < QR_WIDTH; ++x) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all others opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(String url, ImageView imageView, int dp) {
        // Uses the application context, so the request follows the application's lifecycle instead
        // of a screen's.
        Glide.with(AfApplication.appContext).asBitmap().load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_image)  // 加载中显示的图片
                .error(R.drawable.default_image)  // 加载失败显示的图片
                .fallback(R.drawable.default_image)
                .transform(new CenterCrop(), new GlideRoundTransform(AfApplication.appContext, dp))
                .into(imageView);
    }

    /**
     * 获取默认头像
     */
    public static int getDefaultAvatar(String sex) {
        // Any value other than exactly "男" or "女", including null, keeps the neutral avatar;
        // TextUtils.equals is null-safe.
        int default_avatar = R.drawable.default_avatar;// 未知
        if (TextUtils.equals(sex, "男")) {
            default_avatar = R.drawable.default_avatar_man;
        } else if (TextUtils.equals(sex, "女")) {
            default_avatar = R.drawable.default_avatar_woman;
        }
        return default_avatar;
    }

    /**
     * 设置VIP标识
     */
    public static void setVipImage(ImageView iv, String vip, String sex) {
        if (iv != null) {
            // The badge appears only when vip is exactly "1"; the woman's badge is used only for
            // "女" and the man's badge for every other value.
            if (TextUtils.equals(vip, "1")) {
                int resId = R.drawable.vip_man;
                if (TextUtils.equals(sex, "女")) {
                    resId = R.drawable.vip_woman;
                }
                iv.setImageResource(resId);
                iv.setVisibility(View.VISIBLE);
            } else {
                // GONE frees the badge's space in the layout.
                iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置环信聊天消息未读数量
     */
    public static void setUnreadLabel(TextView textView, int unreadCount) {
        if (textView != null) {
            // The badge is reset to its hidden single-digit state on every call, so reused views
            // such as list rows never keep a stale count.
            textView.setText(null);
            textView.setBackgroundResource(R.drawable.ease_unread_dot1);
            // INVISIBLE rather than GONE keeps the badge's space so surrounding layout does not
            // shift when counts change.
            textView.setVisibility(View.INVISIBLE);
            if (unreadCount > 0) {
                String unreadMsg = String.valueOf(unreadCount);
                // Counts of 10 or more switch to the wider background, and counts above 99 show
                // "99+"; for example 150 gives the wide background with "99+", and 5 gives the
                // small dot with "5".
                if (unreadCount > 9) {
                    textView.setBackgroundResource(R.drawable.ease_unread_dot2);
                    if (unreadCount > 99) {
                        unreadMsg = "99+";
                    }
                }
                textView.setText(unreadMsg);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置消息未读文字提示
     */
    public static void setUnreadCount(TextView tv_unread_count, int unread_count) {
        // Same rules as setUnreadLabel, using the user-message badge drawables.
        if (tv_unread_count != null) {
            tv_unread_count.setText(null);
            tv_unread_count.setBackgroundResource(R.drawable.user_unread_dot1);
            tv_unread_count.setVisibility(View.INVISIBLE);
            if (unread_count > 0) {
                String unreadMsg = String.valueOf(unread_count);
                if (unread_count > 9) {
                    tv_unread_count.setBackgroundResource(R.drawable.user_unread_dot2);
                    if (unread_count > 99) {
                        unreadMsg = "99+";
                    }
                }
                tv_unread_count.setText(unreadMsg);
                tv_unread_count.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载HTML富文本
     */
    public static String formatWebContents(String data) {
        // The style caps images at the container width with proportional height, and the div adds
        // 8px side margins; null data yields just this prefix.
        return "<style> img { max-width:100% ; height:auto;} </style>" +
                "<div style=\"margin:0 8px;\">" + (data == null ? "" : data);
    }

    /**
     * 跳转事件
     */
    public static void startBannerActivity(Context context, int type, String id, String name) {
        // Maps a banner or menu type code to a screen; codes outside 1 to 26 do nothing, and name
        // is used only for category goods (9).
        switch (type) {
            case 1:
                // 圈子详情
                context.startActivity(new Intent(context, CircleDetailsActivity.class)
                        .putExtra("id", id));
                break;
            case 2:
                // 圈子动态详情
                CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(context, id);
                break;
            case 3:
                // 专栏内容
                CourseSpecialColumnActivity.startCourseDetailActivity(id, 0, false);
                break;
            case 4:
                // 课程内容
                CourseInfoActivity.startCourseInfo(context, id, 2, 3, false, false);
                break;
            case 5:
                // 分类知识
                context.startActivity(new Intent(context, KnowledgeActivity.class)
                        .putExtra("categoryId", id));
                break;
            case 6:
                // 文章内容
                context.startActivity(new Intent(context, ArticleDetailsActivity.class)
                        .putExtra("id", id));
                break;
            case 7:
                // 话题列表
                context.startActivity(new Intent(context, TopicListActivity.class));
                break;
            case 8:
                // 话题详情
                context.startActivity(new Intent(context, TopicDetailsActivity.class)
                        .putExtra("id", id));
                break;
            case 9:
                // 分类商品
                context.startActivity(new Intent(context, CategoryGoodsListActivity.class)
                        .putExtra("categoryId", id).putExtra("categoryName", name));
                break;
            case 10:
                // 商品详情
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("id", id));
                break;
            case 11:
                // 积分商城
                context.startActivity(new Intent(context, IntegralShopActivity.class));
                break;
            case 12:
                // 积分专栏
                context.startActivity(new Intent(context, IntegralGoodsCourseListActivity.class)
                        .putExtra("type", 2));
                break;
            case 13:
                // 积分商品详情
                context.startActivity(new Intent(context, IntegralGoodsDetailsActivity.class)
                        .putExtra("id", id));
                break;
            case 14:
                // VIP专栏
                String is_vip = (String) SpUtils.getData(AfApplication.appContext, "user_is_vip", "0");
                context.startActivity(new Intent(context, IntegralGoodsCourseListActivity.class)
                        .putExtra("isVip", TextUtils.equals(is_vip, "1") ? "1" : "0")
                        .putExtra("type", 1));
                break;
            case 15:
                // 付费课程
                CourseInfoActivity.startCourseInfo(context, id, 2, 3, true, false);
                break;
            case 16:
                // 积分领取
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, GetIntegralActivity.class));
                } else {
                    // The context must be a BaseActivity or a BaseImageActivity: a failed first
                    // cast falls through to the second, and if that also fails its
                    // ClassCastException escapes.
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 17:
                // 每日签到
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, UserSignInActivity.class));
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 18:
                // VIP会员中心
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, UserVipCenterActivity.class)
                            .putExtra("page", 0));
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 19:
                // VIP会员中心第二页
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, UserVipCenterActivity.class)
                            .putExtra("page", 1));
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 20:
                // VIP私人课程详情
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, VipPrivateCenterInfoActivity.class)
                            .putExtra("id", id));
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 21:
                // 积分邀请
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, UserInviteActivity.class));
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 22:
                // 合伙人中心
                if (APIUtils.isLogin()) {
                    // An empty partner flag opens the plan signup page; any stored value opens the
                    // partner centre.
                    String is_partner = (String) SpUtils.getData(context, "user_is_partner", "");
                    if (TextUtils.isEmpty(is_partner)) {
                        // 开通合伙人计划
                        context.startActivity(new Intent(context, UserPartnerPlanActivity.class));
                    } else {
                        // 合伙人中心
                        context.startActivity(new Intent(context, UserPartnerCenterActivity.class));
                    }
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 23:
                // 帮助中心
                context.startActivity(new Intent(context, HelpCenterActivity.class));
                break;
            case 24:
                // 网页
                if (APIUtils.isLogin()) {
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("type", 7).putExtra("id", id));
                } else {
                    try {
                        ((BaseActivity) context).toLoginActivity();
                    } catch (Exception e) {
                        ((BaseImageActivity) context).toLoginActivity();
                    }
                }
                break;
            case 25:
                // VIP年卡兑换
                context.startActivity(new Intent(context, ExchangeVipYearCardActivity.class));
                break;
            case 26:
                // VIP专栏课程
                CourseSpecialColumnActivity.startCourseDetailActivity(id, 0, true);
                break;
        }
    }

    public static String get2Point(double point) {
        String money;
        try {
            // Rounded half up to two decimal places, trailing zeros dropped: 12.50 gives "12.5",
            // 79.69999999999999 gives "79.7" and 3.0 gives "3". toPlainString keeps 100.0 as "100"
            // instead of "1E+2". NaN and infinity throw here and fall back to AtyUtils.
            money = new BigDecimal(String.valueOf(point)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            money = AtyUtils.get2Point(point);
        }
        return money;
    }

    /**
     * Parses the string and formats it like the double overload, so "12.50" gives "12.5"; null or
     * non-numeric input is returned unchanged.
     */
    public static String get2Point(String point) {
        String money = point;
        try {
            double d1 = Double.parseDouble(point);
            money = get2Point(d1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return money;
    }
}
