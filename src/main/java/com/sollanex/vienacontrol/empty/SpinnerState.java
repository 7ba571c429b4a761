/*
 * Serializable record of eight int time settings, an alarm time and an offline time for each of
 * channels one to four, plus an id. The class only stores and returns them, with no units, ranges
 * or defaults beyond 0.
 */
package com.sollanex.vienacontrol.empty;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the class shape; changing or
 * renaming any field makes previously serialized copies unreadable.
 */
public class SpinnerState implements Serializable{
    private int alarmOne;//通道1报警时间
    private int alarmTwo;//通道2报警时间
    private int alarmThree;//通道3报警时间
    private int alarmFour;//通道4报警时间

    private int offlineOne;//通道1断网时间
    private int offlineTwo;//通道2断网时间
    private int offlineThree;//通道3断网时间
    private int offlineFour;//通道4断网时间

    /**
     * Only stored here; this class never advances it, so it changes only through setId.
     */
    private int id;//下一次的 id


    /**
     * Getters and setters pass values straight through, so negative or zero times are kept as
     * given.
     */
    public int getAlarmOne() {
        return alarmOne;
    }

    public void setAlarmOne(int alarmOne) {
        this.alarmOne = alarmOne;
    }

    public int getAlarmTwo() {
        return alarmTwo;
    }

    public void setAlarmTwo(int alarmTwo) {
        this.alarmTwo = alarmTwo;
    }

    public int getAlarmThree() {
        return alarmThree;
    }

    public void setAlarmThree(int alarmThree) {
        this.alarmThree = alarmThree;
    }

    public int getAlarmFour() {
        return alarmFour;
    }

    public void setAlarmFour(int alarmFour) {
        this.alarmFour = alarmFour;
    }

    public int getOfflineOne() {
        return offlineOne;
    }

    public void setOfflineOne(int offlineOne) {
        this.offlineOne = offlineOne;
    }

    public int getOfflineTwo() {
        return offlineTwo;
    }

    public void setOfflineTwo(int offlineTwo) {
        this.offlineTwo = offlineTwo;
    }

    public int getOfflineThree() {
        return offlineThree;
    }

    public void setOfflineThree(int offlineThree) {
        this.offlineThree = offlineThree;
    }

    public int getOfflineFour() {
        return offlineFour;
    }

    public void setOfflineFour(int offlineFour) {
        this.offlineFour = offlineFour;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order, giving a whole settings snapshot in one log
        // line.
        return "SpinnerState{" +
                "alarmOne=" + alarmOne +
                ", alarmTwo=" + alarmTwo +
                ", alarmThree=" + alarmThree +
                ", alarmFour=" + alarmFour +
                ", offlineOne=" + offlineOne +
                ", offlineTwo=" + offlineTwo +
                ", offlineThree=" + offlineThree +
                ", offlineFour=" + offlineFour +
                ", id=" + id +
                '}';
    }
}
