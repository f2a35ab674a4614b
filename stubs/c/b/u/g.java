// Stand-in for the Facebook sign-in SDK (not served here).
// The graph-user callback: the user's JSON object and the graph response.
package c.b.u;

import c.b.x;

import org.json.JSONObject;

public interface g
{
	void a(JSONObject object, x response);
}
