/*
 * Produces the CreateRoom action for fd:muc:service, carrying only the escaped room name. result
 * is stored and read back through its accessors but is never written into the XML.
 */
package lorvilix.usion.activity.muc.packet;

import android.util.Log;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class CreateRoomIQ extends IQ {

    private String roomName;

    final String type = "CreateRoom";
    private String result;

    //自定义标签
    @Override
    public String getChildElementXML() {
        // An error-level log entry is written every time the payload is serialized.
        Log.e("createRoom", "createroomIQ");
        // The name element is always emitted, so setRoomName is meant to be called first; for a
        // name of a&b the body holds a&amp;b.
        String xml = "<query xmlns=\"fd:muc:service\"><action type=\""
                + type
                + "\"><name>" + StringUtils.escapeForXML(roomName)
                + "</name></action></query>";
        return xml;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
