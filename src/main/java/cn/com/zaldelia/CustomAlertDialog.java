/*
 * Wraps one AlertDialog, built at construction, and fills its window with a caller-given layout
 * each time a show method runs, wiring buttons found by fixed ids. Each show method calls show
 * before setContentView and the lookups, so the window and buttons exist only after it. Until then
 * getWindow and the button getters return null.
 */
package cn.com.zaldelia;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lantaren.R;

public class CustomAlertDialog {
	private AlertDialog dialog= null;
	
	private AlertDialog.Builder m_build = null;
	public Button btnok=null,btncancle=null;
	private Window wnd= null;
	/**
	 * isOk records which button of the message dialog was last clicked.
	 */
	boolean isOk=false,ishowok=false;
	public CustomAlertDialog(Context context) {
		m_build = new AlertDialog.Builder(context);
		dialog = m_build.create();
	}
	/**
	 * Returns isOk as it stands when the dialog opens, before any click, so it reports an earlier
	 * choice and false for a fresh instance.
	 */
	public  boolean show(int resource,String msg){
		if(dialog!=null)
		{
			dialog.show();
			wnd = dialog.getWindow();
			wnd.setContentView(resource);
			// The layout must contain textViewmsg, btnOK and btnCancle for the lookups below to
			// find views.
			TextView txtview=wnd.findViewById(R.id.textViewmsg);
			txtview.setText(msg);
			btnok=wnd.findViewById(R.id.btnOK);
			btncancle=wnd.findViewById(R.id.btnCancle);
			btnok.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					if(dialog!=null)
					{
						dialog.dismiss();
					}
				     isOk=true;

					
				}
			});
			btncancle.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(dialog!=null)
					{
						dialog.dismiss();
					}
					isOk=false;

				}
			});
			return isOk;
		}
		return false;
		
	}
	public Button getBtnOk(){return btnok;}
	public Button getBtnCancle(){return btncancle;}
	public void showExit(int resource){
		if(dialog!=null)
		{
			
			dialog.show();
			wnd = dialog.getWindow();
			wnd.setContentView(resource);
			Button btnok=wnd.findViewById(R.id.btnOK);
			Button btncancle=wnd.findViewById(R.id.btnCancle);
			btnok.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// OK ends the whole process, not just the activity.
					System.exit(0);

					
				}
			});
			btncancle.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(dialog!=null)
					{
						dialog.dismiss();
					}
				}
			});
		}
	}
		
	public void showAbout(int resource){
		if(dialog!=null)
		{
			
			dialog.show();
			wnd = dialog.getWindow();
			wnd.setContentView(resource);
			// Stores the close button in btncancle, which is what getBtnCancle hands to callers
			// such as the share dialog.
			btncancle=wnd.findViewById(R.id.btnclose_about);
			
			btncancle.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(dialog!=null)
					{
						dialog.dismiss();
					}
				}
			});
		}
	}
	public void showBuy(int resource){
		if(dialog!=null)
		{
			dialog.show();
			wnd = dialog.getWindow();
			wnd.setContentView(resource);
			Button btnclose=wnd.findViewById(R.id.btnclose_about);
				btnclose.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Closing this dialog ends the process.
						System.exit(0);							
					}
				});
			
				
			
		
		}
		
	}
	
	public Window getWindow(){
		return wnd;
	}
	
	public void hide(){
		// hide keeps the dialog for another show, while cancle dismisses it.
		if(dialog!=null){dialog.hide();}
	    	   
	}
	public void cancle(){
		if(dialog!=null){dialog.dismiss();}
	    	   
	}

}
