/*
 * Groups a user's total income and spending with three record lists: income entries, withdrawals
 * and points entries.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class BalanceRecordData implements Serializable {

    /**
     * 累计收入
     */
    public double shouru;
    /**
     * 累计支出
     */
    public double zhichu;
    /**
     * 收支记录列表
     */
    public List<BalanceRecordList> incomeList;
    /**
     * 提现记录列表
     */
    public List<BalanceRecordList> TixMoneyList;
    /**
     * 积分明细列表
     */
    public List<BalanceRecordList> coinList;

    /**
     * Selects the list by fromType: 1 gives incomeList, 2 gives TixMoneyList and 3 gives coinList.
     * Any other value, or a list the server left out, yields null, so callers must null-check the
     * result.
     */
    public List<BalanceRecordList> getBalanceRecordList(int fromType) {
        if (fromType == 1) {
            return incomeList;
        } else if (fromType == 2) {
            return TixMoneyList;
        } else if (fromType == 3) {
            return coinList;
        }
        return null;
    }
}
