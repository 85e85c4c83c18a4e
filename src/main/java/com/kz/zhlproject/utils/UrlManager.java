/*
 * Holds the backend endpoint addresses as static strings built from one host and a shared base
 * path. Each group is a module path and version segment plus an action, and each URL ends with a
 * slash.
 */
package com.kz.zhlproject.utils;

/**
 * GetUrl
 */

public class UrlManager {
    //首页接口
    // The system property "zhlproject.apiHost" points the app at another backend (e.g. stubs/server).
    public static final String ApiHost = System.getProperty("zhlproject.apiHost", "https://www.app-server.example");
    /**
     * ApiHost is read at run time, so these are not compile-time constants: callers read them when they run.
     */
    public static final String commonUrl = ApiHost + "/zhou6Server/webApi/";
    /**
     * Java evaluates these concatenations once at class initialization, so zhlproject.apiHost must
     * be set before UrlManager is first touched.
     */
    public static final String HomeRedBUrl = commonUrl + "appUser/v1_0/homeShop/getList/";
    public static final String HomeFindBUrl = commonUrl + "appUser/v1_0/homeUser/getList/";

    //首页接口

    //登录注册接口
    public static final String RegisterUrl = commonUrl + "appUser/v1_0/userBase/insert/";
    /**
     * Login shares the userBase path with registration above.
     */
    public static final String LoginUrl = commonUrl + "appUser/v1_0/userBase/login/";
    /**
     * The SMS code path sits under the registration insert path.
     */
    public static final String sendCodeUrl = commonUrl + "appUser/v1_0/userBase/insert/sendSMS/";
    //登录注册接口

    //企业详情接口
    public static final String ShopDetailUrl = commonUrl + "appShop/v1_0/shop/getInfo/";
    /**
     * These three shopComment URLs list, delete by user, and create comments.
     */
    public static final String ShopDetailPlListUrl = commonUrl + "appShop/v1_0/shopComment/getList/";
    public static final String DeleteShopDetailPlUrl = commonUrl + "appShop/v1_0/shopComment/delByUser/";
    public static final String ShopDetailCommentUrl = commonUrl + "appShop/v1_0/shopComment/create/";
    //企业详情接口

    //个人信息接口
    public static final String GongGaolistUrl = commonUrl + "appSys/v1_0/notice/getListShow/";
    /**
     * Fetches one user under the userBase path.
     */
    public static final String getUserMessageUrl = commonUrl + "appUser/v1_0/userBase/get/";
    /**
     * Listing and deleting collections pair with SaveShopUrl below, which inserts into
     * userCollect.
     */
    public static final String SaveShoplistUrl = commonUrl + "appUser/v1_0/userCollect/getList/";
    public static final String DeleteShoplistUrl = commonUrl + "appUser/v1_0/userCollect/del/";
    /**
     * The bill list is under appSys, while the two URLs after it use the webPay module.
     */
    public static final String OrderLISTUrl = commonUrl + "appSys/v1_0/bill/getList/";
    public static final String OrderInfoUrl = commonUrl + "webPay/v1_0/payment/getOrderInfoByUser/";
    public static final String chognzhilistUrl = commonUrl + "webPay/v1_0/payment/getRechargeList/";
    /**
     * These, KQDetailUrl and KQLqUrl all use the userCard path.
     */
    public static final String KQLISTUrl = commonUrl + "appUser/v1_0/userCard/getCardList/";
    public static final String KQDetailUrl = commonUrl+"appUser/v1_0/userCard/getCardInfo/";
    public static final String SaveShopUrl = commonUrl + "appUser/v1_0/userCollect/insert/";
    public static final String KQLqUrl = commonUrl + "appUser/v1_0/userCard/createUserCard/";
    //个人信息接口

    //查询企业接口
    public static final String SearchShoplistUrl = commonUrl + "appShop/v1_0/shop/getListByShopName/";
    //查询企业接口

    //领红包接口
    public static final String RequestRedBUrl = commonUrl + "appUser/v1_0/homeShop/getRedbagInsert/";
    /**
     * Uses the homeUser path and the sibling above uses homeShop, matching HomeFindBUrl and
     * HomeRedBUrl.
     */
    public static final String findRequestRedBUrl = commonUrl + "appUser/v1_0/homeUser/getRedbagInsert/";
    /**
     * Fetches red-bag data on the homeShop path.
     */
    public static final String RequestRedBResultUrl = commonUrl + "appUser/v1_0/homeShop/getRedbagData/";
    //领红包接口

    //获取token
    public static final String getTokenUrl = commonUrl+"sys/sign/getToken/";

    //忘记密码
    public static final String ForgetPwdUrl = commonUrl+"appUser/v1_0/userBase/checkCode/";
    /**
     * Uses the forgetPwd action, separate from the checkCode action in ForgetPwdUrl.
     */
    public static final String ForgetPwdNextUrl = commonUrl+"appUser/v1_0/userBase/forgetPwd/";
    //忘记密码

    //修改密码
    public static final String ModifyPwdUrl = commonUrl+"appUser/v1_0/userBase/updatePwd/";
    /**
     * Phone rebinding shares the userBase path with the password update.
     */
    public static final String ModifyBindPhoneURL = commonUrl+"appUser/v1_0/userBase/updatePhone/";
    //修改密码

    //上传头像
    public static final String uploadImgHeadUrl = commonUrl+"appUser/v1_0/userBase/updateImg/";
    //上传头像

    //上传个人信息
    public static final String uploadPersonMessageUrl = commonUrl+"appUser/v1_0/userBase/updateInfo/";
    //上传个人信息

    //发送红包
    public static final String SendRedBagUrl = commonUrl+"appUser/v1_0/userRedbag/insert/";
    //发送红包
    //查看我的红包
    public static final String AllUserRecordUrl = commonUrl+"appUser/v1_0/userRedbag/getOwnList/";
    //查看我的红包

    //查看我的领取记录
    public static final String AllReceiveRecordUrl = commonUrl+"appUser/v1_0/receiveRecord/getList/";
    //查看我的领取记录

    //查看红包的评论
    public static final String FindDetailCommentUrl = commonUrl+"appUser/v1_0/redbagComment/insert/";
    /**
     * Differs from FindDetailCommentUrl only in the case of its first letter: that one inserts a
     * comment, this one lists them.
     */
    public static final String findDetailCommentUrl = commonUrl+"appUser/v1_0/redbagComment/getList/";
    /**
     * The third redbagComment action deletes by user.
     */
    public static final String DeleteFindCommentUrl  = commonUrl+"appUser/v1_0/redbagComment/delByUser/";
    //查看红包的评论

    //查看红包的领取记录
    public static final String FindRedBagRecordUrl = commonUrl+"appUser/v1_0/redbagReceive/getList/";
    //查看红包的领取记录

    //发红包详情
    public static final String findDetailUrl = commonUrl+"appUser/v1_0/userRedbag/getInfo/";
    //发红包详情

    //意见反馈
    public static final String feedbackURL = commonUrl+"appSys/v1_0/createFeedback/";
    //意见反馈

    //apk下载
    public static final String ApkuploadURL = commonUrl+"sys/updateSystem/android/";
    //apk下载

    //微信登录
    public static final String WXLoginUrl = commonUrl + "weixin/v1_0/user/userLoginByWx/";
    /**
     * The weixin module has insertByWx here and bindWx below.
     */
    public static final String WXRegisterUrl = commonUrl+"weixin/v1_0/user/insertByWx/";
    /**
     * Calls the bindWx action.
     */
    public static final String WXBindUrl = commonUrl+"weixin/v1_0/user/bindWx/";
    //微信登录
}
