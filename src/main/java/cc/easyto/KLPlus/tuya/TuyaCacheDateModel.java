package cc.easyto.KLPlus.tuya;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A scene condition (type 0) or task (type 1) as the scripts see it. A new model gets its own id,
 * the key under which TuyaModel caches the condition or task until a scene takes it.
 */
public class TuyaCacheDateModel {
    /**
     * Shared by all models. incrementAndGet keeps ids distinct across threads, giving cache1,
     * cache2 and so on, and the count restarts with the process.
     */
    private static final AtomicLong lastId = new AtomicLong();
    private String id = "cache" + lastId.incrementAndGet();
    private int type;
    private String title;
    private String subTitle;
    private String iconUrl;
    private String entityType;
    private String userData;

    public String getId() {
        return id;
    }

    /**
     * Replaces the generated key. Two models given the same id would share one key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
