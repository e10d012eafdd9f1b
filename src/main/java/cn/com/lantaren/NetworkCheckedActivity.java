/*
 * Screen with two ways out: the back image just closes it, and the btn_wifiset button closes it
 * and reloads the current tab's page. The reload reaches the tab host through its static instance
 * and uses that host's current WebView. When the WebView has no URL, it falls back to the address
 * kept in the WebView's tag.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.calnovan.Glob;

public class NetworkCheckedActivity extends Activity {
	Context mContx;
	private ImageView imback=null;
	private Button btn_wifiset=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_checked);
		mContx=this;
		imback=findViewById(R.id.back_home);
		imback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkCheckedActivity.this.finish();
			}
		});
		btn_wifiset=findViewById(R.id.btn_wifiset);
		btn_wifiset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the reload below still runs in this
				// handler.
				NetworkCheckedActivity.this.finish();
				WebView webView=MyTabActivity.getInstance().getWebview();
				String url=webView.getUrl();
				if(null==url){
					url=webView.getTag().toString();
				}
				Glob.getInstance(MyTabActivity.contx).LoadUrl(webView, url,null);
			}
		});
		
	}
	
	/**
	 * Waits 200 ms off the UI thread, then finishes this activity from onPostExecute on the UI
	 * thread.
	 */
	class returnMain extends AsyncTask<Object, String, String> {
		protected String doInBackground(Object... params) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String result) {
			NetworkCheckedActivity.this.finish();
			super.onPostExecute(result);
		}
	}

}
