/*
 * Shows a fixed page in a WebView, and the header image reloads whatever page is current. The
 * WebView is static so MyTabActivity can send Back keys to it. Its tag keeps the start address for
 * NetworkCheckedActivity to fall back on.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.calnovan.Glob;

public class LogionActivity extends Activity {
	public static WebView web_spjc=null;
	private ImageView imback=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login);
		web_spjc= findViewById(R.id.webView_spjc);
		web_spjc.setTag("http://app.example/shop/four.htm");
		imback=findViewById(R.id.back_spjc);
		imback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the current page and uses the start address only when getUrl() returns
				// null.
				String url=web_spjc.getUrl();
				if(null==url||url.length()<0){
					url="http://app.example/shop/four.htm";
				}
				refresh(url);
			}
		});
		Glob.getInstance(this).LoadUrl(web_spjc, "http://app.example/shop/four.htm",null);
		
	}
	
	void refresh(String url){
		Glob.getInstance(this).LoadUrl(web_spjc, url,null);
	}
	
}
