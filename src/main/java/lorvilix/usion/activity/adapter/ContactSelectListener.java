/*
 * Callbacks an adapter uses to report a contact id being selected or unselected.
 */
package lorvilix.usion.activity.adapter;

public abstract class ContactSelectListener {
    /**
     * 设置取消选项
     */
    public abstract void onContactUnselected(String jid);

    /**
     * 设置选项
     */
    public abstract void onContactSelected(String jid);
}
