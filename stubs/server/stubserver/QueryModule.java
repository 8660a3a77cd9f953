/*
 * Stand-in server (test scope, never shipped): the Vysper module that answers the app's own IQ
 * namespaces (fd:im:*, fd:muc:*, com:im:userinfos, the offline-files component's namespaces). Each
 * namespace is answered by an Answerer from the store; IQs to bs201, technique.<domain> or
 * offlinefiles.<domain> land here too, since Vysper looks handlers up by namespace first.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class QueryModule extends DefaultModule {

    /** Answers the IQs of one or more namespaces by filling request.reply. */
    public interface Answerer {
        void answer(Request request) throws Exception;
    }

    final Map<String, Answerer> answerers = new LinkedHashMap<String, Answerer>();

    public void add(Answerer answerer, String... namespaces) {
        for (String ns : namespaces) {
            answerers.put(ns, answerer);
        }
    }

    @Override
    public String getName() {
        return "usion-stub-queries";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
        Handler handler = new Handler();
        for (String ns : answerers.keySet()) {
            dictionary.add(new NamespaceHandlerDictionary(ns, handler));
        }
    }

    class Handler extends DefaultIQHandler {

        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            XMLElement first = stanza.getFirstInnerElement();
            return first != null && answerers.containsKey(first.getNamespaceURI());
        }

        /** An IQ the server pushes to a client passes this handler on its way in: it is delivered, not answered. */
        @Override
        protected Stanza executeIQLogic(IQStanza stanza, ServerRuntimeContext context, boolean outboundStanza,
                SessionContext session) {
            if (!outboundStanza) {
                session.getResponseWriter().write(stanza);
                return null;
            }
            return super.executeIQLogic(stanza, context, outboundStanza, session);
        }

        @Override
        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            return answer(stanza, context, session);
        }

        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            return answer(stanza, context, session);
        }

        @Override
        protected Stanza handleResult(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            return null;
        }

        private Stanza answer(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            XMLElement query = stanza.getFirstInnerElement();
            Entity sender = stanza.getFrom();
            if (sender == null || !sender.isResourceSet()) {
                Entity bare = session.getInitiatingEntity();
                String resource = context.getResourceRegistry().getUniqueResourceForSession(session);
                sender = resource == null ? bare : new EntityImpl(bare, resource);
            }
            Entity to = stanza.getTo() != null ? stanza.getTo() : context.getServerEnitity();
            Request request = new Request(query.getNamespaceURI(), sender.getNode(), sender.getFullQualifiedName(),
                    to.getFullQualifiedName(), query);
            IQStanzaType type = IQStanzaType.RESULT;
            try {
                answerers.get(query.getNamespaceURI()).answer(request);
            } catch (Exception e) {
                e.printStackTrace();
                request = new Request(query.getNamespaceURI(), request.user, request.jid, request.to, query);
                request.fail("500", String.valueOf(e));
            }
            return StanzaBuilder.createIQStanza(to, sender, type, stanza.getID())
                    .addPreparedElement(request.reply.build()).build();
        }
    }
}
