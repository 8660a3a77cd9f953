/*
 * Serializable class with no fields or methods of its own.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

public class EvaluateEntity implements Serializable{
    private static final long serialVersionUID = 1L;

}
