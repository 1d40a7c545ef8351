/*
 * Plain holder for an event's type, date, description and id, set once by the constructor and read
 * through package-level fields.
 */
package com.zalrizo.bdyft;

import java.util.Date;

public class EventModelClass {
    
    Date eventDate;
    
    String eventType;
    
    String eventDescription;

    String eventID;
    
    public EventModelClass(String eventType,Date eventDate,String eventDescription,String ID){
        this.eventType=eventType;
        this.eventDate=eventDate;
        this.eventDescription=eventDescription;
        this.eventID=ID;
    }
    
}
