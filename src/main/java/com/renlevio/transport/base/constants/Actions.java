/*
 * Integer ids, grouped by feature, that tag requests and notifications passing through the
 * observer system. Each feature owns a block of one hundred, from 100 for Activity up to 1500 for
 * Wallet. The nested classes only namespace the names, so two classes with the same constant name
 * still need different values. All blocks must stay below 2000, where request codes start, and
 * below 0x1000, where page ids start.
 */
package com.renlevio.transport.base.constants;

/**
 * 各业务的 action id，所有值在整个类内唯一，且在 1~0x7FFF 之间
 * （BaseLogic.multiAction 会把 logic action 放到高 16 位）。
 */
public class Actions {

    /**
     * RequestCodes 的自增起始值，放在所有 action id 之后，避免冲突。
     */
    public static short BASE_ACTION = 2000;

    // 活动（抽奖、任务、排行榜、城市活动）
    public static class Activity {
        /**
         * Activity uses 100–126. New ids continue at 127, and the block can grow to 199 before
         * reaching Blacklist at 200.
         */
        public static final int ACTION_CITYE_DETAIL = 100;
        public static final int ACTION_CITY_ACTIVITY_LIST = 101;
        public static final int ACTION_COMPLTE_TASK = 102;
        public static final int ACTION_DETAIL = 103;
        public static final int ACTION_INVITED_MEMBER = 104;
        public static final int ACTION_LOTTERY_COUNT = 105;
        public static final int ACTION_REFRESH_CITY_ACTIVITY_LIST = 106;
        public static final int ACTION_SCORE_HISTORY = 107;
        public static final int ACTION_SHARE_URL = 108;
        public static final int ACTION_TASK_ACTIVITY_DETAIL = 109;
        public static final int ACTION_TASK_LIST = 110;
        public static final int CHOOSE_PRIZE = 111;
        public static final int CITY_ACTIVITY_PROMPT = 112;
        public static final int COLLECT_SCORE = 113;
        public static final int LOTTERY_DRAW = 114;
        public static final int MY_WIN_RECORD = 115;
        public static final int OPEN_TASK_PAGE = 116;
        public static final int RANK_HISTORY_DETAIL_LIST = 117;
        public static final int RANK_HISTORY_LIST = 118;
        public static final int RANK_LIST = 119;
        public static final int RANK_MY_HISTORY_LIST = 120;
        public static final int RANK_RULE = 121;
        public static final int SHARE_COMPLETE = 122;
        public static final int SHARE_VIDEO = 123;
        public static final int TASK_PRODUCT_LIST = 124;
        public static final int TASK_SCORE = 125;
        public static final int WIN_RECORD = 126;
    }

    // 黑名单
    public static class Blacklist {
        /**
         * Blacklist holds a single id at 200, leaving 201–299 free.
         */
        public static final int ACTION_DRIVER_BLACK_LIST = 200;
    }

    // 货源
    public static class Cargo {
        /**
         * Cargo uses 300–313. ACTION_CARGO_CANCEL_ORDER here is 303 and is a different id from
         * Order's ACTION_CANCEL_ORDER at 701.
         */
        public static final int ACTION_ADD_CONTACT_RECORD = 300;
        public static final int ACTION_ADD_OFTEN_ROUTE = 301;
        public static final int ACTION_BROWSER_RECORD = 302;
        public static final int ACTION_CARGO_CANCEL_ORDER = 303;
        public static final int ACTION_CARGO_DETAIL = 304;
        public static final int ACTION_CARGO_LIST = 305;
        public static final int ACTION_CARGO_LIST_BY_USER = 306;
        public static final int ACTION_CARGO_NEGOTIATING_LSIT = 307;
        public static final int ACTION_CARGO_START_NEGOTIATE = 308;
        public static final int ACTION_CHANGE_PRICE_HISTORY = 309;
        public static final int ACTION_DELETE_OFTEN_ROUTE = 310;
        public static final int ACTION_OFTEN_ROUTE_LIST = 311;
        public static final int ACTION_OFTEN_ROUTE_TOGGLE_VOICE = 312;
        public static final int ACTION_REFRESH_CARGO_LIST = 313;
    }

    // 通用（城市、短信、协议、升级）
    public static class Common {
        /**
         * Common uses 400–410. The ACTIONS_ prefix on the first name is spelled as it stands and
         * has no effect on the numbering.
         */
        public static final int ACTIONS_SHOW_CARGO_LIST = 400;
        public static final int ACTION_GET_ALL_CITY = 401;
        public static final int ACTION_GET_CITY = 402;
        public static final int ACTION_GET_SMS = 403;
        public static final int ACTION_PROTOCOL = 404;
        public static final int ACTION_REFRESH_ROUTE = 405;
        public static final int ACTION_ROUTE_BADGE_NUMBER = 406;
        public static final int ACTION_SHOW_REWARD_CARGO_LIST = 407;
        public static final int ACTION_UPGRADE_DOWNLOAD = 408;
        public static final int AUTH_INTERCEPT = 409;
        public static final int VALIDATE_SMSCODE = 410;
    }

    // 司机招聘
    public static class DriverRecruit {
        /**
         * DriverRecruit uses 500–517. Its ACTION_GET_MY_USERINFO is 510, while User's constant of
         * the same name is 1415, so the enclosing class decides which notification is meant.
         */
        public static final int ACTION_AGAIN_RELEASE_JOB = 500;
        public static final int ACTION_BROWSE_RECORDS_LIST = 501;
        public static final int ACTION_CANCEL_COLLECTION_JOB = 502;
        public static final int ACTION_COLLECTION_JOB = 503;
        public static final int ACTION_COUNT_CALL_NUMBER_TIMES = 504;
        public static final int ACTION_DELETE_BROWSE_RECORDS = 505;
        public static final int ACTION_DELETE_FAIL_JOB = 506;
        public static final int ACTION_DRIVER_RECRUIT_LIST = 507;
        public static final int ACTION_ENTERPRISE_INFO = 508;
        public static final int ACTION_GET_DRIVER_LICENSE = 509;
        public static final int ACTION_GET_MY_USERINFO = 510;
        public static final int ACTION_GET_POSITION_CLASSIFY = 511;
        public static final int ACTION_JOB_COLLECTION_LIST = 512;
        public static final int ACTION_JOB_DETAILS = 513;
        public static final int ACTION_JOB_SWITCH = 514;
        public static final int ACTION_RELEASE_JOB = 515;
        public static final int ACTION_SAVE_ENTERPRISE_INFO = 516;
        public static final int ACTION_WARNING_INFO = 517;
    }

    // 登录
    public static class LoginAction {
        /**
         * LoginAction uses 600–604.
         */
        public static final int ACTION_AUTHORIZATION_WECHAT = 600;
        public static final int ACTION_BIND_PHONE = 601;
        public static final int ACTION_LOGIN = 602;
        public static final int ACTION_LOGIN_GET_SMS = 603;
        public static final int ACTION_LOGIN_WECHAT = 604;
    }

    // 运单
    public static class Order {
        /**
         * Order uses 700–717, numbered in name order.
         */
        public static final int ACTION_ADD_EVALUATE = 700;
        public static final int ACTION_CANCEL_ORDER = 701;
        public static final int ACTION_COMPLAINT_ORDER = 702;
        public static final int ACTION_COMPLAINT_ORDER_LSIT = 703;
        public static final int ACTION_GET_EVALUATE_BY_WAYBILLNO = 704;
        public static final int ACTION_ORDER_BAGED_NUMBER = 705;
        public static final int ACTION_ORDER_DETAIL = 706;
        public static final int ACTION_ORDER_LIST = 707;
        public static final int ACTION_ORDER_POST_LAODINFO = 708;
        public static final int ACTION_PAYMENT_ORDER_DETAIL = 709;
        public static final int ACTION_PAYMENT_ORDER_LSIT = 710;
        public static final int ACTION_REFRESH_ORDER_BAGED_NUMBER = 711;
        public static final int ACTION_REFRESH_ORDER_LIST = 712;
        public static final int ACTION_REFRESH_PAYMENT_ORDER_LIST = 713;
        public static final int ACTION_REMIND_CARRIER_PAYMENT = 714;
        public static final int ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT = 715;
        public static final int ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER = 716;
        public static final int SIGN_THE_CONTRACT = 717;
    }

    // 话费充值
    public static class PrepaidRecharge {
        /**
         * PrepaidRecharge uses 800–803. Its payment ids are separate from the pay ids in Wallet
         * and TrackQuery.
         */
        public static final int ACTION_PHONE_BELONGING_TO = 800;
        public static final int ACTION_RECHARGE_ALIPAY = 801;
        public static final int ACTION_RECHARGE_ORDER = 802;
        public static final int ACTION_RECHARGE_WECHAT = 803;
    }

    // 服务
    public static class Service {
        /**
         * Service uses 900–904.
         */
        public static final int ACTION_ADD_POST = 900;
        public static final int ACTION_FREIGHT_RATE = 901;
        public static final int ACTION_NUMBER_OF_TIMES = 902;
        public static final int ACTION_PASSPORT = 903;
        public static final int ACTION_SERVICE_ITEM_LIST = 904;
    }

    // 设置（消息、反馈、公告）
    public static class Settings {
        /**
         * Settings opens the four-digit blocks at 1000 and uses 1000–1010.
         */
        public static final int ACTIONS_ADD_FEEDBACK = 1000;
        public static final int ACTIONS_FEEDBACK_LIST = 1001;
        public static final int ACTION_CANCEL_NOTICE = 1002;
        public static final int ACTION_CHECK_UPGRADE = 1003;
        public static final int ACTION_FEEDBACK_TYPE = 1004;
        public static final int ACTION_MSG_BADGE = 1005;
        public static final int ACTION_MSG_LIST = 1006;
        public static final int ACTION_MSG_READ = 1007;
        public static final int ACTION_NOTICE = 1008;
        public static final int ACTION_RULE_LSIT = 1009;
        public static final int MSG_ALL_READ_STATUS = 1010;
    }

    // 电子签名
    public static class Signature {
        /**
         * Signature uses 1100–1101.
         */
        public static final int ACTION_IS_SIGNATURE = 1100;
        public static final int ACTION_SAVE_SIGNATURE = 1101;
    }

    // 轨迹查询
    public static class TrackQuery {
        /**
         * TrackQuery uses 1200–1209.
         */
        public static final int ACTION_CHECK_PAY_STATE = 1200;
        public static final int ACTION_QUERY_IS_NETWORK = 1201;
        public static final int ACTION_QUERY_NEWEST_TRACK = 1202;
        public static final int ACTION_SUBMIT_INFO = 1203;
        public static final int ACTION_TRACK_DETAIL = 1204;
        public static final int ACTION_TRACK_DETAIL_HISTORY = 1205;
        public static final int ACTION_TRACK_HISTORY = 1206;
        public static final int ACTION_TRACK_PAY_ALIPAY = 1207;
        public static final int ACTION_TRACK_PAY_WECHAT = 1208;
        public static final int ACTION_TRACK_QUERY_HISTORY = 1209;
    }

    // 车辆
    public static class Truck {
        /**
         * Truck uses 1300–1304.
         */
        public static final int ACTION_SELL_TRUCK = 1300;
        public static final int ACTION_TRUCK_DETAIL_INFO = 1301;
        public static final int ACTION_TRUCK_INFO = 1302;
        public static final int ACTION_TRUCK_SIZE = 1303;
        public static final int ACTION_TRUCK_TYPE = 1304;
    }

    // 用户
    public static class User {
        /**
         * User is the largest block at 1400–1433, still well inside its hundred.
         */
        public static final int ACTIOIN_AUTH = 1400;
        public static final int ACTIOIN_AUTH_URL = 1401;
        public static final int ACTIOIN_UPDATE_USERINFO = 1402;
        public static final int ACTION_ACTIVITY_COMPLETE = 1403;
        public static final int ACTION_ADD_TRUCK = 1404;
        public static final int ACTION_ADD_USER_EXTRA_INFO = 1405;
        public static final int ACTION_CANCEL_CONNECT_TRUCK = 1406;
        public static final int ACTION_CHANGE_PASSWORD = 1407;
        public static final int ACTION_CHANGE_PHONE = 1408;
        public static final int ACTION_CONNECT_TRUCK = 1409;
        public static final int ACTION_DELETE_TRUCK = 1410;
        public static final int ACTION_DRIVER_EVALUATE_LIST = 1411;
        public static final int ACTION_DRIVER_INFO = 1412;
        public static final int ACTION_EVALUATE_LABEl_LIST = 1413;
        public static final int ACTION_GET_AUTH_INFO = 1414;
        /**
         * Same name as DriverRecruit.ACTION_GET_MY_USERINFO but a different value: 1415 against
         * 510.
         */
        public static final int ACTION_GET_MY_USERINFO = 1415;
        public static final int ACTION_GET_USER_EXTRA_INFO = 1416;
        public static final int ACTION_LIST_MY_TRUCKS = 1417;
        public static final int ACTION_LOGOFF = 1418;
        public static final int ACTION_OPEN_HOME = 1419;
        public static final int ACTION_RESET_PASSWORD = 1420;
        public static final int ACTION_USER_AUTH_SUCCESS = 1421;
        public static final int ACTION_VALIDATE_PHONE = 1422;
        public static final int CANCEL_FOLLOW_CARRIER = 1423;
        public static final int FOLLOW_CARRIER = 1424;
        public static final int FOLLOW_ME = 1425;
        public static final int MY_EVALUATE_LIST = 1426;
        public static final int MY_EVALUTE_TITLE_DATE = 1427;
        public static final int MY_FOLLOW = 1428;
        public static final int MY_STATISTICS = 1429;
        public static final int MY_STATISTICS2 = 1430;
        public static final int NOTEVALUATE_LIST = 1431;
        public static final int RECEIVE_EVALUATE_LSIT = 1432;
        public static final int VIP_RANDOM = 1433;
    }

    // 钱包、支付、会员
    public static class Wallet {
        /**
         * Wallet uses 1500–1520, the highest ids here. 1520 is 0x5F0, which is below 2000, below
         * 0x1000 (4096) and far below the 0x7FFF limit.
         */
        public static final int ACTION_BILL_LIST = 1500;
        public static final int ACTION_BIND_BANK_CARD = 1501;
        public static final int ACTION_BIND_BANK_CARD_CONFIRM = 1502;
        public static final int ACTION_BUYNOW = 1503;
        public static final int ACTION_BUY_VIP_BY_ALIPAY = 1504;
        public static final int ACTION_BUY_VIP_BY_WECHAT = 1505;
        public static final int ACTION_CHANGE_PAY_PASSWORD = 1506;
        public static final int ACTION_MY_BAND_BANKCARD = 1507;
        public static final int ACTION_OPEN_WALLET = 1508;
        public static final int ACTION_PAY_BY_BALANCE = 1509;
        public static final int ACTION_PAY_BY_SMSCODE_CONFIRM = 1510;
        public static final int ACTION_PAY_CARGODEPOSIT_BY_ALIPAY = 1511;
        public static final int ACTION_PAY_CARGODEPOSIT_BY_WECHAT = 1512;
        public static final int ACTION_RESEND_PAY_SEMECODE = 1513;
        public static final int ACTION_RETURN_VIP = 1514;
        public static final int ACTION_START_PAY_BY_SMSCODE = 1515;
        public static final int ACTION_UNBIND_BANKCARD = 1516;
        public static final int ACTION_VIP_PRICE = 1517;
        public static final int ACTION_WALLET_BALANCE = 1518;
        public static final int ACTION_WALLET_STATUS_INFO = 1519;
        public static final int ACTION_WECHAT_PAY_RESULT = 1520;
    }
}
