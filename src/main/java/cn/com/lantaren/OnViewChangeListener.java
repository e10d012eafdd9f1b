/*
 * Callback contract for reporting a change of view as an int.
 */
package cn.com.lantaren;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
