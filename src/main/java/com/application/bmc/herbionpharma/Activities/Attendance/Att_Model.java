package com.application.bmc.herbionpharma.Activities.Attendance;

/**
 * One stored attendance record: type is the activity name, st the MDateTime text and status
 * "Executed" or "UnExecuted".
 */
public class Att_Model {
    public int id;
    public String type, typeid, cpid, lat, lng, description, st, distance, conditionId, status;

    public String getType() {
        return type;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getCpid() {
        return cpid;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDescription() {
        return description;
    }

    public String getSt() {
        return st;
    }

    public String getDistance() {
        return distance;
    }

    public String getConditionId() {
        return conditionId;
    }
}
