/*
 * Holds a peer's product name and version numbers, which only the constructor sets. The fields are
 * as wide as they are on the wire: a short for major, one byte each for minor and point, and an
 * int for build.
 */
package progress.message.util;

/**
 * A peer's product name and version, as its connect parms carry them.
 */
public final class
VersionData
{
    private String				m_name;
    private short				m_majorVersion;
    /**
     * A byte holds -128 to 127, so minor and point versions above 127 read back negative.
     */
    private byte				m_minorVersion;
    private byte				m_pointVersion;
    private int					m_buildNumber;

    public
    VersionData(
     String			name,
     short			majorVersion,
     byte			minorVersion,
     byte			pointVersion,
     int			buildNumber)
    {
	m_name = name;
	m_majorVersion = majorVersion;
	m_minorVersion = minorVersion;
	m_pointVersion = pointVersion;
	m_buildNumber = buildNumber;
    }

    public String getName() { return m_name; }
    public short getMajorVersion() { return m_majorVersion; }
    public byte getMinorVersion() { return m_minorVersion; }
    public byte getPointVersion() { return m_pointVersion; }
    public int getBuildNumber() { return m_buildNumber; }
}
