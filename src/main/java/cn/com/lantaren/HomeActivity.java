/*
 * Hosts the home page in a WebView with a dropdown menu of app actions. onCreate loads the start
 * page through the shared Glob loader and tags the WebView with that same address, so screens that
 * find no current URL can fall back to it. The header area reacts to raw touches: a press tints
 * it, and a release restores it and opens the popup built by showWindow. Each menu item either
 * loads another page through refresh, starts another screen, or calls Glob or UpdateManager. The
 * WebView sits in a static field so MyTabActivity can send Back keys to it.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calnovan.Glob;
import cn.com.calnovan.UpdateManager;

import java.util.ArrayList;

public class HomeActivity extends Activity {
	private RelativeLayout imback=null;
	/**
	 * Static so MyTabActivity can read it when the home tab is chosen; it is reassigned each time
	 * this activity is created.
	 */
	public static WebView web_sy=null;
	Context mcontx;
	LinearLayout progressbarlayer=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		mcontx=this;
		web_sy= findViewById(R.id.webView_sy);
		// The tag holds the start address, and NetworkCheckedActivity reads it when getUrl()
		// returns null.
		web_sy.setTag("http://app.example/shop/index.htm");
		imback=findViewById(R.id.back_home);
		// A touch listener is used instead of a click listener so the pressed tint (black at alpha
		// 30 of 255) shows for the whole press and clears on release or cancel.
		imback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				   switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN:  
	                	imback.setBackgroundColor(Color.argb(30, 0, 0, 0));
	                    break;  
	                case MotionEvent.ACTION_UP:  
	                	imback.setBackgroundColor(Color.TRANSPARENT);
	                	showWindow(v);
	                    break;  
	                case MotionEvent.ACTION_CANCEL:  
	                	imback.setBackgroundColor(Color.TRANSPARENT);
	                	break;  
	            }  
				// Returning true consumes the whole gesture, so ACTION_UP reaches this listener;
				// the popup opens only on release and never on cancel.
				return true;
			}
		});
		Glob.getInstance(this).LoadUrl(web_sy, "http://app.example/shop/index.htm",progressbarlayer);
		
	}
	
	/**
	 * Loads url into the same home WebView, so the menu switches the page in place rather than
	 * opening a new screen.
	 */
	void refresh(String url){
		Glob.getInstance(this).LoadUrl(web_sy, url,progressbarlayer);
	}	
	
	ListView lv_group;
	ArrayList<String>groups;
	/**
	 * Created on the first showWindow call and then reused, together with lv_group and groups.
	 */
	PopupWindow popupWindow;  
	/** 
	  * 弹出下拉窗 
	  * @param view  与之相邻的view 
	  */
	@SuppressWarnings("deprecation")
	private void showWindow(View view) {  
	  // Built lazily: the layout is inflated, the list gets six fixed labels and an adapter is
	  // attached; later calls go straight to showing the popup.
	  if (null == popupWindow) {  
	   LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	   View layout = layoutInflater.inflate(R.layout.group_list, null);  
	   lv_group = layout.findViewById(R.id.listView1);  
	    
	   groups = new ArrayList<String>();  
	   groups.add("分享");
	   groups.add("版本升级");
	   groups.add("话费充值");
	   groups.add("精品应用");
	   groups.add("意见反馈");
	   groups.add("退出");
	   lv_group.setAdapter(new BaseAdapter() {  
	     @Override  
	     public View getView(int position, View convertView, ViewGroup parent) {  
	    	 // A new row is inflated on every call and convertView is not reused; the label comes
	    	 // from groups at the same position, so positions 0 to 5 match the switch in the click
	    	 // handler.
	    	 View vi=LayoutInflater.from(mcontx).inflate(R.layout.group_list_item, null);
	    	 TextView tx=vi.findViewById(R.id.textView1);
	    	 tx.setText(groups.get(position));
	      return vi;  
	     }  
	      
	     @Override  
	     public long getItemId(int position) {  
	      return position;  
	     }  
	      
	     @Override  
	     public Object getItem(int position) {  
	      return groups.get(position);  
	     }  
	      
	     @Override  
	     public int getCount() {  
	       return groups.size(); 
	     }  
	    });  
	   // The width is a fixed 360 pixels, and the height follows the list contents.
	   popupWindow = new PopupWindow(layout, 360, ViewGroup.LayoutParams.WRAP_CONTENT);  
	  }  
	  popupWindow.setFocusable(true);//设置pop可获取焦点  
	  popupWindow.setOutsideTouchable(true); 
	  // A background drawable is needed so that outside touches and Back dismiss the popup on
	  // older platform versions.
	  popupWindow.setBackgroundDrawable(new BitmapDrawable());  
	  final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
	  // Centers the popup horizontally: on a 1080-pixel-wide display, xPos = 540 - 180 = 360, used
	  // as the x offset from the anchor view.
	  int xPos = windowManager.getDefaultDisplay().getWidth() / 2  
	    - popupWindow.getWidth() / 2;  
	  popupWindow.showAsDropDown(view, xPos, 0);  
	  // The listener is attached again on every show and replaces the previous one, because a
	  // ListView keeps only one item listener.
	  lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, int index,
				long id) {
			// The index follows the order of groups: 0 shares, 1 shows a wait toast and checks for
			// updates, 2 and 3 load pages in this WebView, 4 opens the feedback screen, and 5
			// exits through Glob.
			switch(index){
			 case 0:Glob.getInstance(mcontx).share("http://app.example/shop/share.htm");
			 break;
			case 1:
				Toast.makeText(mcontx, "版本检测中,请稍候...", Toast.LENGTH_LONG).show();
				UpdateManager.getInstance(mcontx).update();
				break; 
			case 2:refresh("http://app.example/shop/phonecharge.htm");break;
			case 3:refresh("http://app.example/shop/appdisplay.htm");break;
			case 4:
				Intent intent=new Intent();
				intent.setClass(mcontx, OpinionActivity.class);
				startActivity(intent);
				break;  
			 case 5:Glob.SysExit();break;
			}
			 // The popup is dismissed after every choice, including exit.
			 if (null != popupWindow) {  
		            popupWindow.dismiss();  
		       }  
		}
		  
	   }); 
	 }  
   
}
