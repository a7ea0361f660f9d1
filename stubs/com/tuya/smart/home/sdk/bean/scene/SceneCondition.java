// Stand-in for the Tuya SDK's scene condition: a device, weather or timer rule that starts a scene.
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class SceneCondition {
    /** Given by the cloud when the scene is saved. */
    public String id;
    public Integer condType;
    /** 1 device, 3 weather, 6 timer. */
    public int entityType;
    public String entityId, entityName, entitySubIds, exprDisplay;
    public List<Object> expr;

    public static SceneCondition createDevCondition(DeviceBean device, String dp, Rule rule) {
        return create(1, device.getDevId(), device.getName(), dp, rule, rule.getDisplay());
    }

    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        return create(3, String.valueOf(place.cityId), place.getCity(), type, rule, rule.getDisplay());
    }

    public static SceneCondition createTimerCondition(String display, String name, String type, TimerRule rule) {
        return create(6, type, name, type, rule, display);
    }

    private static SceneCondition create(int entityType, String entityId, String entityName, String subIds,
                                         Rule rule, String display) {
        SceneCondition condition = new SceneCondition();
        condition.entityType = entityType;
        condition.entityId = entityId;
        condition.entityName = entityName;
        condition.entitySubIds = subIds;
        condition.expr = rule.getExpr();
        condition.exprDisplay = display;
        return condition;
    }

    public String getId() {
        return id;
    }

    public Integer getCondType() {
        return condType;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public List<Object> getExpr() {
        return expr;
    }
}
