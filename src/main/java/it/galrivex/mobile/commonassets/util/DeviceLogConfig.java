/*
 * Holds one shared device-log setting read from an entity's deviceLogModels property: a mode
 * number and, for explicit values, a list of model strings. getInstance creates the shared object
 * on its first call, and reset sets the mode back to 0 with an empty list.
 */
package it.galrivex.mobile.commonassets.util;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceLogConfig {
    public static DeviceLogConfig instance;

    public int mode;
    public List models;

    public static DeviceLogConfig getInstance() {
        if(instance == null) {
            instance = new DeviceLogConfig();
        }
        return instance;
    }

    public DeviceLogConfig() {
        reset();
    }

    public void reset() {
        this.setMode(0);
        models = new ArrayList<>();
    }

    public void updateFromEntity(SirenEntity entity) {
        // An absent value or "*" gives mode 0, "#" gives mode 1, and anything else gives mode 2
        // and fills models. Modes 0 and 1 leave models unchanged, and a null entity changes
        // nothing.
        if (entity != null) {
            // deviceLogModels
            if(entity.getProperties().get("deviceLogModels") == null || entity.getProperties().get("deviceLogModels").equals("*")) {
                this.setMode(0);
            } else if(entity.getProperties().get("deviceLogModels").equals("#")) {
                this.setMode(1);
            } else {
                this.setMode(2);
                String deviceLogModelsStr = entity.getProperties().get("deviceLogModels");
                if(deviceLogModelsStr != null) {
                    // A single value is appended to the current list, while a semicolon list
                    // replaces it. For example, "a;b" yields [a, b], and a later "c" yields [a, b,
                    // c].
                    if(!deviceLogModelsStr.contains(";")) {
                        models.add(deviceLogModelsStr);
                    } else {
                        models = new ArrayList<>(Arrays.asList(deviceLogModelsStr.split(";")));
                    }
                }
            }
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
