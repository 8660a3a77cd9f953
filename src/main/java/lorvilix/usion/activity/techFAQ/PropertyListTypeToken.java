/*
 * Subclassing TypeToken captures the generic type List<QuestionPropertyEntity>, which
 * PropertyLoadCallback passes to Gson to build the property list.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.activity.techFAQ.entity.QuestionPropertyEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取到的问题属性TypeToken
 */
final class PropertyListTypeToken extends TypeToken<List<QuestionPropertyEntity>> {
    final PropertyLoadCallback callback;

    PropertyListTypeToken(PropertyLoadCallback propertyLoadCallback) {
        this.callback = propertyLoadCallback;
    }

}
