/*
 * Serializable holder of four int button states for manual start/stop, reset, control mode and
 * self-tuning. The getters and setters do nothing else, so any int is stored and every field reads
 * 0 until it is set.
 */
package com.sollanex.vienacontrol.empty;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or renaming a field makes older serialized copies unreadable.
 */
public class BtnState implements Serializable {
    private int handleValue;//手动 stop start
    private int resetValue;//复位
    private int controlValue;//控制方式 温度 供压
    private int selfValue;//自整定

    public int getHandleValue() {
        return handleValue;
    }

    public void setHandleValue(int handleValue) {
        this.handleValue = handleValue;
    }

    public int getResetValue() {
        return resetValue;
    }

    public void setResetValue(int resetValue) {
        this.resetValue = resetValue;
    }

    public int getControlValue() {
        return controlValue;
    }

    public void setControlValue(int controlValue) {
        this.controlValue = controlValue;
    }

    public int getSelfValue() {
        return selfValue;
    }

    public void setSelfValue(int selfValue) {
        this.selfValue = selfValue;
    }

    @Override
    public String toString() {
        return "BtnState{" +
                "handleValue=" + handleValue +
                ", resetValue=" + resetValue +
                ", controlValue=" + controlValue +
                ", selfValue=" + selfValue +
                '}';
    }
}
