/*
 * Holds one activity as three plain strings (a condition id, an activity id and a name), each read
 * and written through its own getter and setter.
 */
package com.application.bmc.herbionpharma.Activities.Attendance;

public class CallActivities {
  String   ConditionId,activitesId,activitesName;


    public String getActivitesId() {
        return activitesId;
    }

    public void setActivitesId(String activitesId) {
        this.activitesId = activitesId;
    }

    public String getActivitesName() {
        return activitesName;
    }

    public void setActivitesName(String activitesName) {
        this.activitesName = activitesName;
    }

    public String getConditionId() {
        return ConditionId;
    }

    public void setConditionId(String conditionId) {
        ConditionId = conditionId;
    }

    @Override
    public String toString() {
        // Yields only the name, so the object prints as its name, or null if the name was never
        // set.
        return activitesName;
    }
}
