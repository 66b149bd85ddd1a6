/*
 * Mutable order data; startPay keeps it in BasePlatform.orderInfo for pay.
 */
package com.s.plugin.platform.entity;

public class OrderInfo {
    public double amount;
    public String productName;
    public String productDesc;
}
