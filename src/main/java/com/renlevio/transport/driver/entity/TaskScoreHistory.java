/*
 * Plain holder for one entry of task score history: score, task name, icon and date. Every field,
 * including the score and the date, is stored as a string and passed through unchanged.
 */
package com.renlevio.transport.driver.entity;

public class TaskScoreHistory {
    /**
     * The score is a string, so any numeric formatting or sign handling is left to whoever
     * displays it.
     */
    private String addScore;
    private String taskName;
    private String taskIcon;
    private String addDate;

    public String getAddDate() {
        return addDate;
    }

    public String getAddScore() {
        return addScore;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setAddScore(String addScore) {
        this.addScore = addScore;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
