/*
 * Serializable pair of int flags for self-tuning: whether it was switched on and whether it
 * finished.
 */
package com.sollanex.vienacontrol.empty;

import java.io.Serializable;

/**
 * The 0/1 meanings in the field comments are not enforced; the setters accept any int and both
 * fields start at 0.
 */
public class SelfBtnState implements Serializable {
    private int selfState;//自整定的状态 点击了 未打开 0 开启 1
    private int selfResult;//自整定的结果 未完成 0 完成 1

    public int getSelfState() {
        return selfState;
    }

    public void setSelfState(int selfState) {
        this.selfState = selfState;
    }

    public int getSelfResult() {
        return selfResult;
    }

    public void setSelfResult(int selfResult) {
        this.selfResult = selfResult;
    }

    @Override
    public String toString() {
        return "SelfBtnState{" +
                "selfState=" + selfState +
                ", selfResult=" + selfResult +
                '}';
    }
}
