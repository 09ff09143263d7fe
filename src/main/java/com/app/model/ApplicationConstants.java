package com.app.model;

/**
 * Only GOOGLE_PROJ_ID is public. The other constants are visible only within com.app.model.
 */
public class ApplicationConstants {

    // Google project id
             public static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";

             /**
              * Server endpoint for registering the device
              */
             static final String APP_SERVER_URL = "http://203.0.113.15:2207/RestService.svc/RegisterAndroidDevice";
             // Message key
             static final String MSG_KEY = "m";
             
              

}
