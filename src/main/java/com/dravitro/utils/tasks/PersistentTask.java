/*
 * Holds one persisted task record: an id, an end time in epoch milliseconds, the fully qualified
 * name of the command class to run, an alias used for deletion, and an optional payload kept as
 * JSON text. The scheduler fills these fields when a task is created and reads them back when the
 * task falls due.
 */
package com.dravitro.utils.tasks;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersistentTask {
    private Long id;
    private Long endTimestamp;
    private String commandClass;
    private String alias;
    private String data;

    public String getAlias() {
        return alias;
    }

    public String getCommandClass() {
        return commandClass;
    }

    public String getData() {
        return data;
    }

    /**
     * Parses the JSON text afresh on every call and converts it to a DataBundle; returns null when
     * no data was set or the text is not valid JSON, so a command may receive null.
     */
    public DataBundle getDataBundle() {
        if (data != null) {
            try {
                return DataBundle.fromHashMap((HashMap) JSONUtils.jsonToMap(new JSONObject(data)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCommandClass(String commandClass) {
        this.commandClass = commandClass;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
