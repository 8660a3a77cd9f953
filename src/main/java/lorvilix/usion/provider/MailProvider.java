/*
 * Turns an incoming mail notification IQ into a Smack Message and hands it to
 * XmppService.instance.processTaskMail instead of returning an IQ. A readMail element supplies the
 * message body directly. Otherwise the notification fields collected in a NotifyEntity are
 * serialized to JSON with Gson and become the body. The entity timestamp is passed along with the
 * message in both cases.
 */
package lorvilix.usion.provider;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.NotifyEntity;
import lorvilix.usion.xmppmanager.XmppService;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 接收邮件
 */
public class MailProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        boolean done = false;
        boolean hasMsg = false;
        Message msg = new Message();
        // Each call gets a fresh random UUID in upper case as its packet id, so each notification
        // gets its own id.
        msg.setPacketID(UUID.randomUUID().toString().toUpperCase(Locale.getDefault()));
        msg.setFrom("personalMail");
        msg.setMessageType("personalMail");
        NotifyEntity entity = new NotifyEntity();
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                // readMail is matched case sensitively, while the notification fields below use
                // equalsIgnoreCase, so TITLE and title both fill the title.
                if ("readMail".equals(name))
                {
                    msg.setBody(parser.nextText());
                    hasMsg = true;
                } else if ("timestamp".equalsIgnoreCase(name)) // 时间戳
                {
                    entity.setTimestamp(parser.nextText());
                } else if ("type".equalsIgnoreCase(name))
                {
                    entity.setType(parser.nextText());
                } else if ("from".equalsIgnoreCase(name))
                {
                    entity.setFrom(parser.nextText());
                } else if ("expirationTime".equalsIgnoreCase(name)) // 过期时间
                {
                    entity.setExpirationTime(parser.nextText());
                } else if ("title".equalsIgnoreCase(name))
                {
                    entity.setTitle(parser.nextText());
                } else if ("content".equalsIgnoreCase(name))
                {
                    entity.setContent(parser.nextText());
                } else if ("cover".equalsIgnoreCase(name)) // 封面图
                {
                    entity.setCover(parser.nextText());
                } else if ("digest".equalsIgnoreCase(name)) // 摘要
                {
                    entity.setDigest(parser.nextText());
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query")))
            {

                done = true;
            }
        }
        // 没有readMail时，把通知内容作为消息体
        if (!hasMsg)
        {
            // The sender and type are replaced here. from comes from the entity's from field, and
            // the type becomes entry 9 of Msg.MSG_TYPE, overriding the personalMail defaults set
            // above.
            msg.setFrom(entity.getFrom());
            msg.setMessageType(Msg.MSG_TYPE[9]);
            msg.setBody(new Gson().toJson(entity));
        }

        XmppService.instance.processTaskMail(msg, entity.getTimestamp(),
                "lorvilix.wesion.mail.message", "mail");
        // Returning null means no IQ object results from this parse; the message has already been
        // dispatched above.
        return null;
    }
}
