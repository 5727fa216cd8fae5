/*
 * Serializable description of one weekday in a working calendar: whether it is worked, its working
 * times and time period, and its total working hours.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.io.Serializable;

/**
 * Declares Serializable without a serialVersionUID, so the JVM computes one from the class shape
 * and any field change breaks reading older serialized copies.
 */
public class WeekDayDto implements Serializable {
    private int dayType;

    private int dayWorking;//0为非工作日  1为工作日

    private WorkingTimeDto workingTimes;

    private TimePeriodDto timePeriod;

    /**
     * A 7.5-hour day keeps its half hour here; the value is 0 until set.
     */
    private float dayHoursLong;		//8   float 才能存总时长


    public WeekDayDto() {
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public int getDayWorking() {
        return dayWorking;
    }

    public void setDayWorking(int dayWorking) {
        this.dayWorking = dayWorking;
    }

    public WorkingTimeDto getWorkingTimes() {
        return workingTimes;
    }

    public void setWorkingTimes(WorkingTimeDto workingTimes) {
        this.workingTimes = workingTimes;
    }

    public TimePeriodDto getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(TimePeriodDto timePeriod) {
        this.timePeriod = timePeriod;
    }

    public float getDayHoursLong() {
        return dayHoursLong;
    }

    public void setDayHoursLong(float dayHoursLong) {
        this.dayHoursLong = dayHoursLong;
    }
}
