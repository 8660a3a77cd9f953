/*
 * Builds task-center requests whose query namespace and body both depend on the NameSpace chosen
 * through setNameSpace, which has to be called before serialization because nameSpace starts null
 * and is dereferenced. getChildElementXML first turns the state code into a label, then writes
 * only the fields that namespace uses, and prints the finished XML to standard output before
 * returning it. PocketId maps each kind of request to a string prefix and back.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TaskCenterIQ extends IQ {
	public enum NameSpace {
		NAMESPACE_GETTASK, NAMESPACE_EXAMINEFLOW, NAMESPACE_HANDLETASK, NAMESPACE_SEARCH, NAMESPACE_URGED;

		public final String getString() {
			String string = null;
			switch (this) {
			case NAMESPACE_GETTASK:
				string = "fd:im:task:center";
				break;

			case NAMESPACE_EXAMINEFLOW:
				string = "fd:im:task:center:flow";
				break;

			case NAMESPACE_HANDLETASK:
				string = "fd:im:task:center:flow:operate";
				break;

			case NAMESPACE_SEARCH:
				string = "fd:im:task:center:search";
				break;

			case NAMESPACE_URGED:
				string = "fd:im:task:center:remainder";
				break;

			default:
				break;
			}
			return string;
		}
	}

	public static enum PocketId {
		POCKETID_GETTASK,

		POCKETID_EXAMINEFLOW,

		POCKETID_HANDLETASK,

		POCKETID_SEARCH,

		POCKETID_URGED;

		public final String getString() {
			String rs = null;
			switch (this) {
			case POCKETID_GETTASK:
				rs = "taskcenter-111-";
				break;

			case POCKETID_EXAMINEFLOW:
				rs = "examineflow-111-";
				break;

			case POCKETID_HANDLETASK:
				rs = "handletask-111-";
				break;

			case POCKETID_SEARCH:
				rs = "search-111-";
				break;

			case POCKETID_URGED:
				rs = "remainder-111-";
				break;

			default:
				break;
			}
			return rs;
		}

		/**
		 * Reverse lookup by exact string match over all constants, e.g. "search-111-" gives
		 * POCKETID_SEARCH; any other text, including a prefix followed by more characters, gives
		 * null.
		 */
		public static PocketId getId(String pId) {

			for (PocketId pocketId : PocketId.values()) {
				if (pocketId.getString().equals(pId))

					return pocketId;

			}
			return null;
		}
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"").append(nameSpace.getString()).append("\">");
		// Codes "0" to "3" become fixed labels, and any other non-empty value gets the last label.
		// The label is kept in a local copy, so the field still holds the code after this call.
		String state = this.state;
		if (state != null && state.length() > 0) {
			if ("0".equals(state)) {
				state = "需处理";
			} else if ("1".equals(state)) {
				state = "已处理";
			} else if ("2".equals(state)) {
				state = "已完成";
			} else if ("3".equals(state)) {
				state = "通知";
			} else {
				state = "我保存的";
			}
		}
		switch (nameSpace) {
		case NAMESPACE_GETTASK:
			buf.append("<state>").append(state).append("</state>");
			// limit is a string; when it is null the request asks for 20 items, while start is
			// appended exactly as set.
			buf.append("<limit>").append((limit == null) ? "20" : limit).append("</limit>");
			buf.append("<start>").append(start).append("</start>");
			break;

		case NAMESPACE_EXAMINEFLOW:
			buf.append("<flowID>").append((flowID == null) ? "" : StringUtils.escapeForXML(flowID)).append("</flowID>");
			break;

		case NAMESPACE_HANDLETASK:
			// batchTasks is wrapped in a CDATA section rather than escaped, so its markup is
			// passed through to the server as text.
			buf.append("<batchTasks><![CDATA[").append(batchTasks).append("]]></batchTasks>");
			break;

		case NAMESPACE_SEARCH:
			buf.append("<state>").append(state).append("</state>");
			buf.append("<keyword>").append(StringUtils.escapeForXML(keyword)).append("</keyword>");
			buf.append("<limit>").append((limit == null) ? "20" : limit).append("</limit>");
			buf.append("<start>").append(start).append("</start>");
			// An unset, empty or "-1" grade all produce an empty <grade/>; any other value such as
			// "2" is escaped and sent as <grade>2</grade>.
			if (grade != null && grade.length() > 0) {

				if (grade.equals("-1")) {
					buf.append("<grade/>");
				} else
					buf.append("<grade>").append(StringUtils.escapeForXML(grade)).append("</grade>");
			} else
				buf.append("<grade/>");
			break;
		case NAMESPACE_URGED:
			// keyValue defaults to an empty string, so without setKeyValue this sends an empty
			// keyValue element.
			buf.append("<keyValue>");
			buf.append(StringUtils.escapeForXML(keyValue));
			buf.append("</keyValue>");
			break;
		default:
			break;

		}
		buf.append("</query>");
		System.out.println(buf.toString());
		return buf.toString();
	}

	/**
	 * state, limit and start are public and assigned directly, while the other request fields are
	 * reached only through setters.
	 */
	public String state;

	private String flowID;

	private String batchTasks;

	private String keyword;

	public String limit;

	public String start;

	private NameSpace nameSpace = null;

	private String grade = "";
	private String keyValue = "";

	public final void setNameSpace(NameSpace nameSpace) {
		this.nameSpace = nameSpace;
	}

	public final void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public final void setGrade(String grade) {
		this.grade = grade;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setFlowID(String flowID) {
		this.flowID = flowID;
	}

	public final void setBatchTasks(String batchTasks) {
		this.batchTasks = batchTasks;
	}

}
