/*
 * Describes the personal center page: a header with title, avatar, nickname, saved amount and
 * unread count, then an ordered list of modules. Each module names its kind in moduleType and has
 * one slot per kind, so a reader picks the slot that matches the type. Switches and amounts are
 * text; only the unread count and the module type are ints.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the personal center template: the user header and the modules below it.
 */
public class PersonalCenterTemplateBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //个人中心模板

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
     * User header data and modules.
     */
    public static class DataBean {
        public String title; //页面标题
        /**
         * A text flag, not a boolean, so a test must compare with the exact string, and a null
         * value matches nothing.
         */
        public String showMessage; //是否显示消息入口
        public String avatar; //头像
        public String nickname; //昵称
        public String economizeTotalAmount; //累计节省金额
        /**
         * An int, so a missing count reads 0, the same as having no unread messages.
         */
        public int unreadMessageNumber; //未读消息数
        public String appPlatformId; //平台id
        /**
         * getModuleList() returns this list itself, so removing or sorting entries through it
         * changes the template.
         */
        public List<ModuleListBean> moduleList; //模块集合

        public String getTitle() {
            return title;
        }

        public String getShowMessage() {
            return showMessage;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEconomizeTotalAmount() {
            return economizeTotalAmount;
        }

        public int getUnreadMessageNumber() {
            return unreadMessageNumber;
        }

        public String getAppPlatformId() {
            return appPlatformId;
        }

        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        /**
         * One module: type 1 earnings, 2 orders, 3 carousel, 4 menu.
         */
        public static class ModuleListBean {
            /**
             * By the class rule, a module of type 3 reads carouselList and ignores earnings, order
             * and menuList. No check here makes sure the matching slot is set, so it can be null.
             */
            public int moduleType; //模块类型
            public EarningsBean earnings; //收益模块
            public OrderBean order; //订单模块
            public List<CarouselListBean> carouselList; //轮播图集合
            /**
             * Both list slots start as null, not empty, so a loop over either needs a null check
             * first.
             */
            public List<MenuListBean> menuList; //菜单集合

            public int getModuleType() {
                return moduleType;
            }

            public EarningsBean getEarnings() {
                return earnings;
            }

            public OrderBean getOrder() {
                return order;
            }

            public List<CarouselListBean> getCarouselList() {
                return carouselList;
            }

            public List<MenuListBean> getMenuList() {
                return menuList;
            }

            /**
             * Whether the earnings block is shown.
             */
            public static class EarningsBean {
                /**
                 * A text flag, compared as a string in the same way as showMessage.
                 */
                public String show; //是否显示

                public String getShow() {
                    return show;
                }
            }

            /**
             * Whether the order block is shown.
             */
            public static class OrderBean {
                public String show; //是否显示

                public String getShow() {
                    return show;
                }
            }

            /**
             * One banner; linkType "1" to "3" opens a page, "4" a tab, anything else a web address.
             */
            public static class CarouselListBean {
                public String picUrl; //图片地址
                /**
                 * Example of the class rule: linkType "2" opens a page, "4" a tab, and "7" falls
                 * to the web address case, where linkValue is the address opened.
                 */
                public String linkType; //链接类型
                public String linkValue; //链接值

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkType() {
                    return linkType;
                }

                public String getLinkValue() {
                    return linkValue;
                }
            }

            /**
             * One menu entry; menuType selects the screen it opens.
             */
            public static class MenuListBean {
                public String menuName; //菜单名称
                /**
                 * Held as text, so "01" and "1" are different values in any equals test.
                 */
                public String menuType; //菜单类型
                public String picUrl; //图标地址

                public String getMenuName() {
                    return menuName;
                }

                public String getMenuType() {
                    return menuType;
                }

                public String getPicUrl() {
                    return picUrl;
                }
            }
        }
    }
}
