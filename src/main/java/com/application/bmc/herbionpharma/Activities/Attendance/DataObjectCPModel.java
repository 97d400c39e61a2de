/*
 * Carries one contact-point record as strings: employee id and name, longitude, latitude and
 * distance, activity id, activity name and condition id, a date-time value, and remarks. Each
 * field has a plain getter and setter with no validation, defaults or conversion, so any field
 * that is never set reads as null.
 */
package com.application.bmc.herbionpharma.Activities.Attendance;

public class DataObjectCPModel {

    String ContactPointId;
    String EmpId;
    /**
     * Longitude and latitude are text rather than numbers, so they come back exactly as they were
     * set.
     */
    String Longitude;
    String Latitude;
    String Remarks;
    /**
     * Together with activityName and ConditionId, this field matches the three values a
     * CallActivities object holds.
     */
    String activityId;
    String MDateTime;
    String EmpName;
    String activityName;
    String ConditionId;
    /**
     * Distance is also text, and this class fixes no unit for it.
     */
    String Distance;


    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getContactPointId() {
        return ContactPointId;
    }

    public void setContactPointId(String contactPointId) {
        ContactPointId = contactPointId;
    }

    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMDateTime() {
        return MDateTime;
    }

    public void setMDateTime(String MDateTime) {
        this.MDateTime = MDateTime;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getConditionId() {
        return ConditionId;
    }

    public void setConditionId(String conditionId) {
        ConditionId = conditionId;
    }
}
