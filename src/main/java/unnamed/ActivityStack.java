/*
 * Keeps one shared stack of activities: callers push each one, and the stack can drop a given one,
 * take off the bottom one, or finish all of them or all but the bottom one.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	
	private Stack<Activity> activities;
	private static ActivityStack instance;
	
	private ActivityStack() {
		activities = new Stack<Activity>();
	}
	
	public static ActivityStack getInstance() {
		if (null == instance) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void push(Activity activity) {
		activities.push(activity);
	}
	
	public void finishAll() {
		while(activities.size() > 0) {
			activities.pop().finish();
		}
		// Dropping the singleton means the next getInstance starts over with a fresh empty stack.
		instance = null;
	}
	
	public void remove(Activity activity) {
		for(int i=0; i<activities.size(); i++) {
			if(activities.get(i) == activity) {
				activities.remove(i);
			}
		}
	}
	
	public Activity removeBottom() {
		Activity bottom = activities.get(0);
		activities.remove(0);
		return bottom;
	}
	
	public void finishAllButRoot() {
		while(activities.size() > 1) {
			activities.pop().finish();
		}
	}
}
