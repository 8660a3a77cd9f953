/*
 * Callback that TechListCallback invokes on the fragment's host when the server answers with a
 * login page.
 */
package lorvilix.usion.activity.techFAQ;

public interface OnFinishCallback {
    public void onFinished();
}
