package app.ad.info;

import com.kwad.sdk.core.response.model.AdInfo;

import java.lang.reflect.Field;

import reflect.util.AdInfoRecord;

/** The creative details of a Kuaishou ad: those of its ad info that the record names, and its interaction type. */
public class AdMaterialInfoBinder extends AdInfoRecord {

    /** Copies each field of the ad info that the record has under the same name and type. */
    public void applyBaseInfo(AdInfo info) {
        for (Field field : AdInfoRecord.class.getDeclaredFields()) {
            try {
                Field source = info.getClass().getField(field.getName());
                if (field.getType() == source.getType()) field.set(this, source.get(info));
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
    }
}
