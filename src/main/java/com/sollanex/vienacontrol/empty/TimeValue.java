/*
 * Serializable chart point: when a temperature was read, the value and the upper and lower limits
 * in force then.
 */
package com.sollanex.vienacontrol.empty;

import java.io.Serializable;

public class TimeValue implements Serializable {
    private long time;//读取时间
    private float value;//温度
    private float maxTem;//上限温度
    private float minTem;//下限温度

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setMaxTem(float maxTem) {
        this.maxTem = maxTem;
    }

    public void setMinTem(float minTem) {
        this.minTem = minTem;
    }
}
