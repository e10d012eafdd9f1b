/*
 * Shows one web page full screen with a progress bar, a share button and a back button. The caller
 * sets the static loadUrl before starting it, and onCreate loads that address through Glob. The
 * static sign is true while the page is open and is cleared when back closes it. getInstance
 * returns the most recently created instance, through which other classes can reach the web view
 * or drive SetProgressbar.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.calnovan.Glob;

/**
 * WebView委托
 */
public class WebViewActivity extends Activity {

	private static WebViewActivity m_instance;
	/**加载的URL*/
	public static String loadUrl;
	/**页面是否打开*/
	public static boolean sign = false;
	private WebView mWebview;
	private ProgressBar mbar;
	private ImageView btnback;
	private ImageView btnshare;
	private EditText txt_name;
	Context mcontx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		sign = true;
		mbar = findViewById(R.id.progressBar1);
		mWebview = findViewById(R.id.webView1);
		mWebview.setTag(loadUrl);
		btnshare = findViewById(R.id.btn_share);

		btnshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the page shown, or the page it was opened with while none is.
				String url = mWebview.getUrl();
				Glob.getInstance(mcontx).share(null == url ? loadUrl : url);
			}
		});
		btnback = findViewById(R.id.btn_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sign = false;
				finish();
			}
		});

		// The click listeners above read mcontx only when clicked, so setting it after registering
		// them is enough.
		mcontx = this;
		m_instance = this;
		//请求
		Glob.getInstance(mcontx).LoadUrl(mWebview, loadUrl, null);
	}

	public WebView getWebview() {
		return mWebview;
	}

	/**
	 * 加载进度条控制
	 * 
	 * @param currentValue 当前加载值
	 */
	public void SetProgressbar(int currentValue) {
		// The bar is shown on every update and hidden once the value reaches the max. With a max
		// of 100, a value of 60 keeps it visible and 100 hides it.
		mbar.setVisibility(View.VISIBLE);
		int maxValue = mbar.getMax();// 获取最大值
		mbar.setMax(maxValue);
		mbar.setProgress(currentValue);// 设置进度条的位置
		if (mbar.getMax() <= currentValue) {
			mbar.setVisibility(View.GONE);
		}
	}

	public static WebViewActivity getInstance() {
		return m_instance;
	}

	/**
	 * 监听Key
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Back steps through page history first and closes the activity only when none is left.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebview != null) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				sign = false;
				finish();
			}
		} else {
			// Key-up events and all other keys go to the default handling.
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

}
