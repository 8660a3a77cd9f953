/*
 * A TypeToken subclass whose getType() yields List<QuaereEntity>, the full generic type Gson needs
 * to decode the question list.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// JSON解析辅助类，用于指定问题列表的类型
final class QuestionListTypeToken extends TypeToken<List<QuaereEntity>> {
	final QuestionDetailCallback parent;

	QuestionListTypeToken(QuestionDetailCallback parent) {
		this.parent = parent;
	}
}
