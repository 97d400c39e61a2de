/*
 * Mutable record for one daily call report entry, held entirely as strings with plain getters and
 * setters and no validation. Fields left unset stay null. The adapter calls equals on the doctor
 * code, visit shift and all five JV manager fields, and filter() lowercases the doctor name, so
 * those must be set, using an empty string when a value is absent.
 */
package com.application.bmc.herbionpharma.Activities.DailyCallReport;

public class DailyCallReportModel
{
    /**
     * Latitude and Longitude stay strings; the adapter treats an empty string or "-" as having no
     * position. The adapter shows visitShift as Morning only when it is exactly "M".
     */
    String SalesCallId, empName, level6Name, docName, docBrick, docClass, speciality, address, prod1, prod2, prod3, visitShift, visitDate,
            JVManager1, JVManager2, JVManager3, JVManager4, JVManager5, docDefId, Latitude, Longitude;

    String jointVisit;

    public String getMRIdName() {
        return MRIdName;
    }

    public void setMRIdName(String MRIdName) {
        this.MRIdName = MRIdName;
    }

    String MRIdName;

    /**
     * An empty value makes the adapter draw the row as a plain non-doctor entry without a detail
     * dialog. null throws NullPointerException when the row is bound.
     */
    public String getDocDefId() {
        return docDefId;
    }

    public void setDocDefId(String docDefId) {
        this.docDefId = docDefId;
    }

    /**
     * The five JV manager slots are tested independently, with empty meaning no manager in that
     * slot. The adapter reports "JV No" only when all five are empty.
     */
    public String getJVManager1() {
        return JVManager1;
    }

    public void setJVManager1(String JVManager1) {
        this.JVManager1 = JVManager1;
    }

    public String getJVManager2() {
        return JVManager2;
    }

    public void setJVManager2(String JVManager2) {
        this.JVManager2 = JVManager2;
    }

    public String getJVManager3() {
        return JVManager3;
    }

    public void setJVManager3(String JVManager3) {
        this.JVManager3 = JVManager3;
    }

    public String getJVManager4() {
        return JVManager4;
    }

    public void setJVManager4(String JVManager4) {
        this.JVManager4 = JVManager4;
    }

    public String getJVManager5() {
        return JVManager5;
    }

    public void setJVManager5(String JVManager5) {
        this.JVManager5 = JVManager5;
    }

    /**
     * Passed unchanged to the location dialog as the "latitude" argument once it and the longitude
     * both pass the adapter's checks.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getSalesCallId() {
        return SalesCallId;
    }

    public void setSalesCallId(String salesCallId) {
        SalesCallId = salesCallId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getLevel6Name() {
        return level6Name;
    }

    public void setLevel6Name(String level6Name) {
        this.level6Name = level6Name;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocClass() {
        return docClass;
    }

    public void setDocClass(String docClass) {
        this.docClass = docClass;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getProd1() {
        return prod1;
    }

    public void setProd1(String prod1) {
        this.prod1 = prod1;
    }

    public String getProd2() {
        return prod2;
    }

    public void setProd2(String prod2) {
        this.prod2 = prod2;
    }

    public String getProd3() {
        return prod3;
    }

    public void setProd3(String prod3) {
        this.prod3 = prod3;
    }

    public String getJointVisit() {
        return jointVisit;
    }

    public void setJointVisit(String jointVisit) {
        this.jointVisit = jointVisit;
    }

    public String getVisitShift() {
        return visitShift;
    }

    public void setVisitShift(String visitShift) {
        this.visitShift = visitShift;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getDocBrick() {
        return docBrick;
    }

    public void setDocBrick(String docBrick) {
        this.docBrick = docBrick;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
