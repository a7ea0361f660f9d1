// Stand-in for the Tuya SDK's scene bean: a one-key scene, or an automation when it has conditions.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class SceneBean {
    public String id, name, displayColor;
    public int matchType;
    public boolean enabled;
    public List<SceneCondition> conditions;
    public List<SceneTask> actions;

    public String getId() {
        return id;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }
}
