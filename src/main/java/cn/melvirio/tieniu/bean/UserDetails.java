/*
 * Extends the basic user record with a cover image, a follow flag and two counts, and derives a
 * sex icon resource and an age from the inherited sex and birthday fields.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import cn.melvirio.tieniu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用户详细信息
 */
public class UserDetails extends UserInfo {

    public String userImg;//---   封面

    public String focusFlag;//---   关注标识---------1是关注，0不是关注
    public int userDongtai;//---   动态 用户发的动态数
    public int userAlbum;//---   相册数

    public int getSexDrawable() {
        if (TextUtils.equals(sex, "男")) {
            return R.drawable.user_man;
        } else if (TextUtils.equals(sex, "女")) {
            return R.drawable.user_woman;
        } else {
            return 0;
        }
    }

    public int getAge() {
        int age = 0;
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Month and day are packed as month*100+day so one integer comparison orders dates
            // within a year, e.g. 17 Feb gives 117 because months are zero-based.
            int monthDay = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday));
            int birthYear = cal.get(Calendar.YEAR);
            age = year - birthYear;
            // A birthday still ahead this year takes one year off, e.g. today 117 against birthday
            // 1105 (6 Dec).
            if (cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH) > monthDay) {
                age--;
            }
        } catch (Exception e) {
        }
        // Returns 0 when birthday is null or does not parse as yyyy-MM-dd.
        return age;
    }
}
