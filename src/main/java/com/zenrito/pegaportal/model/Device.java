/*
 * Carries four device facts as strings, each set and read separately. No formatting or checking
 * happens here, so each getter returns exactly what was set, and an unset field reads back as
 * null.
 */
package com.zenrito.pegaportal.model;

/**
 * The device's brand, model, Android version and API level, as DeviceManager reads them.
 */
public class Device {
    private String brand;
    private String model;
    private String version;
    private String api;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
