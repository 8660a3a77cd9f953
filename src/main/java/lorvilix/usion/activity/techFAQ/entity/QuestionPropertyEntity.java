package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

/**
 * One question property from getProperty.do; Gson fills Fname from the reply JSON.
 */
public class QuestionPropertyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Fname;// 属性名称

    public String getFname() {
        return Fname;
    }

    public void setFname(String fname) {
        Fname = fname;
    }
}
