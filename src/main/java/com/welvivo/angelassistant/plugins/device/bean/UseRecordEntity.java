/*
 * Read-only borrow record with a borrower, a purpose and the borrow and return times as strings.
 * Only getters are exposed, so this class never assigns them.
 */
package com.welvivo.angelassistant.plugins.device.bean;

/**
 * 使用（借用）记录
 */
public class UseRecordEntity {
    private String borrower;    // 借用人
    private String purpose;     // 用途
    /**
     * Both times are text and have to be parsed before any arithmetic.
     */
    private String borrowTime;  // 借出时间（毫秒）
    private String returnTime;  // 归还时间（毫秒）

    public String getBorrower() {
        return borrower;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getBorrowTime() {
        return borrowTime;
    }

    public String getReturnTime() {
        return returnTime;
    }
}
