// Stand-in for the Kakao sign-in SDK (not served here; DESIGN.md sections 2 and 5).
// Supplies the application context.
package c.e.a;

import android.content.Context;

public interface h
{
	Context a();
}
