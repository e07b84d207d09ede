import java.io.IOException;

import org.dvb.test.DVBTest;

/**
 * This class is for debuging purposes. It logs a string through
 * DVBTest under the "##SPE##" tag.
 */
public class SpeLog 
{
	public static void log(String logStr) 
    {
		try 
        {
			// Logging failures are ignored, so callers never see an IOException.
			DVBTest.log("##SPE##", logStr);
		}
		catch (IOException e) 
        {
        }
	}
}
