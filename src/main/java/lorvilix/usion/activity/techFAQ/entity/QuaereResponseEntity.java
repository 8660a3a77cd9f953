/*
 * Models a reply as two layers of plain data: an outer object with a flag, a message and a list,
 * and records of 25 string fields that exist only inside an outer instance. Nothing here parses,
 * converts or validates. Each getter returns exactly what was last stored, and code in the same
 * package can also write any field directly, bypassing the setters.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one reply: a success flag, an error text and a list of records. result defaults to false
 * and the other two to null until they are set.
 */
public class QuaereResponseEntity implements Serializable{
    /**
     * Java serialization compares this value with the one in a stream. Keeping it at 1L lets
     * streams written before a field change still load, with added fields left at their defaults.
     * Changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Not tied to result: a reply can carry a message with result true, or no message with result
     * false, and nothing here checks either case.
     */
    String errorMsg;
    /**
     * No empty list is created here. Callers must handle a null list as well as an empty one
     * before iterating.
     */
    List<Quaere> response;
    /**
     * A primitive, so an unset or absent value reads as false, the same as an explicit failure;
     * callers cannot tell the two apart from this field.
     */
    boolean result;
    public String getErrorMsg() {
        return errorMsg;
    }
    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every other
     * holder of this entity.
     */
    public List<Quaere> getResponse() {
        return response;
    }
    public boolean isResult() {
        return result;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    /**
     * Stores the reference as given, without a copy. Later changes to the caller's list show
     * through getResponse, and passing null restores the unset state.
     */
    public void setResponse(List<Quaere> response) {
        this.response = response;
    }
    public void setResult(boolean result) {
        this.result = result;
    }
    /**
     * This is an inner class, not a static nested one. Each Quaere is built through an outer
     * instance (outer.new Quaere()) and keeps a hidden reference to it. Serializing one Quaere
     * therefore also writes its enclosing QuaereResponseEntity, including errorMsg and the whole response
     * list. Tools that build objects through a no-argument constructor cannot create it on their
     * own.
     */
    public class Quaere implements Serializable{
        /**
         * Versioned apart from the outer UID. A serialized record carries both, so both must stay
         * stable for old streams to load.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Same fields as QuaereEntity except FI1 and FM1, which are absent here. Copying between
         * the two types drops or leaves null those two values.
         */
        String FACCESSORYCONFIRM;
        String FACCESSORYNOCONFIRM;
        String FACCESSORYSOLVE;
        String FC1;
        String FC2;
        String FC3;
        /**
         * Time values are kept as text with no parsing or format check. Sorting by them compares
         * characters, which matches time order only for a fixed-width format.
         */
        String FCHATTIME;
        String FCONTENTCONFIRM;
        String FCONTENTNOCONFIRM;
        String FCONTENTSOLVE;
        String FLX;
        String FNAME;
        /**
         * A price held as a string; any arithmetic needs an explicit parse, which fails on null or
         * non-numeric text.
         */
        String FPRICE;
        String FQUAERECONFIRMID;
        String FQUAERECONFIRMUSER;
        String FQUAEREID;
        String FQUAERESOLVEUSER;
        String FREQUESTER;
        String FREQUESTERNAME;
        String FRESPONDER;
        String FRESPONDERNAME;
        String FSESSIONID;
        String FSTATUS;
        String FWRITETIME;
        String LISTSTATUS;
        /**
         * Each getter returns the field as stored, null when it was never set, with no trimming or
         * defaulting.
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
        public String getFLX() {
            return FLX;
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
         * Each setter writes the field without "this." because the parameter differs from the
         * field only in the case of its first letter. If a parameter were renamed to match its
         * field exactly, the line would become a self-assignment and leave the field unchanged.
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
        public void setFLX(String fLX) {
            FLX = fLX;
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
        /**
         * Uses the same case-based naming as the other setters: lISTSTATUS differs from LISTSTATUS
         * only in its first letter.
         */
        public void setLISTSTATUS(String lISTSTATUS) {
            LISTSTATUS = lISTSTATUS;
        }
        
        
    }
    

}
