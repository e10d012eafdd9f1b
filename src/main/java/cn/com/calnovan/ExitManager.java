/*
 * Collects activities in one shared list: getInstance creates the single instance on first use,
 * and addActivity appends to its list without checking for duplicates.
 */
package cn.com.calnovan;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register with it.
 */
public class ExitManager {
	private static ExitManager instance=null;
	private List<Activity> activityList=new LinkedList<Activity>();

	public static ExitManager getInstance(){
		if(null==instance){
			instance=new ExitManager();
		}
		return instance;
	}
	public void addActivity(Activity activity){
		activityList.add(activity);
	}
}
