/*
 * Checks a server text for a newer version and, with the user's consent, downloads the package and
 * opens it. update starts checkTask, whose background read feeds isNewer; its onPostExecute stores
 * the lines in the static updatetxt and then either shows the offer through showUpdate or toasts.
 * The offer's OK button starts downTask, which saves the download in the app's files folder and
 * hands the file to an ACTION_VIEW intent. Both tasks report failure by returning null, and only
 * their onPostExecute methods touch the UI.
 */
package cn.com.calnovan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.com.lantaren.R;
import cn.com.zaldelia.CustomAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本检测: reads the update text at R.string.updateurl, offers a newer version than
 * R.string.localver and hands the download to the installer.
 */
public class UpdateManager {
	/**
	 * The lines of the update text: the newest version, its note and, where the server adds one,
	 * the purchase notice. Empty until the text has been read.
	 */
	public static String[] updatetxt=new String[0];
	private Context m_contx=null;

	/**
	 * Each call builds a new manager bound to the given context, which the dialogs, toasts and
	 * resource reads use.
	 */
	public static UpdateManager getInstance(Context contx){
		UpdateManager manager=new UpdateManager();
		manager.m_contx=contx;
		return manager;
	}
	/**
	 * The user's check: also says when this is the latest version or the check failed.
	 */
	public void update(){
		update(false);
	}
	/**
	 * @param atStart the check at start, which only speaks when a newer version is found
	 */
	public void update(boolean atStart){
		new checkTask(atStart).execute();
	}
	/**
	 * Compares dotted version numbers part by part; a missing part counts as 0.
	 */
	static boolean isNewer(String version,String localver){
		// Worked examples: "1.10" against "1.9" compares 1=1, then 10>9, so newer; "1.0" against
		// "1.0.0" counts the missing third part as 0 and ends equal, so false. A non-numeric part
		// makes parseInt throw, which checkTask turns into a failed check.
		String[] v=version.trim().split("\\."),l=localver.trim().split("\\.");
		for(int i=0;i<v.length||i<l.length;i++){
			int a=i<v.length?Integer.parseInt(v[i]):0;
			int b=i<l.length?Integer.parseInt(l[i]):0;
			if(a!=b){
				return a>b;
			}
		}
		return false;
	}
	void showUpdate(String[] lines){
		final CustomAlertDialog dialog=new CustomAlertDialog(m_contx);
		dialog.show(R.layout.dialog, "发现新版本 "+lines[0]+(lines.length>1?"\n"+lines[1]:""));
		dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancle();
				new downTask().execute();
			}
		});
	}
	void toast(String text){
		Toast.makeText(m_contx, text, Toast.LENGTH_LONG).show();
	}
	class checkTask extends AsyncTask<Object, Object, Boolean>{
		private boolean atStart;
		private String[] lines;

		checkTask(boolean atStart){
			this.atStart=atStart;
		}
		/**
		 * @return whether the version read is newer, or null when the text could not be read
		 */
		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				// split always yields at least one element, so lines[0] exists; an empty text
				// gives one empty line, which parseInt rejects and the catch turns into null.
				lines=Glob.DownToText(m_contx.getString(R.string.updateurl)).split("\n");
				return isNewer(lines[0], m_contx.getString(R.string.localver));
			} catch (Exception e) {
				return null;
			}
		}
		@Override
		protected void onPostExecute(Boolean newer) {
			if(newer==null){
				if(!atStart)toast("版本检测失败,请稍后再试");
				return;
			}
			// Reached only when the text was read, so a failed check leaves the previous lines in
			// place; the lines are kept whether or not the version is newer.
			updatetxt=lines;
			if(newer){
				showUpdate(lines);
			}else if(!atStart){
				toast("当前已是最新版本");
			}
		}
	}
	class downTask extends AsyncTask<Object, Object, File>{
		@Override
		protected File doInBackground(Object... params) {
			DefaultHttpClient client=new DefaultHttpClient();
			try {
				// The file name comes from R.string.savepath, inside the app's private files
				// folder.
				File file=new File(m_contx.getFilesDir(), m_contx.getString(R.string.savepath));
				InputStream in=client.execute(new HttpGet(m_contx.getString(R.string.downurl))).getEntity().getContent();
				OutputStream out=new FileOutputStream(file);
				byte[] buffer=new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop; each pass writes
				// only the n bytes just read.
				for(int n=in.read(buffer);n>0;n=in.read(buffer)){
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				return file;
			} catch (Exception e) {
				return null;
			} finally {
				// Runs on success and failure alike, releasing the client's connections.
				client.getConnectionManager().shutdown();
			}
		}
		@Override
		protected void onPostExecute(File file) {
			if(file==null){
				toast("下载失败,请稍后再试");
				return;
			}
			Intent intent=new Intent(Intent.ACTION_VIEW);
			// The package MIME type makes the platform offer the file to its package installer.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			m_contx.startActivity(intent);
		}
	}
}
