/*
 * Holds one advertisement record as plain mutable state. Each field has a getter and setter that
 * reads or writes it with no checks, defaults or derived values. Being Serializable, an instance
 * can be written out with Java serialization together with its strings.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class Advertise implements Serializable {

    /**
     * These fields are package-private, so other classes in com.obdaNor.builders can read them
     * directly as well as through the accessors. Each String is null until it is set.
     */
    String title,subject,description,addTime,image;
    boolean isDeactive;
    int ordreby;
    /**
     * Both keys are 0 until their setters run, so an unset key cannot be told apart from a key of
     * 0.
     */
    long advertisekey,userId;


    public String getAddTime() {
        return addTime;
    }

    public long getAdvertisekey() {
        return advertisekey;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getOrdreby() {
        return ordreby;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isDeactive() {
        return isDeactive;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAdvertisekey(long advertisekey) {
        this.advertisekey = advertisekey;
    }

    /**
     * The accessors name the property deactive, while the field keeps the is prefix; isDeactive()
     * reads it back.
     */
    public void setDeactive(boolean deactive) {
        isDeactive = deactive;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrdreby(int ordreby) {
        this.ordreby = ordreby;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
