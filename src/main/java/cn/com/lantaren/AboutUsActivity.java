/*
 * A tab screen with four rows that all route to onClick, which switches on the view id: exit and
 * about go through Glob's dialogs, feedback opens OpinionActivity, and the version check runs
 * UpdateManager as a user check.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.calnovan.Glob;
import cn.com.calnovan.UpdateManager;

/**
 * More tab: rows for exit, feedback, the version check and the about dialog.
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_opinion).setOnClickListener(this);
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialogs open on the shared context, so it is pointed at this tab first.
		Glob glob=Glob.getInstance(this);
		switch (v.getId()) {
		case R.id.btn_exit:
			Glob.SysExit();
			break;
		case R.id.btn_opinion:
			startActivity(new Intent(this, OpinionActivity.class));
			break;
		case R.id.btn_update:
			// The check runs in the background, so this toast covers the wait; the user check then
			// toasts its own outcome or shows the offer.
			Toast.makeText(this, "版本检测中,请稍候...", Toast.LENGTH_LONG).show();
			UpdateManager.getInstance(this).update();
			break;
		case R.id.btn_about:
			glob.aboutUs();
			break;
		}
	}

}
