/*
 * Holds one page of user messages: a status code, a message and a records list. Each message has
 * an int type plus a title, content and two time strings.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the paged user messages.
 */
public class PagingUserMessageBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //分页数据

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
     * One page of messages.
     */
    public static class DataBean {
        public List<RecordsBean> records; //消息集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One message; messageType 1 is a system notice.
         */
        public static class RecordsBean {
            /**
             * An int, so a message sent without a type reads 0, which differs from the system
             * notice value 1.
             */
            public int messageType; //消息类型
            public String messageTitle; //标题
            public String messageContent; //内容
            /**
             * messageTime and createTime are separate text fields, and nothing here fills one from
             * the other, so either can be null on its own.
             */
            public String messageTime; //消息时间
            public String createTime; //创建时间

            public int getMessageType() {
                return messageType;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public String getMessageTime() {
                return messageTime;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
