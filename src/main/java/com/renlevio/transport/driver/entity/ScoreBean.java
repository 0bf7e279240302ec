/*
 * Plain holder for two integer gold totals, one named as a daily sum and one as an overall sum,
 * read and written only through getters and setters.
 */
package com.renlevio.transport.driver.entity;

public class ScoreBean {
    private int daySumGold;
    private int sumGold;

    public int getDaySumGold() {
        return daySumGold;
    }

    public int getSumGold() {
        return sumGold;
    }

    public void setDaySumGold(int daySumGold) {
        this.daySumGold = daySumGold;
    }

    public void setSumGold(int sumGold) {
        this.sumGold = sumGold;
    }
}
