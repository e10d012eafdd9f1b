/*
 * Robolectric shadow for TabHost that builds each tab's activity the first time the tab becomes
 * current and keeps it by tag.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part of the tab host (robolectric.properties applies it): Robolectric's TabHost
 * records tab specs, while on a device LocalActivityManager starts a tab's activity as the tab
 * becomes current (the first addTab, then each switch). This does that, once a tab. Robolectric's
 * TabActivity hands the app a TabHost of its own, so the layout's TabHost gets no tabs.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
	/**
	 * Tag to started activity; an entry is never replaced, so each tab's activity is built at most
	 * once per host.
	 */
	private final Map<String, Activity> started = new HashMap<>();

	/** The activity that the tab with this tag started, or null before it became current. */
	public Activity activity(String tag) {
		return started.get(tag);
	}

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		// Only the first addTab starts its tab, since that tab becomes current; later tabs wait
		// for a switch.
		if (started.isEmpty()) {
			startCurrent();
		}
	}

	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		super.setCurrentTab(index);
		startCurrent();
	}

	@Implementation
	@Override
	protected void setCurrentTabByTag(String tag) {
		super.setCurrentTabByTag(tag);
		startCurrent();
	}

	@SuppressWarnings("unchecked")
	private void startCurrent() {
		String tag = getCurrentTabTag();
		// A null tag means no tab is current yet.
		if (tag != null && !started.containsKey(tag)) {
			ShadowTabSpec spec = Shadow.extract(getSpecByTag(tag));
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
						spec.getContentAsIntent().getComponent().getClassName());
				// setup takes the activity through create, start and resume with the spec's
				// intent, so the tab's onCreate runs as it would on a device.
				started.put(tag, Robolectric.buildActivity(type, spec.getContentAsIntent()).setup().get());
			} catch (ClassNotFoundException e) {
				// A spec naming a missing class cannot be built, so it fails the test.
				throw new IllegalStateException(e);
			}
		}
	}
}
