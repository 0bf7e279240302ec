/*
 * Maps the bottom navigation template: one style number, two text colours and the tabs in order.
 * Each tab carries two icons and an int linkType that decides what link means, so the same link
 * field holds different kinds of value for different tabs.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the bottom navigation template.
 */
public class NavTemplateBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //导航模板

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
     * Tab colours, style and the tabs themselves.
     */
    public static class DataBean {
        /**
         * An int style selector with no named values in this class.
         */
        public int navigationStyle; //导航样式
        /**
         * Colours are text, passed on as sent; nothing here checks their format.
         */
        public String selectedColor; //选中文字颜色
        public String unselectedColor; //未选中文字颜色
        public List<ModuleListBean> moduleList; //导航标签集合

        public int getNavigationStyle() {
            return navigationStyle;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public String getUnselectedColor() {
            return unselectedColor;
        }

        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        /**
         * One tab: linkType 1 is "mine", 2 the home page, 3 a web page.
         */
        public static class ModuleListBean {
            public String moduleId; //模块id
            public String name; //标签名称
            public String selectedIcon; //选中图标
            public String unselectedIcon; //未选中图标
            /**
             * e.g. linkType 3 makes link a web address to load, while 1 and 2 point at the "mine"
             * and home screens.
             */
            public int linkType; //链接类型
            public String link; //链接值

            public String getModuleId() {
                return moduleId;
            }

            public String getName() {
                return name;
            }

            public String getSelectedIcon() {
                return selectedIcon;
            }

            public String getUnselectedIcon() {
                return unselectedIcon;
            }

            public int getLinkType() {
                return linkType;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
