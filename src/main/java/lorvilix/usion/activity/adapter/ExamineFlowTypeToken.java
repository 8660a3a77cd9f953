/*
 * Captures the generic type ArrayList<ExamineFlowEntity> so that TaskDetailAdapter can ask Gson to
 * turn the flow JSON array into that list.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.activity.task.ExamineFlowEntity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ExamineFlowTypeToken extends TypeToken<ArrayList<ExamineFlowEntity>> {
    final TaskDetailAdapter adapter;

    ExamineFlowTypeToken(TaskDetailAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
