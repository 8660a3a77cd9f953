/*
 * Keeps a login's cookie string and server message in one process-wide object: getInstance creates
 * it on first call and returns that same object afterwards, so every caller reads and writes the
 * same two fields.
 */
package lorvilix.usion.entity;

import java.io.Serializable;

public class LoginInfo implements Serializable {
   static LoginInfo instance;
   public static final String NAMESPACE = "fd:im:loginInfo";//xmlns
   public static final String ELEMENT = "query";//标识
   String cookies;
   String message;

   public static LoginInfo getInstance(){
       if(instance==null){
           instance = new LoginInfo();
       }

       return instance;
   }

    public String getCookies() {
        return cookies;
    }

    public String getMessage() {
        return message;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
