/*
 * Carries one menu entry: identifiers, display and run settings, a list of child ItemData entries,
 * and the f-prefixed fields with their getter/setter pairs, while toString renders only the name,
 * the index range and the menuItem strings. Fields are public, so callers may set them directly or
 * through the accessors with the same result.
 */
package lorvilix.usion.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜单信息实体类
 */
public class MenuData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public String guid;
	public String pGuid;
	public int startIndex;
	public int endIndex;
	public ArrayList<String> menuItem;
	/**
	 * Starts as the empty string rather than null, so toString prints "[]" for an unnamed menu
	 * instead of "[null]".
	 */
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
	 * Created empty with each object, so callers can add items without a null check; menuItem, by
	 * contrast, stays null until assigned.
	 */
	public ArrayList<ItemData> items = new ArrayList<ItemData>();
	public boolean isSelect;
	public String fGuid;
	public String fParentGuid;
	public String fIco;
	public String fDesc;
	public String fFuncDesc;
	public String fFuncFileName;
	public String fIco1;
	public String getfDesc() {
		return fDesc;
	}
	public String getfFuncDesc() {
		return fFuncDesc;
	}
	public String getfFuncFileName() {
		return fFuncFileName;
	}
	public String getfGuid() {
		return fGuid;
	}
	public String getfIco() {
		return fIco;
	}
	
	public String getfIco1() {
		return fIco1;
	}
	public String getfParentGuid() {
		return fParentGuid;
	}
	public String getfWinType() {
		return fWinType;
	}
	public void setfDesc(String fDesc) {
		this.fDesc = fDesc;
	}
	public void setfFuncDesc(String fFuncDesc) {
		this.fFuncDesc = fFuncDesc;
	}
	public void setfFuncFileName(String fFuncFileName) {
		this.fFuncFileName = fFuncFileName;
	}
	public void setfGuid(String fGuid) {
		this.fGuid = fGuid;
	}
	public void setfIco(String fIco) {
		this.fIco = fIco;
	}
	
	public void setfIco1(String fIco1) {
		this.fIco1 = fIco1;
	}
	public void setfParentGuid(String fParentGuid) {
		this.fParentGuid = fParentGuid;
	}
	public void setfWinType(String fWinType) {
		this.fWinType = fWinType;
	}
	public String fWinType;
	/**
	 * Child entry of a menu: it mirrors most string fields of the outer class, adds isFromEAP, and
	 * keeps isSelect as a String rather than a boolean.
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
		// Example: menuName "A", startIndex 0, menuItem ["x","y"], endIndex 2 gives
		// "{[A]0_x,y,_2}"; each item carries a trailing comma, and a null menuItem gives
		// "{[A]0__2}".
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
