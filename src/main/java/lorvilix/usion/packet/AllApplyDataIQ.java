/*
 * Carries XML that the caller builds in appData and returns it unchanged as the IQ's child
 * element; the remark and category fields are never serialized.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

public class AllApplyDataIQ extends IQ{
	/**
	 *xml数据
	 */
	public String appData;
	/**
	 *应用备注
	 */
	public String appRemark = null;
	
    /**
     * 应用分类
     */
	public String appCategory = null;
	
	public String getChildElementXML() {
		System.out.println("appData:"+appData);
		return appData;
	}
}
