/*
 * Serializable bean of four strings: a source department ID, person name, person ID and user type.
 * The accessors only store and return them, so unset fields read as null. It has the same shape as
 * DivertSearchEntity and Responder but is a separate type, so one cannot be passed where the other
 * is expected.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

public class Requester implements Serializable{
    private static final long serialVersionUID = 1L;
    private String FORGID;//    源部门 id
    private String FPERNAME;//    源人员姓名
    private String FPERSONID;//    源人员 id
    private String FUSERTYPE;//    源用户类型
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
