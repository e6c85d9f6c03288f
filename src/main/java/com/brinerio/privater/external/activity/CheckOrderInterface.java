/*
 * Single no-argument callback that recomputes the parent checkbox from the orders' check state.
 */
package com.brinerio.privater.external.activity;

public interface CheckOrderInterface {
    /**
     * 判断订单是否已经全选，如果全选则改变父选框的状态
     */
    void setCheckOrder();
}
