// Stand-in for the Kakao sign-in SDK (not served here).
// Utility: the app's key hash, the Base64 of the SHA-1 of its first signing signature (null if none).
package c.e.f.f;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;

public class d_2
{
	public static String a(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0)
				return null;
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(info.signatures[0].toByteArray());
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
		} catch (Exception e)
		{
			return null;
		}
	}
}
