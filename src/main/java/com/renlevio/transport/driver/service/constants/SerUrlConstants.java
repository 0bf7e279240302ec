/*
 * Builds the endpoint addresses used by the driver service screens, each formed by appending a
 * fixed path to AppConfig.BASE_URL. Service and Law group the addresses by area, and two more sit
 * directly on the outer class. Each value is computed when its class is first initialized, so a
 * later change to AppConfig.BASE_URL does not reach addresses already built. The nested classes
 * initialize separately, on their own first use. The fields are static but not final, so any code
 * can reassign them.
 */
package com.renlevio.transport.driver.service.constants;

import com.renlevio.transport.base.config.AppConfig;

public class SerUrlConstants {
    /**
     * Addresses for the general service pages. Paths ending in '?' expect the caller to append the
     * query string directly; the oil station path has no '?'.
     */
    public static class Service {
        /**
         * 通行证
         */
        public static String PASSPORT_URL = AppConfig.BASE_URL + "value-added-services/driver-one/get-pch?";
        public static String FREIGHT_RATE_URL = AppConfig.BASE_URL + "waybill-center/driverSource/freight-rate-inquiry?";
        /**
         * 马上办(首页列表一)
         */
        public static String SERVICE_HOME_MENU = AppConfig.BASE_URL + "value-added-services/otherSer/appSerList?";

        /**
         * 加油站相关的h5
         */
        public static String SERVICE_HOME_OIL = AppConfig.BASE_URL+"value-added-services/petrol/station/h5/url";
    }

    /**
     * Addresses for assistance and consultation requests. Most end in an add or save path with no
     * '?'; only the drink-driving count lookup expects a query string appended.
     */
    public static class Law{
        /**
         * 交通事故报案空间
         */
        public static String ACCIDENT_URL = AppConfig.BASE_URL+"value-added-services/assist/safeguard/add";
        /**
         * 赋能求助空间
         */
        public static String FENERATION_URL =  AppConfig.BASE_URL+"value-added-services/assist/feneration/add";
        /**
         * 驾照保护
         */
        public static String DRIVING_LICENSE_URL = AppConfig.BASE_URL+"value-added-services/assist/protectDl/add";
        /**
         * 停息贷款
         */
        public static String SUSPENSIONOFINTEREST_URL = AppConfig.BASE_URL+"value-added-services/assist/stopInterest/add";
        /**
         * 烂尾楼
         */
        public static String HOUSE_UNFINISHED_URL = AppConfig.BASE_URL + "value-added-services/house/unfinished/add";
        /**
         * 房贷咨询
         */
        public static String HOUSE_LOAN_URL = AppConfig.BASE_URL + "value-added-services/house/houseLoan/add";
        /**
         * 车贷咨询
         */
        public static String CAR_LOAN_URL = AppConfig.BASE_URL + "value-added-services/car/carLoan/add";
        /**
         * 商业风险排雷
         */
        public static String LAWALLIANCEBUSINESS_URL = AppConfig.BASE_URL + "value-added-services/law/lawAllianceBusiness/add";
        /**
         * 企业顾问
         */
        public static String BUSINESSDOCTOR_URL = AppConfig.BASE_URL + "value-added-services/firm/firmCounselor/add";

        /**
         * 酒驾赋能求助
         */
        public static String URL_DRUNKEN_DRIVING_CONSULTING = AppConfig.BASE_URL + "value-added-services/revokeLicence/saveRevokeLicence";

        /**
         * 获取酒驾咨询次数
         */
        public static String URL_NUMBER_OF_TIMES = AppConfig.BASE_URL + "value-added-services/revokeLicence/getRevokeLicenceNumber?";

    }

    //ETC 登录，后接手机号
    public static String ETC_URL = AppConfig.BASE_URL+"value-added-services/xletc/login?cellphone=";
    //获取配置数据
    public static String SER_INDEX_SETTING = AppConfig.BASE_URL + "value-added-services/recruit/recruitSetting";
}
