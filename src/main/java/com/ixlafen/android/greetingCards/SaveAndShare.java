/*
 * Shows a non-cancelable progress dialog when a context exists, then starts a worker thread that
 * posts one task back to the calling thread, which dismisses the dialog and calls the callback
 * with a null URL.
 */
package com.ixlafen.android.greetingCards;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class SaveAndShare {

	protected Context m_context;
	private ProgressDialog m_dialogProgress;
	
	public SaveAndShare(Context oContext)
	{
		m_context = oContext;
	}
	
	public void Share(ShareCallBack oCallBack)
	{
		if(m_context!=null)
		{
			m_dialogProgress = ProgressDialog.show(m_context , "", "sLoading", true, false);
		}
		else
		{
			m_dialogProgress = null;
		}
		new Save(oCallBack).call();
	}
	
	class Save extends Thread {
		
		private ShareCallBack callBack;
		private Handler handler;
		public Save(ShareCallBack callBack)
		{
			this.callBack = callBack;
			// The Handler binds to the looper of the thread constructing Save, which is the thread
			// calling Share, so the posted task runs there and not on the worker; that thread must
			// have a looper.
			handler = new Handler();
		}
		public void call()
		{
			start();
		}
		@Override
		public void run()
		{
			try{
			boolean isRepeatLoop = false;
			  do
			  {
				  isRepeatLoop = false;
	 			  handler.post(new Runnable() {
					
					public void run() {
						if(m_dialogProgress!=null)
							m_dialogProgress.dismiss();
						// This worker writes nothing of its own, so it has no URL to report.
						if(callBack!=null)
							callBack.callFinished(null);
					}
				});
			  }while(isRepeatLoop);
			}catch (Exception e) {
				try{
					throw new Exception("Redirection limit exceeded");
				}
				catch (Exception e1) {
				}
			}				
		}
	}
	public interface ShareCallBack
	{
		public void callFinished(String sUrl);
	}
	
}
