/*
 * Holds the client's server endpoint addresses, a database version number, tab indexes and
 * fragment class names as static constants. Each endpoint string is built once, when the class is
 * initialized, by passing an action name to url(). Static fields initialize in declaration order,
 * and BASE_URL is declared before every endpoint, so it is already set when they are built.
 * BASE_URL comes from the "ezgo.base_url" system property, with a built-in default. The property
 * must therefore be set before this class is first loaded, or the default is used for the whole
 * run.
 */
package com.ez.go.utils;

public class Constant {

    /**
     * The default ends with a slash, and url() adds no separator, so a value given through the
     * property must end with a slash as well.
     */
    public static final String BASE_URL = System.getProperty("ezgo.base_url", "http://203.0.113.1:88/ezgo/");

    public static final int DB_VERSION = 1;

    //拼接接口地址
    public static String url(String act) {
        // Plain concatenation of base, action and ".action". For example, act
        // "serverLoginAction!login" gives BASE_URL followed by "serverLoginAction!login.action". A
        // null act is formatted as the text "null".
        return String.format("%s%s.action", BASE_URL, act);
    }

    //登录
    public static final String LOGIN = url("serverLoginAction!login");

    //验证码
    public static final String VERIFY_CODE = url("serverLoginAction!smsCode");

    //注册
    public static final String REGISTER = url("serverLoginAction!userRegister");

    //找回密码
    public static final String FIND_PWD = url("serverLoginAction!forgetPwd");

    //修改密码
    public static final String RESET_PWD = url("serverLoginAction!updatePwd");

    //采购主列表
    public static final String MAIN_ORDER_LIST = url("serverPurchaseAction!purchaseList");

    //我的报价列表
    public static final String MY_ORDER_STATUS = url("serverBidAction!mybidList");

    //我的采购列表
    public static final String MY_PURCHASING_LIST = url("serverPurchaseAction!myPurchaseList");

    //我的退货列表
    public static final String MY_RETURN_LIST = url("serverFlowAction!returnList");

    //获得地址列表
    public static final String ADDRESS_LIST = url("serverUserAction!showAddress");

    //添加地址
    public static final String ADD_ADDRESS = url("serverUserAction!addAddress");

    //删除地址
    public static final String DEL_ADDRESS = url("serverUserAction!delAddress");

    //修改地址
    public static final String RESET_ADDRESS = url("serverUserAction!updAddress");

    //获得支付宝列表
    public static final String ALIPAY_LIST = url("serverUserAction!showAlipay");

    //添加支付宝
    public static final String ADD_ALIPAY = url("serverUserAction!addAlipay");

    //删除支付宝
    public static final String DEL_ALIPAY = url("serverUserAction!delAlipay");

    //修改支付宝
    public static final String UPDATE_ALIPAY = url("serverUserAction!updAlipay");

    //采购单详情
    public static final String PURCHASING_DETAIL = url("serverPurchaseAction!purchaseDetail");

    //采购单详情(我的采购)
    public static final String MY_PURCHASING_DETAIL = url("serverPurchaseAction!myPurchaseDetail");

    //添加银行卡
    public static final String ADD_CARD = url("serverUserAction!addBankCards");

    //银行卡列表
    public static final String CARD_LIST = url("serverUserAction!showBankCards");

    //删除银行卡
    public static final String DEL_BANK_CARD = url("serverUserAction!delBankCards");

    //发布采购单
    public static final String PUB_LIST = url("serverPurchaseAction!addPurchase");

    //删除采购单
    public static final String DELETE_PURCHASING = url("serverPurchaseAction!delPurchase");

    //采购单的报价列表
    public static final String ORDER_INPUT_LIST = url("serverBidAction!purchaseBidList");

    //改变消息为已读
    public static final String READ_MSG = url("serverMessageAction!readMessage");

    //发货
    public static final String SEND_GOODS = url("serverConfigAction!configSend");

    //报价
    public static final String BID_ORDER = url("serverBidAction!bidOrder");

    //获得个人信息
    public static final String PERSON_INFO = url("serverUserAction!personalInfo");

    //修改个人信息
    public static final String UPDATE_PERSON_INFO = url("serverUserAction!updatePersonalInfo");

    //修改个人头像
    public static final String UPDATE_USER_IMG = url("serverUserAction!updateHeadPic");

    //报价详情
    public static final String INPUT_DETAIL = url("serverBidAction!mybidDetail");

    //获取支付宝信息
    public static final String GET_ALIPAY = url("serverPayAction!getAliapayInfomation");

    //删除报价
    public static final String DELETE_BID = url("serverBidAction!deletePurchaseOfBid");

    //确认购买
    public static final String BUY = url("serverConfigAction!configBuy");

    //退货
    public static final String RETURN = url("serverFlowAction!refundOrRetrun");

    //完成订单
    public static final String COMPLETE = url("serverConfigAction!finishOrder");

    //超时订单
    public static final String COMPLETE_DELAY = url("serverConfigAction!overTimeOrder");

    //确认退货
    public static final String REBACK_URL = url("serverConfigAction!configReturn");

    //消息列表
    public static final String MSG_LIST = url("serverMessageAction!getMesaageList");

    //消息数量
    public static final String MSG_NUM = url("serverMessageAction!getMessageCount");

    //转客服
    public static final String TO_SERVICE = url("serverConfigAction!toService");

    //获取现金余额
    public static final String GET_BALANCE = url("serverUserAction!myBalance");

    //获得财务记录
    public static final String GET_ACCOUNT = url("serverUserAction!myAccount");

    //提现
    public static final String CASH = url("serverConfigAction!withdrawCash");

    /**
     * The four tab indexes are distinct and run 0 to 3 without gaps. Note that TAB_XIANG is 2 and
     * TAB_MINE is 3, which is not the order in which the fragment names below are declared.
     */
    public static final int TAB_HOME = 0;

    public static final int TAB_SERVICE = 1;

    public static final int TAB_XIANG = 2;

    public static final int TAB_MINE = 3;

    /**
     * The fragment classes are named as fully qualified strings, so the compiler does not check
     * them. Renaming or moving one of these classes will not update the string, and the two must
     * be kept in step by hand.
     */
    public final static String FRAGMENT_HOME = "com.ez.go.ui.ezgo.fragment.Fragmeng_Home";

    public final static String FRAGMENT_SERVICE = "com.ez.go.ui.ezgo.fragment.Fragmeng_Service";

    public final static String FRAGMENT_MINE = "com.ez.go.ui.ezgo.fragment.Fragmeng_Mine";

    public final static String FRAGMENT_XIANG = "com.ez.go.ui.ezgo.fragment.Fragmeng_Xiang";


}
