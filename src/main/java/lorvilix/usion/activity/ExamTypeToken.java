/*
 * Subclasses Gson's TypeToken so that getType() returns ExamEntity; the stored exam reference
 * plays no part in that.
 */
package lorvilix.usion.activity;

import lorvilix.usion.exam.ExamEntity;

import com.google.gson.reflect.TypeToken;

final class ExamTypeToken extends TypeToken<ExamEntity> {
    ExamTypeToken(final HomeActivity.Exam exam) {
        this.exam = exam;
    }

    private final HomeActivity.Exam exam;
}
