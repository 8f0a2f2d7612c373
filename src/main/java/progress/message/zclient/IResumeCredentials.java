package progress.message.zclient;

/**
 * What a client presents to resume its session: the socket id and the last sequence number.
 */
public interface
IResumeCredentials
{
    public long
    getResumeSocketId();

    public long
    getClientResumeSeqNr();
}
