/*
 * Carries time figures as whole numbers plus two time strings, and turns the end time string into
 * a Date whenever it is set. setEndTime is the only writer of endTimeDate, so that Date follows
 * the last string passed in, or is null when that string was blank or could not be parsed. The
 * validTime accessors share the timeTime field with getTimeTime and setTimeTime.
 */
package com.norlatia.lightsdk.model;

import com.norlatia.lightsdk.utils.Ylog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeInfo {

    private int freeTime;
    private int timeTime;
    private int usedTime;
    private int leftTime;
    private String curStartNetTime;
    private String endTime;

    /**
     * Parsed form of endTime; it has no setter, so it changes only through setEndTime.
     */
    private Date endTimeDate;

    public Date getEndTimeDate() {
        return endTimeDate;
    }

    public int getTimeTime() {
        return timeTime;
    }

    public void setTimeTime(int timeTime) {
        this.timeTime = timeTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {

        // A blank end time is stored as given and clears endTimeDate. A null argument throws
        // NullPointerException here.
        if(endTime.trim().length()==0){
            this.endTime =endTime;
            this.endTimeDate = null;
            return;
        }

        // The pattern needs the form with seconds; a string it cannot parse leaves endTimeDate
        // null, while the text is still stored below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.endTimeDate = sdf.parse(endTime);
        } catch (ParseException e) {
            Ylog.e("TimeInfo", e.getLocalizedMessage());
            this.endTimeDate = null;
        }

        // keep only "yyyy-MM-dd HH:mm" for display
        if(endTime.trim().length()> 16){
            this.endTime = endTime.substring(0,16);
        }
        else{
            this.endTime = endTime;
        }

    }
    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public String getCurStartNetTime() {
        return curStartNetTime;
    }

    public void setCurStartNetTime(String curStartNetTime) {
        this.curStartNetTime = curStartNetTime;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    // the router's validTime is the minutes left that the page shows as timeTime
    public int getValidTime() {
        return timeTime;
    }

    /**
     * Writes the same field as setTimeTime, so whichever of the two is called last wins.
     */
    public void setValidTime(int validTime) {
        this.timeTime = validTime;
    }
}
