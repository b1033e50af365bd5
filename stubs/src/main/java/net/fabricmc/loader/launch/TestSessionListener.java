// Stand-in for Fabric Loader's test launch: JUnit loads the tests through the Launcher.
package net.fabricmc.loader.launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class TestSessionListener implements LauncherSessionListener {
	@Override
	public void launcherSessionOpened(LauncherSession session) {
		try {
			Thread.currentThread().setContextClassLoader(Launcher.init());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
