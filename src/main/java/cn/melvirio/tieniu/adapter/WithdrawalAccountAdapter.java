/*
 * Binds withdrawal account rows, with an icon and label chosen from the account type. The trailing
 * icon depends on an adapter-wide edit flag. setEdited flips the flag and rebinds every row, so
 * all rows switch between edit arrows and select marks together.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.WithdrawalAccount;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawalAccountAdapter extends BaseQuickAdapter<WithdrawalAccount, BaseViewHolder> {

    /**
     * Shared by all rows: when true, every row shows the edit arrow instead of its own selection
     * state.
     */
    private boolean isEdited;

    public WithdrawalAccountAdapter(int layoutResId, @Nullable List<WithdrawalAccount> data) {
        super(layoutResId == 0 ? R.layout.item_withdrawal_account : layoutResId, data);
    }

    public void setEdited(boolean edited) {
        this.isEdited = edited;
        // Rebinds every bound row so the new mode shows at once, rather than only on rows that
        // scroll back into view.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalAccount item) {
        TextView tv_withdrawal_type = helper.getView(R.id.tv_withdrawal_type);
        TextView tv_withdrawal_account = helper.getView(R.id.tv_withdrawal_account);
        // Types 1 and 2 show the WeChat or Alipay icon and the account. Type 3 shows the bank card
        // icon and the bank name instead of the account. Any other type is the "add account" row.
        switch (item.type) {
            case 1:
                tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_wx, 0, 0, 0);
                tv_withdrawal_type.setText("微信");
                tv_withdrawal_account.setText(item.account);
                break;
            case 2:
                tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_ali, 0, 0, 0);
                tv_withdrawal_type.setText("支付宝");
                tv_withdrawal_account.setText(item.account);
                break;
            case 3:
                tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_card, 0, 0, 0);
                tv_withdrawal_type.setText("银行卡");
                tv_withdrawal_account.setText(item.bank_name);
                break;
            default:// 添加提现账户条目
                tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_empty, 0, 0, 0);
                // Text is cleared explicitly so a recycled view does not keep a previous account's
                // label.
                tv_withdrawal_type.setText(null);
                tv_withdrawal_account.setText(null);
                break;
        }
        // Edit mode takes precedence over selection: isEdited true always gives more_right.
        // Otherwise isSelected picks ic_selected or ic_normal, e.g. not editing and selected shows
        // ic_selected.
        tv_withdrawal_account.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdited ? R.drawable.more_right : item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
    }

}
