package reflect.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/** The creative details read from an ad: each is set when the ad has it; toMap gives those set, by field name. */
public class AdInfoRecord {
    public String title, description, subtitle, adText, buttonText;
    public String iconUrl, imageUrl, videoUrl, clickUrl, deepLink, downloadUrl;
    public String appName, appName2, appPackage, appVersion2, appVersion3, appDescription, appPublisher, appPermissions;
    public String developer, permissionUrl, privacyUrl, errorMessage;
    public int interactionType, actionType, adType, videoDuration, videoSize;

    public HashMap toMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Field field : AdInfoRecord.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(this);
                if (value != null && !"".equals(value) && !Integer.valueOf(0).equals(value)) map.put(field.getName(), value);
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }
}
