/*
 * Holds the parameters a client connection presents: transaction buffer size, fault-tolerant
 * reconnect timeout, resume socket id and sequence number, its product name and version, feature
 * flags, and the flow-control monitor interval. The wire version defaults to CURRENT_VERSION and
 * can be lowered with setVersion. serialize writes the fields in a fixed order, stopping at the
 * groups that version includes, and the two unserialize methods read back the same order.
 * BrokerConnectParms reads getVersion, supportsBrokerFcEvents and getClientFCMonitorInterval from
 * an instance to shape its own parameters.
 */
package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

final public class
ClientConnectParms
implements IResumeCredentials, Cloneable
{
    /**
     * Highest wire layout: version 2 adds the product name and version, 3 adds the flags, and 4
     * adds the monitor interval. BrokerConnectParms caps its version at this object's value.
     */
    static final byte 	   CURRENT_VERSION = 4;
    /**
     * Starts at CURRENT_VERSION, so both constructors produce the newest layout unless setVersion
     * lowers it. unserialize overwrites it with the stream's value.
     */
    private short				m_version = CURRENT_VERSION;

    private long				m_clientTransactionBufferSize;
    private long				m_faultTolerantReconnectTimeout;
    /**
     * Set only through its setter and never serialized, so it is 0 on any object that came from
     * unserialize.
     */
    private long				m_initialConnectTimeout;
    private long				m_resumeSocketId;
    private long				m_clientResumeSeqNr;
    private String				m_name;
    private short				m_majorVersion;
    private byte				m_minorVersion;
    private byte				m_pointVersion;
    private int					m_buildNumber;
    private short				m_flags;			// added vers 3
    public static final short	BROKER_FC_EVENTS_MASK = 0x0001;	// added vers 3 // Client supports sending flow control events

    /**
     * Stays -999 until set. BrokerConnectParms replaces a value of -1 with its own default.
     */
    private int 				m_clientFCMonitorInterval = -999;
    

//  ------------------------------------------------------------
//  constructor
//  ------------------------------------------------------------

    public
    ClientConnectParms()
    { }

    /**
     * Fills every serialized field, but the initial connect timeout stays 0 until
     * setInitialConnectTimeout is called.
     */
    public
    ClientConnectParms(
     long 			clientTransactionBufferSize,
     long			faultTolerantReconnectTimeout,
     long			resumeSocketId,
     long			clientResumeSeqNr,
     int            fcMonitorInterval)
    {
	this.m_clientTransactionBufferSize = clientTransactionBufferSize;
	this.m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
	this.m_resumeSocketId = resumeSocketId;
        this.m_clientResumeSeqNr = clientResumeSeqNr;

	// Note: this same code (non-broker code)  is in 
	// BrokerConnectParms.java and ClientConnectParms.java
        m_name = "SonicMQ/Java";
	m_majorVersion = Version.MAJOR_VERSION;
	m_minorVersion = Version.MINOR_VERSION;
	m_pointVersion = Version.POINT_VERSION;
	m_buildNumber  = Version.BUILD_NUMBER;
        m_flags |= BROKER_FC_EVENTS_MASK;	// we support broker FC events
        // Passed through unchanged; -1 leaves the choice to the BrokerConnectParms default.
        m_clientFCMonitorInterval = fcMonitorInterval;
    }

//  ------------------------------------------------------------
//  selectors/inquirors
//  ------------------------------------------------------------

    public long
    getClientTransactionBufferSize()
    {
	return m_clientTransactionBufferSize;
    }

    public long
    getFaultTolerantReconnectTimeout()
    {
	return m_faultTolerantReconnectTimeout;
    }

    public long
    getInitialConnectTimeout()
    {
	return m_initialConnectTimeout;
    }

    // IResumeCredentials
    public long
    getResumeSocketId()
    {
	return m_resumeSocketId;
    }

    // IResumeCredentials
    public long
    getClientResumeSeqNr()
    {
	return m_clientResumeSeqNr;
    }


//  ------------------------------------------------------------
//  mutators 
//  ------------------------------------------------------------

    public void
    setClientTransactionBufferSize(
     long			clientTransactionBufferSize)
    {
	this.m_clientTransactionBufferSize = clientTransactionBufferSize;
    }

    public void
    setFaultTolerantReconnectTimeout(
     long			faultTolerantReconnectTimeout)
    {
	this.m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
    }

    public void
    setInitialConnectTimeout(
     long			initialConnectTimeout)
    {
	this.m_initialConnectTimeout = initialConnectTimeout;
    }

    public void
    setResumeSocketId(
     long			resumeSocketId)
    {
	this.m_resumeSocketId = resumeSocketId;
    }

    public void
    setClientResumeSeqNr(
     long			clientResumeSeqNr)
    {
	this.m_clientResumeSeqNr = clientResumeSeqNr;
    }

    public short getVersion() { return m_version; }
    /**
     * Lowering this changes what serialize writes. At 0 or 1 only the version and the four longs
     * go out, so a copy read back has flags 0 and interval -999.
     */
    public void setVersion(short vers) { m_version = vers; }

    public boolean supportsBrokerFcEvents() {
	return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
    }
    
    public int getClientFCMonitorInterval() {
    	return m_clientFCMonitorInterval;
    }
    
    public void setClientFCMonitorInterval(int seconds) {
    	m_clientFCMonitorInterval = seconds;
    }

//  ------------------------------------------------------------
//  Serialization I/O
//  ------------------------------------------------------------

    public static ClientConnectParms
    unserialize(
     DataInput		in)
    throws IOException
    {
	ClientConnectParms parms;

	parms = new ClientConnectParms();

	// The version is read first and gates the optional groups below; versions 0 and 1 share the
	// same layout of four longs.
	parms.m_version = in.readShort();

	parms.m_clientTransactionBufferSize = in.readLong();
	parms.m_faultTolerantReconnectTimeout = in.readLong();

	parms.m_resumeSocketId = in.readLong(); 
	parms.m_clientResumeSeqNr = in.readLong();

	// Below version 2 the name stays null and the major version 0, so getProductVersion returns
	// null.
	if (parms.m_version >= 2)
	{
	    parms.m_name = in.readUTF();
	    parms.m_majorVersion = in.readShort();
	    parms.m_minorVersion = in.readByte();
	    parms.m_pointVersion = in.readByte();
	    parms.m_buildNumber = in.readInt();
	}

	// Streams below version 3 leave m_flags 0, so supportsBrokerFcEvents is false; below version 4
	// the interval stays -999.
	if (parms.m_version >= 3)
		parms.m_flags = in.readShort();

	if (parms.m_version >= 4)
	    parms.m_clientFCMonitorInterval = in.readInt();

	return parms;
    }

    public void
    serialize(
     OutputStream	os)
    throws IOException
    {
	// Order must match both unserialize methods: version, buffer size, reconnect timeout, socket
	// id and sequence number, then the optional groups.
	StreamUtil.writeShort(m_version, os);
	StreamUtil.writeLong(m_clientTransactionBufferSize, os);
	StreamUtil.writeLong(m_faultTolerantReconnectTimeout, os);
	StreamUtil.writeLong(m_resumeSocketId, os);
	StreamUtil.writeLong(m_clientResumeSeqNr, os);

	if(m_version >= 2)
	{
	    // A null name goes out as an empty string, so it reads back as empty, not null.
	    if(m_name == null)
		StreamUtil.writeUTF("", os);
	    else StreamUtil.writeUTF(m_name, os);

	    StreamUtil.writeShort(m_majorVersion, os);
	    StreamUtil.writeByte(m_minorVersion, os);
	    StreamUtil.writeByte(m_pointVersion, os);
	    StreamUtil.writeInt(m_buildNumber, os);
	}

	if(m_version >= 3)
		StreamUtil.writeShort(m_flags, os);

	if (m_version >= 4)
	    StreamUtil.writeInt(m_clientFCMonitorInterval, os);
    }

    /**
     * Reads the same layout as the DataInput overload, through StreamUtil from a raw InputStream.
     */
    public static ClientConnectParms
    unserialize(
     InputStream	in)
    throws IOException
    {
	ClientConnectParms	parms;

	parms = new ClientConnectParms();

	parms.m_version = StreamUtil.readShort(in);
	parms.m_clientTransactionBufferSize = StreamUtil.readLong(in);
	parms.m_faultTolerantReconnectTimeout = StreamUtil.readLong(in);
	parms.m_resumeSocketId = StreamUtil.readLong(in);
	parms.m_clientResumeSeqNr = StreamUtil.readLong(in);

	if(parms.m_version >= 2)
	{
	    parms.m_name = StreamUtil.readUTF(in);
	    parms.m_majorVersion = StreamUtil.readShort(in);
	    parms.m_minorVersion = StreamUtil.readByte(in);
	    parms.m_pointVersion = StreamUtil.readByte(in);
	    parms.m_buildNumber = StreamUtil.readInt(in);
	}

	if(parms.m_version >= 3)
	    parms.m_flags = StreamUtil.readShort(in);

	if (parms.m_version >= 4)
	    parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);

	return parms;
    }

    public int
    length()
    {
	// 2 for the version plus four 8-byte longs gives 34 bytes before the optional fields. The
	// total always covers the full version 4 layout, whatever m_version is.
	int size = 2 + 8 + 8 + 8 + 8;

	// add up version fields: version inside string, majorVersion
	// minorVersion, and pointVersion:

	if(m_name != null)
	    size += StringUtil.lengthUTF(m_name);
	else size += StringUtil.lengthUTF("");

	// 2 for the major version, 1 each for minor and point, and 4 for the build number.
	size += 8;

	// add up the flags field as well
	size += 2;
        
	// add up flow control monitor interval field
	size += 4;

	return(size);
    }


//  ------------------------------------------------------------
//  miscellaneous
//  ------------------------------------------------------------

    public String
    toString()
    {
	StringBuffer sb = new StringBuffer();

	sb.append("Version=" + m_version);
	sb.append(",TX Buffer=" + m_clientTransactionBufferSize);
	sb.append(",FT Reconnect=" + m_faultTolerantReconnectTimeout);
	sb.append(",Init connect=" + m_initialConnectTimeout);
	sb.append(",Resume sockid=" + m_resumeSocketId);
	sb.append(",Resume seqnr=" + m_clientResumeSeqNr);
	sb.append(",Name=" + m_name);
	sb.append(",pdtVers= "+m_majorVersion+"."+m_minorVersion+"."+m_pointVersion+
		  " B "+m_buildNumber);
	sb.append(",Flags=" + m_flags);
	sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
    
	return sb.toString();
    }

    /**
     * Shallow copy through Object.clone. Every field is a primitive or an immutable String, so the
     * copy shares no mutable state.
     */
    public Object
    clone()
    {
        // The class implements Cloneable, so super.clone cannot throw here; the catch exists only
        // for the checked exception.
        try
        {
            return(super.clone());
        }
        catch(CloneNotSupportedException e)
        {
            // should not happen
            throw new InternalError();
        }
    }

	/**
	 * Get the VersionData object representing the product version the other end.
	 */
	public VersionData getProductVersion()
	{
		// A major version of 0 marks an object from the default constructor or a stream below
		// version 2, which carries no product version.
		if(m_majorVersion == 0)
			return null;
		return new VersionData(m_name, m_majorVersion, m_minorVersion, m_pointVersion, m_buildNumber);
	}
}
