/*
 * Mutable value object for an order. It holds cpOrderNumber, extra info, notify URL, amount, and
 * product name and description, all as strings, plus the RoleInfo placing the order. The
 * constructor sets every field at once, each setter replaces one field later, and toString prints
 * them all.
 */
package tz.sdk.wanyu.bean;

import tz.sdk.role.RoleInfo;

public class OrderBean {
    private String cpOrderNumber;
    private String extInfo;
    private String notifyUrl;
    /**
     * Stored as a string; no unit, range or number format is checked here.
     */
    private String orderAmount;
    private String productName;//商品名称
    private String productDesc;//商品描述
    /**
     * Held by reference, not copied. Changes made to the RoleInfo after construction show through
     * getRoleInfoBean and toString.
     */
    private RoleInfo roleInfoBean;
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfo roleInfoBean) {
        super();
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }


    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public RoleInfo getRoleInfoBean() {
        return roleInfoBean;
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleInfoBean(RoleInfo roleInfoBean) {
        this.roleInfoBean = roleInfoBean;
    }


    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes; for example, an unset extInfo
        // gives extInfo='null'. roleInfoBean uses Object's toString, since RoleInfo defines none,
        // so it shows the class name and a hex hash.
        return "OrderBean{" +
                "cpOrderNumber='" + cpOrderNumber + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleInfoBean=" + roleInfoBean +
                '}';
    }
}
