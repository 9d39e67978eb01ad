/*
 * Binds sign-in days as a connected timeline in which every row shows a dot, a point bonus and a
 * date. Row 0 is highlighted with the theme dot, a 14sp bonus and a stronger background. Later
 * rows use the grey dot, 12sp text and a lighter background. The connector segments and the dot's
 * margin depend on where the row sits in the list, so the line starts at the first row and ends at
 * the last.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.SigninDayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SigninDayAdapter extends BaseQuickAdapter<SigninDayList, BaseViewHolder> {

    public SigninDayAdapter(int layoutResId, @Nullable List<SigninDayList> data) {
        super(layoutResId == 0 ? R.layout.item_signin_day : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SigninDayList item) {
        // The layout position decides both the highlight and which end of the timeline this row
        // is.
        int position = helper.getLayoutPosition();
        View line_integral1 = helper.getView(R.id.line_integral1);
        View line_integral2 = helper.getView(R.id.line_integral2);
        View line_point1 = helper.getView(R.id.line_point1);
        View line_point2 = helper.getView(R.id.line_point2);
        View line_date1 = helper.getView(R.id.line_date1);
        View line_date2 = helper.getView(R.id.line_date2);
        ImageView iv_point = (ImageView) helper.getView(R.id.iv_point);
        TextView tv_integral = (TextView) helper.getView(R.id.tv_integral);
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_point.getLayoutParams();
        iv_point.setImageResource(position == 0 ? R.drawable.sign_in_point_theme : R.drawable.sign_in_point_gray);
        // The bonus is shown with a plus sign, so 5 points reads "+5".
        tv_integral.setText("+" + item.point);
        tv_integral.setTextSize(position == 0 ? 14f : 12f);
        tv_integral.setBackgroundResource(position == 0 ? R.drawable.sign_in_point_big_theme : R.drawable.sign_in_point_big_theme_lighter);
        tv_date.setText(item.date);
        // Every branch sets all six segments and the margin, because a recycled row keeps whatever
        // an earlier position left. The first test wins, so a one-item list gets the first-row
        // layout. The first row hides the "1" segments and adds 12dp on the dot's left.
        if (position == 0) {
            line_integral1.setVisibility(View.GONE);
            line_integral2.setVisibility(View.VISIBLE);
            line_point1.setVisibility(View.GONE);
            line_point2.setVisibility(View.VISIBLE);
            line_date1.setVisibility(View.GONE);
            line_date2.setVisibility(View.VISIBLE);
            params.setMargins(AtyUtils.dip2px(mContext, 12), 0, 0, 0);
        } else if (position == mData.size() - 1) {
            line_integral1.setVisibility(View.VISIBLE);
            line_integral2.setVisibility(View.GONE);
            line_point1.setVisibility(View.VISIBLE);
            line_point2.setVisibility(View.GONE);
            line_date1.setVisibility(View.VISIBLE);
            line_date2.setVisibility(View.GONE);
            // The last row is the mirror case: it hides the "2" segments and adds 12dp on the
            // dot's right.
            params.setMargins(0, 0, AtyUtils.dip2px(mContext, 12), 0);
        } else {
            line_integral1.setVisibility(View.VISIBLE);
            line_integral2.setVisibility(View.VISIBLE);
            line_point1.setVisibility(View.VISIBLE);
            line_point2.setVisibility(View.VISIBLE);
            line_date1.setVisibility(View.VISIBLE);
            line_date2.setVisibility(View.VISIBLE);
            params.setMargins(0, 0, 0, 0);
        }
        // Setting the params again applies the changed margins to the dot.
        iv_point.setLayoutParams(params);
    }

}
