/*
 * Receives the QuaereEntity behind a clicked question row, passed as an Object by QuestionHolder.
 */
package lorvilix.usion.activity.techFAQ.adapter;

public interface ItemSelectListener {
    void onSelect(Object obj);
}
