/*
 * Stand-in server (test scope, never shipped): one custom IQ as the stand-in server sees it (who
 * sent it, its namespace, the text of each child of its query element) and the reply being built
 * (a query element of the same namespace whose children are plain text elements).
 */
package stubserver;

import java.util.List;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLElementBuilder;
import org.apache.vysper.xml.fragment.XMLText;

import com.google.gson.JsonElement;

public class Request {

    public final String namespace;
    /** The sender's user name (the node of its JID). */
    public final String user;
    /** The sender's full JID. */
    public final String jid;
    public final String to;
    public final XMLElement query;
    public final XMLElementBuilder reply;

    public Request(String namespace, String user, String jid, String to, XMLElement query) {
        this.namespace = namespace;
        this.user = user;
        this.jid = jid;
        this.to = to;
        this.query = query;
        this.reply = new XMLElementBuilder("query", namespace);
    }

    /** Text of the first child element of this name anywhere under the query, or null. */
    public String q(String name) {
        XMLElement e = find(query, name);
        return e == null ? null : text(e);
    }

    public String q(String name, String def) {
        String v = q(name);
        return v == null ? def : v;
    }

    public static XMLElement find(XMLElement parent, String name) {
        for (XMLElement child : parent.getInnerElements()) {
            if (name.equals(child.getName())) {
                return child;
            }
            XMLElement deeper = find(child, name);
            if (deeper != null) {
                return deeper;
            }
        }
        return null;
    }

    public static String text(XMLElement e) {
        List<XMLText> texts = e.getInnerTexts();
        StringBuilder sb = new StringBuilder();
        for (XMLText t : texts) {
            sb.append(t.getText());
        }
        return sb.toString().trim();
    }

    /** The action: the type attribute of an action element, or its text. */
    public String action() {
        XMLElement a = find(query, "action");
        if (a == null) {
            return null;
        }
        String type = a.getAttributeValue("type");
        return type != null ? type : text(a);
    }

    /** Adds a child element with text to the reply; null adds an empty element. */
    public Request put(String name, Object value) {
        reply.startInnerElement(name, namespace);
        if (value != null) {
            reply.addText(value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()
                    ? ((JsonElement) value).getAsString() : String.valueOf(value));
        }
        reply.endInnerElement();
        return this;
    }

    /** The usual answer: result, response, errorCode, errorMessage, serverSendTime, timestamp. */
    public Request ok(Object response) {
        put("result", "true");
        put("response", response);
        put("errorCode", null);
        put("errorMessage", null);
        put("serverSendTime", String.valueOf(System.currentTimeMillis()));
        put("timestamp", String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public Request fail(String code, String message) {
        put("result", "false");
        put("errorCode", code);
        put("errorMessage", message);
        put("timestamp", String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
