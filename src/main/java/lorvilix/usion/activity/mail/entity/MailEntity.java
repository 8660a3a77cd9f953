/*
 * Serializable data holder for one mail: header fields, content and content id, adjunct fields,
 * read and deleted state, and comma-separated receiver marks with matching colours. Fields start
 * at the constructor's defaults and change through plain getters and setters, except isDeleted,
 * which is also a public field. toString renders a subset of the fields as JSON-style text.
 */
package lorvilix.usion.activity.mail.entity;

import java.io.Serializable;
import java.util.List;

public class MailEntity implements Serializable
{
    private List<String[]> adjList;
    private String adjSize;
    private String adjunct;
    private String adjunctHandle;
    private String bulletin;
    private String content;
    private String contentId;
    private String from;
    private String fromName;
    private String level;
    private String location;
    private String mailId;
    private String mailSource;
    private String mailTitle;
    private int mailType;
    private String owner;
    private boolean proxy;
    /**
     * MailAdapter treats exactly 1 as read, and the constructor defaults this to 1.
     */
    private int readed;
    private String receiver;
    /**
     * Comma-separated colours, index-aligned with receiverMark; MailAdapter parses each one with
     * Color.parseColor.
     */
    private String receiverColor;
    /**
     * Comma-separated mark labels; null or empty means the list shows no marks.
     */
    private String receiverMark;
    private String receiverName;
    /**
     * Held as a long, unlike the string sendtime, and formatted through DateUtils in the list,
     * while sendtime is shown as stored.
     */
    private long receivetime;
    private String sendtime;
    /**
     * Public, and the same value that isDeleted() and setDeleted reach; MailAdapter reads the
     * field directly to show or hide the deleted icon.
     */
    public boolean isDeleted;
    
    /**
     * A new mail gets mailId "0", readed 1, location DQ, a fixed mailSource tag, empty contentId,
     * adjunct and adjunctHandle, and not deleted; every other reference field starts null,
     * mailType and receivetime 0, proxy false.
     */
    public MailEntity()
    {
        contentId = "";
        mailId = "0";
        readed = 1;
        location = "DQ";
        adjunct = "";
        adjunctHandle = "";
        mailSource = "[来自邮信 Android邮件]";
        isDeleted = false;
    }

    public List<String[]> getAdjList()
    {
        return adjList;
    }

    public String getAdjSize()
    {
        return adjSize;
    }

    public String getAdjunct()
    {
        return adjunct;
    }

    public String getAdjunctHandle()
    {
        return adjunctHandle;
    }

    public String getBulletin()
    {
        return bulletin;
    }

    public String getContent()
    {
        return content;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getFrom()
    {
        return from;
    }

    public String getFromName()
    {
        return fromName;
    }

    public String getLevel()
    {
        return level;
    }

    public String getLocation()
    {
        return location;
    }

    public String getMailId()
    {
        return mailId;
    }

    public String getMailSource()
    {
        return mailSource;
    }

    public String getMailTitle()
    {
        return mailTitle;
    }

    public int getMailType()
    {
        return mailType;
    }

    public String getOwner()
    {
        return owner;
    }

    public int getReaded()
    {
        return readed;
    }

    public String getReceiver()
    {
        return receiver;
    }

    public String getReceiverColor()
    {
        return receiverColor;
    }

    public String getReceiverMark()
    {
        return receiverMark;
    }

    public String getReceiverName()
    {
        return receiverName;
    }

    public long getReceivetime()
    {
        return receivetime;
    }

    public String getSendtime()
    {
        return sendtime;
    }

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public boolean isProxy()
    {
        return proxy;
    }

    public void setAdjList( List<String[]> list )
    {
        adjList = list;
    }

    public void setAdjSize( String adjSize )
    {
        this.adjSize = adjSize;
    }

    public void setAdjunct( String adjunct )
    {
        this.adjunct = adjunct;
    }

    public void setAdjunctHandle( String adjunctHandle )
    {
        this.adjunctHandle = adjunctHandle;
    }

    public void setBulletin( String bulletin )
    {
        this.bulletin = bulletin;
    }

    public void setContent( String content )
    {
        this.content = content;
    }

    public void setContentId( String contentId )
    {
        this.contentId = contentId;
    }

    public void setDeleted( boolean isDeleted )
    {
        this.isDeleted = isDeleted;
    }

    public void setFrom( String from )
    {
        this.from = from;
    }

    public void setFromName( String fromName )
    {
        this.fromName = fromName;
    }

    public void setLevel( String level )
    {
        this.level = level;
    }

    public void setLocation( String location )
    {
        this.location = location;
    }

    public void setMailId( String mailId )
    {
        this.mailId = mailId;
    }

    public void setMailTitle( String mailTitle )
    {
        this.mailTitle = mailTitle;
    }

    public void setMailType( int mailType )
    {
        this.mailType = mailType;
    }

    public void setOwner( String owner )
    {
        this.owner = owner;
    }

    public void setProxy( boolean proxy )
    {
        this.proxy = proxy;
    }

    public void setReaded( int readed )
    {
        this.readed = readed;
    }

    public void setReceiver( String receiver )
    {
        this.receiver = receiver;
    }

    public void setReceiverColor( String receiverColor )
    {
        this.receiverColor = receiverColor;
    }

    public void setReceiverMark( String receiverMark )
    {
        this.receiverMark = receiverMark;
    }

    public void setReceiverName( String receiverName )
    {
        this.receiverName = receiverName;
    }

    public void setReceivetime( long receivetime )
    {
        this.receivetime = receivetime;
    }

    public void setSendtime( String sendtime )
    {
        this.sendtime = sendtime;
    }

    /**
     * Builds JSON-style text by concatenation from bulletin, contentId, from, fromName, location,
     * mailId, mailTitle, mailType, owner, proxy, readed, sendtime and isDeleted; content, receiver
     * fields, adj and adjunct fields, level, mailSource and receivetime are left out.
     */
    public String toString()
    {
        // Values are inserted as they are: string values sit between quotes without escaping, so a
        // null one prints as null in quotes, while mailType, proxy, readed and isDeleted are
        // unquoted; a new entity gives "mailId":"0" and "readed":1.
        return (new StringBuilder( "{\"bulletin\":\"" )).append( getBulletin() ).append( "\",\"contentId\":\"" ).append( getContentId() ).append( "\",\"from\":\"" ).append( getFrom() ).append( "\",\"fromName\":\"" ).append( getFromName() ).append( "\",\"location\":\"" ).append( getLocation() ).append( "\",\"mailId\":\"" ).append( getMailId() ).append( "\",\"mailTitle\":\"" ).append( getMailTitle() ).append( "\",\"mailType\":" ).append( getMailType() ).append( ",\"owner\":\"" ).append( getOwner() ).append( "\",\"proxy\":" ).append( isProxy() ).append( ",\"readed\":" ).append( getReaded() ).append( ",\"sendtime\":\"" ).append( getSendtime() ).append( "\",\"isDeleted\":" ).append( isDeleted ).append( "}" ).toString();
    }
}
