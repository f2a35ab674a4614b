// Stand-in for the Kakao sign-in SDK (not served here).
// Supplies the application context.
package c.e.a;

import android.content.Context;

public interface h
{
	Context a();
}
