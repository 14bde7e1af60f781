/*
 * Carries one plot's name, area and rate as strings, together with five long ids that link it to a
 * client, broker, user, property and entity. Values are stored exactly as given, with no
 * validation or conversion.
 */
package com.obdaNor.builders;

import java.io.Serializable;

/**
 *This bean class holds the data of a plot shown in a property's detail view
 */
public class DetailViewPlotsData implements Serializable {
    private String plotName;
    /**
     * Area and rate are kept as strings, so any parsing into numbers or formatting for display is
     * done by the caller.
     */
    private String sqrFeet;
    private String rate;
    /**
     * Each id is a primitive long that reads 0 until set, so an unset link looks the same as id 0.
     */
    private long clientId;
    private long brokerId;
    private long userId;
    private long propertyId;
    private long entityId;

    public long getBrokerId() {
        return brokerId;
    }

    public long getClientId() {
        return clientId;
    }

    public long getEntityId() {
        return entityId;
    }

    public String getPlotName() {
        return plotName;
    }

    public long getPropertyId() {
        return propertyId;
    }

    public String getRate() {
        return rate;
    }

    public String getSqrFeet() {
        return sqrFeet;
    }

    public long getUserId() {
        return userId;
    }

    public void setBrokerId(long brokerId) {
        this.brokerId = brokerId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSqrFeet(String sqrFeet) {
        this.sqrFeet = sqrFeet;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
