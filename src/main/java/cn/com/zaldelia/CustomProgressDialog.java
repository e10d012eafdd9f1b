/*
 * Holds at most one loading dialog in a static field, together with the context that showed it.
 */
package cn.com.zaldelia;

import android.app.Dialog;
import android.content.Context;

import cn.com.lantaren.R;

/**
 * The loading dialog (R.layout.myprogressbar). One is shown at a time: showing it for another
 * context replaces the one shown.
 */
public class CustomProgressDialog extends Dialog {
	private static CustomProgressDialog dialog=null;
	private Context owner;

	public CustomProgressDialog(Context context) {
		super(context);
		owner=context;
		setContentView(R.layout.myprogressbar);
	}
	public static void show(Context context){
		// Identity check: a show from another context dismisses the old dialog and clears the
		// field, so a new one is built on the new context; the same context reuses the existing
		// dialog and shows it again.
		if(dialog!=null&&dialog.owner!=context){
			hide(dialog.owner);
		}
		if(dialog==null){
			dialog=new CustomProgressDialog(context);
		}
		dialog.show();
	}
	/**
	 * Hides the dialog shown, even when the shared context has moved on since it was shown.
	 */
	public static void hide(Context context){
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
}
