/*
 * Selection contract for the mail list: a row-id-keyed message map, add, remove and mode
 * switching.
 */
package lorvilix.usion.activity.mail.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

public interface SelectionCallback
{
    void setSelectionMode( boolean flag );

    Map<String, Msg> getSelectedMsgs();

    void removeSelected(Msg msg);

    void addSelected(Msg msg);
}
