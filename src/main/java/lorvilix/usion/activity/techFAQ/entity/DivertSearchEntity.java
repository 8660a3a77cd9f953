/*
 * Serializable bean holding four source-person strings: department ID, person name, person ID and
 * user type. Each getter returns the value last passed to its setter, and a field stays null until
 * that setter runs. Requester and Responder repeat the same four fields and accessors without
 * sharing code, so a change here does not carry over to them.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

public class DivertSearchEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    private String FORGID;//        源部门ID
    private String FPERNAME;//        源人员姓名
    private String FPERSONID;//        源人员ID
    private String FUSERTYPE;//        源用户类型
    public String getFORGID() {
        return FORGID;
    }
    public String getFPERNAME() {
        return FPERNAME;
    }
    public String getFPERSONID() {
        return FPERSONID;
    }
    public String getFUSERTYPE() {
        return FUSERTYPE;
    }
    public void setFORGID(String fORGID) {
        FORGID = fORGID;
    }
    public void setFPERNAME(String fPERNAME) {
        FPERNAME = fPERNAME;
    }
    public void setFPERSONID(String fPERSONID) {
        FPERSONID = fPERSONID;
    }
    public void setFUSERTYPE(String fUSERTYPE) {
        FUSERTYPE = fUSERTYPE;
    }
    
    

}
