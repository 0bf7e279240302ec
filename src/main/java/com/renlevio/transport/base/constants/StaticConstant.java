/*
 * Gathers string keys into nested holder classes, one per area of use: request parameters,
 * response fields, the SP keys, Extra keys, dictionary types and service identifiers. Every value
 * is a compile-time constant, so it is inlined into any class that references it, and changing a
 * value takes effect only after those classes are recompiled.
 */
package com.renlevio.transport.base.constants;

public class StaticConstant {

  /**
   * Parameter names for paging and request timestamps; each string is matched exactly and
   * case-sensitively.
   */
  public static class RequestParam {
    public static final String PAGE_NUMBER = "pageNumber";
    public static final String PAGE_SIZE = "pageSize";
    public static final String TIMESTAMP = "timestamp";
  }

  /**
   * Field names for the message, the data payload and the code of a response.
   */
  public static class Response {
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    public static final String CODE = "code";
  }

  /**
   * Keys of the SP group; each value is distinct within the group, and two constants sharing one
   * string would address the same entry.
   */
  public static class SP {
    public static final String USER_INFO = "user_info";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN_TIME = "refresh_token_time";
      public static final String SKIP_AUTH = "skip_auth";

      public static final String PRIVACY_STATE = "privacy_state";
    /**
     * Its value does not echo its name, so lookups match the string HY-TOKEN rather than the word
     * authorization.
     */
    public static final String AUTHORIZATION = "HY-TOKEN";
    public static final String CALL_CARRIERPHONE_TASKID = "call_carrierphone_taskId";// 调用承运号回复取消回复任务id
    public static final String LAST_CHECK_UPGRADE_TIME = "last_check_upgrade_time";
    public static final String TTS_NOTIFICATION_ISENABLE = "tts_notification_enable";// 开启语音通知
    public static final String REQUEST_LOCATION_COUNT = "request_location_count";
    public static final String MOBILE_NUMBER = "mobile_number";//手机号码
    public static final String SELECTED_CITY_ACTIVITY = "selected_city_activity";// 选择的上车地址

      public static final String SELECTED_TRUCK = "cargo_selected_truck";//选择车长
      public static final String SELECT_TRUCK_TYPE = "select_truck_type";//选择车型

    public static final String ROUTE_START_ADDRESS_HISTORY = "route_start_address_history";// 发货的出发地点
    public static final String ROUTE_END_ADDRESS_HISTORY = "route_end_address_history";// 发货的目的地点
    /**
     * The mixed case is part of the key, so any other spelling matches a different key.
     */
    public static final String HAS_GET_INSTALLPARAMS = "Has_Get_InstallParams";
    public static final String HAS_OFTEN_ROUTE = "Has_often_route";

    public static final String TASK_TACTIVITY_INFO = "taskActivityInfo";
    public static final String TASK_SCORE = "taskScore";


    public static final String APP_VERSION_CODE = "app_version";
    public static final String APP_FIRST_INSTALL = "first_install";
    public static final String NEW_VERSION = "new_version";
    public static final String SERVICE_CONFIG = "service_config";
      public static final String APP_AD_CONFIG = "app_adconfig";
      public static final String SPLASH_AD_HEIGTH = "splash_height";
      public static final String SPLASH_AD_WIDTH = "splash_width";
      public static final String MY_AUTH_INFO = "myAuthInfo";


      public static final String DEVICE_OAID = "device_oaid";//设备唯一标识oaid
      public static final String QINIU_HOST = "qiniuHost";


      public static final String JPUSH_ALIAS_IS_CONFIGURED = "jpush_alias_is_configured";
      public static final String JPUSH_TAG_IS_CONFIGURED = "jpush_tag_is_configured";


      public static final String MY_WALLET_BALANCE = "myWalletBalance";
      public static final String MY_WALLET_SATUS = "myWalletStatus";
      public static final String MY_BANKCARD = "myBankcard";
      public static final String MY_LAST_LOCATION = "myLastLocation";
      public static final String MY_EVALUATE_DATA = "myEvaluateData";
  }

  /**
   * Keys of the Extra group; DATA here and Response.DATA both hold the string data, so either
   * constant matches the same key.
   */
  public static class Extra {
      public static final String NOTIFICATION_EXTRA = "notification_extra";
    public static final String DATA = "data";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String MOBILE = "mobile";
    public static final String PAGER = "pager";
    /**
     * Holds only a suffix beginning with a dot, not a full name, so it has to be appended to
     * another string before use.
     */
    public static final String FILE_PROVIDER = ".provider";
  }

  /**
   * Dictionary type names, written in camelCase.
   */
  public static class DataDictionaryType {
    public final static String DRIVER_LICENSE = "driverLicense";
    public final static String POSITION_CLASSIFY = "positionClassify";
  }

  /**
   * Service identifiers written in PascalCase; renaming a constant changes no behavior, but
   * changing its string alters what gets matched.
   */
  public static class Service {
    // 车辆抵押
    public final static String CAR_LOANS = "CarLoans";
    // 产权证
    public final static String PROPERTY_RIGHTS = "PropertyRights";
    // 降低利率
    public final static String HIGH_INTEREST_RATE_RELIEF = "HighInterestRateRelief";
    // 升驾照
    public final static String DRIVING_LICENSE_UPGRADE = "DrivingLicenseUpgrade";
    // 事故维权
    public final static String ACCIDENT_RIGHTS = "AccidentRights";
    // 停车/挂靠
    public final static String STOP_AND_HANG_INTEREST = "StopAndHangInterest";
    // 法律服务
    public final static String LEGAL_SERVICES = "LegalServices";
    // 劳务咨询
    public final static String COUNSELOR = "Counselor";
  }
}
