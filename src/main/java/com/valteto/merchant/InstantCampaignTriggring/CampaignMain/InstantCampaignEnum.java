/*
 * Groups small holder classes for campaign option flags, plus the ERROR_TYPE enum that validation
 * returns. PUSH and COMMUNICATION turn a string into a boolean, while SILENT keeps its flag as a
 * string that defaults to "0". GRATIFICATION exposes static, shared instances of the holders.
 */
package com.valteto.merchant.InstantCampaignTriggring.CampaignMain;

public class InstantCampaignEnum {
public static class PUSH {
    public boolean isChecked = false;
    public PUSH(){

    }
public PUSH(String str){
 // Only the exact string "true" sets the flag; "True" or "1" give false, and a null argument
 // throws.
 this.isChecked=str.equals("true");
}
}

public static class SILENT {
    public String isChecked = "0";
    public SILENT(){

    }
    public SILENT(String str){
        this.isChecked= str;
    }
}

/**
 * TRUE means every check passed, and FALSE means a check failed after a toast. The two disclaimer
 * values tell the caller a disclaimer must be shown first.
 */
public enum ERROR_TYPE{
        SHOW_DISCLAIMER,
        IN_SUFFICIENT_DATA,
        COMMUNICATION_DISCLAIMER,
        TRUE, FALSE
    }

static class SMS {
    public boolean isChecked = false;

    public SMS(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public SMS() { }
}

public static class CREDITS {

    public boolean isChecked = false;

    public CREDITS(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public CREDITS() { }
}

public static class COUPONS {

    public boolean isChecked = false;

    public COUPONS(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public COUPONS() { }
}

public static class COMMUNICATION {

    public boolean isChecked = false;
    public COMMUNICATION(String str){
        this.isChecked= str.equals("true");
    }

    public COMMUNICATION() { }
}



static class GRATIFICATION {

     public static COMMUNICATION COMMUNICATION;
     public static COUPONS COUPONS;
      public static CREDITS CREDITS;
     public static PUSH PUSH;
     public static SMS SMS;

    /**
     * Resets only the communication, credits and coupon flags, leaving PUSH and SMS as they are.
     * The three static fields must be assigned beforehand or this throws.
     */
    public static void clearGratification() {
        COMMUNICATION.isChecked = false;
        CREDITS.isChecked = false;
        COUPONS.isChecked = false;
    }
}
}
