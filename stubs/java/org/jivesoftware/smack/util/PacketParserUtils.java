/*
 * Stand-in for Smack 3.2.1's PacketParserUtils (the jar's class is shadowed by this one), written
 * for this app: parseMessage also reads the app server's own message fields (see Message:
 * CUSTOM_ATTRIBUTES as attributes or child elements, CUSTOM_ELEMENTS as child elements). The other
 * methods keep 3.2.1's API and do the same parsing for the rest of Smack.
 */
package org.jivesoftware.smack.util;

import java.lang.reflect.Method;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Authentication;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns XMPP stanzas into Smack packets with a pull parser. Each parse method starts on the
 * stanza's start tag and reads up to the matching end tag, and children it does not know go to the
 * registered providers through parsePacketExtension or parseWithIntrospection. The places where it
 * acts unlike Smack's class are noted below.
 */
public class PacketParserUtils {

	private static final String PROPERTIES_NAMESPACE = "http://www.jivesoftware.com/xmlns/xmpp/properties";
	private static final String STANZAS_NAMESPACE = "urn:ietf:params:xml:ns:xmpp-stanzas";

	public static Packet parseMessage(XmlPullParser parser) throws Exception {
		Message message = new Message();
		message.setType(Message.Type.fromString(parser.getAttributeValue("", "type")));
		String language = parseStanzaAttributes(parser, message);
		if (language != null) {
			message.setLanguage(language);
		}
		for (String name : Message.CUSTOM_ATTRIBUTES) {
			String value = parser.getAttributeValue("", name);
			if (value != null) {
				message.setCustom(name, value);
			}
		}
		List<String> customNames = new ArrayList<String>(Arrays.asList(Message.CUSTOM_ATTRIBUTES));
		customNames.addAll(Arrays.asList(Message.CUSTOM_ELEMENTS));
		Map<String, Object> properties = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String namespace = parser.getNamespace();
				if ("subject".equals(name)) {
					String lang = getLanguageAttribute(parser);
					message.addSubject(lang, parser.nextText());
				} else if ("body".equals(name)) {
					String lang = getLanguageAttribute(parser);
					message.addBody(lang, parser.nextText());
				} else if ("thread".equals(name)) {
					message.setThread(parser.nextText());
				} else if ("error".equals(name)) {
					message.setError(parseError(parser));
				} else if ("properties".equals(name) && PROPERTIES_NAMESPACE.equals(namespace)) {
					properties = parseProperties(parser);
				} else if (customNames.contains(name) && (namespace == null || "".equals(namespace)
						|| "jabber:client".equals(namespace))) {
					// Smack makes every unknown child an extension; here a child named like a
					// custom field is taken as that field, but only with no namespace, an empty
					// one or jabber:client, and in any other namespace it still becomes an
					// extension. Children are read after the attributes, so a realFrom child
					// replaces a realFrom attribute.
					message.setCustom(name, parser.nextText());
				} else {
					message.addExtension(parsePacketExtension(name, namespace, parser));
				}
			} else {
				done = isEnd(parser, eventType, "message");
			}
		}
		setProperties(message, properties);
		return message;
	}

	/**
	 * Reads the attributes every stanza has (id, to, from) into the packet; returns its language,
	 * or null when it gives none.
	 */
	private static String parseStanzaAttributes(XmlPullParser parser, Packet packet) {
		String id = parser.getAttributeValue("", "id");
		packet.setPacketID(id == null ? Packet.ID_NOT_AVAILABLE : id);
		packet.setTo(parser.getAttributeValue("", "to"));
		packet.setFrom(parser.getAttributeValue("", "from"));
		String language = getLanguageAttribute(parser);
		return language != null && !"".equals(language.trim()) ? language : null;
	}

	/** True at the stanza's end tag or the end of the document. */
	private static boolean isEnd(XmlPullParser parser, int eventType, String stanza) {
		return (eventType == XmlPullParser.END_TAG && stanza.equals(parser.getName()))
				|| eventType == XmlPullParser.END_DOCUMENT;
	}

	/** Gives the packet the properties read from its properties element, if it had one. */
	private static void setProperties(Packet packet, Map<String, Object> properties) {
		if (properties != null) {
			for (Map.Entry<String, Object> e : properties.entrySet()) {
				packet.setProperty(e.getKey(), e.getValue());
			}
		}
	}

	public static Presence parsePresence(XmlPullParser parser) throws Exception {
		Presence.Type type = Presence.Type.available;
		String typeString = parser.getAttributeValue("", "type");
		if (typeString != null && !typeString.equals("")) {
			try {
				type = Presence.Type.valueOf(typeString);
			} catch (IllegalArgumentException e) {
				System.err.println("Found invalid presence type " + typeString);
			}
		}
		Presence presence = new Presence(type);
		String language = parseStanzaAttributes(parser, presence);
		if (language != null) {
			presence.setLanguage(language);
		}
		Map<String, Object> properties = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String namespace = parser.getNamespace();
				if ("status".equals(name)) {
					presence.setStatus(parser.nextText());
				} else if ("priority".equals(name)) {
					try {
						presence.setPriority(Integer.parseInt(parser.nextText().trim()));
					} catch (NumberFormatException e) {
						// an unreadable priority is left unset
					} catch (IllegalArgumentException e) {
						presence.setPriority(0);
					}
				} else if ("show".equals(name)) {
					String mode = parser.nextText().trim();
					try {
						presence.setMode(Presence.Mode.valueOf(mode));
					} catch (IllegalArgumentException e) {
						System.err.println("Found invalid presence mode " + mode);
					}
				} else if ("error".equals(name)) {
					presence.setError(parseError(parser));
				} else if ("properties".equals(name) && PROPERTIES_NAMESPACE.equals(namespace)) {
					properties = parseProperties(parser);
				} else {
					presence.addExtension(parsePacketExtension(name, namespace, parser));
				}
			} else {
				done = isEnd(parser, eventType, "presence");
			}
		}
		setProperties(presence, properties);
		return presence;
	}

	public static IQ parseIQ(XmlPullParser parser, Connection connection) throws Exception {
		IQ iqPacket = null;
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue("", "type"));
		XMPPError error = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String namespace = parser.getNamespace();
				if ("error".equals(name)) {
					error = parseError(parser);
				} else if ("query".equals(name) && "jabber:iq:auth".equals(namespace)) {
					iqPacket = parseAuthentication(parser);
				} else if ("query".equals(name) && "jabber:iq:roster".equals(namespace)) {
					iqPacket = parseRoster(parser);
				} else if ("query".equals(name) && "jabber:iq:register".equals(namespace)) {
					iqPacket = parseRegistration(parser);
				} else if ("bind".equals(name) && "urn:ietf:params:xml:ns:xmpp-bind".equals(namespace)) {
					iqPacket = parseResourceBinding(parser);
				} else {
					Object provider = ProviderManager.getInstance().getIQProvider(name, namespace);
					if (provider instanceof IQProvider) {
						iqPacket = ((IQProvider) provider).parseIQ(parser);
					} else if (provider instanceof Class) {
						iqPacket = (IQ) parseWithIntrospection(name, (Class) provider, parser);
					}
				}
			} else {
				done = isEnd(parser, eventType, "iq");
			}
		}
		if (iqPacket == null) {
			if (type == IQ.Type.GET || type == IQ.Type.SET) {
				// nothing here understands the request: answer it with feature-not-implemented
				IQ reply = new IQ() {
					public String getChildElementXML() {
						return null;
					}
				};
				reply.setPacketID(id);
				reply.setTo(from);
				reply.setFrom(to);
				reply.setType(IQ.Type.ERROR);
				reply.setError(new XMPPError(XMPPError.Condition.feature_not_implemented));
				// Smack sends this reply without checking the connection. Here a null connection
				// means the reply is not sent, and null is still returned.
				if (connection != null) {
					connection.sendPacket(reply);
				}
				return null;
			}
			iqPacket = new IQ() {
				public String getChildElementXML() {
					return null;
				}
			};
		}
		iqPacket.setPacketID(id);
		iqPacket.setTo(to);
		iqPacket.setFrom(from);
		iqPacket.setType(type);
		iqPacket.setError(error);
		return iqPacket;
	}

	private static Authentication parseAuthentication(XmlPullParser parser) throws Exception {
		Authentication authentication = new Authentication();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("username".equals(name)) {
					authentication.setUsername(parser.nextText());
				} else if ("password".equals(name)) {
					authentication.setPassword(parser.nextText());
				} else if ("digest".equals(name)) {
					authentication.setDigest(parser.nextText());
				} else if ("resource".equals(name)) {
					authentication.setResource(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
				done = true;
			}
		}
		return authentication;
	}

	private static RosterPacket parseRoster(XmlPullParser parser) throws Exception {
		RosterPacket roster = new RosterPacket();
		RosterPacket.Item item = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("item".equals(parser.getName())) {
					item = new RosterPacket.Item(parser.getAttributeValue("", "jid"), parser.getAttributeValue("", "name"));
					item.setItemStatus(RosterPacket.ItemStatus.fromString(parser.getAttributeValue("", "ask")));
					String subscription = parser.getAttributeValue("", "subscription");
					RosterPacket.ItemType itemType = RosterPacket.ItemType.none;
					if (subscription != null) {
						try {
							// An unknown subscription value gives none here, while Smack's direct
							// valueOf call throws and ends the roster parse.
							itemType = RosterPacket.ItemType.valueOf(subscription);
						} catch (IllegalArgumentException e) {
							itemType = RosterPacket.ItemType.none;
						}
					}
					item.setItemType(itemType);
				} else if ("group".equals(parser.getName()) && item != null) {
					String group = parser.nextText();
					if (group != null && group.trim().length() > 0) {
						item.addGroupName(group);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("item".equals(parser.getName()) && item != null) {
					roster.addRosterItem(item);
					item = null;
				} else if ("query".equals(parser.getName())) {
					done = true;
				}
			}
		}
		return roster;
	}

	private static Registration parseRegistration(XmlPullParser parser) throws Exception {
		Registration registration = new Registration();
		Map<String, String> fields = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("jabber:iq:register".equals(parser.getNamespace())) {
					String value = "";
					if (parser.next() == XmlPullParser.TEXT) {
						value = parser.getText().trim();
					}
					if ("instructions".equals(name)) {
						registration.setInstructions(value);
					} else {
						if (fields == null) {
							fields = new HashMap<String, String>();
						}
						fields.put(name, value);
					}
				} else {
					registration.addExtension(parsePacketExtension(name, parser.getNamespace(), parser));
				}
			} else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
				done = true;
			}
		}
		registration.setAttributes(fields);
		return registration;
	}

	private static Bind parseResourceBinding(XmlPullParser parser) throws IOException, XmlPullParserException {
		Bind bind = new Bind();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("resource".equals(parser.getName())) {
					bind.setResource(parser.nextText());
				} else if ("jid".equals(parser.getName())) {
					bind.setJid(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG && "bind".equals(parser.getName())) {
				done = true;
			}
		}
		return bind;
	}

	public static Collection<String> parseMechanisms(XmlPullParser parser) throws Exception {
		List<String> mechanisms = new ArrayList<String>();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && "mechanism".equals(parser.getName())) {
				mechanisms.add(parser.nextText());
			} else if (eventType == XmlPullParser.END_TAG && "mechanisms".equals(parser.getName())) {
				done = true;
			}
		}
		return mechanisms;
	}

	public static Collection<String> parseCompressionMethods(XmlPullParser parser) throws IOException, XmlPullParserException {
		List<String> methods = new ArrayList<String>();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && "method".equals(parser.getName())) {
				methods.add(parser.nextText());
			} else if (eventType == XmlPullParser.END_TAG && "compression".equals(parser.getName())) {
				done = true;
			}
		}
		return methods;
	}

	/**
	 * Properties of the jivesoftware properties extension: name -> value, decoded by its type
	 * (integer, long, float, double, boolean, string, java-object).
	 */
	public static Map<String, Object> parseProperties(XmlPullParser parser) throws Exception {
		Map<String, Object> properties = new HashMap<String, Object>();
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && "property".equals(parser.getName())) {
				String name = null;
				String type = null;
				String valueText = null;
				boolean propertyDone = false;
				while (!propertyDone) {
					eventType = parser.next();
					if (eventType == XmlPullParser.START_TAG) {
						if ("name".equals(parser.getName())) {
							name = parser.nextText();
						} else if ("value".equals(parser.getName())) {
							type = parser.getAttributeValue("", "type");
							valueText = parser.nextText();
						}
					} else if (eventType == XmlPullParser.END_TAG && "property".equals(parser.getName())) {
						propertyDone = true;
					}
				}
				Object value = decodeProperty(type, valueText);
				if (name != null && value != null) {
					properties.put(name, value);
				}
			} else if (eventType == XmlPullParser.END_TAG && "properties".equals(parser.getName())) {
				break;
			}
		}
		return properties;
	}

	private static Object decodeProperty(String type, String text) {
		if (text == null) {
			return null;
		}
		try {
			if ("integer".equals(type)) {
				return Integer.valueOf(text);
			} else if ("long".equals(type)) {
				return Long.valueOf(text);
			} else if ("float".equals(type)) {
				return Float.valueOf(text);
			} else if ("double".equals(type)) {
				return Double.valueOf(text);
			} else if ("boolean".equals(type)) {
				return Boolean.valueOf(text);
			} else if ("string".equals(type)) {
				return text;
			} else if ("java-object".equals(type)) {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(StringUtils.decodeBase64(text)));
				try {
					return in.readObject();
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The fork reports a refused SASL login by its mechanism alone ("SASL authentication failed
	 * using mechanism PLAIN"), the text the app's login screens and service test for: the failure's
	 * condition is read past, not handed on.
	 */
	public static SASLMechanism.Failure parseSASLFailure(XmlPullParser parser) throws Exception {
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.END_TAG && "failure".equals(parser.getName())) {
				done = true;
			}
		}
		return new SASLMechanism.Failure(null);
	}

	public static StreamError parseStreamError(XmlPullParser parser) throws IOException, XmlPullParserException {
		StreamError streamError = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (streamError == null) {
					streamError = new StreamError(parser.getName());
				}
			} else if (eventType == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
				done = true;
			}
		}
		return streamError;
	}

	public static XMPPError parseError(XmlPullParser parser) throws Exception {
		String errorCode = "-1";
		String type = null;
		String message = null;
		String condition = null;
		List<PacketExtension> extensions = new ArrayList<PacketExtension>();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if ("code".equals(parser.getAttributeName(i))) {
				errorCode = parser.getAttributeValue("", "code");
			} else if ("type".equals(parser.getAttributeName(i))) {
				type = parser.getAttributeValue("", "type");
			}
		}
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("text".equals(parser.getName())) {
					message = parser.nextText();
				} else if (STANZAS_NAMESPACE.equals(parser.getNamespace())) {
					condition = parser.getName();
				} else {
					extensions.add(parsePacketExtension(parser.getName(), parser.getNamespace(), parser));
				}
			} else if (eventType == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
				done = true;
			}
		}
		XMPPError.Type errorType = XMPPError.Type.CANCEL;
		if (type != null) {
			try {
				errorType = XMPPError.Type.valueOf(type.toUpperCase());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		int code;
		try {
			// A non-numeric code gives -1 here, while Smack parses the code unguarded and throws.
			code = Integer.parseInt(errorCode);
		} catch (NumberFormatException e) {
			code = -1;
		}
		return new XMPPError(code, errorType, condition, message, extensions);
	}

	public static PacketExtension parsePacketExtension(String elementName, String namespace, XmlPullParser parser) throws Exception {
		Object provider = ProviderManager.getInstance().getExtensionProvider(elementName, namespace);
		if (provider instanceof PacketExtensionProvider) {
			return ((PacketExtensionProvider) provider).parseExtension(parser);
		} else if (provider instanceof Class) {
			return (PacketExtension) parseWithIntrospection(elementName, (Class) provider, parser);
		}
		DefaultPacketExtension extension = new DefaultPacketExtension(elementName, namespace);
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (parser.isEmptyElementTag()) {
					extension.setValue(name, "");
				} else if (parser.next() == XmlPullParser.TEXT) {
					extension.setValue(name, parser.getText());
				}
			} else if (eventType == XmlPullParser.END_TAG && elementName.equals(parser.getName())) {
				done = true;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				done = true;
			}
		}
		return extension;
	}

	private static String getLanguageAttribute(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			if ("xml:lang".equals(name) || ("lang".equals(name) && "xml".equals(parser.getAttributePrefix(i)))) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * Builds an objectClass bean from the child elements of elementName: each child's text goes to
	 * the bean property of its name, decoded to the property's type.
	 */
	public static Object parseWithIntrospection(String elementName, Class objectClass, XmlPullParser parser) throws Exception {
		Object object = objectClass.newInstance();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String text = parser.nextText();
				String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
				// Smack finds the property type through the getter and throws when there is none.
				// Here the first public one-argument setter of that name is used, and a child with
				// no such setter is skipped. For example, <count>3</count> calls setCount(int)
				// with 3 if that setter exists.
				for (Method method : objectClass.getMethods()) {
					if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
						method.invoke(object, decode(method.getParameterTypes()[0], text));
						break;
					}
				}
			} else if (eventType == XmlPullParser.END_TAG && elementName.equals(parser.getName())) {
				done = true;
			}
		}
		return object;
	}

	private static Object decode(Class type, String value) throws Exception {
		String name = type.getName();
		if ("java.lang.String".equals(name)) {
			return value;
		} else if ("boolean".equals(name) || "java.lang.Boolean".equals(name)) {
			return Boolean.valueOf(value);
		} else if ("int".equals(name) || "java.lang.Integer".equals(name)) {
			return Integer.valueOf(value);
		} else if ("long".equals(name) || "java.lang.Long".equals(name)) {
			return Long.valueOf(value);
		} else if ("float".equals(name) || "java.lang.Float".equals(name)) {
			return Float.valueOf(value);
		} else if ("double".equals(name) || "java.lang.Double".equals(name)) {
			return Double.valueOf(value);
		} else if ("java.lang.Class".equals(name)) {
			return Class.forName(value);
		}
		return null;
	}
}
