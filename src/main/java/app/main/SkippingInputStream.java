package app.main;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkippingInputStream extends FilterInputStream
{
	public SkippingInputStream(InputStream in)
	{
		super(in);
	}

	@Override
	public long skip(long totalBytesToSkip) throws IOException
	{
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < totalBytesToSkip)
		{
			long skipped = in.skip(totalBytesToSkip - totalBytesSkipped);
			if (skipped == 0L)
			{
				// skip() made no progress: read a single byte to detect end of stream
				int oneByte = read();
				if (oneByte < 0)
					break;

				// The byte read counts as one skipped.
				skipped = 1L;
			}

			totalBytesSkipped += skipped;
		}

		return totalBytesSkipped;
	}
}
