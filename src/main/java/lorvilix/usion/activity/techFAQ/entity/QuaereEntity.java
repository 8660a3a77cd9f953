/*
 * Serializable bean of twenty-seven string fields, each with a plain getter and setter that do no
 * checks or conversions and do not tie one field to another. Every value, including the times, the
 * price and both statuses, is kept as a String, so any parsing or formatting falls to the code
 * that reads or writes it. The fields are package-private rather than private, so classes in the
 * same package can read or change them directly and skip the accessors.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

public class QuaereEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Confirm, no-confirm and solve values come as one set of three for accessories and another
     * for content; nothing here stops both the confirm and no-confirm values of a set from being
     * filled at once.
     */
    String FACCESSORYCONFIRM;
    String FACCESSORYNOCONFIRM;
    String FACCESSORYSOLVE;
    /**
     * FC1, FC2, FC3, FI1 and FM1 are bare strings with no logic beyond get and set.
     */
    String FC1;
    String FC2;
    String FC3;
    /**
     * Stored as text with no enforced format, so sorting or comparing these times depends on
     * whatever format the writer used.
     */
    String FCHATTIME;
    String FCONTENTCONFIRM;
    String FCONTENTNOCONFIRM;
    String FCONTENTSOLVE;
    String FI1;
    String FLX;
    String FM1;
    String FNAME;
    /**
     * Price kept as a String, so it may be null, empty or non-numeric; callers must parse it
     * themselves.
     */
    String FPRICE;
    String FQUAERECONFIRMID;
    String FQUAERECONFIRMUSER;
    String FQUAEREID;
    String FQUAERESOLVEUSER;
    /**
     * The ID and the display name are stored separately and not kept in step, so setting one
     * leaves the other unchanged; the same holds for the responder pair below.
     */
    String FREQUESTER;
    String FREQUESTERNAME;
    String FRESPONDER;
    String FRESPONDERNAME;
    String FSESSIONID;
    /**
     * FSTATUS and LISTSTATUS are independent strings, and neither is derived from or updated with
     * the other.
     */
    String FSTATUS;
    String FWRITETIME;
    String LISTSTATUS;
    /**
     * Getters return the stored reference as it is, which is null for any field never set.
     */
    public String getFACCESSORYCONFIRM() {
        return FACCESSORYCONFIRM;
    }
    public String getFACCESSORYNOCONFIRM() {
        return FACCESSORYNOCONFIRM;
    }
    public String getFACCESSORYSOLVE() {
        return FACCESSORYSOLVE;
    }
    public String getFC1() {
        return FC1;
    }
    public String getFC2() {
        return FC2;
    }
    public String getFC3() {
        return FC3;
    }
    public String getFCHATTIME() {
        return FCHATTIME;
    }
    public String getFCONTENTCONFIRM() {
        return FCONTENTCONFIRM;
    }
    public String getFCONTENTNOCONFIRM() {
        return FCONTENTNOCONFIRM;
    }
    public String getFCONTENTSOLVE() {
        return FCONTENTSOLVE;
    }
    public String getFI1() {
        return FI1;
    }
    public String getFLX() {
        return FLX;
    }
    public String getFM1() {
        return FM1;
    }
    public String getFNAME() {
        return FNAME;
    }
    public String getFPRICE() {
        return FPRICE;
    }
    public String getFQUAERECONFIRMID() {
        return FQUAERECONFIRMID;
    }
    public String getFQUAERECONFIRMUSER() {
        return FQUAERECONFIRMUSER;
    }
    public String getFQUAEREID() {
        return FQUAEREID;
    }
    public String getFQUAERESOLVEUSER() {
        return FQUAERESOLVEUSER;
    }
    public String getFREQUESTER() {
        return FREQUESTER;
    }
    public String getFREQUESTERNAME() {
        return FREQUESTERNAME;
    }
    public String getFRESPONDER() {
        return FRESPONDER;
    }
    public String getFRESPONDERNAME() {
        return FRESPONDERNAME;
    }
    public String getFSESSIONID() {
        return FSESSIONID;
    }
    public String getFSTATUS() {
        return FSTATUS;
    }
    public String getFWRITETIME() {
        return FWRITETIME;
    }
    public String getLISTSTATUS() {
        return LISTSTATUS;
    }
    /**
     * Setters store the argument without validation, so null and empty strings are accepted.
     */
    public void setFACCESSORYCONFIRM(String fACCESSORYCONFIRM) {
        FACCESSORYCONFIRM = fACCESSORYCONFIRM;
    }
    public void setFACCESSORYNOCONFIRM(String fACCESSORYNOCONFIRM) {
        FACCESSORYNOCONFIRM = fACCESSORYNOCONFIRM;
    }
    public void setFACCESSORYSOLVE(String fACCESSORYSOLVE) {
        FACCESSORYSOLVE = fACCESSORYSOLVE;
    }
    public void setFC1(String fC1) {
        FC1 = fC1;
    }
    public void setFC2(String fC2) {
        FC2 = fC2;
    }
    public void setFC3(String fC3) {
        FC3 = fC3;
    }
    public void setFCHATTIME(String fCHATTIME) {
        FCHATTIME = fCHATTIME;
    }
    public void setFCONTENTCONFIRM(String fCONTENTCONFIRM) {
        FCONTENTCONFIRM = fCONTENTCONFIRM;
    }
    public void setFCONTENTNOCONFIRM(String fCONTENTNOCONFIRM) {
        FCONTENTNOCONFIRM = fCONTENTNOCONFIRM;
    }
    public void setFCONTENTSOLVE(String fCONTENTSOLVE) {
        FCONTENTSOLVE = fCONTENTSOLVE;
    }
    public void setFI1(String fI1) {
        FI1 = fI1;
    }
    public void setFLX(String fLX) {
        FLX = fLX;
    }
    public void setFM1(String fM1) {
        FM1 = fM1;
    }
    public void setFNAME(String fNAME) {
        FNAME = fNAME;
    }
    public void setFPRICE(String fPRICE) {
        FPRICE = fPRICE;
    }
    public void setFQUAERECONFIRMID(String fQUAERECONFIRMID) {
        FQUAERECONFIRMID = fQUAERECONFIRMID;
    }
    public void setFQUAERECONFIRMUSER(String fQUAERECONFIRMUSER) {
        FQUAERECONFIRMUSER = fQUAERECONFIRMUSER;
    }
    public void setFQUAEREID(String fQUAEREID) {
        FQUAEREID = fQUAEREID;
    }
    public void setFQUAERESOLVEUSER(String fQUAERESOLVEUSER) {
        FQUAERESOLVEUSER = fQUAERESOLVEUSER;
    }
    public void setFREQUESTER(String fREQUESTER) {
        FREQUESTER = fREQUESTER;
    }
    public void setFREQUESTERNAME(String fREQUESTERNAME) {
        FREQUESTERNAME = fREQUESTERNAME;
    }
    public void setFRESPONDER(String fRESPONDER) {
        FRESPONDER = fRESPONDER;
    }
    public void setFRESPONDERNAME(String fRESPONDERNAME) {
        FRESPONDERNAME = fRESPONDERNAME;
    }
    public void setFSESSIONID(String fSESSIONID) {
        FSESSIONID = fSESSIONID;
    }
    public void setFSTATUS(String fSTATUS) {
        FSTATUS = fSTATUS;
    }
    public void setFWRITETIME(String fWRITETIME) {
        FWRITETIME = fWRITETIME;
    }
    public void setLISTSTATUS(String lISTSTATUS) {
        LISTSTATUS = lISTSTATUS;
    }
    
    
    
    

}
