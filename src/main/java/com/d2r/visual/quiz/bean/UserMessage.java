/*
 * Describes one message from the app config together with the device criteria it is limited to.
 * Type picks how the message is shown, and id is compared with the last one-time message already
 * seen, so a newer one-time message shows and an older one does not. Each criterion field that is
 * left null puts no limit on which devices the message reaches.
 */
package com.d2r.visual.quiz.bean;

/**
 * A message from the app config: type 101 exit, 201 one time, 301 always; null criteria match any
 * device.
 */
public class UserMessage extends AppBean {

    private int id;
    private int type;
    private String appVersion;
    /**
     * Holds only the major part of the release string; the tests set it to the first character of
     * the device's release.
     */
    private String androidMajorVersion;
    private String manufacturer;
    private String modelCode;
    private String countryCode;
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAndroidMajorVersion() {
        return androidMajorVersion;
    }

    public void setAndroidMajorVersion(String androidMajorVersion) {
        this.androidMajorVersion = androidMajorVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
