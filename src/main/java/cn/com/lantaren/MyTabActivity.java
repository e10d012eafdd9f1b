/*
 * Tab container that hosts five activities and tracks which tab's WebView receives Back presses.
 * onCreate must run initTab before init, because the tab listeners use tabHost and initTab sets
 * the first target WebView. Each tab button switches the tab by tag, points webView at that
 * activity's static WebView and calls goBuyPage, which may show a purchase dialog depending on
 * UpdateManager.updatetxt. The activity stores itself in static fields so other screens can reach
 * its current WebView.
 */
package cn.com.lantaren;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.com.zaldelia.CustomAlertDialog;
import cn.com.calnovan.ExitManager;
import cn.com.calnovan.Glob;
import cn.com.calnovan.UpdateManager;

public class MyTabActivity extends TabActivity{
	private RadioButton main_tab_home;  
    private RadioButton main_tab_search;  
    private RadioButton main_tab_car;  
    private RadioButton main_tab_login;  
    private RadioButton main_tab_more;  
    private  WebView webView=null;
    private ProgressBar bar=null;
    TabHost tabHost;
    /**
     * Set in onCreate; getInstance returns null before the first creation.
     */
    private static MyTabActivity mInstance;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.main);  
        // contx holds this same activity as a Context for callers such as NetworkCheckedActivity.
        mInstance=this;
        contx=this;
        initTab();
        init();
        ExitManager.getInstance().addActivity(this);
     }
    
    boolean isresume=false;
	@Override
	protected void onResume() {
		// Hides the progress bar each time the screen returns to the foreground.
		bar.setVisibility(View.INVISIBLE);
		super.onResume();
	}
	public static Context contx=null;
	 @Override  
	 public boolean onCreateOptionsMenu(Menu menu) {  
	        menu.add(Menu.NONE, 0, 0, "分享").setIcon(R.drawable.title_icon_share);
	 		menu.add(Menu.NONE, 1, 1, "退出").setIcon(android.R.drawable.ic_lock_power_off);
	        return true;  
	  }  
	    @Override  
	    public boolean onOptionsItemSelected(MenuItem item) {  
	    	// While Glob's static context is null, menu actions are skipped and the event is not
	    	// consumed.
	    	if(null==Glob.m_contx)return false;
	        switch (item.getItemId()) {   
	        // Item ids 0 and 1 match those given in onCreateOptionsMenu.
	        case 0:
	        	Glob.getInstance(contx).share("http://app.example/shop/share.htm");
	        	break;
	        case 1://退出  
	        	Glob.SysExit();  
	            break;    
	        }  
	        return true;  
	    }  
	 public void init(){
		 main_tab_home=findViewById(R.id.main_tab_home);
		 main_tab_search=findViewById(R.id.main_tab_search);
		 main_tab_car=findViewById(R.id.main_tab_car);
		 main_tab_login=findViewById(R.id.main_tab_login);
		 main_tab_more=findViewById(R.id.main_tab_more);
		 bar=findViewById(R.id.progressBar1);
		 main_tab_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tabHost.setCurrentTabByTag("home");
				// webView is updated after the tab switch, so Back acts on the WebView of the
				// activity now shown.
				webView=HomeActivity.web_sy;
				goBuyPage();
			}
		 });
		 main_tab_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tabHost.setCurrentTabByTag("search");
				webView=SearchActivity.web_fl;
				goBuyPage();
			}
		 });
		 main_tab_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tabHost.setCurrentTabByTag("car");
				webView=BuyActivity.web_three;
				goBuyPage();
				
			}
		 });
		 main_tab_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tabHost.setCurrentTabByTag("login"); 
				webView=LogionActivity.web_spjc; 
				goBuyPage();  
			}
		 });
		 main_tab_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The "more" tab leaves webView unchanged, so Back keeps acting on the previously
				// selected tab's WebView.
				tabHost.setCurrentTabByTag("more"); 
				goBuyPage();  
			}
		 });
		 // Starts an update check when the tabs are set up, passing true, unlike the menu check in
		 // HomeActivity, which calls update() with no argument.
		 UpdateManager.getInstance(mInstance).update(true);
	}
	 //是否需要购买界面
	 void goBuyPage(){
		String updatetxt[]= UpdateManager.updatetxt;
		// The dialog appears only when updatetxt has three or more entries; with two or fewer,
		// nothing is shown.
		if(updatetxt.length>2){
			CustomAlertDialog dialog = new CustomAlertDialog(this);  
			dialog.showBuy(R.layout.buydialog);
		}
	 }
    public void initTab(){
    	 tabHost=getTabHost();  
         // These tag strings must match the ones used with setCurrentTabByTag in init.
         tabHost.addTab(tabHost.newTabSpec("home")
        		 .setIndicator("home")
        		 .setContent(new Intent(this, HomeActivity.class)));
         tabHost.addTab(tabHost.newTabSpec("search")
        		 .setIndicator("search")
        		 .setContent(new Intent(this, SearchActivity.class)));
         tabHost.addTab(tabHost.newTabSpec("car")
        		 .setIndicator("car") 
        		 .setContent(new Intent(this, BuyActivity.class)));
         tabHost.addTab(tabHost.newTabSpec("login")
        		 .setIndicator("login")
        		 .setContent(new Intent(this, LogionActivity.class)));
         tabHost.addTab(tabHost.newTabSpec("more")
        		 .setIndicator("more")
        		 .setContent(new Intent(this, AboutUsActivity.class)));
         // Back goes to the home WebView until another tab is chosen.
         webView=HomeActivity.web_sy;
    }
    public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag= true;
		int keyCode = event.getKeyCode();
		// Only a Back key-down is intercepted, and only when a target WebView exists. Page history
		// is walked first, and the app exits once there is no history left. Key-ups and other keys
		// go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				Glob.SysExit();
			}
		} else {
			flag= super.dispatchKeyEvent(event);
		}
		// Returns true for a handled Back press so the default Back behavior does not also finish
		// the activity.
		return flag;
	 }
    /**
     * Shows the bar at currentValue and hides it once the value reaches the bar's max: with the
     * default max of 100, a value of 40 shows progress and 100 hides the bar.
     */
    public void SetProgressbar(int currentValue){
    	bar.setVisibility(View.VISIBLE);
    	int maxValue=bar.getMax();
    	bar.setMax(maxValue);
    	bar.setProgress(currentValue);
    	if (bar.getMax() <=currentValue)  
        { 
        	bar.setVisibility(View.GONE); 
           } 
     }   
   public WebView getWebview(){
	   return webView;
    }
   public static MyTabActivity getInstance(){
	   return mInstance;
   }
   
   
}
