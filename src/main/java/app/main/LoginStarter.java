/*
 * Subclass whose constructor ignores its Login argument and whose d() override does nothing.
 */
package app.main;

import c.e.e.k.a_2;

import com.evdanix.unicallgc.Login;

public class LoginStarter extends a_2
{
	public LoginStarter(Login login)
	{
	}

	@Override
	public void d()
	{
	}

}
