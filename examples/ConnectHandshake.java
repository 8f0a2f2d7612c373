/*
 * Runs the connect handshake in memory, with byte buffers in place of a socket. The client's parms
 * are serialized, read back on the broker side, and passed into the broker's reply, so the client
 * must serialize before the broker can answer. The client then decodes the reply and prints the
 * sizes, flags, monitor interval and broker product version.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * Plays both ends of the connect handshake on in-memory streams.
 */
public class ConnectHandshake
{
    public static void main(String[] args) throws Exception
    {
	// The client sends its parms, asking for the broker's default flow control interval (-1).
	ByteArrayOutputStream toBroker = new ByteArrayOutputStream();
	// The last argument is the client's flow control monitor interval, and -1 is the only value
	// that asks for the broker's default.
	new ClientConnectParms(64 * 1024, 30000, 0, 0, -1).serialize(toBroker);

	// The broker reads them and answers.
	ClientConnectParms received = ClientConnectParms.unserialize(new ByteArrayInputStream(toBroker.toByteArray()));
	ByteArrayOutputStream toClient = new ByteArrayOutputStream();
	// The reply is built from the received copy, not the client's own object. Because the client
	// sent -1, the reply's monitor interval is the broker's 60.
	new BrokerConnectParms(128 * 1024, false, false, received, 60, true).serialize(toClient);

	// The client reads the answer.
	DataInput fromBroker = new DataInputStream(new ByteArrayInputStream(toClient.toByteArray()));
	// This is the DataInput overload; the InputStream overload reads the same bytes.
	BrokerConnectParms reply = BrokerConnectParms.unserialize(fromBroker);
	VersionData broker = reply.getProductVersion();

	System.out.println("client sent " + toBroker.size() + " bytes: " + received);
	System.out.println("broker sent " + toClient.size() + " bytes: " + reply);
	System.out.println("flow control events: " + reply.supportsBrokerFcEvents()
			   + ", enterprise: " + reply.isEnterpriseEdition()
			   + ", monitor interval: " + reply.getClientFCMonitorInterval());
	System.out.println("broker product: " + broker.getName() + " " + broker.getMajorVersion() + "."
			   + broker.getMinorVersion() + "." + broker.getPointVersion() + " build " + broker.getBuildNumber());
	System.out.println("provider version: " + new ConnectionMetaData().getProviderVersion());
    }
}
