/*
 * Holds one withdrawal account; the constructors fill type and name, then optionally the account
 * number, then also the bank name and phone.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 提现账号
 */
public class WithdrawalAccount implements Serializable {
    public int type; // 账号类型
    public String name; // 账号姓名
    public String account; // 账号号码
    public String bank_name; // 银行开户名称
    public String bank_phone; //银行开户手机号
    /**
     * No constructor sets this flag, so each new account starts with it false.
     */
    public boolean isSelected;

    public WithdrawalAccount() {

    }

    /**
     * Any field a constructor does not take stays null.
     */
    public WithdrawalAccount(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public WithdrawalAccount(int type, String name, String account) {
        this.type = type;
        this.name = name;
        this.account = account;
    }

    public WithdrawalAccount(int type, String name, String account, String bank_name, String bank_phone) {
        this.type = type;
        this.name = name;
        this.account = account;
        this.bank_name = bank_name;
        this.bank_phone = bank_phone;
    }
}
