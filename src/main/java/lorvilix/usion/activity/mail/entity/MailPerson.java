package lorvilix.usion.activity.mail.entity;

import java.io.Serializable;

/**
 * Person record. All fields start null except active, which starts false.
 */
public class MailPerson implements Serializable
{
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
    String telephone;
    String workPhone;
    String workStatus;
    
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

    public boolean isActive()
    {
        return active;
    }

    public void setActive( boolean flag )
    {
        active = flag;
    }

    public void setBusinessDesc( String s )
    {
        businessDesc = s;
    }

    public void setCode( String s )
    {
        code = s;
    }

    public void setDeptID( String s )
    {
        deptID = s;
    }

    public void setEmail( String s )
    {
        email = s;
    }

    public void setFax( String s )
    {
        fax = s;
    }

    public void setGroups( String s )
    {
        groups = s;
    }

    public void setId( String s )
    {
        id = s;
    }

    public void setLengthOfService( String s )
    {
        lengthOfService = s;
    }

    public void setLevel( String s )
    {
        level = s;
    }

    public void setLocation( String s )
    {
        location = s;
    }

    public void setName( String s )
    {
        name = s;
    }

    public void setNote( String s )
    {
        note = s;
    }

    public void setPosition( String s )
    {
        position = s;
    }

    public void setSex( String s )
    {
        sex = s;
    }

    public void setStation( String s )
    {
        station = s;
    }

    public void setSuoxie( String s )
    {
        suoxie = s;
    }

    public void setTelephone( String s )
    {
        telephone = s;
    }

    public void setWorkPhone( String s )
    {
        workPhone = s;
    }

    public void setWorkStatus( String s )
    {
        workStatus = s;
    }

    /**
     * Each field gets a fixed label prefix, with id and name joined as "id/name". Fields are
     * separated by spaces, and null fields print as "null".
     */
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append( "\u59d3\u540d\uFF1A" ).append( id ).append( "/" ).append( name ).append( " \u6027\u522B\uFF1A" ).append( sex ).append( " \u5730\u5740\uFF1A" ).append( location ).append( " \u72B6\u6001\uFF1A" ).append( workStatus ).append( " \u90E8\u95E8\uFF1A" ).append( groups ).append( " \u804C\u52A1\uFF1A" ).append( position ).append( " \u4E1A\u52A1\u65B9\u5411\uFF1A" ).append( station ).append( " \u5DE5\u9F84\uFF1A" ).append( lengthOfService ).append( " \u4E1A\u52A1\u8BF4\u660E\uFF1A" ).append( businessDesc ).append( " \u529E\u516C\u7535\u8BDD\uFF1A" ).append( workPhone ).append( " \u79FB\u52A8\u7535\u8BDD\uFF1A" ).append( telephone ).append( " \u4F20\u771F\uFF1A" ).append( fax ).append( " \u90AE\u4EF6\uFF1A" ).append( email ).append( " \u5907\u6CE8\uFF1A" ).append( note );
        return stringbuffer.toString();
    }
}
