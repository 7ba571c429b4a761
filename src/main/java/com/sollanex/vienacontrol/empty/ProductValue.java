/*
 * Serializable snapshot of controller values: set, lower, upper, sensor and ambient temperature,
 * integral, proportional and derivative coefficients, fan percentage, other control settings,
 * frequency values, self-tuning display and state, control mode and an error value. Setters store
 * floats unchanged. Almost every getter rounds through the shared DecimalFormat to two decimals
 * before returning; getSensortem and getError return the raw value. toString prints the unrounded
 * fields, so log output can differ from what the getters return.
 */
package com.sollanex.vienacontrol.empty;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProductValue implements Serializable {
    /**
     * Created per instance in the constructor and serialized along with the values; its pattern
     * always keeps two fraction digits and drops a lone leading zero. It writes a decimal point in
     * every locale, so that Float.valueOf reads its text back.
     */
    private DecimalFormat df;

    public ProductValue(){
        // With "#.00" a value of 0 formats as ".00", which Float.valueOf still parses as 0.0, and
        // 0.5 becomes ".50" and then 0.5 again.
        df =new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    private float temp;//设定温度
    private float minTemp;//下限温度
    private float maxTemp;//上限温度
    private float sensortem;//传感器温度
    private float sysPer;//积分
    private float sysMul;//比例系数
    private float sysLittle;//微分系数
    private float faPercent;//风机百分比
    private float faMul;//风机百分比系数
    private float otherControl;//其他控制方式
    private float otherDanger;//无扰动检测区域
    private float otherOrigin;//初始环境温度
    private float otherHandle;//手动控制百分比
    private float otherPeriod;//温度偏差周期
    private float valueChange;//算法变频速度
    private float value;//变频值 手动控制时
    private float valueSelfJust;//自整定显示值
    private float valueSelfState;//自整定状态 0 未开启 1 开启
    private float valueCon;//控制模式 0 温度 1 供压
    private float valueTem;//环境温度
    private float error;

    /**
     * Rounds on every read rather than on store: 25.456 formats as "25.46" under DecimalFormat's
     * default half-even rounding and is parsed back to the float nearest 25.46.
     */
    public float getValueTem() {
        return Float.valueOf(df.format(valueTem));
    }

    /**
     * Stores the value unrounded; rounding happens only when it is read back.
     */
    public void setValueTem(float valueTem) {
        this.valueTem = valueTem;
    }

    public float getTemp() {
        return Float.valueOf(df.format(temp));
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public float getMinTemp() {
        return Float.valueOf(df.format(minTemp));
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public float getMaxTemp() {
        return Float.valueOf(df.format(maxTemp));
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public float getSysPer() {
        return Float.valueOf(df.format(sysPer));
    }

    public void setSysPer(float sysPer) {
        this.sysPer = sysPer;
    }

    public float getSysMul() {
        return Float.valueOf(df.format(sysMul));
    }

    public void setSysMul(float sysMul) {
        this.sysMul = sysMul;
    }

    public float getSysLittle() {
        return Float.valueOf(df.format(sysLittle));
    }

    public void setSysLittle(float sysLittle) {
        this.sysLittle = sysLittle;
    }

    public float getFaPercent() {
        return Float.valueOf(df.format(faPercent));
    }

    public void setFaPercent(float faPercent) {
        this.faPercent = faPercent;
    }

    public float getFaMul() {
        return Float.valueOf(df.format(faMul));
    }

    public void setFaMul(float faMul) {
        this.faMul = faMul;
    }

    public float getOtherControl() {
        return Float.valueOf(df.format(otherControl));
    }

    public void setOtherControl(float otherControl) {
        this.otherControl = otherControl;
    }

    public float getOtherOrigin() {
        return Float.valueOf(df.format(otherOrigin));
    }

    public void setOtherOrigin(float otherOrigin) {
        this.otherOrigin = otherOrigin;
    }

    public float getOtherHandle() {
        return Float.valueOf(df.format(otherHandle));
    }

    public void setOtherHandle(float otherHandle) {
        this.otherHandle = otherHandle;
    }

    public float getOtherDanger() {
        return Float.valueOf(df.format(otherDanger));
    }

    public void setOtherDanger(float otherDanger) {
        this.otherDanger = otherDanger;
    }

    public float getOtherPeriod() {
        return Float.valueOf(df.format(otherPeriod));
    }

    public void setOtherPeriod(float otherPeriod) {
        this.otherPeriod = otherPeriod;
    }

    public float getValueChange() {
        return Float.valueOf(df.format(valueChange));
    }

    public void setValueChange(float valueChange) {
        this.valueChange = valueChange;
    }

    public float getValue() {
        return Float.valueOf(df.format(value));
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValueSelfJust() {
        return Float.valueOf(df.format(valueSelfJust));
    }

    public void setValueSelfJust(float valueSelfJust) {
        this.valueSelfJust = valueSelfJust;
    }

    /**
     * A stored 0 or 1 comes back as 0.0 or 1.0, so an equality test against 1 still holds; a
     * fractional value is first rounded to two places.
     */
    public float getValueSelfState() {
        return Float.valueOf(df.format(valueSelfState));
    }

    public void setValueSelfState(float valueSelfState) {
        this.valueSelfState = valueSelfState;
    }

    /**
     * Rounded like the other getters, so a stored mode code of 1 reads back as 1.0.
     */
    public float getValueCon() {
        return Float.valueOf(df.format(valueCon));
    }

    public void setValueCon(float valueCon) {
        this.valueCon = valueCon;
    }

    /**
     * Unlike most getters here, returns the stored value with full float precision.
     */
    public float getSensortem() {
        return sensortem;
    }

    public void setSensortem(float sensortem) {
        this.sensortem = sensortem;
    }

    /**
     * Also returned unrounded; within this class only setError changes it.
     */
    public float getError() {
        return error;
    }

    public void setError(float error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Prints the raw float fields plus the DecimalFormat object's own toString, not the
        // rounded getter values, so 25.456 shows here as 25.456.
        return "ProductValue{" +
                "df=" + df +
                ", temp=" + temp +
                ", minTemp=" + minTemp +
                ", maxTemp=" + maxTemp +
                ", sensortem=" + sensortem +
                ", sysPer=" + sysPer +
                ", sysMul=" + sysMul +
                ", sysLittle=" + sysLittle +
                ", faPercent=" + faPercent +
                ", faMul=" + faMul +
                ", otherControl=" + otherControl +
                ", otherOrigin=" + otherOrigin +
                ", otherHandle=" + otherHandle +
                ", otherDanger=" + otherDanger +
                ", otherPeriod=" + otherPeriod +
                ", valueChange=" + valueChange +
                ", value=" + value +
                ", valueSelfJust=" + valueSelfJust +
                ", valueSelfState=" + valueSelfState +
                ", valueCon=" + valueCon +
                ", valueTem=" + valueTem +
                ", error=" + error +
                '}';
    }
}
