/*
 * Carries one notification: text, type, date, image and sender values as strings, two long ids,
 * and a nested enum that marks which group of users it targets. Besides the plain accessors, it
 * holds a reference to another NotificationModel. getInstance creates that object lazily, so each
 * object hands out one companion instance of its own.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    /**
     * Type and date are plain strings rather than NotificationEnum or a date type, so no format is
     * checked when they are set.
     */
    private  String imageFile,notificationText,notificationType,notificationDate;
    private  String addByName;
    private  String userNameList;
    private  String sendById;
    private long notificationId;
    private long loginUserId;

    /**
     * Null until set; nothing here defaults it to ALL_USER.
     */
    private NotificationUserEnum notificationUserEnum;

    /**
     * This field is per object, not static, so each NotificationModel keeps its own lazily made
     * instance.
     */
    private NotificationModel instance;

    public enum NotificationUserEnum {
        ALL_USER,
        BROKER_USER,
        CLIENT_USER,
        SELECTED_USES
    }

    public String getAddByName() {
        return addByName;
    }

    public String getImageFile() {
        return imageFile;
    }

    /**
     * The first call creates a new NotificationModel and stores it. Later calls return that same
     * object until setInstance replaces it.
     */
    public NotificationModel getInstance() {
        if(instance == null){
            instance =  new NotificationModel();
            return instance;
        }
        else {
            return instance;
        }
    }

    public long getLoginUserId() {
        return loginUserId;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public NotificationUserEnum getNotificationUserEnum() {
        return notificationUserEnum;
    }

    public String getSendById() {
        return sendById;
    }

    public String getUserNameList() {
        return userNameList;
    }

    public void setAddByName(String addByName) {
        this.addByName = addByName;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * Setting null here makes the next getInstance call create a fresh object.
     */
    public void setInstance(NotificationModel instance) {
        this.instance = instance;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setNotificationUserEnum(NotificationUserEnum notificationUserEnum) {
        this.notificationUserEnum = notificationUserEnum;
    }

    public void setSendById(String sendById) {
        this.sendById = sendById;
    }

    public void setUserNameList(String userNameList) {
        this.userNameList = userNameList;
    }

    public void disposeInstance(NotificationModel instance){
    }

}
