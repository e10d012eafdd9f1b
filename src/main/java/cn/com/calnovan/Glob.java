/*
 * Gathers app-wide helpers: preference reads and writes in one private store, WebView setup,
 * dialogs, blocking HTTP fetches and a network probe. getInstance stores the context in a static
 * field that every instance and static method then uses, so the latest call decides which screen
 * dialogs and activities open from. Page loading runs through the loadUrl task. That task posts
 * MessageType values to the instance's handler, which maps each constant's ordinal to showing or
 * hiding the progress dialog, opening network settings or updating the tab progress bar.
 */
package cn.com.calnovan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.com.zaldelia.CustomAlertDialog;
import cn.com.zaldelia.CustomProgressDialog;
import cn.com.lantaren.MyTabActivity;
import cn.com.lantaren.NetworkCheckedActivity;
import cn.com.lantaren.R;
import cn.com.lantaren.WebViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Glob {
	private static final String PREFS_NAME = "lantaren";
	public static Context m_contx = null;
	private static ProgressDialog diaAsyn=null;
    /**
     * The handler switches on each constant's ordinal: 0 shows and 1 hides the progress dialog, 2
     * opens network settings, 3 sets the tab progress bar from arg2, and 4 falls to the no-op
     * default, so reordering the constants changes behaviour.
     */
    enum MessageType{
    	加载中,
    	加载完毕,
    	网络设置,
    	progressbar,
    	progressbarover
    }
	/**
	 * Overwrites the shared static context before each new instance, so older instances also start
	 * activities and dialogs from the newest context.
	 */
	public static Glob getInstance(Context contx){
		m_contx=contx;
		return new Glob();
		
	}
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the Glob; messages sent from background threads are handled there.
	 */
	private Handler hand= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				CustomProgressDialog.show(m_contx);
				break;
			case 1:
				CustomProgressDialog.hide(m_contx);
				break;
			case 2:
				WifiSeting();
				break;
			case 3:
				// Skips the update when no tab activity instance is available.
				if(MyTabActivity.getInstance()!=null)
				{
					MyTabActivity.getInstance().SetProgressbar(msg.arg2);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	public static void WriteValue(Context context,String key,String value){
		
		// A null context makes the write a silent no-op.
		if(context!=null)
		{
		// commit below writes synchronously.
		SharedPreferences sp=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(sp!=null)
		{
			SharedPreferences.Editor   spEd=sp.edit();
			if(spEd!=null)
			{
				spEd.putString(key, value);
				spEd.commit();
			}
		}
		}
	   }
	public static void WriteValue(Context context,String key,boolean value){
		
		if(context!=null)
		{
		SharedPreferences sp=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(sp!=null)
		{
			SharedPreferences.Editor   spEd=sp.edit();
			if(spEd!=null)
			{
				spEd.putBoolean(key, value);
				spEd.commit();
			}
		}
		}
	   }
	/**
	 * Yields an empty string for a null context or a missing key, so callers cannot tell an absent
	 * key from a stored empty one.
	 */
	public static String GetValue(Context context,String key){
		if(context==null)return "";
		SharedPreferences sp=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(sp==null) return "";
		return sp.getString(key, "");
		
		
	}
	public static String GetValue(Context context,String key,String defaultValue){
		
		if(context!=null)
		{
		SharedPreferences sp=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(sp!=null)
		{
			return sp.getString(key,defaultValue);
		}
		}
		return defaultValue;
		
	}
	
	public void WebActivity(WebView view,String Url){
		
		
		WebSettings settings=view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);
		settings.setSupportZoom(true);
		// Opens at 25 percent scale; zoom support and built-in controls let the user zoom in from
		// there.
		view.setInitialScale(25);
		settings.setUserAgent(0);
       settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; zh-cn; "
				+ "MB525 Build/3.4.2-117) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
       settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放 
    
      // 链接在新的 WebViewActivity 中打开
      view.setWebViewClient(new WebViewClient(){
    	  @Override
    	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		  // WebViewActivity.sign suppresses the hand-off, and either way the method returns
    		  // true, so this WebView never follows a link itself and only shows the Url passed
    		  // in.
    		  if(!WebViewActivity.sign)
    		  {
    			  // The target page travels through the static loadUrl field, set just before the
    			  // activity starts.
    			  WebViewActivity.loadUrl=url;
    			  Intent intent=new Intent(m_contx, WebViewActivity.class);
    			  m_contx.startActivity(intent);
    		  }
    		  return true;
    	  }
      });	
	  view.loadUrl(Url);
		
		
	}
	
	/**
	 * 加载网页
	 * @param view
	 * @param Url
	 * @param layer
	 */
	public void LoadUrl(WebView view,String Url,LinearLayout layer){
		// Drops cached pages and disk files before each load, so the page is fetched from the
		// network.
		view.clearCache(true);//clean cache
		  init();
		WebSettings settings=view.getSettings();
		settings.setJavaScriptEnabled(true);
		  // The task expects the WebView at index 0 and the URL at index 1.
		  new loadUrl().execute(view,Url);
	}
	/**
	 * 系统退出
	 */
	public static void SysExit(){
		CustomAlertDialog m_dialog=new CustomAlertDialog(m_contx);
		m_dialog.showExit(R.layout.dialog);

	}
	public void aboutUs(){
		CustomAlertDialog m_dialog=new CustomAlertDialog(m_contx);
		m_dialog.showAbout(R.layout.aboutdialog);//显示关于我们界面

	}
	
	/**
	 * Blocks on the network, so callers run it off the UI thread; protocol and I/O errors
	 * propagate to the caller.
	 */
	public  static String DownToText(String url) throws ClientProtocolException, IOException{
		
		String str=url.replace("\n","").replace(" ","");
		DefaultHttpClient client = new DefaultHttpClient();
		try {
		HttpUriRequest request= new HttpGet(str);
		HttpResponse response=client.execute(request);
		HttpEntity ent= response.getEntity();
		InputStream stream=ent.getContent();
		// The body is decoded as GB2312 whatever charset the response declares.
		BufferedReader br = new BufferedReader(new InputStreamReader(stream, "gb2312"));
	    String text = ""; 
	    String temp = br.readLine(); 
	    while (temp != null) { 
	           // Each line gets a newline appended, so a non-empty body always ends with one and
	           // an empty body returns an empty string.
	           text += temp + "\n"; 
	           temp = br.readLine(); 
	    }
	    return text;
		} finally {
			// Runs on both return and exception, shutting down the client's connections.
			client.getConnectionManager().shutdown();
		}
	}
	static void init(){
		diaAsyn= new ProgressDialog(m_contx);
	}
	/**
	 * 检测网络是否可用
	 * @param url
	 * @return
	 */
	public static boolean isHasNet(String url) {
	  // Any response counts as reachable, even an HTTP error status; only an exception such as a
	  // timeout or unknown host returns false. Connect and read each wait up to 5000 ms.
	  try {
	    BasicHttpParams httpParameters = new BasicHttpParams();
	    // 设置连接超时和 Socket 超时 
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000); 
	    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
	    DefaultHttpClient client = new DefaultHttpClient(httpParameters);
	    HttpUriRequest request = new HttpGet(url);
	    client.execute(request);//连接时会阻塞
	    client.getConnectionManager().shutdown();
	    return true;
	  } catch (Exception e) {
	  }
	  return false;
	}
	public void WifiSeting(){
		if(m_contx!=null)
		{
			Intent intent=new Intent();
			intent.setClass(m_contx, NetworkCheckedActivity.class);
			m_contx.startActivity(intent);
		}
		
	}

	/**
	 * showAbout sets the button that getBtnCancle returns, so it must run first; the new listener
	 * replaces the dismiss listener showAbout installed, so tapping opens the URL rather than
	 * closing the dialog.
	 */
	public void share(final String url){
		CustomAlertDialog dia=new CustomAlertDialog(m_contx);
		dia.showAbout(R.layout.display_share);
		dia.getBtnCancle().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                startActivityUrl(url);				
				
			}
		});
		
	}
	 void startActivityUrl(String url) {
		//分享url地址
		 Intent   intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		 m_contx.startActivity(intent);
	}
	/**
	 * Loads a page in two phases: the background thread shows the progress dialog and probes the
	 * network, then on success the WebView is configured and loaded on the handler's thread. Every
	 * failure path sends hide before network settings, so the dialog is gone when the settings
	 * screen opens.
	 */
	class loadUrl extends AsyncTask<Object,Boolean , Boolean>{

		@Override
		protected Boolean doInBackground(final Object... params) {
		
			try {
				hand.sendMessage(getMessage(MessageType.加载中));

				// Waits 500 ms after queuing the show message and before the blocking probe.
				Thread.sleep(500);
				if(isHasNet("http://www.baidu.com"))
				{
					// WebView methods belong on the UI thread: the handler runs them there.
					hand.post(new Runnable(){ public void run(){
					   ((WebView)params[0]).setWebChromeClient(new WebChromeClient(){

							@Override
							public void onProgressChanged(WebView view,
									int newProgress) {
								// The first nonzero progress hides the dialog; later calls send
								// the same hide message again.
								if(newProgress>0)
								{
								
				            	hand.sendMessage(getMessage(MessageType.加载完毕));   

								}
								super.onProgressChanged(view, newProgress);
							}
							   
						   });
				    ((WebView)params[0]).setWebViewClient(new  WebViewClient(){

							@Override
							public boolean shouldOverrideUrlLoading(
									final WebView view, final String url) {
					        // The network check blocks, so it runs off the UI thread and hands the
					        // UI work back through the handler.
					        AsyncTask.execute(new Runnable(){ public void run(){
					        try{
					        	// Each tapped link re-probes the network, but the result cannot
					        	// stop the navigation, which the return below has already decided.
					        	if(isHasNet("http://www.baidu.com"))
								{
					        		hand.post(new Runnable(){ public void run(){
					        		// From then on this view's progress goes to the tab progress
					        		// bar, with the percentage in arg2.
					        		view.setWebChromeClient(new WebChromeClient(){
					        			@Override
									public void onProgressChanged(WebView view,
											int newProgress) {
						                hand.sendMessage(getMessage(newProgress));  							        	
										super.onProgressChanged(view, newProgress);
									}
									   
								   });
					        	// Links containing this host are also handed to an outside viewer
					        	// through ACTION_VIEW.
					        	if (url.contains("notes-site.example")) {
					        		   Intent   intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
									 m_contx.startActivity(intent);
									}
					        		}});
								}else
								{
									hand.sendMessage(getMessage(MessageType.加载完毕));
									hand.sendMessage(getMessage(MessageType.网络设置)); 
								}
					        }catch(Exception ex)
					        {
					        	hand.sendMessage(getMessage(MessageType.加载完毕));
								hand.sendMessage(getMessage(MessageType.网络设置)); 
					        }
					        }});
							   // The default WebViewClient returns false, so the WebView loads the
							   // link itself while the probe runs in parallel.
							   return super.shouldOverrideUrlLoading(view, url);
							}
					    	
					    });
					((WebView)params[0]).loadUrl(String.valueOf(params[1]));
					}});
					// True means only that the probe succeeded; the page itself loads later on the
					// handler's thread.
					return true;

				}else
				{
					
					
					hand.sendMessage(getMessage(MessageType.加载完毕));
					hand.sendMessage(getMessage(MessageType.网络设置)); 
					return false;
				}
		
			} catch (Exception ex) {
				hand.sendMessage(getMessage(MessageType.加载完毕));
				hand.sendMessage(getMessage(MessageType.网络设置)); 
				return false;
			}
		
			
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Only a successful probe schedules this extra hide; failure paths already sent
			// theirs.
			if(result)
	        {
				// Hidden two seconds on, without holding up the UI thread.
				hand.sendMessageDelayed(getMessage(MessageType.加载完毕), 2000);
				super.onPostExecute(result);
			}
		}
		
		
	}
	
	Message getMessage(Glob.MessageType type){
		Message msg = new Message();
		// The ordinal goes in arg1, matching the handler's switch cases.
		msg.arg1=type.ordinal();
		return msg; 		
	}	
	Message getMessage(int progress){
		Message msg = new Message();
		msg.arg1=MessageType.progressbar.ordinal();
		// Progress from onProgressChanged, 0 to 100, rides in arg2, with arg1 set to the
		// progressbar ordinal 3.
		msg.arg2=progress;
		return msg; 		
	}	
	
}
