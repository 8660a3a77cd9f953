/*
 * Serializable data holder for one directory person, with identity, organisation, contact and
 * work-status fields that are all strings except the active flag. Each field has a plain getter
 * and setter, and toString joins most of them into one labelled line.
 */
package lorvilix.usion.activity.mail.entity;

import java.io.Serializable;

public class MailPerson implements Serializable
{
    /**
     * Fields are package-private, so code in this package can read or set them without the
     * accessors.
     */
    boolean active;
    String businessDesc;
    String code;
    String deptID;
    String email;
    String fax;
    String groups;
    String id;
    String lengthOfService;
    String level;
    String location;
    String name;
    String note;
    String position;
    String sex;
    String station;
    String suoxie;
    /**
     * telephone and workPhone are separate fields and print under separate labels.
     */
    String telephone;
    String workPhone;
    String workStatus;
    
    /**
     * Sets nothing: every string starts null and active starts false until a setter runs.
     */
    public MailPerson()
    {
    }

    public String getBusinessDesc()
    {
        return businessDesc;
    }

    public String getCode()
    {
        return code;
    }

    public String getDeptID()
    {
        return deptID;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFax()
    {
        return fax;
    }

    public String getGroups()
    {
        return groups;
    }

    public String getId()
    {
        return id;
    }

    public String getLengthOfService()
    {
        return lengthOfService;
    }

    public String getLevel()
    {
        return level;
    }

    public String getLocation()
    {
        return location;
    }

    public String getName()
    {
        return name;
    }

    public String getNote()
    {
        return note;
    }

    public String getPosition()
    {
        return position;
    }

    public String getSex()
    {
        return sex;
    }

    public String getStation()
    {
        return station;
    }

    public String getSuoxie()
    {
        return suoxie;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public String getWorkPhone()
    {
        return workPhone;
    }

    public String getWorkStatus()
    {
        return workStatus;
    }

    /**
     * active is the only boolean field and the only one read through an is-prefixed getter.
     */
    public boolean isActive()
    {
        return active;
    }

    public void setActive( boolean active )
    {
        this.active = active;
    }

    public void setBusinessDesc( String businessDesc )
    {
        this.businessDesc = businessDesc;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

    public void setDeptID( String deptID )
    {
        this.deptID = deptID;
    }

    public void setEmail( String email )
    {
        this.email = email;
    }

    public void setFax( String fax )
    {
        this.fax = fax;
    }

    public void setGroups( String groups )
    {
        this.groups = groups;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setLengthOfService( String lengthOfService )
    {
        this.lengthOfService = lengthOfService;
    }

    public void setLevel( String level )
    {
        this.level = level;
    }

    public void setLocation( String location )
    {
        this.location = location;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setNote( String note )
    {
        this.note = note;
    }

    public void setPosition( String position )
    {
        this.position = position;
    }

    public void setSex( String sex )
    {
        this.sex = sex;
    }

    public void setStation( String station )
    {
        this.station = station;
    }

    public void setSuoxie( String suoxie )
    {
        this.suoxie = suoxie;
    }

    public void setTelephone( String telephone )
    {
        this.telephone = telephone;
    }

    public void setWorkPhone( String workPhone )
    {
        this.workPhone = workPhone;
    }

    public void setWorkStatus( String workStatus )
    {
        this.workStatus = workStatus;
    }

    /**
     * Builds one line of fixed label strings, each followed by its value and separated by spaces,
     * in the order id/name, sex, location, workStatus, groups, position, station, lengthOfService,
     * businessDesc, workPhone, telephone, fax, email, note.
     */
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        // code, deptID, level, suoxie and active never appear. StringBuffer writes a null field as
        // the text null, so a person with only id 7 and name Ops set starts with the first label
        // then 7/Ops, and every later label is followed by null.
        stringbuffer.append( "\u59d3\u540d\uFF1A" ).append( id ).append( "/" ).append( name ).append( " \u6027\u522B\uFF1A" ).append( sex ).append( " \u5730\u5740\uFF1A" ).append( location ).append( " \u72B6\u6001\uFF1A" ).append( workStatus ).append( " \u90E8\u95E8\uFF1A" ).append( groups ).append( " \u804C\u52A1\uFF1A" ).append( position ).append( " \u4E1A\u52A1\u65B9\u5411\uFF1A" ).append( station ).append( " \u5DE5\u9F84\uFF1A" ).append( lengthOfService ).append( " \u4E1A\u52A1\u8BF4\u660E\uFF1A" ).append( businessDesc ).append( " \u529E\u516C\u7535\u8BDD\uFF1A" ).append( workPhone ).append( " \u79FB\u52A8\u7535\u8BDD\uFF1A" ).append( telephone ).append( " \u4F20\u771F\uFF1A" ).append( fax ).append( " \u90AE\u4EF6\uFF1A" ).append( email ).append( " \u5907\u6CE8\uFF1A" ).append( note );
        return stringbuffer.toString();
    }
}
