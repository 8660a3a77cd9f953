/*
 * Describes a file sent into a room with a sendfile action under fd:muc:service: the room id, an
 * MD5 string, the file name and size, and a follow value, plus a success value. Each set field is
 * written inside the action element. Only succeed has a public setter; the other fields are
 * package-private.
 */
package lorvilix.usion.activity.muc.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class MucSendFileIQ extends IQ {
    final String type = "sendfile";
    String roomId;
    String follow;
    String md5;
    String fileName;
    long fileSize;
    String succeed;

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"fd:muc:service\">");
        builder.append("<action type=\"" + type + "\">");
        if (this.roomId != null) {
            builder.append("<roomid>").append(this.roomId).append("</roomid>");
        }
        if (this.md5 != null) {
            builder.append("<md5>").append(this.md5).append("</md5>");
        }
        // The file name is the only value passed through escapeForXML here; the others are
        // appended as given.
        if (this.fileName != null) {
            builder.append("<filename>").append(StringUtils.escapeForXML(this.fileName)).append("</filename>");
        }
        // fileSize is a primitive long, so zero means unset: a size of 0 omits the filesize
        // element, while 2048 yields <filesize>2048</filesize>.
        if (this.fileSize != 0L) {
            builder.append("<filesize>").append(this.fileSize).append("</filesize>");
        }
        if (this.follow != null) {
            builder.append("<follow>").append(this.follow).append("</follow>");
        }
        if (this.succeed != null) {
            builder.append("<SUCCEED>").append(this.succeed).append("</SUCCEED>");
        }
        builder.append("</action>");
        builder.append("</query>");
        String xml = builder.toString();
        return xml;
    }

    public final void setSucceed(String value) {
        succeed = value;
    }
}
