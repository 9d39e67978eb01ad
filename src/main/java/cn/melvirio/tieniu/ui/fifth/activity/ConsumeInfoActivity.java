/*
 * Shows one balance record passed as the Serializable "consume" extra: its money, time, remark and
 * pay type in four text views. When the extra is missing, initIntent calls finish().
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.BalanceRecordList;

public class ConsumeInfoActivity extends BaseActivity {

    private BalanceRecordList item;
    private TextView tv_money, tv_time, tv_remark, tv_pay_type;

    @Override
    public void initIntent(Intent intent) {
        // The key "consume" has to match what the launching screen puts in the Intent.
        item = (BalanceRecordList) intent.getSerializableExtra("consume");
        if (item == null) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("消费详情").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_consume_info);
    }

    @Override
    public void initView() {
        super.initView();
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
    }

    @Override
    public void initData() {
        // Each getter's String is shown as is, with no formatting here.
        tv_money.setText(item.getMoney());
        tv_time.setText(item.getAddTime());
        tv_remark.setText(item.getRemark());
        tv_pay_type.setText(item.getPayType());
    }
}
