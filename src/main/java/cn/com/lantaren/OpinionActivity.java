/*
 * Feedback form with title and content fields. The OK button runs verify, and only if that passes
 * does thanks show a toast and close the screen. This class does not store or send anything
 * entered.
 */
package cn.com.lantaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class OpinionActivity extends Activity {
	private EditText txTitle=null;
	private EditText txContent=null;
	private Button btnOK=null;
	private ImageView imback=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_opinion);
		txTitle=findViewById(R.id.editTextTitle);
		txContent=findViewById(R.id.editTextContext);
		btnOK=findViewById(R.id.buttonOk);
		imback=findViewById(R.id.back_opinion);
	    imback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpinionActivity.this.finish();
			}
		});
	    btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(verify())
					thanks();
			}
		});
	}
	void thanks(){
		Toast.makeText(this, "感谢您的反馈!", Toast.LENGTH_LONG).show();
		finish();
	}
	/**
	 * Checks the title before the content, so at most one error toast appears per press. A field
	 * with zero characters fails, while whitespace-only text passes.
	 */
	boolean verify(){
		boolean flag=true;
		if(null==txTitle.getText()|| txTitle.getText().length()<=0){
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_LONG).show();
			flag=false;
		}else if(null==txContent.getText()|| txContent.getText().length()<=0){
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
			flag=false;
		}
		return flag;
	}

}
