/*
 * Builds queries for the subscription platform. setNamespace chooses the xmlns and, through the
 * same switch, which children are written; only three namespaces add a platformID, and the rest
 * send an empty query. PocketId maps six request kinds to id prefixes and back, and NameSpace maps
 * seven constants to URIs.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class PlatFormIQ extends IQ {
	private String platformId;
	public enum PocketId {
		// 查询推荐内容
		POCKETID_GETDAILYRECOMMEND,
		/* 添加关注 */
		POCKETID_ADDFAVOR,
		/* 取消关注 */
		POCKETID_REMOVEFAVOR,
		/* 获取已经添加的订阅信息内容 */
		POCKETID_GETALREADY,
		/* 查看历史主题 */
		POCKETID_GETTHEMEINHISTORY,
		/* 查看主题评论 */
		POCKETID_GETTHEMECOMMENT;

		public final String getString() {
			switch (this) {
			case POCKETID_GETDAILYRECOMMEND:
				return "platform-111-";
			case POCKETID_ADDFAVOR:
				return "platform-222-";
			case POCKETID_REMOVEFAVOR:
				return "platform-333-";
			case POCKETID_GETALREADY:
				return "platform-444-";
			case POCKETID_GETTHEMEINHISTORY:
				return "platform-555-";
			case POCKETID_GETTHEMECOMMENT:
				return "platform-666-";
			default:
				return null;
			}
		}

		/**
		 * Matches exactly: "platform-333-" gives POCKETID_REMOVEFAVOR, and any other string, or
		 * null, gives null.
		 */
		public static PocketId getId(String messageId) {
			for (PocketId field : values()) {
				if (field.getString().equals(messageId)) {
					return field;
				}
			}
			return null;
		}
	}

	public enum NameSpace {
		/*推荐内容*/
		NAMESPACE_RECOMMED,
		/*编辑关注*/
		NAMESPACE_EDITFAVOR,
		/*添加关注*/
		NAMESPACE_ADDFAVOR,
		/*订阅评论*/
		NAMESPACE_REMARK,
		/*查询历史主题文章*/
		NAMESPACE_HISTORYARTICLE,
		/*查询评论*/
		NAMESPACE_GETARTICLE,
		/* 查询已关注 */
		NAMESPACE_FAVORQUERY;
		public final String getString() {
			switch (this) {
			case NAMESPACE_RECOMMED:
				return "fd:im:platform:recommed";
			case NAMESPACE_EDITFAVOR:
				return "fd:im:platform:editFavor";
			case NAMESPACE_ADDFAVOR:
				return "fd:im:platform:addFavor";
			case NAMESPACE_REMARK:
				return "fd:im:article:remark";
			case NAMESPACE_HISTORYARTICLE:
				return "fd:im:platform:historyArticle";
			case NAMESPACE_GETARTICLE:
				return "fd:im:platform:getArticle";
			case NAMESPACE_FAVORQUERY:
				return "fd:im:platform:favor:query";
			default:
				return null;
			}
		}
	}

	/**
	 * Must be set before getChildElementXML runs; a null namespace throws NullPointerException.
	 */
	private NameSpace namespace = null;

	public final void setNamespace(NameSpace namespace) {
		this.namespace = namespace;
	}

	public final void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"").append(namespace.getString())
				.append("\">");
		// NAMESPACE_RECOMMED, NAMESPACE_REMARK, NAMESPACE_HISTORYARTICLE and NAMESPACE_GETARTICLE
		// have no case, so they yield an empty query element.
		switch (namespace) {
		// 编辑关注
		case NAMESPACE_EDITFAVOR:
			// The packet type picks the variant: SET adds the platform id, while GET and any other
			// type add nothing.
			if (getType().equals(org.jivesoftware.smack.packet.IQ.Type.GET)) { // 查询
			} else if (getType().equals(org.jivesoftware.smack.packet.IQ.Type.SET)) { // 取消订阅
				buf.append("<platformID>");
				// platformId is appended raw, so if it was never set it appears as the text null.
				buf.append(platformId);
				buf.append("</platformID>");
			}
			break;
		// 添加关注
		case NAMESPACE_ADDFAVOR:
			// This case wraps the id in an extra addFavor element, unlike the edit and query
			// cases.
			buf.append("<addFavor>");
			buf.append("<platformID>");
			buf.append(platformId);
			buf.append("</platformID>");
			buf.append("</addFavor>");
			break;
		// 查询已关注
		case NAMESPACE_FAVORQUERY:
			buf.append("<platformID>");
			buf.append(platformId);
			buf.append("</platformID>");
			break;
		}

		buf.append("</query>");
		return buf.toString();
	}
}
