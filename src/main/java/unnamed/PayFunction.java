/*
 * Names each operation of the payment flow and pairs it with the code string that getCode returns
 * and a Chinese description of its purpose. The constants cover merchant order intake, prepaid and
 * game card payment, credit payment, bank card binding, payment password recovery, salt fetching,
 * version checks and log upload.
 */
package unnamed;

public enum PayFunction {

    /**
     * Per its description, this takes the merchant's order and returns the list of payment
     * channels.
     */
    RECV_MERCHANT_INFO("recvMerchantInfo", "商户订单传入，返回渠道列表"),
    GET_TOP_UP_CARD_LIST("getMobileRechargeCardList", "获取手机充值卡列表"),
    GAME_CARD_PAY("gameCardPay", "游戏卡支付"),
    MOBILE_RECHARGE_CARD_PAY("mobileRechargeCardPay", "手机充值卡支付"),
    SEND_MOBILE_RECHARGE_CARD_SMSCODE("sendMobileRechargeCardSmsCode", "发送手机充值卡支付验证码"),
    SEND_POINT_CARD_SMSCAODE("sendPointCardSmsCode", "游戏点卡支付验证码"),
    GET_GAME_CARD_LIST("getGameCardList", "获取游戏卡列表"),
    GET_CAI_FU_TONG("payCaiFuTong", "获取财付通支付所需参数"),
    GET_UNION_PAY_TOKEN("payUnionPay", "取银联支付所需参数"),
    GET_ALIPAY_TOKEN("payAlipay", "获取支付宝支付所需参数"),
    SDK_SIGN_CHECK("sdkSignCheck", "sdk签名校验"),
    QUERY_ORDER_STATUS("queryOrderStatus", "查询第三方支付是否成功"),
    CHECK_CARD_NO_AND_PWD_LENGTH("checkCardNoAndPwdLength", "校验手机充值卡，游戏点卡 卡号和卡密长度"),
    NEED_SMA_CODE("needSmsCode", "2小时内是否需要验证码"),
    SEND_CREDIT_SMS_CODE("sendCreditSmsCode", "获取短信验证码"),
    CREDIT_PAY("creditPay", "信用支付"),
    MEMBER_MOBILE_LOGIN("memberMobileLogin", "用户手机号+支付密码登录"),
    CHECK_MEMBER_BINDED_CARD("checkMemberBindedCard", "判断账户是否有绑定的银行卡"),
    PAY_BYBINDED_CARD("payByBindedCard", "使用已绑卡支付"),
    DO_RAISE_QUOTA_TASK("doRaiseQuotaTask", "提升额度"),
    CREDIT_PAY_REAL_NAME("creditPayRealName", "实名接口"),
    /**
     * The card binding descriptions number these as steps: step 1 takes the bank card number, then
     * step 2 and its SMS code check follow, then step 3.
     */
    BIND_CARD_STEP1("bindCardStep1", "绑卡第一步(输入银行卡号)"),
    GET_KUAIJIE_BANK_LIST("getKuaijieBankList", "获取大快捷银行渠道)"),
    BIND_CARD_STEP2("bindCardStep2", "快捷支付绑卡第二步"),
    SEND_KUAIJIE_BIND_CARD_SMS_CODE("sendKuaijieBindCardSmsCode", "发送快捷支付绑卡手机验证码"),
    BIND_CARD_STEP2_VALID("bindCardStep2Valid", "绑卡第二步 校验短信验证码"),
    BIND_CARD_STEP3("bindCardStep3", "快捷支付绑卡第三步"),
    GET_BANK_LIST("getBankList", "获取银行列表"),
    GET_BANK_LIST_BY_MOBILE("getBankListByMobile", "根据手机号获取该用户绑定的银行卡列表"),
    /**
     * Password recovery is split the same way: sending the SMS code, step 2, a real-name check,
     * then step 3, which sets the new payment password.
     */
    SEND_FIND_PWD_SMS_CODE("sendFindPwdSmsCode", "找回支付密码(发送手机验证码)"),
    FIND_PAY_PASSWD2("findPayPasswd2", "找回支付密码第二步"),
    CHECK_REAL_NAME("checkRealName", "找回支付密码 实名校验"),
    FIND_PAY_PASSWD3("findPayPasswd3", "找回支付密码第三步（设置支付密码)"),
    /**
     * Per its description this fetches a salt; JniCrypto's methods take a salt as their second
     * argument.
     */
    GET_SALT("getSalt", "取盐"),
    VERSION_CHECK("versionCheck", "版本检测"),
    CHECK_ORDER_STATUS("checkOrderStatus", "查询一键支付，手机充值卡，游戏点卡支付结果"),
    UPLOD_LOG("uploadLog", "上传日志");

    /**
     * Differs from the constant's name, e.g. GET_CAI_FU_TONG has the code "payCaiFuTong".
     */
    private String code;
    /**
     * Set per constant; getCode is the only accessor this enum has.
     */
    private String description;

    private PayFunction(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

}
