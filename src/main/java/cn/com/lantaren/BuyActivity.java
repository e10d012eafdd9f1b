/*
 * A tab screen with one WebView that loads a fixed start page through Glob.LoadUrl and reloads
 * through it when the image is clicked.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.calnovan.Glob;

/**
 * Car tab. Its WebView is static so MyTabActivity can send back-key navigation to it.
 */
public class BuyActivity extends Activity {
	public static WebView web_three=null;
	private ImageView imback=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_buy);
		web_three= findViewById(R.id.webView_three);
		// The tag keeps the start page for the reload below; it must match the URL loaded at the
		// end of onCreate.
		web_three.setTag("http://app.example/shop/three.htm");
		imback=findViewById(R.id.back_home);
		imback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the page shown, or the start page while none is.
				String url=web_three.getUrl();
				// getUrl is null before any page has loaded, so the tag's URL is used.
				if(null==url){
					url=web_three.getTag().toString();
				}
				Glob.getInstance(BuyActivity.this).LoadUrl(web_three, url,null);
			}
		});
		Glob.getInstance(this).LoadUrl(web_three, "http://app.example/shop/three.htm",null);
	}

}
