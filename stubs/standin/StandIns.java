// Stands in for the game's servers: starts the web stand-in and the RedDwarf game stand-in on 127.0.0.1.
package standin;

import java.net.BindException;

public class StandIns
{
	static boolean started;

	/**
	 * Starts both stand-ins once per JVM. Called from a Robolectric sandbox, it starts them from the
	 * system class loader's copy of this class, so that they outlive the sandbox and a call from
	 * another sandbox finds them running.
	 */
	public static synchronized void start()
	{
		ClassLoader system = ClassLoader.getSystemClassLoader();
		if (StandIns.class.getClassLoader() != system)
		{
			try
			{
				system.loadClass(StandIns.class.getName()).getMethod("start").invoke(null);
				return;
			}
			catch (ReflectiveOperationException e)
			{
				// not on the system class path: start them from here
			}
		}
		if (started)
			return;
		started = true;
		// started from a daemon thread, so the servers' own threads do not keep the JVM alive
		Thread starter = daemon("standin-start", () -> {
			try
			{
				GameStandIn.start();
				WebStandIn.start();
			}
			catch (BindException e)
			{
				System.err.println("standin: ports already taken, stand-ins not started");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
		try
		{
			starter.join();
		}
		catch (InterruptedException e)
		{
		}
	}

	static Thread daemon(String name, Runnable run)
	{
		Thread t = new Thread(run, name);
		t.setDaemon(true);
		t.start();
		return t;
	}
}
