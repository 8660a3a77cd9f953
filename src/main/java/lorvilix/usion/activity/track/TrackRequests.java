/*
 * Builds and sends the track-related XMPP IQ requests and returns the server's typed reply. Each
 * send method fills a request packet, checks that the shared XmppConnection is connected, waits
 * for the matching reply, and turns failures into exceptions. It throws IllegalStateException when
 * not connected, and XMPPException when no reply arrives or the reply is of type ERROR. Every
 * method reads the static appContext for its messages, so create must have been called with a
 * context before any send.
 */
package lorvilix.usion.activity.track;

import android.content.Context;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.packet.EndCommitIQ;
import lorvilix.usion.activity.track.packet.GetDayIQ;
import lorvilix.usion.activity.track.packet.LocusDetailIQ;
import lorvilix.usion.activity.track.packet.MyTrackIQ;
import lorvilix.usion.activity.track.packet.StartCommitIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.baidu.mapapi.model.LatLng;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/**
 * 各种定位更新请求sendEndCommit sendGetDay sendLocusDetail sendStartCommit sendMyTrack
 *
 */
public final class TrackRequests {
    /**
     * Set only through create. Every send method reads it for its resource strings, and some also
     * read it for the user's name or username; each create call replaces it.
     */
    private static Context appContext;

    /**
     * Sets the static context and returns a new instance that holds no state of its own; the
     * static methods do not need that instance.
     */
    public static TrackRequests create(Context context) {
        appContext = context;
        return new TrackRequests();
    }

    /**
     * 结束定位的请求
     */
    public static EndCommitIQ sendEndCommit(String locusId, String endLocationStatus, String endLocationAddr, int consumeTime, int pathLength,
            LatLng latlng, String endTime) throws XMPPException {
        // Get the result from the packet filter
        EndCommitIQ result = null;
        // Create a packet to use as a filter
        EndCommitIQ packet = new EndCommitIQ();
        // The fields are copied straight from the parameters. latlng is dereferenced below, so a
        // null end point fails with NullPointerException before the connection check, which
        // EndCommitTask reports as code 3.
        packet.setLocusId(locusId);
        packet.setEndLocationStatus(endLocationStatus);
        packet.setEndLocationAddr(endLocationAddr);
        packet.setConsumeTime(consumeTime);
        packet.setPathLength(pathLength);
        packet.setEndLat(latlng.latitude);
        packet.setEndLng(latlng.longitude);
        packet.setName(ChatUtils.getName(appContext));
        packet.setEndTime(endTime);
        // The connection is checked after the packet is built and before it is sent. The
        // IllegalStateException carries the localized not-connected text, which EndCommitTask
        // shows to the user.
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(appContext.getResources().getString(R.string.xml_not_connect));
        }
        // The reply is matched by this request's packet ID. Null comes back when the reply timeout
        // passes with no match. That becomes the no-response XMPPException below.
        result = (EndCommitIQ) XmppConnection.request(XmppConnection.getConnection(), packet, SmackConfiguration.getPacketReplyTimeout());
        if (result == null) {
            throw new XMPPException(appContext.getResources().getString(R.string.xml_no_resp));
        } else if (result.getType() == IQ.Type.ERROR) {
            // An ERROR reply becomes an XMPPException that wraps the reply's error, so callers
            // only ever receive replies that are not of type ERROR.
            throw new XMPPException(result.getError());
        }
        return result;
    }

    // sendGetDay
    public static GetDayIQ sendGetDay(int start, int count) throws XMPPException {
        // Get the result from the packet filter
        GetDayIQ result = null;
        // Create a packet to use as a filter
        GetDayIQ packet = new GetDayIQ();
        // start goes into the page field and count into the limit field.
        packet.setPage(start);
        packet.setLimit(count);
        // Uses the username here, not the display name that the commit requests set.
        packet.setUsername(ChatUtils.getUsername(appContext));
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(appContext.getResources().getString(R.string.xml_not_connect));
        }
        // Same connection check, reply wait and error mapping as sendEndCommit, with the
        // Smack-wide reply timeout.
        result = (GetDayIQ) XmppConnection.request(XmppConnection.getConnection(), packet, SmackConfiguration.getPacketReplyTimeout());
        if (result == null) {
            throw new XMPPException(appContext.getResources().getString(R.string.xml_no_resp));
        } else if (result.getType() == IQ.Type.ERROR) {
            throw new XMPPException(result.getError());
        }
        return result;
    }

    public static LocusDetailIQ sendLocusDetail(String locusId) throws XMPPException {
        // Get the result from the packet filter
        LocusDetailIQ result = null;
        // Create a packet to use as a filter
        LocusDetailIQ packet = new LocusDetailIQ();
        packet.setLocusId(locusId);
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(appContext.getResources().getString(R.string.xml_not_connect));
        }
        // Unlike the other requests, this one waits a fixed 30000 ms rather than the Smack-wide
        // reply timeout, so a detail reply is accepted for up to 30 seconds.
        result = (LocusDetailIQ) XmppConnection.request(XmppConnection.getConnection(), packet, 30000L);
        if (result == null) {
            throw new XMPPException(appContext.getResources().getString(R.string.xml_no_resp));
        } else if (result.getType() == IQ.Type.ERROR) {
            throw new XMPPException(result.getError());
        }
        return result;
    }

    /**
     * 开始定位的请求，locusId 可为空
     */
    public static StartCommitIQ sendStartCommit(String locusName, String locusId, String startTime, String startLocationAddr,
            String endLocationName, String endLocationAddr, String endLocationStatus, double startLat, double startLng, double endLat,
            double endLng) throws XMPPException {
        // Get the result from the packet filter
        StartCommitIQ result = null;
        // Create a packet to use as a filter
        StartCommitIQ packet = new StartCommitIQ();
        packet.setLocusName(locusName);
        // A null locusId leaves the packet's id unset; the other string fields are set even when
        // they are null.
        if (locusId != null) {
            packet.setLocusId(locusId);
        }
        packet.setStartTime(startTime);
        packet.setStartLocationAddr(startLocationAddr);
        packet.setEndLocationName(endLocationName);
        packet.setEndLocationAddr(endLocationAddr);
        packet.setEndLocationStatus(endLocationStatus);
        packet.setStartLat(startLat);
        packet.setStartLng(startLng);
        packet.setEndLat(endLat);
        packet.setEndLng(endLng);
        // The name comes from ChatUtils and the static context, so create must have run first or
        // appContext is null here.
        packet.setName(ChatUtils.getName(appContext));
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(appContext.getResources().getString(R.string.xml_not_connect));
        }
        result = (StartCommitIQ) XmppConnection.request(XmppConnection.getConnection(), packet, SmackConfiguration.getPacketReplyTimeout());
        if (result == null) {
            throw new XMPPException(appContext.getResources().getString(R.string.xml_no_resp));
        } else if (result.getType() == IQ.Type.ERROR) {
            throw new XMPPException(result.getError());
        }
        return result;
    }

    public static MyTrackIQ sendMyTrack(int lastvisittime, int count) throws XMPPException {
        // Get the result from the packet filter
        MyTrackIQ result = null;
        // Create a packet to use as a filter
        MyTrackIQ packet = new MyTrackIQ();
        // No username or name is set on this packet, unlike sendGetDay and the commit requests.
        packet.setLastVisitTime(lastvisittime);
        packet.setCount(count);
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(appContext.getResources().getString(R.string.xml_not_connect));
        }
        result = (MyTrackIQ) XmppConnection.request(XmppConnection.getConnection(), packet, SmackConfiguration.getPacketReplyTimeout());
        if (result == null) {
            throw new XMPPException(appContext.getResources().getString(R.string.xml_no_resp));
        } else if (result.getType() == IQ.Type.ERROR) {
            throw new XMPPException(result.getError());
        }
        return result;
    }
}
