/*
 * Maps the commission report reply: code and msg give the status, and data holds the report
 * totals, one statistics entry per platform and the periods the report can be asked for. The
 * amounts that get formatted arrive as double; the order count and the estimated income arrive as
 * text and are shown as sent.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the commission report: totals, per-platform order statistics and the selectable periods.
 */
public class CommissionReportBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //报表数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Report totals. The four amounts are numbers (shown with "%.2f"); orderNum and userCommission
     * are text.
     */
    public static class DataBean {
        /**
         * Text, so the count is shown as sent, with no number formatting or parsing in this class.
         */
        public String orderNum; //订单数
        public String userCommission; //预估收益
        /**
         * All four doubles go through "%.2f", so 1234.5 shows as "1234.50", 7 as "7.00", and a
         * value the reply never sets stays 0.0 and shows as "0.00".
         */
        public double withdrawAbleAmount; //可提现金额
        public double totalCommission; //累计收益
        public double withdrawedMoney; //已提现金额
        public double unsettleCommission; //未结算金额
        /**
         * A list field that is never assigned stays null rather than empty, so test it before
         * iterating.
         */
        public List<PlatformOrderStatisticsListBean> platformOrderStatisticsList; //各平台订单统计
        /**
         * Each entry holds one timeType as a string, so the periods are matched as text such as
         * "0", not as numbers.
         */
        public List<SelectionBean> selection; //可选时间段

        public String getOrderNum() {
            return orderNum;
        }

        public String getUserCommission() {
            return userCommission;
        }

        public double getWithdrawAbleAmount() {
            return withdrawAbleAmount;
        }

        public double getTotalCommission() {
            return totalCommission;
        }

        public double getWithdrawedMoney() {
            return withdrawedMoney;
        }

        public double getUnsettleCommission() {
            return unsettleCommission;
        }

        public List<PlatformOrderStatisticsListBean> getPlatformOrderStatisticsList() {
            return platformOrderStatisticsList;
        }

        public List<SelectionBean> getSelection() {
            return selection;
        }

        /**
         * Orders and commission of one platform.
         */
        public static class PlatformOrderStatisticsListBean {
            public String goodsSourceName; //平台名称
            public String orderNum; //订单数
            /**
             * Text like orderNum, so the per-platform figures are neither summed nor formatted
             * here.
             */
            public String orderCommission; //预估收益

            public String getGoodsSourceName() {
                return goodsSourceName;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getOrderCommission() {
                return orderCommission;
            }
        }

        /**
         * One selectable period, "0" to "4".
         */
        public static class SelectionBean {
            public String timeType; //时间类型

            public String getTimeType() {
                return timeType;
            }
        }
    }
}
