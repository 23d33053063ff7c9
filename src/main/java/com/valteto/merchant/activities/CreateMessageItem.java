package com.valteto.merchant.activities;

/**
 * One message of a campaign being composed in CreateMessage: its text, heading, counts, WhatsApp
 * parts and DLT registration ids. The list is stored as JSON under "createMsg" between screens.
 */
public class CreateMessageItem {

    /**
     * Every field has a default, so an item read back from JSON that lacks a field keeps "", 0 or
     * false instead of null.
     */
    public int id;
    public String msgType = "";
    public String msgHeading = "";
    public String msgContent = "";
    public int msgCount = 0;
    public String msgCharCount = "";
    public String image = "";
    public boolean is_tmplt = false;
    public boolean templateMessage = false;
    public boolean whatsAppPermission = false;
    public String whatsappHeading = "";
    public String enterFooter = "";
    public String dlt_template_id = "";
    public String entity_id = "";
    public String telemarketer_id = "";
    public boolean dlt_template_id_from_backend = false;
    public boolean entity_id_from_backend = false;
    public boolean telemarketer_id_from_backend = false;
}
