/*
 * Carries one menu entry in the same shape as MenuData, but with its f-prefixed fields written in
 * upper case and two more, an order and a version string, while toString renders only the name,
 * the index range and the menuItem strings. Because the two classes are unrelated types, a
 * MenuData1 cannot be passed where a MenuData is expected, and values must be copied field by
 * field between them.
 */
package lorvilix.usion.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜单信息实体类
 */
public class MenuData1 implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public String guid;
	public String pGuid;
	public int startIndex;
	public int endIndex;
	public ArrayList<String> menuItem;
	public String menuName = "";
	public String disabled;
	public String modeTime;
	public String createTime;
	public String remark;
	public String runType;
	public String runCode;
	public String icon;
	public String args;
	public String showText;
	public String isNew;
	/**
	 * Created empty per object so items can be added at once; menuItem stays null until assigned,
	 * which toString allows for.
	 */
	public ArrayList<ItemData> items = new ArrayList<ItemData>();
	public boolean isSelect;

	public String FGUID;
	public String FPARENTGUID;
	public String FICO;
	public String FDESC;
	public String FFUNCDESC;
	public String FFUNCFILENAME;
	public String FICO1;
	/**
	 * FORDER and FVERSION have no access modifier, so code outside this package reaches them only
	 * through getFORDER/setFORDER and getFVERSION/setFVERSION; the other upper-case fields are
	 * public.
	 */
	String FORDER;
	public String FWINTYPE;
	String FVERSION;
	
	public String getFDESC() {
		return FDESC;
	}
	public String getFFUNCDESC() {
		return FFUNCDESC;
	}
	public String getFFUNCFILENAME() {
		return FFUNCFILENAME;
	}
	public String getFGUID() {
		return FGUID;
	}
	public String getFICO() {
		return FICO;
	}
	public String getFICO1() {
		return FICO1;
	}
	public String getFORDER() {
		return FORDER;
	}
	public String getFPARENTGUID() {
		return FPARENTGUID;
	}
	public String getFVERSION() {
		return FVERSION;
	}
	public String getFWINTYPE() {
		return FWINTYPE;
	}
	public void setFDESC(String fdesc) {
		FDESC = fdesc;
	}
	public void setFFUNCDESC(String ffuncdesc) {
		FFUNCDESC = ffuncdesc;
	}
	public void setFFUNCFILENAME(String ffuncfilename) {
		FFUNCFILENAME = ffuncfilename;
	}
	public void setFGUID(String fguid) {
		FGUID = fguid;
	}
	public void setFICO(String fico) {
		FICO = fico;
	}
	public void setFICO1(String fico1) {
		FICO1 = fico1;
	}
	public void setFORDER(String forder) {
		FORDER = forder;
	}
	public void setFPARENTGUID(String fparentguid) {
		FPARENTGUID = fparentguid;
	}
	public void setFVERSION(String fversion) {
		FVERSION = fversion;
	}
	public void setFWINTYPE(String fwintype) {
		FWINTYPE = fwintype;
	}
	/**
	 * Child entry type distinct from MenuData.ItemData despite identical fields; its f-fields keep
	 * camel case, so they do not match the upper-case names of the outer class.
	 */
	public static class ItemData implements Serializable {
		public String type;
		public String isSelect;
		public String guid;
		public String pGuid;
		public String disabled;
		public String modeTime;
		public String createTime;
		public String remark;
		public String runType;
		public String runCode;
		public String icon;
		public String args;
		public String showText;
		public String isNew;
		public String isFromEAP;

		public String fGuid;
		public String fParentGuid;
		public String fIco;
		public String fIco1;
		public String fDesc;
		public String fFuncDesc;
		public String fFuncFileName;
		public String fWinType;
	}

	@Override
	public String toString() {
		// Example: menuName "" (the default), startIndex 1, menuItem ["a"], endIndex 3 gives
		// "{[]1_a,_3}".
		StringBuilder ss = new StringBuilder();
		if (menuItem != null) {
			for (int i = 0; i < menuItem.size(); i++) {
				ss.append(menuItem.get(i) + ",");
			}
		}
		return "{[" + menuName + "]" + startIndex + "_" + ss.toString() + "_"
				+ endIndex + "}";
	}

}
