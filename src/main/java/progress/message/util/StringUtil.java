package progress.message.util;

public final class
StringUtil
{
    /**
     * The number of bytes StreamUtil.writeUTF writes for the string: its 2-byte length prefix,
     * then one byte for each char from 0x0001 to 0x007F, two for 0x0000 and up to 0x07FF, three
     * for the rest.
     */
    public static int
    lengthUTF(
     String			s)
    {
	int size = 2;

	for(int i = 0; i < s.length(); i++)
	{
	    char c = s.charAt(i);
	    if(c >= 0x0001 && c <= 0x007F)
		size += 1;
	    else if(c <= 0x07FF)
		size += 2;
	    else size += 3;
	}
	return size;
    }
}
