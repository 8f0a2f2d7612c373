package progress.message.zclient;

/**
 * Hands on the release name that Version builds to callers outside this package.
 */
public final class
SessionConfig
{
    public static final String	RELEASE_NAME = Version.RELEASE_NAME;
}
