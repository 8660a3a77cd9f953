/*
 * Serializable bean with the same four strings as Requester: department ID, person name, person ID
 * and user type. The accessors only assign and return them, with no checks, and unset fields read
 * as null. Being a separate class, it shares no code with Requester or DivertSearchEntity.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

public class Responder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String FORGID;
    private String FPERNAME;
    private String FPERSONID;
    private String FUSERTYPE;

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
