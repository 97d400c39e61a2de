package com.application.bmc.herbionpharma.Activities.ExePlannedCalls.Models;

/**
 * A call kept in the day's call history, with its position as stored text.
 */
public class CallJsonToSend {
    String Lati, Longi;

    public CallJsonToSend(String lati, String longi) {
        Lati = lati;
        Longi = longi;
    }

    public String getLati() {
        return Lati;
    }

    public String getLongi() {
        return Longi;
    }
}
