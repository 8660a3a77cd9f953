package lorvilix.usion.activity.mail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Mail record. MailAdapter renders its title, bulletin, sender, times, read flag, marks and
 * deleted flag.
 */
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
    private int readed;
    private String receiver;
    private String receiverColor;
    private String receiverMark;
    private String receiverName;
    private long receivetime;
    private String sendtime;
    /**
     * Public, and read directly by MailAdapter as well as through isDeleted().
     */
    public boolean isDeleted;
    
    public MailEntity()
    {
        contentId = "";
        mailId = "0";
        // readed starts at 1, so a new entity shows the read icon in MailAdapter, which tests for
        // 1.
        readed = 1;
        location = "DQ";
        adjunct = "";
        adjunctHandle = "";
        // Default source label, kept until it is replaced elsewhere.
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

    public void setAdjSize( String s )
    {
        adjSize = s;
    }

    public void setAdjunct( String s )
    {
        adjunct = s;
    }

    public void setAdjunctHandle( String s )
    {
        adjunctHandle = s;
    }

    public void setBulletin( String s )
    {
        bulletin = s;
    }

    public void setContent( String s )
    {
        content = s;
    }

    public void setContentId( String s )
    {
        contentId = s;
    }

    public void setDeleted( boolean flag )
    {
        isDeleted = flag;
    }

    public void setFrom( String s )
    {
        from = s;
    }

    public void setFromName( String s )
    {
        fromName = s;
    }

    public void setLevel( String s )
    {
        level = s;
    }

    public void setLocation( String s )
    {
        location = s;
    }

    public void setMailId( String s )
    {
        mailId = s;
    }

    public void setMailTitle( String s )
    {
        mailTitle = s;
    }

    public void setMailType( int i )
    {
        mailType = i;
    }

    public void setOwner( String s )
    {
        owner = s;
    }

    public void setProxy( boolean flag )
    {
        proxy = flag;
    }

    public void setReaded( int i )
    {
        readed = i;
    }

    public void setReceiver( String s )
    {
        receiver = s;
    }

    public void setReceiverColor( String s )
    {
        receiverColor = s;
    }

    public void setReceiverMark( String s )
    {
        receiverMark = s;
    }

    public void setReceiverName( String s )
    {
        receiverName = s;
    }

    public void setReceivetime( long l )
    {
        receivetime = l;
    }

    public void setSendtime( String s )
    {
        sendtime = s;
    }

    /**
     * Values are inserted without escaping, and null fields print as "null" inside the quotes.
     * Content, receiver, mark, color and attachment fields are left out.
     */
    public String toString()
    {
        return (new StringBuilder( "{\"bulletin\":\"" )).append( getBulletin() ).append( "\",\"contentId\":\"" ).append( getContentId() ).append( "\",\"from\":\"" ).append( getFrom() ).append( "\",\"fromName\":\"" ).append( getFromName() ).append( "\",\"location\":\"" ).append( getLocation() ).append( "\",\"mailId\":\"" ).append( getMailId() ).append( "\",\"mailTitle\":\"" ).append( getMailTitle() ).append( "\",\"mailType\":" ).append( getMailType() ).append( ",\"owner\":\"" ).append( getOwner() ).append( "\",\"proxy\":" ).append( isProxy() ).append( ",\"readed\":" ).append( getReaded() ).append( ",\"sendtime\":\"" ).append( getSendtime() ).append( "\",\"isDeleted\":" ).append( isDeleted ).append( "}" ).toString();
    }
}
