/*
 * Builds a reply-or-forward mail request from fields with package access; they have no setters
 * here, so code in this package assigns them. content, receiver and subject are XML-escaped. The
 * ids, source, attachment size and attachment list are appended raw, and opType is written as a
 * decimal int, 0 when unset.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class MailComposeIQ extends IQ{
    int opType;
    String content;

    String receiver;
    
    String contentId;
	//邮件id
    String mailIds;
     //邮件来源
    String mailSource;
     //主题
    String subject;
    //附件大小
    String adjSize;
     //附件id列表
    String adjunct;

		public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:replyAndForwardMail\">");
		buf.append("<content>").append(StringUtils.escapeForXML(content)).append("</content>");
	    buf.append("<contentID>").append(contentId).append("</contentID>");	    
	    buf.append("<mailIds>").append(mailIds).append("</mailIds>");
	    buf.append("<mailSource>").append(mailSource).append("</mailSource>");
	    buf.append("<opType>").append(opType).append("</opType>");
	    buf.append("<receiver>").append(StringUtils.escapeForXML(receiver)).append("</receiver>");
	    buf.append("<subject>").append(StringUtils.escapeForXML(subject)).append("</subject>");	    
	    buf.append("<adjSize>").append(adjSize).append("</adjSize>");
	    buf.append("<adjunct>").append(adjunct).append("</adjunct>");	    
		buf.append("</query>");
		return buf.toString();
	}

	
	
}
