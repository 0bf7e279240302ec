/*
 * Builds the full address of each server endpoint the app calls, by joining AppConfig.BASE_URL to
 * a relative path, and groups those addresses into nested static classes by feature. No methods
 * run here: each nested class computes its strings once, the first time that class is used, and
 * callers read the fields directly. The constants follow three endings that callers must respect:
 * a trailing "?" takes appended query text, a trailing "=" takes one appended value, and
 * DATA_CLICK_STATISTICS carries a %s slot for String.format. Paths with no such ending are sent as
 * they are.
 */
package com.renlevio.transport.base.constants;

import com.renlevio.transport.base.config.AppConfig;

/**
 * Holds only nested classes of public static String fields and no constructor logic. Each nested
 * class is initialized on its own, on first access, so its URLs take whatever AppConfig.BASE_URL
 * holds at that moment; a later change to BASE_URL is not seen by a class that was already
 * initialized. The join puts no separator between base and path, so a well-formed URL depends on
 * BASE_URL ending in a slash. The fields are not final, so assigning one changes it for every
 * later reader. Some names share one path: CHANGE_PASSWORD and RESET_PASSWORD, GET_CITY and
 * LIST_BYPARENT, and URL_NEWEST_TRACK_DETAIL and QUERY_NEWEST_TRACK. Changing one of these does
 * not change its twin.
 */
public class UrlConstants {

    /**
     * 短信
     */
    public static class Msg {
        //验证码
        public static String GET_SMSCODE = AppConfig.BASE_URL + "message/msg/verify-that";
        //验证码验证
        public static String SMG_VALIDATE = AppConfig.BASE_URL + "message/msg/sms-validate";
    }

    /**
     * 公共
     */
    public static class Common {
        //七牛token获取
        public static String QINIU_TOKEN = AppConfig.BASE_URL + "user-auth/file/getQiniuSetting";
        // 数据点击埋点
        public static String DATA_CLICK_STATISTICS = AppConfig.BASE_URL + "user-auth/user/userBehaviourLog/dataBuriedPoint/%s/2";
        //获取货源界面弹出活动弹框
        public static String CARGO_ACTIVITY_DIALOG = AppConfig.BASE_URL + "waybill-center/promPtBox/appPromPtBoxInfo";
    }


    /**
     * 用户模块
     */
    public static class User {
        //登录
        public static String LOGIN = AppConfig.BASE_URL + "user-auth/driver/login";
        //一键登录
        public static String ONKEY_LOGIN = AppConfig.BASE_URL + "user-auth/driver/one-click-login";
        //微信登录
        public static String LOGIN_WECHAT = AppConfig.BASE_URL + "user-auth/driver/wechat-login?";
        //微信绑定手机号
        public static String LOGIN_BIND_PHONE = AppConfig.BASE_URL + "user-auth/driver/wechat-register?";
        //刷新token
        public static String REFRESH_TOKEN = AppConfig.BASE_URL + "user/refreshtoken";
        //获取我的用户信息
        public static String GET_MY_USER_INFO = AppConfig.BASE_URL + "user-auth/driver/info";
        //获取用户信息
        public static String USER_INFO = AppConfig.BASE_URL + "user-auth/driver/user/cellphone?cellphone=";
        //获取用户辅助个人信息
        public static String GET_USER_EXTRA_INFO = AppConfig.BASE_URL + "user-auth/auth/getRoleFill/driver?userId=";
        //修改密码
        public static String CHANGE_PASSWORD = AppConfig.BASE_URL + "user-auth/driver/reset-password";
        //重置密码
        public static String RESET_PASSWORD = AppConfig.BASE_URL + "user-auth/driver/reset-password";
        //注销
        public static String LOG_OFF = AppConfig.BASE_URL + "user-auth/driver/log-off";
        //更换手机号
        public static String CHANGE_PHONE = AppConfig.BASE_URL + "user-auth/driver/change-cellphone";
        //手机号码校验重复
        public static String VALIDATE_PHONE = AppConfig.BASE_URL + "user-auth/carrier/verification/phone?";
        //实名认证
        public static String AUTH = AppConfig.BASE_URL + "user-auth/auth/driver/personal/new";
        //完善个人信息
        public static String COMPLETE_USERINFO = AppConfig.BASE_URL + "user-auth/auth/roleFill/driver";
        //我的 - 编辑信息
        public static String UPDATE_USERINFO = AppConfig.BASE_URL + "user-auth/driver/edit";
        //实名认证查询接口
        public static String AUTH_URL = AppConfig.BASE_URL + "user-auth/auth/query-self-d/url";
        //查询货主信息
        public static String CARRIER_INFO = AppConfig.BASE_URL + "waybill-center/driverSource/carrier/praise?";
        //货主评价信息
        public static String CARRIER_EVALUATE_LIST = AppConfig.BASE_URL + "waybill-center/driverSource/carrier/evaluate?";
        //货主评价司机信息
        public static String RECEIVE_EVALUATE_LSIT = AppConfig.BASE_URL + "waybill-center/waybillEvaluate/driver/listDriverEvaluate?";
        //未评价列表
        public static String NOTEVALUATE_LIST = AppConfig.BASE_URL + "waybill-center/waybillEvaluate/driver/notEvaluate/list?";
        //我的 - 评价
        public static String MY_EVALUTE_TITLE_DATE = AppConfig.BASE_URL + "waybill-center/waybillEvaluate/carrier/evaluateDriverStatistic?id=";
        //已评价列表
        public static String MY_EVALUATE_LIST = AppConfig.BASE_URL + "waybill-center/waybillEvaluate/driver/alreadyEvaluate/list?";
        //查询司机盈利信息
        public static String MY_STATISTICS = AppConfig.BASE_URL + "waybill-center/waybillManage/statistics?";
        //查询司机里程
        public static String MY_STATISTICS_URL = AppConfig.BASE_URL + "waybill-center/waybillManage/driverMileage";
        //我的关注
        public static String FOLLOW_URL = AppConfig.BASE_URL + "user-auth/attention/driver/list?";
        //关注货主
        public static String FOLLOW_CARRIER = AppConfig.BASE_URL + "user-auth/attention/follow/carrier";
        //取消关注
        public static String CANCEL_FOLLOW_CARRIER = AppConfig.BASE_URL + "user-auth/attention/delete/follow";
        //VIP条款阅读随机抽取
        public static String VIP_RANDOM = AppConfig.BASE_URL + "user-auth/auth/random?appType=2";
    }

    /**
     * 常用车辆
     */
    public static class Truck {
        //查询车辆信息
        public static String TRUCK_INFO = AppConfig.BASE_URL + "user-auth/frequent/truck/query";
        //查询车辆详情信息
        public static String TRUCK_DETAIL_INFO = AppConfig.BASE_URL + "user-auth/frequent/truck/all?";
        //我的车辆
        public static String MY_TRUCKS = AppConfig.BASE_URL + "user-auth/driver/truck/list?";
        //添加车辆
        public static String ADD_TRUCKS = AppConfig.BASE_URL + "user-auth/frequent/truck/save";
        //删除车辆
        public static String DELETE_TRUCKS = AppConfig.BASE_URL + "user-auth/driver/delete/truck";
        //关联车辆
        public static String CONNECT_TRUCK = AppConfig.BASE_URL + "user-auth/frequent/truck/save/add";
        //取消关联车辆
        public static String CANCEL_CONNECT_TRUCK = AppConfig.BASE_URL + "user-auth/driver/truck/delete";
        //全款新车（一手车）车辆信息提交
        public static String SELL_TRUCK = AppConfig.BASE_URL + "value-added-services/driver-one/add-uci";
    }

    /**
     * 钱包
     */
    public static class Wallet {
        //用户钱包余额
        public static String WALLET_BALANCE = AppConfig.BASE_URL + "pay-center/wallet/getByReferId?";
        /**
         * Opening the personal wallet targets the payment-account-info group, the same server
         * group as WALLET_STATUS_INFO below. Unlike WALLET_BALANCE just above, this path has no
         * trailing "?", so it is used exactly as built, with nothing appended.
         */
        public static String OPEN_WALLET = AppConfig.BASE_URL + "pay-center/payment-account-info/openWalletForPerson";
        /**
         * The constant is named for changing the pay password, but the path it holds is the
         * setTransactionPassword endpoint in payment-account-info. Go by the path when tracing
         * which server call this triggers. Like OPEN_WALLET, it is a bare path with no query
         * marker.
         */
        public static String CHANGE_PAY_PASSWORD = AppConfig.BASE_URL + "pay-center/payment-account-info/setTransactionPassword";
        /**
         * Card binding is split across two constants in this class: this bare bindCard path and
         * BIND_BANK_CARD_CONFIRM below, which ends in "?" so that query text can be appended. The
         * code here keeps them as separate strings and does not enforce any order between them.
         */
        public static String BIND_BANK_CARD = AppConfig.BASE_URL + "pay-center/bank-card/bindCard";
        /**
         * Unbinding uses the same bank-card group as BIND_BANK_CARD and MY_BINDED_BANK_CARD. If
         * the bank-card prefix ever moves, all of these strings must be edited together, because
         * each one repeats the prefix in full.
         */
        public static String UNBIND_BANK_CARD = AppConfig.BASE_URL + "pay-center/bank-card/unBindCard";
        //绑定银行卡确认
        public static String BIND_BANK_CARD_CONFIRM = AppConfig.BASE_URL + "pay-center/bank-card/bindCardConfirm?";
        //获取钱包状况信息
        public static String WALLET_STATUS_INFO = AppConfig.BASE_URL + "pay-center/payment-account-info/getByReferId?";
        //我的绑定银行卡
        public static String MY_BINDED_BANK_CARD = AppConfig.BASE_URL + "pay-center/bank-card/getByUserId?";
        //支付重新发送短信
        public static String PAY_RESEND_SMSCODE = AppConfig.BASE_URL + "pay-center/pay/retryMsg?";
        //短信支付交易初始化
        public static String START_PAY_BY_SMSCODE = AppConfig.BASE_URL + "pay-center/pay/initiatePayment";
        //短信支付交易确认
        public static String PAY_BY_SMSCODE_CONFIRM = AppConfig.BASE_URL + "pay-center/pay/confirm";
        //交易 - 余额支付
        public static String PAY_BY_BALANCE = AppConfig.BASE_URL + "pay-center/pay/balancePay";
        //查询账单
        public static String BILL_LIST_URL = AppConfig.BASE_URL + "pay-center/wallet-record/walletRecordList";
        //货源一口价支付
        public static String CARGO_PAY = AppConfig.BASE_URL + "waybill-center/waybillManage/buyItNow";
        //订单支付
        public static String ORDER_TO_PAY = AppConfig.BASE_URL + "waybill-center/waybillManage/toPay";
        //购买VIP
        public static String BUY_VIP = AppConfig.BASE_URL + "user-auth/auth/newBuyVip";
        //退还vip年费
        public static String RETURN_VIP = AppConfig.BASE_URL + "user-auth/driver/refundVip";
        //查询vip价格
        public static String VIP_PRICE = AppConfig.BASE_URL + "user-auth/driver/vipQualification?";
    }


    /**
     * 货源模块
     */
    public static class Cargo {
        //关注路线货源列表
        public static String CARGO_LIST_SUBSCRIBE_ROUTE = AppConfig.BASE_URL + "waybill-center/fastApi/subscribe-route";
        //获取货主发布的货源
        public static String CARGO_LIST_BY_USER = AppConfig.BASE_URL + "waybill-center/fastApi/carrier-cargos-by-id";
        //获取关注货源列表
        public static String FOLLOW_CARGO_LIST = AppConfig.BASE_URL + "waybill-center/fastApi/focus-source";
        //获取货源列表
        public static String CARGO_LIST = AppConfig.BASE_URL + "waybill-center/fastApi/driver/querySupplyHallListSecond";
        //推荐货源
        public static String RECOMMEND_CARGO_LIST = AppConfig.BASE_URL + "waybill-center/fastApi/driver/queryRecommendedSource";
        //查询货源详情信息
        public static String CARGO_DETAIL = AppConfig.BASE_URL + "waybill-center/driverSource/cargo/source";
        //vip列表获取货源
        public static String CARGO_LIST_BY_USER_VIP = AppConfig.BASE_URL + "waybill-center/vip/carrier/driver/querySupplyHallList?";
        //获取货源议价记录
        public static String CARGO_NEGOTIATE = AppConfig.BASE_URL + "waybill-center/driverSource/bargaining/record?id=";
        //获取货源议价列表
        public static String CARGO_NEGOTIATE_LIST = AppConfig.BASE_URL + "waybill-center/fastApi/driver/discussing";
        //取消货源议价
        public static String CARGO_CANCEL_ORDER = AppConfig.BASE_URL + "waybill-center/driverSource/bargaining/endOver?id=";
        //查询货主电话
        public static String CARGO_CONTACT_CARRIER = AppConfig.BASE_URL + "waybill-center/driverSource/bargaining/phone?";
        //查询货源改价历史
        public static String CARGO_CHANGE_PRICE_HISTORY = AppConfig.BASE_URL + "waybill-center/driverSource/bargaining/query?id=";
        //货源记录联系货主记录
        public static String CARGO_ADD_CONTACT_RECORD = AppConfig.BASE_URL + "waybill-center/driverSource/dialPhone/save";
        //货源浏览记录
        public static String CARGO_BROWSER_RECORD = AppConfig.BASE_URL + "waybill-center/cargoHistory/browsingHistory?";
    }

    /**
     * 常跑路线
     */
    public static class Route {
        //查询常跑路线
        public static String OFTEN_ROUTE = AppConfig.BASE_URL + "waybill-center/driverSource/driver/oftenRoute/get?";
        //添加常跑路线
        public static String OFTEN_ROUTE_ADD = AppConfig.BASE_URL + "waybill-center/driverSource/driver/oftenRoute/add";
        //编辑常跑路线
        public static String OFTEN_ROUTE_UPDATE = AppConfig.BASE_URL + "waybill-center/driverSource/driver/oftenRoute/update";
        //删除常跑路线
        public static String OFTEN_ROUTE_DELETE = AppConfig.BASE_URL + "waybill-center/driverSource/driver/oftenRoute/del?";
        //接单语音播报
        public static String OFTEN_ROUTE_VOICE = AppConfig.BASE_URL + "waybill-center/driverSource/driver/isOpen?";
        //查询标签角标
        public static String OFTEN_ROUTE_BADGE_NUMBER = AppConfig.BASE_URL + "waybill-center/driverSource/often/route/number?";
    }

    /**
     * 订单模块
     */
    public static class Order {
        //订单列表
        public static String ORDER_LIST = AppConfig.BASE_URL + "waybill-center/waybill/selectWaybillList";
        //订单标签显示角标
        public static String ORDER_BADGE_NUMBER = AppConfig.BASE_URL + "waybill-center/waybillManage/driver/getDriverStatusNumber?driverId=";
        //订单详情
        public static String ORDER_DETAIL = AppConfig.BASE_URL + "waybill-center/waybill/selectWaybillDetail?waybillNo=";
        //上传装货信息
        public static String ORDER_POST_LOADINFO = AppConfig.BASE_URL + "waybill-center/waybillManage/driver/waybill/truckLoading";
        //上传卸货信息
        public static String ORDER_POST_UNLOADINFO = AppConfig.BASE_URL + "waybill-center/waybillManage/driver/waybill/truckUnloading";
        //待付款订单
        public static String PAYMENT_ORDER_LSIT = AppConfig.BASE_URL + "waybill-center/settleAccounts/settlement/driver";
        //待付款订单详情
        public static String PAYMENT_ORDER_DETAIL = AppConfig.BASE_URL + "waybill-center/settleAccounts/settlement/detailed?";
        //查询待付款标签数量
        public static String TOBE_PAYMENT_ORDER_BADGE_NUMBER = AppConfig.BASE_URL + "waybill-center/settleAccounts/settlement/cum";
        //评论货主
        public static String ORDER_ADD_EVALUATE = AppConfig.BASE_URL + "waybill-center/waybillEvaluate/save";
        //取消订单
        public static String ORDER_CANCEL = AppConfig.BASE_URL + "waybill-center/waybillManage/driver/cancellationOfOrder?";
        //待处理投诉订单
        public static String ORDER_COMPLAINTLIST = AppConfig.BASE_URL + "waybill-center/waybillComplaint/pendingComplaintList?";
        //提交投诉
        public static String ORDER_SAVECOMPLAINT = AppConfig.BASE_URL + "waybill-center/waybillComplaint/saveComplaint";
        //发起投诉订单
        public static String SEND_COMPLAINTLIST = AppConfig.BASE_URL + "waybill-center/waybillComplaint/complaintListById?";
        //收到投诉订单
        public static String RECEIVE_COMPLAINTLIST = AppConfig.BASE_URL + "waybill-center/waybillComplaint/beComplaintList?";
        //提醒货主付款
        public static String REMIND_CARRIER_PAYMENT = AppConfig.BASE_URL + "waybill-center/waybillManage/driver/remindCheck?";
        //签约
        public static String SIGN_THE_CONTRACT = AppConfig.BASE_URL + "waybill-center/contract/manual/signing";
        //查询是否已评价
        public static String GET_EVALUATE_BY_ORDER = AppConfig.BASE_URL + "waybill-center/waybillEvaluate/getEvaluateByWaybillNoAndStatus?";
    }

    /**
     * 活动
     */

    public static class Activity {
        // 首页本届活动列表
        public static String ACTIVITY_URL = AppConfig.BASE_URL + "marketing-activities/acTask/appAcTaskByNacos";
        //邀请有礼详情
        public static String ACTIVITY_DETAIL = AppConfig.BASE_URL + "marketing-activities/activity/detail?";
        //邀请人列表
        public static String INVITED_MEMBER = AppConfig.BASE_URL + "marketing-activities/acMainInfo/ranking/list?";
        //生成分享链接
        public static String ACTIVITY_SHARE_URL = AppConfig.BASE_URL + "marketing-activities/activity/getSharelink?";
        //抽奖次数
        public static String LOTTERY_COUNT = AppConfig.BASE_URL + "marketing-activities/activity/lottery-count?";
        //幸运抽奖
        public static String LOTTERY_DRAW = AppConfig.BASE_URL + "marketing-activities/lottery/draw";
        //我的中奖记录
        public static String MY_WIN_RECORD = AppConfig.BASE_URL + "marketing-activities/lottery/winner/myList?";
        //选择奖品
        public static String CHOOSE_PRIZE = AppConfig.BASE_URL + "marketing-activities/lottery/choosePrize";
        //中奖记录
        public static String WIN_RECORD = AppConfig.BASE_URL + "marketing-activities/lottery/winner/list?";
        //完成分享
        public static String SHARE_COMPLETE = AppConfig.BASE_URL + "marketing-activities/activity/increaseSharingQuantity";
        //排行榜列表
        public static String RANK_LIST = AppConfig.BASE_URL + "marketing-activities/ranking/list?";
        //历史榜单列表
        public static String RANK_HISTORY_LIST = AppConfig.BASE_URL + "marketing-activities/ranking/historyAward/list?";
        //排行榜列表详情
        public static String RANK_HISTORY_DETAIL_LIST = AppConfig.BASE_URL + "marketing-activities/ranking/historical/ranking/details?";
        //我的排行榜历史奖品
        public static String RANK_MY_HISTORY = AppConfig.BASE_URL + "marketing-activities/ranking/personalPrize?";
        //排行榜规则图片
        public static String RANK_RULE = AppConfig.BASE_URL + "marketing-activities/ranking/rulePicture";
        //活动列表
        public static String CITY_ACTIVITY_LIST = AppConfig.BASE_URL + "marketing-activities/acMainInfo/selectActivityList?";
        //参与城市活动列表
        public static String ATTEND_CITY_ACTIVITY_LIST = AppConfig.BASE_URL + "marketing-activities/acMainInfo/participate/activity/list?";
        //城市活动详情
        public static String CITY_ACTIVITY_DETAIL = AppConfig.BASE_URL + "marketing-activities/acMainInfo/selectActivityDetail?";
        //邀请人列表
        public static String CITY_ACTIVITY_INVITE_MEMBER = AppConfig.BASE_URL + "marketing-activities/acMainInfo/city/ranking/list?";
        //语音提示接口
        public static String CITY_ACTIVITY_PROMPT = AppConfig.BASE_URL + "marketing-activities/acMainInfo/voice/prompt?";
        //上传登陆时长接口
        public static String UPLOAD_LOGIN_DURATION_TIME = AppConfig.BASE_URL + "marketing-activities/acMainInfo/callBack";
        //查询已关注的同城活动
        public static String SELECTED_CITY_ACTIVITY = AppConfig.BASE_URL + "user-auth/driver/driver/activity/area?";
        //选择同城任务
        public static String SELECT_CITY_ACTIVITY = AppConfig.BASE_URL + "marketing-activities/acMainInfo/saveDriverCityId";
        //我的任务活动推广链接
        public static String TASK_ACTIVITY = AppConfig.BASE_URL + "marketing-activities/activity/shareLinks?";
        //任务列表
        public static String TASK_LIST_ACTIVITY = AppConfig.BASE_URL + "marketing-activities/acTask/appAcTask?activityId=";
        //完成任务
        public static String COMPLETE_TASK = AppConfig.BASE_URL + "marketing-activities/acMainInfo/daily-activities";
        //积分详情
        public static String SCORE_HISTORY = AppConfig.BASE_URL + "marketing-activities/integralRecord/recordList?activityId=";
        //领取积分
        public static String COLLECT_SCORE = AppConfig.BASE_URL + "marketing-activities/acMainInfo/merge-integral?";
        //获取任务积分
        public static String TASK_SCORE = AppConfig.BASE_URL + "marketing-activities/integralRecord/goldSum";
        //兑换商品列表
        public static String TASK_PRODUCT_LIST = AppConfig.BASE_URL + "marketing-activities/acTask/stpl/list?";
        //增值服务列表
        public static String SERVICE_PRODUCT_LIST = AppConfig.BASE_URL + "value-added-services/otherSer/list?";
        //统计按钮点击次数
        public static String TASK_STATIC_CLICK = AppConfig.BASE_URL + "marketing-activities/acTask/count-button-clicks?";
        //我的hot活动
        public static String MINE_HOT_ACTIVITY_BANNER = AppConfig.BASE_URL + "marketing-activities/acTask/isCountyActivity";
    }

    /**
     * 招聘模块
     */
    public static class DriverRecruit {
        //招聘列表
        public static String DRIVER_RECRUIT_LIST = AppConfig.BASE_URL + "value-added-services/recruit/selectPositionList?";
        //招聘详情
        public static String JOB_DETAILS = AppConfig.BASE_URL + "value-added-services/recruit/selectPositionDetails?";
        //招聘收藏
        public static String COLLECTION_JOB = AppConfig.BASE_URL + "value-added-services/recruit/collectPosition?";
        //取消招聘收藏
        public static String CANCEL_COLLECTION_JOB = AppConfig.BASE_URL + "value-added-services/recruit/cancelCollectPosition?";
        //我的招聘收藏
        public static String JOB_COLLECTION_LIST = AppConfig.BASE_URL + "value-added-services/recruit/myPositionCollectionList?";
        //招聘状态开关
        public static String JOB_SWITCH = AppConfig.BASE_URL + "value-added-services/recruit/updatePositionStatus?";
        //我的招聘浏览记录
        public static String BROWSE_RECORDS = AppConfig.BASE_URL + "value-added-services/recruit/myPositionBrowseList?";
        //删除招聘浏览记录
        public static String DELETE_BROWSE_RECORDS = AppConfig.BASE_URL + "value-added-services/recruit/delPositionBrowse?";
        //编辑招聘企业信息
        public static String SAVE_ENTERPRISE_INFO = AppConfig.BASE_URL + "value-added-services/recruit/editPositionEnterprise";
        //查询招聘企业信息
        public static String ENTERPRISE_INFO = AppConfig.BASE_URL + "value-added-services/recruit/selectPositionEnterprise?";
        //招聘获取数据字典
        public static String GET_DATA_DICTIONARY = AppConfig.BASE_URL + "dict-info/compilations/value-all?";
        //便民招聘发布
        public static String RELEASE_JOB = AppConfig.BASE_URL + "value-added-services/recruit/releasePosition";
        //再次发布
        public static String AGAIN_RELEASE_JOB = AppConfig.BASE_URL + "value-added-services/recruit/editPosition";
        //统计拨打电话次数
        public static String COUNT_CALL_NUMBER_TIMES = AppConfig.BASE_URL + "value-added-services/recruit/addPositionBrowseCountByPhone?";
        //获取招聘配置信息
        public static String GET_WARNING_INFO = AppConfig.BASE_URL + "value-added-services/recruit/recruitSetting";
        //删除发布失败招聘信息
        public static String DELETE_FAIL_JOB = AppConfig.BASE_URL + "value-added-services/recruit/deletePosition?";
    }

    /**
     * 电子签名
     */
    public static class Signature {
        //查询签名
        public static String URL_IS_SIGNATURE = AppConfig.BASE_URL + "user-auth/signature/getSignature";
        //保存签名
        public static String URL_SAVE_SIGNATURE = AppConfig.BASE_URL + "user-auth/signature/saveSignature";
    }

    /**
     * 话费充值
     */
    public static class PrepaidRecharge {
        //查询手机号归属地
        public static String PHONE_BELONGING_TO = AppConfig.BASE_URL + "value-added-services/phoneBill/checkPhone?";
        //充值记录
        public static String RECHARGE_ORDER = AppConfig.BASE_URL + "value-added-services/phoneBill/rechargeList?";
        //充值
        public static String RECHARGE = AppConfig.BASE_URL + "value-added-services/phoneBill/recharge";
    }

    /**
     * 黑名单
     */
    public static class Blacklist {
        //司机黑名单
        public static String DRIVER_BLACK_LIST = AppConfig.BASE_URL + "user-auth/blackList/getBlackList?";
    }

    /**
     * 轨迹查询
     */
    public static class TrackQuery {
        //轨迹查询历史
        public static String TRACK_QUERY_HISTORY = AppConfig.BASE_URL + "waybill-center/track/truckTrajectoryHistoryList?";
        //查询车辆是否入网
        public static String QUERY_IS_NETWORK = AppConfig.BASE_URL + "waybill-center/track/checkVehicleExist?";
        //提交查询信息
        public static String SUBMIT_INFO = AppConfig.BASE_URL + "waybill-center/track/addTruckTrajectoryHistory";
        //购买轨迹
        public static String TRACK_PAY = AppConfig.BASE_URL + "waybill-center/track/buyTruckTrajectory";
        //轨迹日期列表
        public static String URL_TRACK_HISTORY = AppConfig.BASE_URL + "waybill-center/track/getTrajectoryDateList?";
        //轨迹详情
        public static String URL_TRACK_DETAIL = AppConfig.BASE_URL + "waybill-center/track/getTruckTrajectoryByUser?";
        //最新轨迹记录
        public static String URL_NEWEST_TRACK_DETAIL = AppConfig.BASE_URL + "waybill-center/track/getNewestRecordList?";
        //轨迹查询记录
        public static String GET_TRACK_QUERY_RECORD = AppConfig.BASE_URL + "waybill-center/track/getRecordList?";
        //查询最新轨迹
        public static String QUERY_NEWEST_TRACK = AppConfig.BASE_URL + "waybill-center/track/getNewestRecordList?";
        //检查支付状态
        public static String CHECK_PAY_STATE = AppConfig.BASE_URL + "waybill-center/track/checkData";
    }

    /**
     * 通用获取数据字典
     */
    public static class Dict {
        //省市列表
        public static String GET_CITY = AppConfig.BASE_URL + "dict-info/region/second-level";
        //通过父级获取下级省市列表
        public static String LIST_BYPARENT = AppConfig.BASE_URL + "dict-info/region/second-level";
        //车大小类型
        public static String TRUCK_SIZE = AppConfig.BASE_URL + "dict-info/region/car-size";
        //车大小类型新接口
        public static String TRUCK_SIZE_NEW = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=truckSize";
        //按类型获取数据字典
        public static String DICT_URL = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=";
        //车类型
        public static String TRUCK_TYPE = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=truck";
        //公路类型
        public static String ROAD_TYPE = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=road";
        //车牌颜色
        public static String PLATE_COLOR = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=plateColor";
        //邀请分享视频
        public static String SHARE_VIDEO = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=shareVideo";
        //意见反馈类型
        public static String FEEDBACK_TYPE = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=feedback";
        //获取文本协议
        public static String URL_PROTOCOL = AppConfig.BASE_URL + "dict-info/protocol/query/code?code=";
        //获取评价标签列表
        public static String EVALUATE_LABEL_LIST = AppConfig.BASE_URL + "dict-info/compilations/evaluative?type=2";
        //获取服务电话信息
        public static String SERVICE_PHONE = AppConfig.BASE_URL + "dict-info/compilations/value-all?type=consult";
        //付款方式
        public static String SERVICE_PAYMENTTYPE = AppConfig.BASE_URL + "dict-info/compilations/paymentType";
    }

    /**
     * 其他设置模块
     */
    public static class Settings {
        //提交意见反馈
        public static String ADD_FEEDBACK = AppConfig.BASE_URL + "user-auth/feedback/save";
        /**
         * Listing feedback reads the same user-auth/feedback resource that ADD_FEEDBACK writes
         * with "save". This path has no trailing "?", so any paging or filter values are not added
         * to it by string appending.
         */
        public static String FEEDBACK_LIST = AppConfig.BASE_URL + "user-auth/feedback/list";
        //规则说明
        public static String RULE_LIST = AppConfig.BASE_URL + "user-auth/ruile/list";
        //检查更新
        public static String CHECK_UPGRADE = AppConfig.BASE_URL + "user-auth/release/admin/getRelease?";
        //消息中心
        public static String MSG_LIST = AppConfig.BASE_URL + "message/inform/homeList?";
        //消息角标数量
        public static String MSG_BADGE = AppConfig.BASE_URL + "message/inform/angleSign/num?";
        //消息读取状态修改
        public static String MSG_READ_STATUS = AppConfig.BASE_URL + "message/inform/update/status/listId";
        //查询广告位
        public static String AD_CONFIG = AppConfig.BASE_URL + "dict-info/advertising/getDeploy?";
        //查询公告
        public static String NOTICE_URL = AppConfig.BASE_URL + "dict-info/stopServerRecord/getOne?";
        //取消公告
        public static String CANCEL_NOTICE_URL = AppConfig.BASE_URL + "dict-info/stopServerRecord/clickCancel";
    }
}
