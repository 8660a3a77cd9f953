/*
 * Supplies the tech id, user name and source for a request, plus a refresh hook.
 */
package lorvilix.usion.activity.techFAQ.adapter;

public interface TechContext {
    int getTechId();

    String getUserName();

    void refresh();

    String getSource();
}
