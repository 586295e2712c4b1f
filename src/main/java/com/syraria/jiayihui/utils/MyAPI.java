/*
 * Collects the server endpoint strings as public static final constants, grouped by screen in the
 * comments. Most are BASEURL joined to a path, so changing BASEURL moves them together. SLIDE and
 * PICTURE_DOWN carry their own host and do not follow it. Constants ending in a slash are prefixes
 * that need an ID or further path appended. SERVICE ends in a category query parameter that still
 * needs its value. These are compile-time constants that Java inlines into the classes using them,
 * so a changed value takes effect only after those classes are recompiled.
 */
package com.syraria.jiayihui.utils;

/**
 * Api的地址，统一写到这里
 */

public class MyAPI {

    //域名
    public static final String BASEURL = "https://api.service.example";

    //==========================================MyAPI为自己个人的资料界面，包括登录等功能=============================================



    //首页轮播图
    public static final String SLIDE = "https://api.slides.example/mobile/slide";
    //验证码
    public static final String CODE = BASEURL + "/api/v1/public/sms/code";
    //登录
    public static final String LOGIN = BASEURL + "/api/v1/public/authenticate/login";

    //家庭成员
    //获取
    public static final String PEOPLE_GET = BASEURL + "/api/v1/auth/member/family";
    //新增
    public static final String PEOPLE_NEW = BASEURL + "/api/v1/auth/member/family";
    //更新,家庭成员ID
    public static final String PEOPLE_UPDATE = BASEURL + "/api/v1/auth/member/family/";
    //删除,家庭成员ID
    public static final String PEOPLE_DELETE = BASEURL + "/api/v1/auth/member/family/";

    //获取个人资料
    public static final String INFO_GET = BASEURL + "/api/v1/auth/member/profile";
    //修改个人信息
    public static final String INFO_POST = BASEURL + "/api/v1/auth/member/profile";

    //获取收货地址
    public static final String ADDRESS_GET = BASEURL + "/api/v1/auth/member/address";
    //添加收货地址
    public static final String ADDRESS_POST = BASEURL + "/api/v1/auth/member/address";

    /**
     * AGREEMENT ends without a slash and sits under the public segment like CODE and LOGIN, so it
     * is used as a complete address. Callers append nothing to it. Other paths here, under the
     * auth segment, differ from it in the second segment. A changed path affects only this
     * constant, since no other constant is built from it.
     */
    public static final String AGREEMENT = BASEURL + "/api/v1/public/html/agreement";



    //==========================================MyAPI为服务项目页面的内容=============================================

    //获取服务
    public static final String SERVICE = BASEURL + "/api/v1/public/home/services?category=";

    //获取我的订单列表=============================
    public static final String SERVICE_ORDER_ALL = BASEURL + "/api/v1/auth/member/order";

    //订单详情=====================================
    public static final String SERVICE_ORDER_DETAILS = BASEURL + "/api/v1/auth/member/order/";
    //删除订单
    public static final String SERVICE_ORDER_DELETE = BASEURL + "/api/v1/auth/member/order/";

    //医院服务，hospitalID====================
    public static final String SERVICE_CENTER = BASEURL + "/api/v1/auth/service/";

    //医生列表======================================
    public static final String DOCTOR = BASEURL + "/api/v1/auth/member/order/doctor/private";



    //==========================================MyAPI为订单功能页面的内容=============================================


    //上传图片
    public static final String PICTURE = BASEURL + "/api/v1/auth/file/upload/token";
    //图片下载地址
    public static final String PICTURE_DOWN = "https://files.example/";

    //服务任务单======================================
    public static final String SERVICE_ORDER = BASEURL + "/api/v1/auth/purchase/";

    //获取可选挂号医院服务列表======================
    public static final String SERVICE_CENTER_ADD = BASEURL + "/api/v1/auth/hospital/";

    //需要的ID=======================================
    public static final String SERVICE_CENTER_ADD2 = BASEURL + "/api/v1/auth/service/";
    //获取可选检验服务列表============================
    public static final String SERVICE_JIYIN_ADD = BASEURL + "/api/v1/auth/service/";
    //取出hospitalID对应的服务项目
    public static final String SERVICE_JIYIN_ADD2 = BASEURL + "/api/v1/auth/service/";

    //订单配送地址======================================
    public static final String ADDRESS_DELETE = BASEURL + "/api/v1/auth/member/address/";
    /**
     * ADDRESS_UPDATE holds exactly the same string as ADDRESS_DELETE, and both need an address ID
     * appended after the trailing slash. The constant name alone does not tell which action a
     * request performs. Each copy is a separate literal, so a path change made to one must be
     * repeated in the other. ADDRESS_GET and ADDRESS_POST are the same path without the slash and
     * take no ID.
     */
    public static final String ADDRESS_UPDATE = BASEURL + "/api/v1/auth/member/address/";

    //ID编号==========================================
    //获取服务订单的ID
    public static final String SERVICE_ORDER_AGAIN = BASEURL + "/api/v1/auth/member/order/";
    //获取订单服务详情
    public static final String SERVICE_COMBO_DETAILS = BASEURL + "/api/v1/auth/service/";
    //获取套餐内的服务
    public static final String SERVICE_DETAILS = BASEURL + "/api/v1/auth/service/";
    //查看套餐包含服务项目
    public static final String SERVICE_COMBO = BASEURL + "/api/v1/auth/service/";

    //再次下单
    public static final String BUTTON_AGAIN = BASEURL + "/api/v1/auth/purchase/";



    //===========================================订单的上面地址加ID作为取消订单的地址=================================
    //取消按钮连接======================================
    public static final String BUTTON_FOLLOW = BASEURL + "/api/v1/auth/member/order/";
    /**
     * BUTTON_ORDER has the same value as BUTTON_FOLLOW, SERVICE_ORDER_DETAILS,
     * SERVICE_ORDER_DELETE, SERVICE_ORDER_AGAIN, BUTTON_INPUT, BUTTON_SENT, BUTTON_FINISH,
     * BUTTON_GET, MSG_VIDEO and MSG_INPUT. All of them are order prefixes that expect an order ID,
     * and possibly more path, to be appended. Renaming the order path means editing every one of
     * these literals.
     */
    public static final String BUTTON_ORDER = BASEURL + "/api/v1/auth/member/order/";
    //报告=============================================
    public static final String REPORT = BASEURL + "/api/v1/auth/member/order/report/list";
    //订单详细信息=====================================
    public static final String BUTTON_INPUT = BASEURL + "/api/v1/auth/member/order/";

    //填写快递单号=====================================
    public static final String BUTTON_SENT = BASEURL + "/api/v1/auth/member/order/";

    //填写反馈========================================
    public static final String BUTTON_OPINION = BASEURL + "/api/v1/auth/member/order/feedback/";

    //已确定报告======================================
    public static final String BUTTON_FINISH = BASEURL + "/api/v1/auth/member/order/";

    //上传图片========================================
    public static final String BUTTON_GET = BASEURL + "/api/v1/auth/member/order/";

    //取消医院及其服务================================
    public static final String BUTTON_ADD = BASEURL + "/api/v1/auth/purchase/";

    //确认服务时间====================================
    public static final String SERVICE_DATE = BASEURL + "/api/v1/auth/date/range/";

    //确认医生服务====================================
    public static final String DOCTOR_DETAILS = BASEURL + "/api/v1/auth/member/order/doctor/private/";

    //获取实时影像========================================
    public static final String MSG_VIDEO = BASEURL + "/api/v1/auth/member/order/";

    //==========================================MyAPI为客服功能页面的内容=============================================

    //获取用户介绍=================================
    public static final String MSG_IM = BASEURL + "/api/v1/auth/member/check/im";

    //发送提问======================================
    public static final String MSG_INPUT = BASEURL + "/api/v1/auth/member/order/";

    //判断是否已评论===============================
    public static final String MSG_EVALUATE = BASEURL + "/api/v1/auth/survey/";

    //获取问答=====================================
    public static final String MSG_LIST = BASEURL + "/api/v1/auth/member/order/message/list";

    //点击察看病历================================
    public static final String SERVICE_CENTER_DETAILS = BASEURL + "/api/v1/auth/service/";

    //签到==========================================
    public static final String SERVICE_CHECK = BASEURL + "/api/v1/auth/hospital/with/service/package/";

    //挂号服务单获取医院===========================
    public static final String SERVICE_CENTER_DET_LIST = BASEURL + "/api/v1/auth/service/";


    //==========================================MyAPI为牙齿照片功能页面的内容=============================================

    //获取拍照时间
    public static final String SERVICE_TOOTH = BASEURL + "/api/v1/auth/service/";
    //上传拍照日期
    public static final String SERVICE_TOOTH_time = BASEURL + "/api/v1/auth/service/";

}
