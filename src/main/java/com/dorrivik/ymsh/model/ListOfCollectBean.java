/*
 * Holds a response envelope for a list of collected goods. Status fields (code, msg, httpCode,
 * success and error texts) wrap a DataBean, and that DataBean carries a total plus a list of
 * RecordsBean goods entries. Each field is public and also has a getter and setter pair, so reads
 * and writes through either route touch the same field. No method validates, converts or derives
 * anything, and most counts, prices and ids stay as text exactly as assigned. CollectOneData takes
 * these RecordsBean entries and groups them under a time string.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

public class ListOfCollectBean {

    /**
     * code, httpCode and success are separate fields with nothing linking them, so a caller has to
     * decide which of them marks a failed request.
     */
    public int code; //返回码
    public String msg; //返回信息
    public String path; //接口路径
    public String timestamp; //时间戳
    public int httpCode; //状态码
    /**
     * success is a primitive, so it reads false until set, and its getter is named isSuccess in
     * the boolean bean style rather than getSuccess.
     */
    public boolean success; //是否成功
    public String error; //错误信息
    public String requestParams; //请求参数
    public String errorDetail; //错误详细信息
    /**
     * data starts null and stays null until assigned, so code reaching data.records has to check
     * both levels before iterating.
     */
    public DataBean data; //数据

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Like the other setters in this class, this stores the argument as given, with no trimming,
     * null check or validation.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made to the returned DataBean
     * show up in this envelope.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload section, holding a count and the list of goods records; as a static nested class
     * it can be created without an outer ListOfCollectBean instance.
     */
    public static class DataBean {
        /**
         * total is text, so arithmetic or comparison needs parsing first, and an absent count
         * stays null rather than reading as zero.
         */
        public String total; //总条数
        /**
         * Declared as List, while CollectOneData expects an ArrayList, so handing these records to
         * it needs an ArrayList built from them.
         */
        public List<RecordsBean> records; //商品信息集合

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Returns the live list, so sorting or removing through it changes this DataBean's own
         * records.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One collected goods entry: identifiers, prices, commission, shop and display fields,
         * plus a local check flag. Almost every value is a string; goodsType is the only numeric
         * field.
         */
        public static class RecordsBean {
            /**
             * check is the only field here with a default. It is a boxed Boolean starting at
             * false, so setCheck(null) is accepted and a later unboxing of that value would throw
             * a NullPointerException.
             */
            public Boolean check = false;
            public String dataokeGoodsId; //大淘客商品id
            public String collectId; //收藏id
            public String tljWinNum; //淘礼金中奖数量
            public String appIds; //小程序id
            public String selectSource; //选中商品渠道
            public String perFace;
            /**
             * size, start, page, orderType, sortBy and sort sit on each record rather than on
             * DataBean, so each entry carries its own separate copy of these values.
             */
            public String size; //每页条数
            public String orderType; //排序类型
            public String start; //起始页
            public String couponPrice; //优惠券金额
            public String keyword; //关键字
            public String thirdSource;
            /**
             * isInvalid is text rather than a boolean, so testing it means a string comparison,
             * and a null value reads as neither state.
             */
            public String isInvalid;
            public String tljTotalNum;
            public String isShowCounponItem;
            public String commissionType; //佣金类型
            public String merchantId; //商家id
            public String shelvesStatus; //架子状态，上/下架
            public String mainPic; //商品主图
            /**
             * merchantIds, goodsIdList and categoryIdList are single strings, not lists; any
             * separator inside them is left for the caller to split.
             */
            public String merchantIds; //多个商家id
            public String integralNum; //积分数量
            /**
             * id sits beside collectId, goodsId, dataokeGoodsId, tbGoodsId and goodsMerchantId. No
             * method links these fields, so code that matches or removes entries has to use the
             * same one each time.
             */
            public String id;
            public String externalIntegralNumString2;
            public String externalIntegralNumString;
            public String page; //当前页
            public String shopName; //店铺名称
            public String goodsMerchantId; //商品商家id
            public String appId; //小程序id
            /**
             * createTime is kept as received text. This class never parses or formats a date from
             * it, and the time string that CollectOneData groups by is a separate value.
             */
            public String createTime; //创建时间
            public String goodsId; //商品id
            public String salesNum; //销量
            /**
             * commission and commissionRate are independent text; neither is ever computed here
             * from the price and the other.
             */
            public String commission; //预估收益
            public String actualPrice;
            public String sortBy;
            public String goodsIdList; //多个商品id
            public String shopType; //店铺类型
            public String shortTitle; //商品标题
            public String categoryIdList;
            public String merchantCategoryId; //商户种类id
            /**
             * price, actualPrice, finalPrice and couponPrice are stored independently. For
             * example, setting price to 10 and couponPrice to 3 leaves finalPrice untouched rather
             * than setting it to 7.
             */
            public String price; //商品价格
            public String tbGoodsId;
            public String userId; //用户id
            public String sort; //排序
            /**
             * goodsType is a primitive, so it reads 0 when it was never set, and that cannot be
             * told apart from an explicit 0.
             */
            public int goodsType; //商品类型
            public String commissionRate; //佣金比例
            public String goodsSource; //商品来源
            public String goodsName; //商品名称
            public String finalPrice; //最终价格
            public String goodsLink; //商品连接

            /**
             * Returns the boxed value, so comparing two results with == compares references; use
             * equals, or unbox only after a null check.
             */
            public Boolean getCheck() {
                return check;
            }

            /**
             * Changes only this record's flag. The check field on CollectOneData is a separate
             * field, and setting one never updates the other.
             */
            public void setCheck(Boolean check) {
                this.check = check;
            }

            public String getDataokeGoodsId() {
                return dataokeGoodsId;
            }

            public void setDataokeGoodsId(String dataokeGoodsId) {
                this.dataokeGoodsId = dataokeGoodsId;
            }

            public String getCollectId() {
                return collectId;
            }

            public void setCollectId(String collectId) {
                this.collectId = collectId;
            }

            public String getTljWinNum() {
                return tljWinNum;
            }

            public void setTljWinNum(String tljWinNum) {
                this.tljWinNum = tljWinNum;
            }

            public String getAppIds() {
                return appIds;
            }

            public void setAppIds(String appIds) {
                this.appIds = appIds;
            }

            public String getSelectSource() {
                return selectSource;
            }

            public void setSelectSource(String selectSource) {
                this.selectSource = selectSource;
            }

            public String getPerFace() {
                return perFace;
            }

            public void setPerFace(String perFace) {
                this.perFace = perFace;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(String couponPrice) {
                this.couponPrice = couponPrice;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getThirdSource() {
                return thirdSource;
            }

            public void setThirdSource(String thirdSource) {
                this.thirdSource = thirdSource;
            }

            public String getIsInvalid() {
                return isInvalid;
            }

            public void setIsInvalid(String isInvalid) {
                this.isInvalid = isInvalid;
            }

            public String getTljTotalNum() {
                return tljTotalNum;
            }

            public void setTljTotalNum(String tljTotalNum) {
                this.tljTotalNum = tljTotalNum;
            }

            public String getIsShowCounponItem() {
                return isShowCounponItem;
            }

            public void setIsShowCounponItem(String isShowCounponItem) {
                this.isShowCounponItem = isShowCounponItem;
            }

            public String getCommissionType() {
                return commissionType;
            }

            public void setCommissionType(String commissionType) {
                this.commissionType = commissionType;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public String getShelvesStatus() {
                return shelvesStatus;
            }

            public void setShelvesStatus(String shelvesStatus) {
                this.shelvesStatus = shelvesStatus;
            }

            public String getMainPic() {
                return mainPic;
            }

            public void setMainPic(String mainPic) {
                this.mainPic = mainPic;
            }

            public String getMerchantIds() {
                return merchantIds;
            }

            public void setMerchantIds(String merchantIds) {
                this.merchantIds = merchantIds;
            }

            public String getIntegralNum() {
                return integralNum;
            }

            public void setIntegralNum(String integralNum) {
                this.integralNum = integralNum;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getExternalIntegralNumString2() {
                return externalIntegralNumString2;
            }

            public void setExternalIntegralNumString2(String externalIntegralNumString2) {
                this.externalIntegralNumString2 = externalIntegralNumString2;
            }

            public String getExternalIntegralNumString() {
                return externalIntegralNumString;
            }

            public void setExternalIntegralNumString(String externalIntegralNumString) {
                this.externalIntegralNumString = externalIntegralNumString;
            }

            public String getPage() {
                return page;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getGoodsMerchantId() {
                return goodsMerchantId;
            }

            public void setGoodsMerchantId(String goodsMerchantId) {
                this.goodsMerchantId = goodsMerchantId;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getSalesNum() {
                return salesNum;
            }

            public void setSalesNum(String salesNum) {
                this.salesNum = salesNum;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public String getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(String actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getSortBy() {
                return sortBy;
            }

            public void setSortBy(String sortBy) {
                this.sortBy = sortBy;
            }

            public String getGoodsIdList() {
                return goodsIdList;
            }

            public void setGoodsIdList(String goodsIdList) {
                this.goodsIdList = goodsIdList;
            }

            public String getShopType() {
                return shopType;
            }

            public void setShopType(String shopType) {
                this.shopType = shopType;
            }

            public String getShortTitle() {
                return shortTitle;
            }

            public void setShortTitle(String shortTitle) {
                this.shortTitle = shortTitle;
            }

            public String getCategoryIdList() {
                return categoryIdList;
            }

            public void setCategoryIdList(String categoryIdList) {
                this.categoryIdList = categoryIdList;
            }

            public String getMerchantCategoryId() {
                return merchantCategoryId;
            }

            public void setMerchantCategoryId(String merchantCategoryId) {
                this.merchantCategoryId = merchantCategoryId;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTbGoodsId() {
                return tbGoodsId;
            }

            public void setTbGoodsId(String tbGoodsId) {
                this.tbGoodsId = tbGoodsId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            /**
             * goodsType is the only getter in RecordsBean that returns a primitive, so it cannot
             * yield null the way the string getters can.
             */
            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public String getCommissionRate() {
                return commissionRate;
            }

            public void setCommissionRate(String commissionRate) {
                this.commissionRate = commissionRate;
            }

            public String getGoodsSource() {
                return goodsSource;
            }

            public void setGoodsSource(String goodsSource) {
                this.goodsSource = goodsSource;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            /**
             * Returns finalPrice exactly as stored, with no fallback to price or actualPrice when
             * it is null.
             */
            public String getFinalPrice() {
                return finalPrice;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            /**
             * goodsLink is plain text, and nothing here checks that it is a well-formed address
             * before it is returned.
             */
            public String getGoodsLink() {
                return goodsLink;
            }

            public void setGoodsLink(String goodsLink) {
                this.goodsLink = goodsLink;
            }
        }
    }
}
