/*
 * Holds one feedback entry with its list of replies and moves both across Android Parcels.
 * Feedback writes its scalar strings, then the reply list, then replyContent, and its Parcel
 * constructor reads them back in exactly that order. Each Reply in the list is written and rebuilt
 * through Reply's own writeToParcel and CREATOR, so each class's write order must stay in step
 * with its reader. Accessors are plain field reads and writes, with categoryTitle and images
 * exposed under the feedback-type and feedback-image accessor names.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Feedback implements Parcelable {
    private String cellphone;
    private String categoryTitle;
    private String content;
    private String images;
    private String createTime;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list through a parcel as
     * null rather than as an empty list.
     */
    private List<Reply> reply;
    private String replyContent;

    /**
     * Nested reply record whose boxed id is its only nullable number, so the id needs a presence
     * marker in the parcel.
     */
    public static class Reply implements Parcelable {
        private Integer id;
        private String referId;
        private String createTime;
        private String content;
        private String images;

        /**
         * Reads fields in the same order writeToParcel wrote them; a leading byte of 0 means the
         * id was null and no int follows it.
         */
        public Reply(Parcel in) {
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readInt();
            }
            referId = in.readString();
            createTime = in.readString();
            content = in.readString();
            images = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes a presence byte before the id: null gives the single byte 0, while an id of
            // 42 gives byte 1 followed by the int 42. Passing a null Integer straight to writeInt
            // would throw on unboxing, hence the branch.
            if (id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(id);
            }
            dest.writeString(referId);
            dest.writeString(createTime);
            dest.writeString(content);
            dest.writeString(images);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in the outer Feedback constructor to rebuild each reply.
         */
        public static final Creator<Reply> CREATOR = new Creator<Reply>() {
            @Override
            public Reply createFromParcel(Parcel in) {
                return new Reply(in);
            }

            @Override
            public Reply[] newArray(int size) {
                return new Reply[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getReferId() {
            return referId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImages(String image) {
            this.images = image;
        }

        public void setReferId(String referId) {
            this.referId = referId;
        }
    }

    /**
     * Leaves every field null, including reply.
     */
    public Feedback() {}

    /**
     * Reads must mirror writeToParcel order exactly; swapping two adjacent string reads would go
     * unnoticed at runtime and put values in the wrong fields.
     */
    public Feedback(Parcel in) {
        cellphone = in.readString();
        categoryTitle = in.readString();
        content = in.readString();
        images = in.readString();
        createTime = in.readString();
        reply = in.createTypedArrayList(Reply.CREATOR);
        replyContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cellphone);
        dest.writeString(categoryTitle);
        dest.writeString(content);
        dest.writeString(images);
        dest.writeString(createTime);
        // Each element is written through Reply.writeToParcel and read back by
        // createTypedArrayList(Reply.CREATOR) in the constructor.
        dest.writeTypedList(reply);
        dest.writeString(replyContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    public String getCellphone() {
        return cellphone;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFeedbackImage() {
        return images;
    }

    /**
     * Returns categoryTitle; setFeedbackType writes the same field.
     */
    public String getFeedbackType() {
        return categoryTitle;
    }

    public List<Reply> getReply() {
        return reply;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFeedbackImage(String image) {
        this.images = image;
    }

    public void setFeedbackType(String feedbackType) {
        this.categoryTitle = feedbackType;
    }

    public void setReply(List<Reply> reply) {
        this.reply = reply;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
