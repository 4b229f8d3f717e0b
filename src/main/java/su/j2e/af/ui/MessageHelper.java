/*
 * Declares ways to show short or long messages, messages with an action button, and a fixed "no
 * apps found" notice, from text or string resource ids, plus string lookup.
 */
package su.j2e.af.ui;

public interface MessageHelper {
	void showShort(int message);
	void showShort(String message);
	void show(String message, boolean longTime);
	void show(int message, boolean longTime);
	void showNoAppsFound();
	void showAction(int messageRes, int actionTitleRes, Runnable action);
	void showAction(String message, String actionTitle, Runnable action);
	void showAction(String message, String actionTitle, Runnable action, boolean autoHide);
	void showAction(int messageRes, String actionTitle, Runnable action, boolean autoHide);
	String getString(int stringRes);
}
