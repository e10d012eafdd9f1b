/*
 * Shows a search screen with a text field, a touch-driven search button and a web view, which
 * first loads a fixed start page through Glob's LoadUrl. When the button is released with a
 * non-empty entry, the entry is URL-encoded into a query string and refresh loads it into the same
 * web view. An empty entry shows a toast instead. The web view sits in a public static field, so
 * other classes can reach it.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.calnovan.Glob;

/**
 * 商品搜索
 */
public class SearchActivity extends Activity {

	public static WebView web_fl = null;
	private RelativeLayout btn_search = null;
	private EditText txt_name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);

		txt_name = findViewById(R.id.editText1);
		web_fl = findViewById(R.id.webView_fl);
		// The layout behind shows through the page.
		web_fl.setBackgroundColor(Color.TRANSPARENT);
		web_fl.setTag("http://app.example/lantaren/two.htm");

		btn_search = findViewById(R.id.btn_search);
		btn_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down darkens the button with a translucent black, and up or cancel restores it.
				// Only up starts a search, so a cancelled press searches nothing.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_search.setBackgroundColor(Color.argb(30, 0, 0, 0));
					break;
				case MotionEvent.ACTION_UP:
					btn_search.setBackgroundColor(Color.TRANSPARENT);
					if (String.valueOf(txt_name.getText()) == null || String.valueOf(txt_name.getText()).length() <= 0) {
						Toast.makeText(MyTabActivity.contx, "请输入宝贝名称", 1000).show();
					} else {
						// Uri.encode escapes the entry for the query, so "a b" becomes "a%20b".
						refresh("http://r.m.taobao.com/s?p=YOUR_TAOBAO_PID&q=" + Uri.encode(String.valueOf(txt_name.getText())));
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					btn_search.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				// Consuming every event keeps the up event coming to this button after its down.
				return true;
			}
		});
		Glob.getInstance(this).LoadUrl(web_fl, "http://app.example/lantaren/two.htm", null);
	}

	void refresh(String url) {
		Glob.getInstance(this).LoadUrl(web_fl, url, null);
	}

}
