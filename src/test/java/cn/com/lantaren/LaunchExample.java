/*
 * Starts the tab host through Host.start, which waits for the home page and the update check, then
 * prints the current tab tag and the home WebView's URL.
 */
package cn.com.lantaren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch example, not a test (the README's start command runs it): starts the app as a user
 * does and prints what the screen shows once the home page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	@Test
	public void launch() {
		MyTabActivity tabs = Host.start();
		System.out.println("current tab: " + tabs.getTabHost().getCurrentTabTag());
		System.out.println("home page: " + HomeActivity.web_sy.getUrl());
	}
}
