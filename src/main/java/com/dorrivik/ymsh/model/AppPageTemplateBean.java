/*
 * Holds one page-template response as a tree of static nested data classes. An outer envelope of
 * status strings and a success flag wraps one payload. The payload carries page-level strings and
 * a list of modules, and each module points at one contents object whose fields lead to per-kind
 * lists and objects. Every method here only reads or assigns a field, apart from one constructor
 * that seeds two empty lists, one toString and the Parcelable members of one class. No call order
 * is needed: an unset reference reads null and an unset boolean reads false. Every named class
 * implements Serializable, so the tree goes through Java serialization as long as the List objects
 * it holds are serializable too.
 */
package com.dorrivik.ymsh.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: app的模版页面信息数据bean
 */
public class AppPageTemplateBean implements Serializable {

    /**
     * The envelope keeps code, httpCode and timestamp as Strings, and nothing here converts or
     * checks them. A caller comparing a status must use equals on text, so "200" and "0200" are
     * different values even though both parse to 200.
     */
    public String code;
    /**
     * DataBean and every type nested in it implement Serializable, so Java serialization of this
     * object also covers data.
     */
    public DataBean data;
    /**
     * error and errorDetail are independent of success, and no code here sets one from another.
     * Nothing stops an envelope from holding success true together with a non-null error string,
     * or false with both strings left null.
     */
    public String error;
    public String errorDetail;
    public String httpCode;
    public String msg;
    public String path;
    public String requestParams;
    /**
     * A primitive boolean, so an envelope that never assigns it reads false. Callers can't tell an
     * explicit false from an absent value, unlike the String fields, which stay null when unset.
     */
    public boolean success;
    public String timestamp;

    /**
     * Like every getter in this file, it returns the field with no default put in its place, so a
     * null code comes back as null and callers must check before calling methods on it.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the stored DataBean itself, not a copy, so edits made through the result change this
     * envelope. It is null until setData runs or deserialization fills the field.
     */
    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Named isSuccess rather than getSuccess, following the JavaBeans rule for boolean accessors.
     * Reflection-based property lookups therefore see a property called success that matches the
     * field name.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the reference passed in, with no copy and no null check. Passing null clears the
     * payload, and later changes made through the argument stay visible through getData and the
     * public field.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The page payload: template metadata plus the ordered module list. It is Serializable, so
     * it can travel inside the outer bean through Java serialization.
     */
    public static class DataBean implements Serializable {

        /**
         * Page-level attributes of the template. Ids such as appPlatformId, merchantId, templateId
         * and sampleTemplateId are plain Strings with no format rules, so equality is by exact
         * text, including case and any leading zeros.
         */
        public String appPlatformId;
        /**
         * createTime and updateTime are stored as received text and nothing here parses them.
         * Ordering by time needs a parse step first, because string order matches time order only
         * when every value shares one fixed-width layout.
         */
        public String createTime;
        public String creator;
        public String excludeTemplateId;
        /**
         * homePage and delete are primitive booleans, read through isHomePage and isDelete. Both
         * start false, and that is also what they read when nothing assigns them.
         */
        public boolean homePage;
        public String merchantId;
        public String modifier;
        /**
         * The modules of the page in list order. The field may be null, empty, or hold null
         * entries. Nothing here filters the list or sorts it, and the per-module sort strings are
         * not applied by this class.
         */
        public List<ModuleListBean> moduleList;
        public String page;
        public String sampleTemplateId;
        public String searchBoxContent;
        /**
         * page and size are held as Strings, so any arithmetic on them needs a parse.
         * Integer.parseInt throws NumberFormatException on null or non-numeric text, so a caller
         * that parses them must handle that.
         */
        public String size;
        public String status;
        /**
         * templateType and status are free text. This class offers no constants for them, so code
         * that branches on them compares exact strings and must allow for null.
         */
        public String templateId;
        public String templateType;
        public String title;
        public String updateTime;
        public boolean delete;

        public String getAppPlatformId() {
            return appPlatformId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getExcludeTemplateId() {
            return excludeTemplateId;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getModifier() {
            return modifier;
        }

        /**
         * Hands out the live list held by the field, so adding or removing modules through it
         * alters this DataBean. A null field comes back as null, not as an empty list.
         */
        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        public String getPage() {
            return page;
        }

        public String getSampleTemplateId() {
            return sampleTemplateId;
        }

        public String getSearchBoxContent() {
            return searchBoxContent;
        }

        public String getSize() {
            return size;
        }

        public String getStatus() {
            return status;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateType() {
            return templateType;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }
        
        /**
         * Reads the delete flag. The accessor pair isDelete/setDelete lets bean tools expose it as
         * a property named delete.
         */
        public boolean isDelete() {
            return delete;
        }

        public boolean isHomePage() {
            return homePage;
        }

        public void setAppPlatformId(String appPlatformId) {
            this.appPlatformId = appPlatformId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public void setExcludeTemplateId(String excludeTemplateId) {
            this.excludeTemplateId = excludeTemplateId;
        }

        public void setHomePage(boolean homePage) {
            this.homePage = homePage;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        /**
         * Stores the given list as is. A list from Arrays.asList is fixed-size and one from
         * List.of can't be changed at all, so code that later edits the module list through
         * getModuleList depends on what was passed here.
         */
        public void setModuleList(List<ModuleListBean> moduleList) {
            this.moduleList = moduleList;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setSampleTemplateId(String sampleTemplateId) {
            this.sampleTemplateId = sampleTemplateId;
        }

        public void setSearchBoxContent(String searchBoxContent) {
            this.searchBoxContent = searchBoxContent;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * One module of the page. It holds module metadata plus a single ContentsBean, and the
         * module's data lives in whichever fields of that contents object are filled. This class
         * does not record or check which ones those are.
         */
        public static class ModuleListBean implements Serializable {

            /**
             * Reference to the module's contents, null until assigned. The getter and setter hand
             * the same object in and out with no copy.
             */
            public ContentsBean contents;
            public String createTime;
            public String merchantId;
            public String moduleId;
            /**
             * Kept as a raw String, and nothing in this file parses it. Its structure is whatever
             * the producer put there, so any reader must parse it separately and cope with null.
             */
            public String moduleJson;
            public String moduleType;
            /**
             * A String here, while SearchBean declares a field with the same name as a primitive
             * boolean. The two are separate and nothing converts between them, so a text value
             * such as "true" must be compared or parsed by the caller.
             */
            public String showIntegralEntrance;
            public String showPattern;
            /**
             * sort is text, not a number. Sorting modules with String.compareTo puts "10" before
             * "9", because the character '1' is less than '9'. A numeric order needs
             * Integer.parseInt on each value first.
             */
            public String sort;
            public String templateId;
            public String textContent;
            public String title;
            public String updateTime;

            public ContentsBean getContents() {
                return contents;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public String getModuleId() {
                return moduleId;
            }

            public String getModuleJson() {
                return moduleJson;
            }

            public String getModuleType() {
                return moduleType;
            }

            public String getShowIntegralEntrance() {
                return showIntegralEntrance;
            }

            public String getShowPattern() {
                return showPattern;
            }

            public String getSort() {
                return sort;
            }

            public String getTemplateId() {
                return templateId;
            }

            public String getTextContent() {
                return textContent;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setContents(ContentsBean contents) {
                this.contents = contents;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public void setModuleJson(String moduleJson) {
                this.moduleJson = moduleJson;
            }

            public void setModuleType(String moduleType) {
                this.moduleType = moduleType;
            }

            public void setShowIntegralEntrance(String showIntegralEntrance) {
                this.showIntegralEntrance = showIntegralEntrance;
            }

            public void setShowPattern(String showPattern) {
                this.showPattern = showPattern;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public void setTextContent(String textContent) {
                this.textContent = textContent;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Container for every kind of module content. Each field is independent and null until
             * set, and nothing here requires any particular one to be present, so readers check
             * each field before use.
             */
            public static class ContentsBean implements Serializable {

                /**
                 * banners, iconGuidesCategory and picGuides are lists of per-item beans. category,
                 * flashSale, floatingWindow, picGuidesGroup, popupWindow, rankingList and search
                 * are single objects, and some of them hold lists of their own.
                 */
                public List<BannersBean> banners;
                public CategoryBean category;
                public FlashSaleBean flashSale;
                public FloatingWindowBean floatingWindow;
                public List<IconGuidesCategoryBean> iconGuidesCategory;
                /**
                 * A list of lists whose inner lists hold IconGuidesGroupBean items, reached as
                 * get(i).get(j). Inner lists of 5 and 3 items give iconGuidesGroup.size() == 2 and
                 * 8 items in total. An inner list can itself be null or empty.
                 */
                public List<List<IconGuidesGroupBean>> iconGuidesGroup;
                public List<PicGuidesBean> picGuides;
                /**
                 * A single PicGuidesGroupBean whose own constructor starts its two lists empty.
                 * That only helps once an instance exists, because this field stays null until
                 * setPicGuidesGroup runs or deserialization assigns it.
                 */
                public PicGuidesGroupBean picGuidesGroup;
                public PopupWindowBean popupWindow;
                public RankingListBean rankingList;
                public SearchBean search;

                public List<BannersBean> getBanners() {
                    return banners;
                }

                public CategoryBean getCategory() {
                    return category;
                }

                public FlashSaleBean getFlashSale() {
                    return flashSale;
                }

                public FloatingWindowBean getFloatingWindow() {
                    return floatingWindow;
                }

                public List<IconGuidesCategoryBean> getIconGuidesCategory() {
                    return iconGuidesCategory;
                }

                /**
                 * Returns the outer list itself. Neither level is copied, so changing an inner
                 * list through the result changes the data held here.
                 */
                public List<List<IconGuidesGroupBean>> getIconGuidesGroup() {
                    return iconGuidesGroup;
                }

                public List<PicGuidesBean> getPicGuides() {
                    return picGuides;
                }

                public PicGuidesGroupBean getPicGuidesGroup() {
                    return picGuidesGroup;
                }

                public PopupWindowBean getPopupWindow() {
                    return popupWindow;
                }

                public RankingListBean getRankingList() {
                    return rankingList;
                }

                public SearchBean getSearch() {
                    return search;
                }

                public void setBanners(List<BannersBean> banners) {
                    this.banners = banners;
                }

                public void setCategory(CategoryBean category) {
                    this.category = category;
                }

                public void setFlashSale(FlashSaleBean flashSale) {
                    this.flashSale = flashSale;
                }

                public void setFloatingWindow(FloatingWindowBean floatingWindow) {
                    this.floatingWindow = floatingWindow;
                }

                public void setIconGuidesCategory(List<IconGuidesCategoryBean> iconGuidesCategory) {
                    this.iconGuidesCategory = iconGuidesCategory;
                }

                /**
                 * Stores the outer list reference. The inner lists it contains are shared with the
                 * caller too, so later edits on either side show up on both.
                 */
                public void setIconGuidesGroup(List<List<IconGuidesGroupBean>> iconGuidesGroup) {
                    this.iconGuidesGroup = iconGuidesGroup;
                }

                public void setPicGuides(List<PicGuidesBean> picGuides) {
                    this.picGuides = picGuides;
                }

                public void setPicGuidesGroup(PicGuidesGroupBean picGuidesGroup) {
                    this.picGuidesGroup = picGuidesGroup;
                }

                public void setPopupWindow(PopupWindowBean popupWindow) {
                    this.popupWindow = popupWindow;
                }

                public void setRankingList(RankingListBean rankingList) {
                    this.rankingList = rankingList;
                }

                public void setSearch(SearchBean search) {
                    this.search = search;
                }

                /**
                 * One entry of the banners list. Its fields are all Strings with no checks,
                 * including times, sort and ids, so validation and parsing happen outside this
                 * class.
                 */
                public static class BannersBean implements Serializable {
                    public String createTime;
                    /**
                     * endTime and startTime are stored text. Nothing here compares them with each
                     * other or with a clock.
                     */
                    public String endTime;
                    /**
                     * linkType, linkValue and linkExtend are three separate Strings. This class
                     * gives them no meaning and does not check that they agree with each other.
                     */
                    public String linkExtend;
                    public String linkType;
                    public String linkValue;
                    public String merchantId;
                    public String moduleId;
                    /**
                     * moduleIdList is a single String, so splitting it into separate ids is up to
                     * the reader. No delimiter is fixed here.
                     */
                    public String moduleIdList;
                    public String picUrl;
                    public String recordId;
                    public String showData;
                    public String sort;
                    public String startTime;

                    public String getCreateTime() {
                        return createTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public String getLinkExtend() {
                        return linkExtend;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public String getLinkValue() {
                        return linkValue;
                    }

                    public String getMerchantId() {
                        return merchantId;
                    }

                    public String getModuleId() {
                        return moduleId;
                    }

                    public String getModuleIdList() {
                        return moduleIdList;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getShowData() {
                        return showData;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }

                    public void setLinkExtend(String linkExtend) {
                        this.linkExtend = linkExtend;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public void setLinkValue(String linkValue) {
                        this.linkValue = linkValue;
                    }

                    public void setMerchantId(String merchantId) {
                        this.merchantId = merchantId;
                    }

                    public void setModuleId(String moduleId) {
                        this.moduleId = moduleId;
                    }

                    public void setModuleIdList(String moduleIdList) {
                        this.moduleIdList = moduleIdList;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setShowData(String showData) {
                        this.showData = showData;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }
                }

                /**
                 * Category module. Like its nested list types, this class is Serializable.
                 */
                public static class CategoryBean implements Serializable {

                    /**
                     * Top level of the typed category tree. Each CategoryListBean can hold a list
                     * of ChildCategoryListBean, and that child class holds childCategoryList only
                     * as a String, so the typed tree goes two levels deep.
                     */
                    public List<CategoryListBean> categoryList;
                    /**
                     * categoryMode and secondStyleType are plain text with no list of allowed
                     * values here. Code that branches on them must compare exact strings and
                     * handle null.
                     */
                    public String categoryMode;
                    public String createTime;
                    public String merchantId;
                    public String moduleId;
                    public String moduleIdList;
                    public String recordId;
                    public String secondStyleType;

                    public List<CategoryListBean> getCategoryList() {
                        return categoryList;
                    }

                    public String getCategoryMode() {
                        return categoryMode;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public String getMerchantId() {
                        return merchantId;
                    }

                    public String getModuleId() {
                        return moduleId;
                    }

                    public String getModuleIdList() {
                        return moduleIdList;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getSecondStyleType() {
                        return secondStyleType;
                    }

                    public void setCategoryList(List<CategoryListBean> categoryList) {
                        this.categoryList = categoryList;
                    }

                    public void setCategoryMode(String categoryMode) {
                        this.categoryMode = categoryMode;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setMerchantId(String merchantId) {
                        this.merchantId = merchantId;
                    }

                    public void setModuleId(String moduleId) {
                        this.moduleId = moduleId;
                    }

                    public void setModuleIdList(String moduleIdList) {
                        this.moduleIdList = moduleIdList;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setSecondStyleType(String secondStyleType) {
                        this.secondStyleType = secondStyleType;
                    }

                    /**
                     * Serializable on its own. Because it is a static nested class it carries no
                     * reference to CategoryBean, so it can be serialized apart from its enclosing
                     * class as well as with it.
                     */
                    public static class CategoryListBean implements Serializable {

                        public String appId;
                        public String categoryIdList;
                        public String categoryName;
                        public String categoryPlatformType;
                        public String categoryType;
                        /**
                         * childCategory is a String, while childCategoryList just below is a typed
                         * List. The two are kept apart and nothing keeps them in step.
                         */
                        public String childCategory;
                        /**
                         * Child entries of this category, null or empty when absent. The element
                         * type ChildCategoryListBean is a different class from CategoryListBean,
                         * so the typed nesting stops at that level.
                         */
                        public List<ChildCategoryListBean> childCategoryList;
                        public String createTime;
                        public String creator;
                        /**
                         * delete and show are primitive booleans, false unless assigned, and are
                         * read through isDelete and isShow.
                         */
                        public boolean delete;
                        public String idPath;
                        public String level;
                        public String merchantCategoryId;
                        public String merchantCategoryIdList;
                        public String merchantId;
                        public String modifier;
                        public String page;
                        /**
                         * parentId, parentIdList and idPath are stored as given. Nothing here
                         * links an entry to its parent or rebuilds a tree from them.
                         */
                        public String parentId;
                        public String parentIdList;
                        public String picUrl;
                        public String relevanceCategory;
                        public String relevanceCategoryStatus;
                        public boolean show;
                        public String size;
                        public String sort;
                        public String updateTime;

                        public String getAppId() {
                            return appId;
                        }

                        public String getCategoryIdList() {
                            return categoryIdList;
                        }

                        public String getCategoryName() {
                            return categoryName;
                        }

                        public String getCategoryPlatformType() {
                            return categoryPlatformType;
                        }

                        public String getCategoryType() {
                            return categoryType;
                        }

                        public String getChildCategory() {
                            return childCategory;
                        }

                        /**
                         * Returns the live child list or null. Iterating it without a null check
                         * throws NullPointerException when no children were assigned.
                         */
                        public List<ChildCategoryListBean> getChildCategoryList() {
                            return childCategoryList;
                        }

                        public String getCreateTime() {
                            return createTime;
                        }

                        public String getCreator() {
                            return creator;
                        }

                        public String getIdPath() {
                            return idPath;
                        }

                        public String getLevel() {
                            return level;
                        }

                        public String getMerchantCategoryId() {
                            return merchantCategoryId;
                        }

                        public String getMerchantCategoryIdList() {
                            return merchantCategoryIdList;
                        }

                        public String getMerchantId() {
                            return merchantId;
                        }

                        public String getModifier() {
                            return modifier;
                        }

                        public String getPage() {
                            return page;
                        }

                        public String getParentId() {
                            return parentId;
                        }

                        public String getParentIdList() {
                            return parentIdList;
                        }

                        public String getPicUrl() {
                            return picUrl;
                        }

                        public String getRelevanceCategory() {
                            return relevanceCategory;
                        }

                        public String getRelevanceCategoryStatus() {
                            return relevanceCategoryStatus;
                        }

                        public String getSize() {
                            return size;
                        }

                        public String getSort() {
                            return sort;
                        }

                        public String getUpdateTime() {
                            return updateTime;
                        }

                        public boolean isDelete() {
                            return delete;
                        }

                        public boolean isShow() {
                            return show;
                        }

                        public void setAppId(String appId) {
                            this.appId = appId;
                        }

                        public void setCategoryIdList(String categoryIdList) {
                            this.categoryIdList = categoryIdList;
                        }

                        public void setCategoryName(String categoryName) {
                            this.categoryName = categoryName;
                        }

                        public void setCategoryPlatformType(String categoryPlatformType) {
                            this.categoryPlatformType = categoryPlatformType;
                        }

                        public void setCategoryType(String categoryType) {
                            this.categoryType = categoryType;
                        }

                        public void setChildCategory(String childCategory) {
                            this.childCategory = childCategory;
                        }

                        public void setChildCategoryList(List<ChildCategoryListBean> childCategoryList) {
                            this.childCategoryList = childCategoryList;
                        }

                        public void setCreateTime(String createTime) {
                            this.createTime = createTime;
                        }

                        public void setCreator(String creator) {
                            this.creator = creator;
                        }

                        public void setDelete(boolean delete) {
                            this.delete = delete;
                        }

                        public void setIdPath(String idPath) {
                            this.idPath = idPath;
                        }

                        public void setLevel(String level) {
                            this.level = level;
                        }

                        public void setMerchantCategoryId(String merchantCategoryId) {
                            this.merchantCategoryId = merchantCategoryId;
                        }

                        public void setMerchantCategoryIdList(String merchantCategoryIdList) {
                            this.merchantCategoryIdList = merchantCategoryIdList;
                        }

                        public void setMerchantId(String merchantId) {
                            this.merchantId = merchantId;
                        }

                        public void setModifier(String modifier) {
                            this.modifier = modifier;
                        }

                        public void setPage(String page) {
                            this.page = page;
                        }

                        public void setParentId(String parentId) {
                            this.parentId = parentId;
                        }

                        public void setParentIdList(String parentIdList) {
                            this.parentIdList = parentIdList;
                        }

                        public void setPicUrl(String picUrl) {
                            this.picUrl = picUrl;
                        }

                        public void setRelevanceCategory(String relevanceCategory) {
                            this.relevanceCategory = relevanceCategory;
                        }

                        public void setRelevanceCategoryStatus(String relevanceCategoryStatus) {
                            this.relevanceCategoryStatus = relevanceCategoryStatus;
                        }

                        public void setShow(boolean show) {
                            this.show = show;
                        }

                        public void setSize(String size) {
                            this.size = size;
                        }

                        public void setSort(String sort) {
                            this.sort = sort;
                        }

                        public void setUpdateTime(String updateTime) {
                            this.updateTime = updateTime;
                        }

                        /**
                         * A second-level category entry. It repeats most CategoryListBean fields
                         * but has no categoryPlatformType or categoryType, keeps childCategoryList
                         * as a String, and adds dataokeCategoryIdList, its only list.
                         */
                        public static class ChildCategoryListBean implements Serializable {

                            public String appId;
                            public String categoryIdList;
                            public String categoryName;
                            public String childCategory;
                            /**
                             * A plain String here, unlike the List with the same name in
                             * CategoryListBean. A value taken from a parent entry can't be
                             * assigned across without conversion.
                             */
                            public String childCategoryList;
                            public String createTime;
                            public String creator;
                            public boolean delete;
                            public String idPath;
                            public String level;
                            public String merchantCategoryId;
                            public String merchantCategoryIdList;
                            public String merchantId;
                            public String modifier;
                            public String page;
                            public String parentId;
                            public String parentIdList;
                            public String picUrl;
                            public String relevanceCategory;
                            public String relevanceCategoryStatus;
                            public boolean show;
                            public String size;
                            public String sort;
                            public String updateTime;

                            /**
                             * Starts as an empty ArrayList for every instance built with new, so
                             * in that case the getter returns an empty list rather than null. Java
                             * deserialization restores the field from the stream instead, and the
                             * setter can store null, so readers can still meet null.
                             */
                            public ArrayList<String> dataokeCategoryIdList = new ArrayList<>();

                            public String getAppId() {
                                return appId;
                            }

                            public String getCategoryIdList() {
                                return categoryIdList;
                            }

                            public String getCategoryName() {
                                return categoryName;
                            }

                            public String getChildCategory() {
                                return childCategory;
                            }

                            public String getChildCategoryList() {
                                return childCategoryList;
                            }

                            public String getCreateTime() {
                                return createTime;
                            }

                            public String getCreator() {
                                return creator;
                            }

                            /**
                             * Returns the live list. Adding ids through it changes this entry
                             * directly, with no copy in between.
                             */
                            public ArrayList<String> getDataokeCategoryIdList() {
                                return dataokeCategoryIdList;
                            }

                            public String getIdPath() {
                                return idPath;
                            }

                            public String getLevel() {
                                return level;
                            }

                            public String getMerchantCategoryId() {
                                return merchantCategoryId;
                            }

                            public String getMerchantCategoryIdList() {
                                return merchantCategoryIdList;
                            }

                            public String getMerchantId() {
                                return merchantId;
                            }

                            public String getModifier() {
                                return modifier;
                            }

                            public String getPage() {
                                return page;
                            }

                            public String getParentId() {
                                return parentId;
                            }

                            public String getParentIdList() {
                                return parentIdList;
                            }

                            public String getPicUrl() {
                                return picUrl;
                            }

                            public String getRelevanceCategory() {
                                return relevanceCategory;
                            }

                            public String getRelevanceCategoryStatus() {
                                return relevanceCategoryStatus;
                            }

                            public String getSize() {
                                return size;
                            }

                            public String getSort() {
                                return sort;
                            }

                            public String getUpdateTime() {
                                return updateTime;
                            }

                            public boolean isDelete() {
                                return delete;
                            }

                            public boolean isShow() {
                                return show;
                            }

                            public void setAppId(String appId) {
                                this.appId = appId;
                            }

                            public void setCategoryIdList(String categoryIdList) {
                                this.categoryIdList = categoryIdList;
                            }

                            public void setCategoryName(String categoryName) {
                                this.categoryName = categoryName;
                            }

                            public void setChildCategory(String childCategory) {
                                this.childCategory = childCategory;
                            }

                            public void setChildCategoryList(String childCategoryList) {
                                this.childCategoryList = childCategoryList;
                            }

                            public void setCreateTime(String createTime) {
                                this.createTime = createTime;
                            }

                            public void setCreator(String creator) {
                                this.creator = creator;
                            }

                            /**
                             * Replaces the list reference outright and drops the initial empty
                             * list. Passing null makes the getter return null afterwards.
                             */
                            public void setDataokeCategoryIdList(ArrayList<String> dataokeCategoryIdList) {
                                this.dataokeCategoryIdList = dataokeCategoryIdList;
                            }

                            public void setDelete(boolean delete) {
                                this.delete = delete;
                            }

                            public void setIdPath(String idPath) {
                                this.idPath = idPath;
                            }

                            public void setLevel(String level) {
                                this.level = level;
                            }

                            public void setMerchantCategoryId(String merchantCategoryId) {
                                this.merchantCategoryId = merchantCategoryId;
                            }

                            public void setMerchantCategoryIdList(String merchantCategoryIdList) {
                                this.merchantCategoryIdList = merchantCategoryIdList;
                            }

                            public void setMerchantId(String merchantId) {
                                this.merchantId = merchantId;
                            }

                            public void setModifier(String modifier) {
                                this.modifier = modifier;
                            }

                            public void setPage(String page) {
                                this.page = page;
                            }

                            public void setParentId(String parentId) {
                                this.parentId = parentId;
                            }

                            public void setParentIdList(String parentIdList) {
                                this.parentIdList = parentIdList;
                            }

                            public void setPicUrl(String picUrl) {
                                this.picUrl = picUrl;
                            }

                            public void setRelevanceCategory(String relevanceCategory) {
                                this.relevanceCategory = relevanceCategory;
                            }

                            public void setRelevanceCategoryStatus(String relevanceCategoryStatus) {
                                this.relevanceCategoryStatus = relevanceCategoryStatus;
                            }

                            public void setShow(boolean show) {
                                this.show = show;
                            }

                            public void setSize(String size) {
                                this.size = size;
                            }

                            public void setSort(String sort) {
                                this.sort = sort;
                            }

                            public void setUpdateTime(String updateTime) {
                                this.updateTime = updateTime;
                            }
                        }
                    }
                }

                /**
                 * Flash sale section: a list of FlashSaleListBean plus a recordId string, both
                 * unchecked.
                 */
                public static class FlashSaleBean implements Serializable {

                    /**
                     * Declared as ArrayList rather than List, so setFlashSaleList accepts only
                     * ArrayList instances. A List.of result or an Arrays.asList view has to be
                     * wrapped in new ArrayList<>(...) before it can be passed.
                     */
                    public ArrayList<FlashSaleListBean> flashSaleList;
                    public String recordId;

                    public ArrayList<FlashSaleListBean> getFlashSaleList() {
                        return flashSaleList;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public void setFlashSaleList(ArrayList<FlashSaleListBean> flashSaleList) {
                        this.flashSaleList = flashSaleList;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    /**
                     * One entry of the flash sale list. It carries its own goods list and the text
                     * fields name, remark, time and title.
                     */
                    public static class FlashSaleListBean implements Serializable {

                        /**
                         * Goods for this entry: an ArrayList that may be null or empty and is
                         * shared by reference with whoever set it.
                         */
                        public ArrayList<GoodsListBean> goodsList;
                        public String name;
                        public String remark;
                        /**
                         * time is kept as text. Nothing here parses it or compares it with a
                         * clock.
                         */
                        public String time;
                        public String title;

                        public ArrayList<GoodsListBean> getGoodsList() {
                            return goodsList;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getRemark() {
                            return remark;
                        }

                        public String getTime() {
                            return time;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public void setGoodsList(ArrayList<GoodsListBean> goodsList) {
                            this.goodsList = goodsList;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public void setRemark(String remark) {
                            this.remark = remark;
                        }

                        public void setTime(String time) {
                            this.time = time;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        /**
                         * One goods item. It holds ids, names, a picture string and four price
                         * strings, and enforces no relation among them.
                         */
                        public static class GoodsListBean implements Serializable {

                            /**
                             * All four prices are Strings, so equals compares text: "9.9" and
                             * "9.90" are unequal though they name the same amount. For arithmetic,
                             * new BigDecimal("9.90") keeps exact decimals where Double.parseDouble
                             * brings binary rounding. Both throw NumberFormatException on
                             * non-numeric text.
                             */
                            public String disprice;
                            public String finalPrice;
                            public String price;
                            public String shopId;
                            public String shopMainPic;
                            public String shopName;
                            public String shopPrice;

                            public String getDisprice() {
                                return disprice;
                            }

                            public String getFinalPrice() {
                                return finalPrice;
                            }

                            public String getPrice() {
                                return price;
                            }

                            public String getShopId() {
                                return shopId;
                            }

                            public String getShopMainPic() {
                                return shopMainPic;
                            }

                            public String getShopName() {
                                return shopName;
                            }

                            public String getShopPrice() {
                                return shopPrice;
                            }

                            public void setDisprice(String disprice) {
                                this.disprice = disprice;
                            }

                            public void setFinalPrice(String finalPrice) {
                                this.finalPrice = finalPrice;
                            }

                            public void setPrice(String price) {
                                this.price = price;
                            }

                            public void setShopId(String shopId) {
                                this.shopId = shopId;
                            }

                            public void setShopMainPic(String shopMainPic) {
                                this.shopMainPic = shopMainPic;
                            }

                            public void setShopName(String shopName) {
                                this.shopName = shopName;
                            }

                            public void setShopPrice(String shopPrice) {
                                this.shopPrice = shopPrice;
                            }
                        }
                    }
                }

                /**
                 * Data for one floating window: link strings, a picture string, a show rule and a
                 * recordId, all unchecked text.
                 */
                public static class FloatingWindowBean implements Serializable {
                    public String linkExtend;
                    public String linkType;
                    public String linkValue;
                    public String picUrl;
                    public String recordId;
                    /**
                     * showRule is opaque text here, and nothing in this class interprets it.
                     */
                    public String showRule;

                    public String getLinkExtend() {
                        return linkExtend;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public String getLinkValue() {
                        return linkValue;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getShowRule() {
                        return showRule;
                    }

                    public void setLinkExtend(String linkExtend) {
                        this.linkExtend = linkExtend;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public void setLinkValue(String linkValue) {
                        this.linkValue = linkValue;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setShowRule(String showRule) {
                        this.showRule = showRule;
                    }

                    /**
                     * Builds a readable dump of five fields, each in quotes, and a null field
                     * prints as 'null'. With picUrl "a.png" and everything else unset the result
                     * is FloatingWindowBean{picUrl='a.png', linkType='null', linkValue='null',
                     * linkExtend='null', showRule='null'}. recordId is not included.
                     */
                    @Override
                    public String toString() {
                        return "FloatingWindowBean{" +
                                "picUrl='" + picUrl + '\'' +
                                ", linkType='" + linkType + '\'' +
                                ", linkValue='" + linkValue + '\'' +
                                ", linkExtend='" + linkExtend + '\'' +
                                ", showRule='" + showRule + '\'' +
                                '}';
                    }
                }

                /**
                 * A category of icon entries in two shapes: a flat iconNavList and a nested
                 * iconNavGroup. It implements Android's Parcelable as well as Serializable. Java
                 * serialization restores its fields from the stream and does not go through the
                 * Parcel constructor.
                 */
                public static class IconGuidesCategoryBean implements Parcelable, Serializable {

                    /**
                     * categoryId and categoryName are plain text. Nothing ties categoryId to any
                     * CategoryBean entry in the same tree.
                     */
                    public String categoryId;
                    public String categoryName;
                    /**
                     * A list of lists of IconNavGroupBean, read as iconNavGroup.get(i).get(j).
                     * With inner sizes 4 and 4 there are 2 outer entries and 8 items. Any level
                     * may be null.
                     */
                    public List<List<IconNavGroupBean>> iconNavGroup;
                    /**
                     * The flat list, whose element class is IconNavListBean. This class does not
                     * derive one shape from the other, so the two can differ in content.
                     */
                    public List<IconNavListBean> iconNavList;

                    // Nothing is read from the parcel; fields stay at their defaults.
                    public IconGuidesCategoryBean(Parcel in) {
                    }

                    /**
                     * Android looks up a public static final field named CREATOR on Parcelable
                     * classes to rebuild them. The bare name Creator resolves to
                     * Parcelable.Creator because this class implements Parcelable and inherits
                     * that member type. As a static field, it is not written by Java
                     * serialization.
                     */
                    public static final Creator<IconGuidesCategoryBean> CREATOR = new Creator<IconGuidesCategoryBean>() {
                        @Override
                        public IconGuidesCategoryBean createFromParcel(Parcel in) {
                            return new IconGuidesCategoryBean(in);
                        }

                        // Returns an array of the requested length with every slot null. Whoever
                        // asked for the array fills the slots.
                        @Override
                        public IconGuidesCategoryBean[] newArray(int size) {
                            return new IconGuidesCategoryBean[size];
                        }
                    };

                    public String getCategoryId() {
                        return categoryId;
                    }

                    public String getCategoryName() {
                        return categoryName;
                    }

                    public List<List<IconNavGroupBean>> getIconNavGroup() {
                        return iconNavGroup;
                    }

                    public List<IconNavListBean> getIconNavList() {
                        return iconNavList;
                    }

                    public void setCategoryId(String categoryId) {
                        this.categoryId = categoryId;
                    }

                    public void setCategoryName(String categoryName) {
                        this.categoryName = categoryName;
                    }

                    public void setIconNavGroup(List<List<IconNavGroupBean>> iconNavGroup) {
                        this.iconNavGroup = iconNavGroup;
                    }

                    public void setIconNavList(List<IconNavListBean> iconNavList) {
                        this.iconNavList = iconNavList;
                    }

                    /**
                     * Returning 0 tells the platform the flattened form holds no special objects;
                     * the only other defined flag is CONTENTS_FILE_DESCRIPTOR.
                     */
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }

                    /**
                     * Flat-list icon entry. It declares the same sixteen String fields as
                     * IconGuidesGroupBean and IconNavGroupBean, but all three are separate
                     * classes, so moving data between them means copying field by field.
                     */
                    public static class IconNavListBean implements Serializable {

                        public String appId;
                        public String appPlatformId;
                        public String createTime;
                        public String endTime;
                        public String iconName;
                        public String linkExtend;
                        public String linkType;
                        public String linkValue;
                        public String merchantId;
                        public String moduleId;
                        public String moduleIdList;
                        public String picUrl;
                        public String recordId;
                        public String showData;
                        public String sort;
                        public String startTime;

                        public String getAppId() {
                            return appId;
                        }

                        public String getAppPlatformId() {
                            return appPlatformId;
                        }

                        public String getCreateTime() {
                            return createTime;
                        }

                        public String getEndTime() {
                            return endTime;
                        }

                        public String getIconName() {
                            return iconName;
                        }

                        public String getLinkExtend() {
                            return linkExtend;
                        }

                        public String getLinkType() {
                            return linkType;
                        }

                        public String getLinkValue() {
                            return linkValue;
                        }

                        public String getMerchantId() {
                            return merchantId;
                        }

                        public String getModuleId() {
                            return moduleId;
                        }

                        public String getModuleIdList() {
                            return moduleIdList;
                        }

                        public String getPicUrl() {
                            return picUrl;
                        }

                        public String getRecordId() {
                            return recordId;
                        }

                        public String getShowData() {
                            return showData;
                        }

                        public String getSort() {
                            return sort;
                        }

                        public String getStartTime() {
                            return startTime;
                        }

                        public void setAppId(String appId) {
                            this.appId = appId;
                        }

                        public void setAppPlatformId(String appPlatformId) {
                            this.appPlatformId = appPlatformId;
                        }

                        public void setCreateTime(String createTime) {
                            this.createTime = createTime;
                        }

                        public void setEndTime(String endTime) {
                            this.endTime = endTime;
                        }

                        public void setIconName(String iconName) {
                            this.iconName = iconName;
                        }

                        public void setLinkExtend(String linkExtend) {
                            this.linkExtend = linkExtend;
                        }

                        public void setLinkType(String linkType) {
                            this.linkType = linkType;
                        }

                        public void setLinkValue(String linkValue) {
                            this.linkValue = linkValue;
                        }

                        public void setMerchantId(String merchantId) {
                            this.merchantId = merchantId;
                        }

                        public void setModuleId(String moduleId) {
                            this.moduleId = moduleId;
                        }

                        public void setModuleIdList(String moduleIdList) {
                            this.moduleIdList = moduleIdList;
                        }

                        public void setPicUrl(String picUrl) {
                            this.picUrl = picUrl;
                        }

                        public void setRecordId(String recordId) {
                            this.recordId = recordId;
                        }

                        public void setShowData(String showData) {
                            this.showData = showData;
                        }

                        public void setSort(String sort) {
                            this.sort = sort;
                        }

                        public void setStartTime(String startTime) {
                            this.startTime = startTime;
                        }
                    }
                }

                /**
                 * Element type of the nested iconGuidesGroup lists in ContentsBean. Its fields
                 * match IconNavListBean name for name, but as its own class an instance of one
                 * can't stand in for the other.
                 */
                public static class IconGuidesGroupBean implements Serializable {

                    public String appId;
                    public String appPlatformId;
                    public String createTime;
                    public String endTime;
                    /**
                     * Every field, iconName and picUrl included, is an unchecked String, so a
                     * blank or null value reaches the reader unchanged.
                     */
                    public String iconName;
                    public String linkExtend;
                    public String linkType;
                    public String linkValue;
                    public String merchantId;
                    public String moduleId;
                    public String moduleIdList;
                    public String picUrl;
                    public String recordId;
                    public String showData;
                    public String sort;
                    public String startTime;

                    public String getAppId() {
                        return appId;
                    }

                    public String getAppPlatformId() {
                        return appPlatformId;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public String getIconName() {
                        return iconName;
                    }

                    public String getLinkExtend() {
                        return linkExtend;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public String getLinkValue() {
                        return linkValue;
                    }

                    public String getMerchantId() {
                        return merchantId;
                    }

                    public String getModuleId() {
                        return moduleId;
                    }

                    public String getModuleIdList() {
                        return moduleIdList;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getShowData() {
                        return showData;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setAppId(String appId) {
                        this.appId = appId;
                    }

                    public void setAppPlatformId(String appPlatformId) {
                        this.appPlatformId = appPlatformId;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }

                    public void setIconName(String iconName) {
                        this.iconName = iconName;
                    }

                    public void setLinkExtend(String linkExtend) {
                        this.linkExtend = linkExtend;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public void setLinkValue(String linkValue) {
                        this.linkValue = linkValue;
                    }

                    public void setMerchantId(String merchantId) {
                        this.merchantId = merchantId;
                    }

                    public void setModuleId(String moduleId) {
                        this.moduleId = moduleId;
                    }

                    public void setModuleIdList(String moduleIdList) {
                        this.moduleIdList = moduleIdList;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setShowData(String showData) {
                        this.showData = showData;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }
                }

                /**
                 * Element type of the nested iconNavGroup lists inside IconGuidesCategoryBean. It
                 * mirrors IconGuidesGroupBean field for field, while the two lists sit at
                 * different places in the tree: one directly in ContentsBean and one under each
                 * icon category.
                 */
                public static class IconNavGroupBean implements Serializable {

                    public String appId;
                    public String appPlatformId;
                    public String createTime;
                    public String endTime;
                    public String iconName;
                    public String linkExtend;
                    public String linkType;
                    public String linkValue;
                    public String merchantId;
                    public String moduleId;
                    public String moduleIdList;
                    public String picUrl;
                    public String recordId;
                    public String showData;
                    public String sort;
                    public String startTime;

                    public String getAppId() {
                        return appId;
                    }

                    public String getAppPlatformId() {
                        return appPlatformId;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public String getIconName() {
                        return iconName;
                    }

                    public String getLinkExtend() {
                        return linkExtend;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public String getLinkValue() {
                        return linkValue;
                    }

                    public String getMerchantId() {
                        return merchantId;
                    }

                    public String getModuleId() {
                        return moduleId;
                    }

                    public String getModuleIdList() {
                        return moduleIdList;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getShowData() {
                        return showData;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setAppId(String appId) {
                        this.appId = appId;
                    }

                    public void setAppPlatformId(String appPlatformId) {
                        this.appPlatformId = appPlatformId;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }

                    public void setIconName(String iconName) {
                        this.iconName = iconName;
                    }

                    public void setLinkExtend(String linkExtend) {
                        this.linkExtend = linkExtend;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public void setLinkValue(String linkValue) {
                        this.linkValue = linkValue;
                    }

                    public void setMerchantId(String merchantId) {
                        this.merchantId = merchantId;
                    }

                    public void setModuleId(String moduleId) {
                        this.moduleId = moduleId;
                    }

                    public void setModuleIdList(String moduleIdList) {
                        this.moduleIdList = moduleIdList;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setShowData(String showData) {
                        this.showData = showData;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }
                }

                /**
                 * One entry of ContentsBean.picGuides. It has BannersBean's fields except
                 * linkExtend, so banner data copied into it loses that field.
                 */
                public static class PicGuidesBean implements Serializable {

                    public String createTime;
                    public String endTime;
                    public String linkType;
                    public String linkValue;
                    public String merchantId;
                    public String moduleId;
                    public String moduleIdList;
                    public String picUrl;
                    public String recordId;
                    public String showData;
                    public String sort;
                    public String startTime;

                    public String getCreateTime() {
                        return createTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public String getLinkValue() {
                        return linkValue;
                    }

                    public String getMerchantId() {
                        return merchantId;
                    }

                    public String getModuleId() {
                        return moduleId;
                    }

                    public String getModuleIdList() {
                        return moduleIdList;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getShowData() {
                        return showData;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public void setLinkValue(String linkValue) {
                        this.linkValue = linkValue;
                    }

                    public void setMerchantId(String merchantId) {
                        this.merchantId = merchantId;
                    }

                    public void setModuleId(String moduleId) {
                        this.moduleId = moduleId;
                    }

                    public void setModuleIdList(String moduleIdList) {
                        this.moduleIdList = moduleIdList;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setShowData(String showData) {
                        this.showData = showData;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }
                }

                /**
                 * Holds two lists of picture entries, picNavList and tofuList, whose element
                 * classes declare identical fields. Unlike most beans here, it fills both lists in
                 * its constructor.
                 */
                public static class PicGuidesGroupBean implements Serializable {
                    public ArrayList<PicNavListBean> picNavList;
                    public ArrayList<TofuListBean> tofuList;

                    /**
                     * Both lists start empty, so a freshly constructed group can be read or
                     * appended to without a null check. Java deserialization skips this
                     * constructor and restores whatever the stream held, and the setters accept
                     * null, so null is still possible later.
                     */
                    public PicGuidesGroupBean() {
                        this.picNavList = new ArrayList<>();
                        this.tofuList = new ArrayList<>();
                    }

                    /**
                     * Returns the live list, so add or remove on it edits this group.
                     */
                    public ArrayList<PicNavListBean> getPicNavList() {
                        return picNavList;
                    }

                    public ArrayList<TofuListBean> getTofuList() {
                        return tofuList;
                    }

                    /**
                     * Replaces the list reference and discards the one made in the constructor. It
                     * takes only ArrayList, matching the field type.
                     */
                    public void setPicNavList(ArrayList<PicNavListBean> picNavList) {
                        this.picNavList = picNavList;
                    }

                    public void setTofuList(ArrayList<TofuListBean> tofuList) {
                        this.tofuList = tofuList;
                    }

                    /**
                     * Entry of picNavList. Its seven String fields match TofuListBean's exactly,
                     * yet the classes are distinct, so a list of one can't be passed to the other
                     * list's setter.
                     */
                    public static class PicNavListBean implements Serializable {

                        /**
                         * backgroundColor and tofuBackgroundColor are two separate strings with no
                         * format checked here, and whatever text arrives is handed on as is.
                         */
                        public String backgroundColor;
                        public String linkExtend;
                        public String linkType;
                        public String linkValue;
                        /**
                         * picType is opaque text, and nothing in this class branches on it.
                         */
                        public String picType;
                        public String picUrl;
                        public String tofuBackgroundColor;

                        public String getBackgroundColor() {
                            return backgroundColor;
                        }

                        public String getLinkExtend() {
                            return linkExtend;
                        }

                        public String getLinkType() {
                            return linkType;
                        }

                        public String getLinkValue() {
                            return linkValue;
                        }

                        public String getPicType() {
                            return picType;
                        }

                        public String getPicUrl() {
                            return picUrl;
                        }

                        public String getTofuBackgroundColor() {
                            return tofuBackgroundColor;
                        }

                        public void setBackgroundColor(String backgroundColor) {
                            this.backgroundColor = backgroundColor;
                        }

                        public void setLinkExtend(String linkExtend) {
                            this.linkExtend = linkExtend;
                        }

                        public void setLinkType(String linkType) {
                            this.linkType = linkType;
                        }

                        public void setLinkValue(String linkValue) {
                            this.linkValue = linkValue;
                        }

                        public void setPicType(String picType) {
                            this.picType = picType;
                        }

                        public void setPicUrl(String picUrl) {
                            this.picUrl = picUrl;
                        }

                        public void setTofuBackgroundColor(String tofuBackgroundColor) {
                            this.tofuBackgroundColor = tofuBackgroundColor;
                        }
                    }

                    /**
                     * Entry of tofuList, the same as PicNavListBean field for field, and equally
                     * free of checks.
                     */
                    public static class TofuListBean implements Serializable {

                        public String backgroundColor;
                        public String linkExtend;
                        public String linkType;
                        public String linkValue;
                        public String picType;
                        public String picUrl;
                        public String tofuBackgroundColor;

                        public String getBackgroundColor() {
                            return backgroundColor;
                        }

                        public String getLinkExtend() {
                            return linkExtend;
                        }

                        public String getLinkType() {
                            return linkType;
                        }

                        public String getLinkValue() {
                            return linkValue;
                        }

                        public String getPicType() {
                            return picType;
                        }

                        public String getPicUrl() {
                            return picUrl;
                        }

                        public String getTofuBackgroundColor() {
                            return tofuBackgroundColor;
                        }

                        public void setBackgroundColor(String backgroundColor) {
                            this.backgroundColor = backgroundColor;
                        }

                        public void setLinkExtend(String linkExtend) {
                            this.linkExtend = linkExtend;
                        }

                        public void setLinkType(String linkType) {
                            this.linkType = linkType;
                        }

                        public void setLinkValue(String linkValue) {
                            this.linkValue = linkValue;
                        }

                        public void setPicType(String picType) {
                            this.picType = picType;
                        }

                        public void setPicUrl(String picUrl) {
                            this.picUrl = picUrl;
                        }

                        public void setTofuBackgroundColor(String tofuBackgroundColor) {
                            this.tofuBackgroundColor = tofuBackgroundColor;
                        }
                    }
                }

                /**
                 * Data for one popup: link strings, a picture, a type, a show rule and ids, all
                 * unchecked Strings.
                 */
                public static class PopupWindowBean implements Serializable {

                    public String appPlatformId;
                    public String linkExtend;
                    public String linkType;
                    public String linkValue;
                    public String moduleId;
                    public String picUrl;
                    /**
                     * popupType and showRule are stored text with no allowed values listed here. A
                     * switch on them needs a default branch for unknown values, and a switch on a
                     * null String throws NullPointerException.
                     */
                    public String popupType;
                    public String recordId;
                    public String showRule;
                    public String templateId;

                    public String getAppPlatformId() {
                        return appPlatformId;
                    }

                    public String getLinkExtend() {
                        return linkExtend;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public String getLinkValue() {
                        return linkValue;
                    }

                    public String getModuleId() {
                        return moduleId;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getPopupType() {
                        return popupType;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public String getShowRule() {
                        return showRule;
                    }

                    public String getTemplateId() {
                        return templateId;
                    }

                    public void setAppPlatformId(String appPlatformId) {
                        this.appPlatformId = appPlatformId;
                    }

                    public void setLinkExtend(String linkExtend) {
                        this.linkExtend = linkExtend;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public void setLinkValue(String linkValue) {
                        this.linkValue = linkValue;
                    }

                    public void setModuleId(String moduleId) {
                        this.moduleId = moduleId;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setPopupType(String popupType) {
                        this.popupType = popupType;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    public void setShowRule(String showRule) {
                        this.showRule = showRule;
                    }

                    public void setTemplateId(String templateId) {
                        this.templateId = templateId;
                    }
                }

                /**
                 * Groups two ranking sections, ralvaVik and freePostage, each its own bean, plus a
                 * recordId. Either section may be null.
                 */
                public static class RankingListBean implements Serializable {

                    public RalvaVikBean ralvaVik;
                    public FreePostageBean freePostage;
                    /**
                     * recordId is a String here as in the other sections. Nothing checks that
                     * these values are unique across sections.
                     */
                    public String recordId;

                    public RalvaVikBean getRalvaVik() {
                        return ralvaVik;
                    }

                    public FreePostageBean getFreePostage() {
                        return freePostage;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public void setRalvaVik(RalvaVikBean ralvaVik) {
                        this.ralvaVik = ralvaVik;
                    }

                    public void setFreePostage(FreePostageBean freePostage) {
                        this.freePostage = freePostage;
                    }

                    public void setRecordId(String recordId) {
                        this.recordId = recordId;
                    }

                    /**
                     * Title, subtitle and two image lists. FreePostageBean has the same four
                     * fields plus url, but neither class extends the other.
                     */
                    public static class RalvaVikBean implements Serializable {

                        /**
                         * leftImageList and rightImageList are separate ArrayLists of Strings, and
                         * nothing ties their lengths together. Pairing index i across both needs a
                         * bounds check on each list.
                         */
                        public ArrayList<String> leftImageList;
                        public ArrayList<String> rightImageList;
                        public String subtitle;
                        public String title;

                        public ArrayList<String> getLeftImageList() {
                            return leftImageList;
                        }

                        public ArrayList<String> getRightImageList() {
                            return rightImageList;
                        }

                        public String getSubtitle() {
                            return subtitle;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public void setLeftImageList(ArrayList<String> leftImageList) {
                            this.leftImageList = leftImageList;
                        }

                        public void setRightImageList(ArrayList<String> rightImageList) {
                            this.rightImageList = rightImageList;
                        }

                        public void setSubtitle(String subtitle) {
                            this.subtitle = subtitle;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }
                    }

                    /**
                     * Same shape as RalvaVikBean, plus a url string.
                     */
                    public static class FreePostageBean implements Serializable {

                        public ArrayList<String> leftImageList;
                        public ArrayList<String> rightImageList;
                        public String subtitle;
                        public String title;
                        /**
                         * url is stored as given; it is not parsed or checked as a URL here.
                         */
                        public String url;

                        public ArrayList<String> getLeftImageList() {
                            return leftImageList;
                        }

                        public ArrayList<String> getRightImageList() {
                            return rightImageList;
                        }

                        public String getSubtitle() {
                            return subtitle;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public void setLeftImageList(ArrayList<String> leftImageList) {
                            this.leftImageList = leftImageList;
                        }

                        public void setRightImageList(ArrayList<String> rightImageList) {
                            this.rightImageList = rightImageList;
                        }

                        public void setSubtitle(String subtitle) {
                            this.subtitle = subtitle;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }
                    }
                }

                /**
                 * Search section: a content string, a textContent string and a boolean flag.
                 */
                public static class SearchBean implements Serializable {

                    public String content;
                    /**
                     * A primitive boolean here, false when never assigned. ModuleListBean keeps a
                     * String field with the same name, and the two are not linked.
                     */
                    public boolean showIntegralEntrance;
                    public String textContent;

                    public String getContent() {
                        return content;
                    }

                    public String getTextContent() {
                        return textContent;
                    }

                    public boolean isShowIntegralEntrance() {
                        return showIntegralEntrance;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public void setShowIntegralEntrance(boolean showIntegralEntrance) {
                        this.showIntegralEntrance = showIntegralEntrance;
                    }

                    public void setTextContent(String textContent) {
                        this.textContent = textContent;
                    }
                }
            }
        }
    }
}
