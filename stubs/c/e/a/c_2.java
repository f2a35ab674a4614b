// Stand-in for the Kakao sign-in SDK (not served here).
// The approval type the settings name.
package c.e.a;

public enum c_2
{
	INDIVIDUAL
}
