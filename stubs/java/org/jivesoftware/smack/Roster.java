/*
 * Stand-in for Smack 3.2.1's Roster (the jar's class is shadowed by this one), written for this
 * app: a group keeps standing when its last entry leaves it (as when a group is renamed or its
 * members are removed), until the app drops it with removeEmptyGroup or renames an empty group
 * with setEmptyGroup. The rest keeps 3.2.1's API: the roster is loaded after login, follows the
 * server's pushes and the contacts' presences, and tells RosterListeners of changes.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;

public class Roster {

	public enum SubscriptionMode {
		accept_all, reject_all, manual
	}

	private static SubscriptionMode defaultSubscriptionMode = SubscriptionMode.accept_all;

	private final Connection connection;
	private final Map<String, RosterGroup> groups = new ConcurrentHashMap<String, RosterGroup>();
	private final Map<String, RosterEntry> entries = new ConcurrentHashMap<String, RosterEntry>();
	private final List<RosterEntry> unfiledEntries = new CopyOnWriteArrayList<RosterEntry>();
	private final List<RosterListener> rosterListeners = new CopyOnWriteArrayList<RosterListener>();
	/** bare JID (lower case) -> resource -> last presence */
	private final Map<String, Map<String, Presence>> presenceMap = new ConcurrentHashMap<String, Map<String, Presence>>();
	boolean rosterInitialized = false;
	private SubscriptionMode subscriptionMode = getDefaultSubscriptionMode();

	public static SubscriptionMode getDefaultSubscriptionMode() {
		return defaultSubscriptionMode;
	}

	public static void setDefaultSubscriptionMode(SubscriptionMode subscriptionMode) {
		defaultSubscriptionMode = subscriptionMode;
	}

	Roster(Connection connection) {
		this.connection = connection;
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				processRosterPacket((RosterPacket) packet);
			}
		}, new PacketTypeFilter(RosterPacket.class));
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				processPresence((Presence) packet);
			}
		}, new PacketTypeFilter(Presence.class));
		connection.addConnectionListener(new ConnectionListener() {
			public void connectionClosed() {
				setOfflinePresences();
			}

			public void connectionClosedOnError(Exception e) {
				setOfflinePresences();
			}

			public void reconnectingIn(int seconds) {
			}

			public void reconnectionFailed(Exception e) {
			}

			public void reconnectionSuccessful() {
			}
		});
	}

	public SubscriptionMode getSubscriptionMode() {
		return subscriptionMode;
	}

	public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
		this.subscriptionMode = subscriptionMode;
	}

	/** Asks the server for the whole roster; the answer fills this roster. */
	public void reload() {
		if (!connection.isAuthenticated()) {
			throw new IllegalStateException("Not logged in to server.");
		}
		if (connection.isAnonymous()) {
			throw new IllegalStateException("Anonymous users can't have a roster.");
		}
		connection.sendPacket(new RosterPacket());
	}

	/** Forgets the entries and groups held here, so that the next reload() fills the roster afresh. */
	public void clear() {
		// Not part of Smack 3.2.1's Roster; presences, listeners and rosterInitialized are left as
		// they are, so presence lookups keep answering while the roster is empty.
		entries.clear();
		unfiledEntries.clear();
		groups.clear();
	}

	public void addRosterListener(RosterListener rosterListener) {
		if (!rosterListeners.contains(rosterListener)) {
			rosterListeners.add(rosterListener);
		}
	}

	public void removeRosterListener(RosterListener rosterListener) {
		rosterListeners.remove(rosterListener);
	}

	/** A new group, known here only until an entry is put in it. */
	public RosterGroup createGroup(String name) {
		// Smack 3.2.1 throws IllegalArgumentException when the name is already a group; this stub
		// returns the standing group instead.
		if (groups.containsKey(name)) {
			// a renamed group's new name may already stand, put there by the server's push
			return groups.get(name);
		}
		RosterGroup group = new RosterGroup(name, connection);
		groups.put(name, group);
		return group;
	}

	/** Drops the group name when no entry is left in it. */
	public void removeEmptyGroup(String name) {
		// under the lock that the pushes take, so a push can't empty the group between the check and the add
		synchronized (dropWhenEmpty) {
			RosterGroup group = groups.get(name);
			if (group != null && group.getEntryCount() == 0) {
				groups.remove(name);
			} else if (group != null) {
				// its entries are still on their way out (a rename's pushes): dropped once they left
				dropWhenEmpty.add(name);
			}
		}
	}

	private final Set<String> dropWhenEmpty = Collections.synchronizedSet(new HashSet<String>());

	/** Renames a group that holds no entry. */
	public void setEmptyGroup(String oldName, String newName) {
		RosterGroup group = groups.get(oldName);
		if (group != null && group.getEntryCount() == 0) {
			groups.remove(oldName);
			if (!groups.containsKey(newName)) {
				groups.put(newName, new RosterGroup(newName, connection));
			}
		}
	}

	public void createEntry(String user, String name, String[] groupNames) throws XMPPException {
		if (!connection.isAuthenticated()) {
			throw new IllegalStateException("Not logged in to server.");
		}
		if (connection.isAnonymous()) {
			throw new IllegalStateException("Anonymous users can't have a roster.");
		}
		RosterPacket rosterPacket = new RosterPacket();
		rosterPacket.setType(IQ.Type.SET);
		RosterPacket.Item item = new RosterPacket.Item(user, name);
		if (groupNames != null) {
			for (String groupName : groupNames) {
				if (groupName != null && groupName.trim().length() > 0) {
					item.addGroupName(groupName);
				}
			}
		}
		rosterPacket.addRosterItem(item);
		request(rosterPacket);
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(user);
		connection.sendPacket(subscribe);
	}

	public void removeEntry(RosterEntry entry) throws XMPPException {
		if (!connection.isAuthenticated()) {
			throw new IllegalStateException("Not logged in to server.");
		}
		if (connection.isAnonymous()) {
			throw new IllegalStateException("Anonymous users can't have a roster.");
		}
		if (!entries.containsKey(key(entry.getUser()))) {
			return;
		}
		RosterPacket rosterPacket = new RosterPacket();
		rosterPacket.setType(IQ.Type.SET);
		RosterPacket.Item item = RosterEntry.toRosterItem(entry);
		item.setItemType(RosterPacket.ItemType.remove);
		rosterPacket.addRosterItem(item);
		request(rosterPacket);
	}

	private void request(IQ iq) throws XMPPException {
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		connection.sendPacket(iq);
		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (response == null) {
			throw new XMPPException("No response from the server.");
		} else if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}
	}

	public int getEntryCount() {
		return entries.size();
	}

	public Collection<RosterEntry> getEntries() {
		return Collections.unmodifiableCollection(new ArrayList<RosterEntry>(entries.values()));
	}

	public int getUnfiledEntryCount() {
		return unfiledEntries.size();
	}

	public Collection<RosterEntry> getUnfiledEntries() {
		return Collections.unmodifiableList(new ArrayList<RosterEntry>(unfiledEntries));
	}

	public RosterEntry getEntry(String user) {
		return user == null ? null : entries.get(key(user));
	}

	public boolean contains(String user) {
		return getEntry(user) != null;
	}

	public RosterGroup getGroup(String name) {
		return groups.get(name);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public Collection<RosterGroup> getGroups() {
		return Collections.unmodifiableCollection(new ArrayList<RosterGroup>(groups.values()));
	}

	/**
	 * The presence that counts for user: of the available resources the one of highest priority
	 * (then the most available mode); else the last unavailable one; else "unavailable".
	 */
	public Presence getPresence(String user) {
		Map<String, Presence> userPresences = presenceMap.get(presenceKey(user));
		if (userPresences == null || userPresences.isEmpty()) {
			Presence presence = new Presence(Presence.Type.unavailable);
			presence.setFrom(user);
			return presence;
		}
		Presence best = null;
		for (Presence p : userPresences.values()) {
			if (!p.isAvailable()) {
				continue;
			}
			if (best == null || p.getPriority() > best.getPriority()
					|| (p.getPriority() == best.getPriority() && modeRank(p) < modeRank(best))) {
				best = p;
			}
		}
		if (best == null) {
			best = userPresences.values().iterator().next();
		}
		return best;
	}

	private static int modeRank(Presence presence) {
		Presence.Mode mode = presence.getMode() == null ? Presence.Mode.available : presence.getMode();
		switch (mode) {
		case chat:
			return 0;
		case available:
			return 1;
		case away:
			return 2;
		case xa:
			return 3;
		default:
			return 4;
		}
	}

	public Presence getPresenceResource(String userWithResource) {
		Map<String, Presence> userPresences = presenceMap.get(presenceKey(userWithResource));
		Presence presence = userPresences == null ? null
				: userPresences.get(StringUtils.parseResource(userWithResource));
		if (presence == null) {
			presence = new Presence(Presence.Type.unavailable);
			presence.setFrom(userWithResource);
		}
		return presence;
	}

	public Iterator<Presence> getPresences(String user) {
		Map<String, Presence> userPresences = presenceMap.get(presenceKey(user));
		if (userPresences == null || userPresences.isEmpty()) {
			Presence presence = new Presence(Presence.Type.unavailable);
			presence.setFrom(user);
			return Collections.singletonList(presence).iterator();
		}
		return new ArrayList<Presence>(userPresences.values()).iterator();
	}

	void cleanup() {
		rosterListeners.clear();
	}

	private static String key(String user) {
		return user.toLowerCase();
	}

	private String presenceKey(String user) {
		if (user == null) {
			return "";
		}
		String key = user;
		if (!contains(user)) {
			key = StringUtils.parseBareAddress(user);
		}
		return key.toLowerCase();
	}

	private void setOfflinePresences() {
		for (String user : presenceMap.keySet()) {
			Map<String, Presence> resources = presenceMap.get(user);
			if (resources == null) {
				continue;
			}
			for (String resource : resources.keySet()) {
				Presence offline = new Presence(Presence.Type.unavailable);
				offline.setFrom(resource.length() == 0 ? user : user + "/" + resource);
				processPresence(offline);
			}
		}
	}

	private void processPresence(Presence presence) {
		String from = presence.getFrom();
		String key = presenceKey(from);
		String resource = StringUtils.parseResource(from);
		switch (presence.getType()) {
		case available:
		case unavailable: {
			Map<String, Presence> userPresences = presenceMap.get(key);
			if (userPresences == null) {
				userPresences = new ConcurrentHashMap<String, Presence>();
				presenceMap.put(key, userPresences);
			}
			if (presence.getType() == Presence.Type.available) {
				// a resource coming online replaces the "no resource" unavailable mark
				userPresences.remove("");
			}
			userPresences.put(resource, presence);
			if (entries.containsKey(key)) {
				firePresenceChanged(presence);
			}
			break;
		}
		case subscribe:
			if (subscriptionMode == SubscriptionMode.accept_all) {
				reply(Presence.Type.subscribed, from);
			} else if (subscriptionMode == SubscriptionMode.reject_all) {
				reply(Presence.Type.unsubscribed, from);
			}
			break;
		case unsubscribe:
			if (subscriptionMode != SubscriptionMode.manual) {
				reply(Presence.Type.unsubscribed, from);
			}
			break;
		case error: {
			if (!"".equals(resource)) {
				break;
			}
			Map<String, Presence> userPresences = new ConcurrentHashMap<String, Presence>();
			userPresences.put("", presence);
			presenceMap.put(key, userPresences);
			if (entries.containsKey(key)) {
				firePresenceChanged(presence);
			}
			break;
		}
		default:
			break;
		}
	}

	private void reply(Presence.Type type, String to) {
		Presence response = new Presence(type);
		response.setTo(to);
		connection.sendPacket(response);
	}

	/** Takes the entry out of the group, and drops the group if the app asked to once it was empty. */
	private void leave(RosterGroup group, RosterEntry entry) {
		synchronized (dropWhenEmpty) {
			group.removeEntryLocal(entry);
			if (group.getEntryCount() == 0 && dropWhenEmpty.remove(group.getName())) {
				groups.remove(group.getName());
			}
		}
	}

	private void processRosterPacket(RosterPacket rosterPacket) {
		Collection<String> added = new ArrayList<String>();
		Collection<String> updated = new ArrayList<String>();
		Collection<String> deleted = new ArrayList<String>();
		for (RosterPacket.Item item : rosterPacket.getRosterItems()) {
			String user = key(item.getUser());
			RosterEntry entry = entries.get(user);
			if (item.getItemType() == RosterPacket.ItemType.remove) {
				if (entry != null) {
					entries.remove(user);
					unfiledEntries.remove(entry);
					presenceMap.remove(StringUtils.parseBareAddress(user));
					for (RosterGroup group : groups.values()) {
						if (group.contains(entry)) {
							leave(group, entry);
						}
					}
					deleted.add(item.getUser());
				}
				continue;
			}
			if (entry == null) {
				entry = new RosterEntry(item.getUser(), item.getName(), item.getItemType(), item.getItemStatus(), this, connection);
				entries.put(user, entry);
				added.add(item.getUser());
			} else {
				entry.updateState(item.getName(), item.getItemType(), item.getItemStatus());
				updated.add(item.getUser());
			}
			Set<String> groupNames = new HashSet<String>(item.getGroupNames());
			if (groupNames.isEmpty()) {
				if (!unfiledEntries.contains(entry)) {
					unfiledEntries.add(entry);
				}
			} else {
				unfiledEntries.remove(entry);
			}
			for (String groupName : groupNames) {
				RosterGroup group = groups.get(groupName);
				if (group == null) {
					group = new RosterGroup(groupName, connection);
					groups.put(groupName, group);
				}
				if (!group.contains(entry)) {
					group.addEntryLocal(entry);
				}
			}
			// an entry moved out of a group leaves the group standing (see removeEmptyGroup)
			for (RosterGroup group : groups.values()) {
				if (!groupNames.contains(group.getName()) && group.contains(entry)) {
					leave(group, entry);
				}
			}
		}
		synchronized (this) {
			rosterInitialized = true;
			notifyAll();
		}
		for (RosterListener listener : rosterListeners) {
			if (!added.isEmpty()) {
				listener.entriesAdded(added);
			}
			if (!updated.isEmpty()) {
				listener.entriesUpdated(updated);
			}
			if (!deleted.isEmpty()) {
				listener.entriesDeleted(deleted);
			}
		}
	}

	private void firePresenceChanged(Presence presence) {
		for (RosterListener listener : rosterListeners) {
			listener.presenceChanged(presence);
		}
	}
}
