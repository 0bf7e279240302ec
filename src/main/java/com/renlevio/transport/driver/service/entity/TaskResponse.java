/*
 * Groups a task listing into three TaskBean lists (daily, invited and newHand) plus one
 * CityActivity, and makes the whole tree Parcelable. TaskResponse writes and reads the lists in
 * the order invited, daily, newHand, then activityInfo. Each TaskBean in turn writes its scalar
 * fields and finally its TaskParam, so every nested writeToParcel and constructor pair must stay
 * aligned. TaskBean also implements MultiItemEntity from BaseRecyclerViewAdapterHelper, choosing
 * between two row layouts by whether it has a task description, and reports completion through
 * isCompleted.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class TaskResponse  implements Parcelable {


    private List<TaskBean> dailyTask;
    private List<TaskBean> invitedTask;
    private List<TaskBean> newHandTask;
    private CityActivity activityInfo;

    /**
     * The only constructor takes a Parcel. Reading in a different order than writeToParcel, for
     * instance daily before invited, would silently swap the two lists.
     */
    public TaskResponse(Parcel in) {
        this.invitedTask = in.createTypedArrayList(TaskBean.CREATOR);
        this.dailyTask = in.createTypedArrayList(TaskBean.CREATOR);
        this.newHandTask = in.createTypedArrayList(TaskBean.CREATOR);
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // this class loader; a null activityInfo round-trips as null.
        this.activityInfo = in.readParcelable(CityActivity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList writes a count and then each TaskBean, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.invitedTask);
        dest.writeTypedList(this.dailyTask);
        dest.writeTypedList(this.newHandTask);
        dest.writeParcelable(this.activityInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used to rebuild a TaskResponse from a Parcel; newArray only allocates empty slots.
     */
    public static final Creator<TaskResponse> CREATOR = new Creator<TaskResponse>() {
        @Override
        public TaskResponse createFromParcel(Parcel source) {
            return new TaskResponse(source);
        }

        @Override
        public TaskResponse[] newArray(int size) {
            return new TaskResponse[size];
        }
    };

    public CityActivity getActivityInfo() {
        return activityInfo;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made through it show up in this
     * object.
     */
    public List<TaskBean> getDailyTask() {
        return dailyTask;
    }

    public List<TaskBean> getInvitedTask() {
        return invitedTask;
    }

    public List<TaskBean> getNewHandTask() {
        return newHandTask;
    }

    public void setActivityInfo(CityActivity activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setDailyTask(List<TaskBean> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public void setInvitedTask(List<TaskBean> invitedTask) {
        this.invitedTask = invitedTask;
    }

    public void setNewHandTask(List<TaskBean> newHandTask) {
        this.newHandTask = newHandTask;
    }

    /**
     * One task row: identifiers, reward data, counters, description and progress text, a
     * completion status and an optional TaskParam. The two static LAYOUT values are what
     * getItemType hands to a multi-type adapter to pick a row layout.
     */
    public static class TaskBean implements MultiItemEntity, Parcelable {

        /**
         * Layout code getItemType returns when taskDescription is not empty.
         */
        public static int LAYOUT_TASK = 1;//有任务详情
        /**
         * Layout code getItemType returns when StringUtil.isEmpty reports taskDescription as
         * empty.
         */
        public static int LAYOUT_TASK_SIMPLE = 2;//无任务详情

        private int activeId;
        private String award;
        private String taskDescription;
        private TaskParam taskParams;
        private String name;
        private String taskProcess;
        private String taskIcon;
        private String createTime;
        private String updateTime;
        private int awardType;
        private int id;
        private int conditions;
        private int dayTimes;
        private int integralPlusPosition;
        private int taskType;
        private int totalTimes;
        private int type;
        /**
         * Has no getter or setter; it is filled from the Parcel, and apart from parcelling only
         * isCompleted reads it.
         */
        private int taskProcessStatus;

        /**
         * Read order: id, name, activeId, taskIcon, six ints from type to conditions, award,
         * taskDescription, the two time strings, taskProcess, taskProcessStatus,
         * integralPlusPosition, and taskParams last. writeToParcel uses this same sequence.
         */
        public TaskBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.activeId = in.readInt();
            this.taskIcon = in.readString();
            this.type = in.readInt();
            this.awardType = in.readInt();
            this.taskType = in.readInt();
            this.totalTimes = in.readInt();
            this.dayTimes = in.readInt();
            this.conditions = in.readInt();
            this.award = in.readString();
            this.taskDescription = in.readString();
            this.createTime = in.readString();
            this.updateTime = in.readString();
            this.taskProcess = in.readString();
            this.taskProcessStatus = in.readInt();
            this.integralPlusPosition = in.readInt();
            // TaskParam may be null. writeParcelable records that, and this read then returns
            // null, so callers of getTaskParams must handle it.
            this.taskParams = in.readParcelable(TaskParam.class.getClassLoader());
        }

        @Override
        public int getItemType() {
            // The choice rests only on the description. A task whose taskDescription holds text
            // such as "Drive 3 trips" gets LAYOUT_TASK, and one StringUtil.isEmpty calls empty
            // gets LAYOUT_TASK_SIMPLE.
            if (StringUtil.isEmpty(taskDescription)) {
                return LAYOUT_TASK_SIMPLE;
            } else {
                return LAYOUT_TASK;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.activeId);
            dest.writeString(this.taskIcon);
            dest.writeInt(this.type);
            dest.writeInt(this.awardType);
            dest.writeInt(this.taskType);
            dest.writeInt(this.totalTimes);
            dest.writeInt(this.dayTimes);
            dest.writeInt(this.conditions);
            dest.writeString(this.award);
            dest.writeString(this.taskDescription);
            dest.writeString(this.createTime);
            dest.writeString(this.updateTime);
            dest.writeString(this.taskProcess);
            dest.writeInt(this.taskProcessStatus);
            dest.writeInt(this.integralPlusPosition);
            // Written last to match the constructor, which reads taskParams after every scalar
            // field.
            dest.writeParcelable(this.taskParams, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * TaskResponse's constructor passes this creator to createTypedArrayList for each of its
         * three lists.
         */
        public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
            @Override
            public TaskBean createFromParcel(Parcel source) {
                return new TaskBean(source);
            }

            @Override
            public TaskBean[] newArray(int size) {
                return new TaskBean[size];
            }
        };

        public int getActiveId() {
            return activeId;
        }

        public String getAward() {
            return award;
        }

        public int getAwardType() {
            return awardType;
        }

        public int getConditions() {
            return conditions;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDayTimes() {
            return dayTimes;
        }

        public int getId() {
            return id;
        }

        public int getIntegralPlusPosition() {
            return integralPlusPosition;
        }

        public String getName() {
            return name;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public TaskParam getTaskParams() {
            return taskParams;
        }

        public String getTaskProcess() {
            return taskProcess;
        }

        public int getTaskType() {
            return taskType;
        }

        public int getTotalTimes() {
            return totalTimes;
        }

        public int getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setActiveId(int activeId) {
            this.activeId = activeId;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public void setAwardType(int awardType) {
            this.awardType = awardType;
        }

        public void setConditions(int conditions) {
            this.conditions = conditions;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDayTimes(int dayTimes) {
            this.dayTimes = dayTimes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntegralPlusPosition(int integralPlusPosition) {
            this.integralPlusPosition = integralPlusPosition;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public void setTaskParams(TaskParam taskParams) {
            this.taskParams = taskParams;
        }

        public void setTaskProcess(String taskProcess) {
            this.taskProcess = taskProcess;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public void setTotalTimes(int totalTimes) {
            this.totalTimes = totalTimes;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * True only for a status of exactly 1; 0, 2 or any other value counts as not completed.
         */
        public boolean isCompleted() {
            return taskProcessStatus == 1;
        }

        /**
         * Two string parameters, oa_path and oa_number, carried with a task. They are parcelled as
         * oa_path then oa_number, and the constructor reads them back in that same order.
         */
        public static class TaskParam implements Parcelable {

            private String oa_path;
            private String oa_number;

            public TaskParam(Parcel in) {
                this.oa_path = in.readString();
                this.oa_number = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.oa_path);
                dest.writeString(this.oa_number);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * TaskBean's readParcelable finds this field through the class loader it is given,
             * then uses it to rebuild the parameters.
             */
            public static final Creator<TaskParam> CREATOR = new Creator<TaskParam>() {
                @Override
                public TaskParam createFromParcel(Parcel source) {
                    return new TaskParam(source);
                }

                @Override
                public TaskParam[] newArray(int size) {
                    return new TaskParam[size];
                }
            };

            public String getOa_number() {
                return oa_number;
            }

            public String getOa_path() {
                return oa_path;
            }

            public void setOa_number(String oa_number) {
                this.oa_number = oa_number;
            }

            public void setOa_path(String oa_path) {
                this.oa_path = oa_path;
            }
        }
    }
}
