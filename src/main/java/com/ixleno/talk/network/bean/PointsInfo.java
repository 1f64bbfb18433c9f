/*
 * Models a nested account summary: top-level amounts and status values plus three lists whose
 * elements are the static nested classes Records, TimesDetail and NumberDetail. Every field is
 * private and reached only through plain getters and setters that store and return references as
 * given, with no validation, copying or derived values. Nothing links one field to another, so
 * values that describe the same thing in two forms, such as an Object end time and its long stamp,
 * must be set separately and can disagree.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class PointsInfo {

    /**
     * Amounts are doubles, so fractional values survive; an unset amount reads as 0.0, which
     * cannot be told apart from a real zero.
     */
    private double coins;
    /**
     * Typed as Object, so whatever was stored comes back unconverted and the caller must check its
     * runtime type before casting.
     */
    private Object coinsdetail;
    private double number;
    /**
     * List fields start null rather than empty, so callers must null-check before iterating.
     */
    private List<NumberDetail> numberdetail;
    private List<Records> records;
    /**
     * Held independently of svipendtimeStamp; assigning either one leaves the other untouched.
     */
    private Object svipendtime;
    private long svipendtimeStamp;
    private double times;
    private List<TimesDetail> timesdetail;
    /**
     * A String here, while Records.userid is an int, so comparing the two needs an explicit
     * conversion; for example the record value 42 must become "42" before an equals check.
     */
    private String userid;
    /**
     * Status codes are ints defaulting to 0; the class attaches no meaning to any particular
     * value.
     */
    private int userstatus;
    private Object vipendtime;
    private long vipendtimeStamp;
    private int vipstatus;

    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public Object getCoinsdetail() {
        return coinsdetail;
    }

    public void setCoinsdetail(Object coinsdetail) {
        this.coinsdetail = coinsdetail;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's contents.
     */
    public List<NumberDetail> getNumberdetail() {
        return numberdetail;
    }

    public void setNumberdetail(List<NumberDetail> numberdetail) {
        this.numberdetail = numberdetail;
    }

    public List<Records> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getRecords; passing null clears the field.
     */
    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public Object getSvipendtime() {
        return svipendtime;
    }

    public void setSvipendtime(Object svipendtime) {
        this.svipendtime = svipendtime;
    }

    public long getSvipendtimeStamp() {
        return svipendtimeStamp;
    }

    public void setSvipendtimeStamp(long svipendtimeStamp) {
        this.svipendtimeStamp = svipendtimeStamp;
    }

    public double getTimes() {
        return times;
    }

    public void setTimes(double times) {
        this.times = times;
    }

    public List<TimesDetail> getTimesdetail() {
        return timesdetail;
    }

    public void setTimesdetail(List<TimesDetail> timesdetail) {
        this.timesdetail = timesdetail;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(int userstatus) {
        this.userstatus = userstatus;
    }

    public Object getVipendtime() {
        return vipendtime;
    }

    public void setVipendtime(Object vipendtime) {
        this.vipendtime = vipendtime;
    }

    public long getVipendtimeStamp() {
        return vipendtimeStamp;
    }

    public void setVipendtimeStamp(long vipendtimeStamp) {
        this.vipendtimeStamp = vipendtimeStamp;
    }

    public int getVipstatus() {
        return vipstatus;
    }

    public void setVipstatus(int vipstatus) {
        this.vipstatus = vipstatus;
    }


    /**
     * Static nested class, so an element can be created without any PointsInfo instance; it is the
     * element type of the records list.
     */
    public static class Records {

        /**
         * The int fields and the long time default to 0 when never set, so a missing value and a
         * real zero look the same.
         */
        private int consumeType;
        private String desc;
        private String fromDesc;
        private int id;
        /**
         * An int here, while the quantity fields in TimesDetail and NumberDetail are doubles, so a
         * value such as 2.5 fits only in the detail classes.
         */
        private int quantity;
        private int sellGroup;
        /**
         * The long time and the String timeStr are separate fields; setting one does not update
         * the other.
         */
        private long time;
        private String timeStr;
        private int userid;

        public int getConsumeType() {
            return consumeType;
        }

        public void setConsumeType(int consumeType) {
            this.consumeType = consumeType;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFromDesc() {
            return fromDesc;
        }

        public void setFromDesc(String fromDesc) {
            this.fromDesc = fromDesc;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getSellGroup() {
            return sellGroup;
        }

        public void setSellGroup(int sellGroup) {
            this.sellGroup = sellGroup;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
    /**
     * Carries the same ten field names and types as NumberDetail but is a distinct class, so an
     * instance of one cannot be assigned or cast to the other; moving data between them means
     * copying each field.
     */
    public static class TimesDetail {

        private double free;
        private String note;
        private double oil;
        private double quantity;
        private double remainingfree;
        private double remainingquantity;
        /**
         * resetunit and sellgroup are ints, so fractional values cannot be stored here, unlike the
         * double amounts beside them.
         */
        private int resetunit;
        private int sellgroup;
        private String sellname;
        private double svipquantity;

        public double getFree() {
            return free;
        }

        public void setFree(double free) {
            this.free = free;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public double getOil() {
            return oil;
        }

        public void setOil(double oil) {
            this.oil = oil;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getRemainingfree() {
            return remainingfree;
        }

        /**
         * Setters store the value as given, accepting negatives or NaN without complaint.
         */
        public void setRemainingfree(double remainingfree) {
            this.remainingfree = remainingfree;
        }

        public double getRemainingquantity() {
            return remainingquantity;
        }

        public void setRemainingquantity(double remainingquantity) {
            this.remainingquantity = remainingquantity;
        }

        public int getResetunit() {
            return resetunit;
        }

        public void setResetunit(int resetunit) {
            this.resetunit = resetunit;
        }

        public int getSellgroup() {
            return sellgroup;
        }

        public void setSellgroup(int sellgroup) {
            this.sellgroup = sellgroup;
        }

        public String getSellname() {
            return sellname;
        }

        public void setSellname(String sellname) {
            this.sellname = sellname;
        }

        public double getSvipquantity() {
            return svipquantity;
        }

        public void setSvipquantity(double svipquantity) {
            this.svipquantity = svipquantity;
        }
    }


    /**
     * Field-for-field twin of TimesDetail; a change to one class's fields is not reflected in the
     * other, so the two must be edited together to stay alike.
     */
    public static class NumberDetail {
        private double free;
        private String note;
        private double oil;

        private double quantity;
        private double remainingfree;
        private double remainingquantity;
        private int resetunit;
        private int sellgroup;
        private String sellname;
        private double svipquantity;

        public double getFree() {
            return free;
        }

        public void setFree(double free) {
            this.free = free;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public double getOil() {
            return oil;
        }

        public void setOil(double oil) {
            this.oil = oil;
        }

        /**
         * Like every getter in this file it returns the field directly, with no computation from
         * the free, remaining or other amounts.
         */
        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getRemainingfree() {
            return remainingfree;
        }

        public void setRemainingfree(double remainingfree) {
            this.remainingfree = remainingfree;
        }

        public double getRemainingquantity() {
            return remainingquantity;
        }

        public void setRemainingquantity(double remainingquantity) {
            this.remainingquantity = remainingquantity;
        }

        public int getResetunit() {
            return resetunit;
        }

        public void setResetunit(int resetunit) {
            this.resetunit = resetunit;
        }

        public int getSellgroup() {
            return sellgroup;
        }

        public void setSellgroup(int sellgroup) {
            this.sellgroup = sellgroup;
        }

        public String getSellname() {
            return sellname;
        }

        public void setSellname(String sellname) {
            this.sellname = sellname;
        }

        public double getSvipquantity() {
            return svipquantity;
        }

        public void setSvipquantity(double svipquantity) {
            this.svipquantity = svipquantity;
        }
    }


}
