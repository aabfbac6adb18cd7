/*
 * Lists the city-guide groups for the category chosen on the previous screen. When a connection
 * exists, a background task sends a SOAP "Process" call whose JSON names the "GetGroup" process
 * and ERehberActivity.stage1ID. The reply is kept as text in mWsResultset and then parsed on the
 * UI thread into table rows, with each row's index mapped to its numeric group id. Tapping a row
 * puts that id in the static stage2ID and then opens ERehberList2Activity.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ERehberListActivity extends SherlockActivity {

	/**
	 * Public and static, so it outlives this instance; the row click handler sets it just before
	 * it starts ERehberList2Activity.
	 */
	public static int stage2ID=0;
	UITableView tableView; 
	/**
	 * Maps the 0-based position of each table row, in the order rows were added, to the groupId
	 * parsed from the reply.
	 */
	HashMap<Integer,Integer> mCategoryList;
	/**
	 * Set on the worker thread by requestProcess and read on the UI thread by
	 * initializeCategoryList, which runs only after onPostExecute reports success.
	 */
	StringBuilder mWsResultset;
	/**
	 * Kept in a field so that the progress dialog's cancel listener can cancel this task.
	 */
	AsyncTask<String, Void, Boolean> asyncTask; 
	
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));		
		getSupportActionBar().setTitle("Kent Rehberi Kategoriler");
	
		tableView = (UITableView) findViewById(R.id.tableView);
	    TableViewClickListener listener = new TableViewClickListener();
	    tableView.setClickListener(listener);
	    mCategoryList = new HashMap<Integer, Integer>();
	    
	    if(Utility.checkInternetConnection(ERehberListActivity.this))
	    {
	    	// On API 11 and later, plain execute() runs tasks one at a time, so the thread-pool
	    	// executor is named explicitly.
	    	if (Build.VERSION.SDK_INT >= 11) 
	    	{
				asyncTask = new requestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				
			} else 
			{
				asyncTask = new requestTask().execute("");
			}
	    
	    }
	    else
	    {
	    	Toast toast = Toast.makeText(getBaseContext(), getResources().getString( R.string.dialog_settings_internet_message) , Toast.LENGTH_LONG);
				toast.show(); 	
	    }
		
	}
	
	private class TableViewClickListener implements UITableView.ClickListener {
		
		@Override
		public void onClick(int index) {
			
			Intent intent;
	    	try
	    	{
		    	// get returns null for an index that has no mapping, and unboxing it throws; the
		    	// catch below then skips starting the next screen.
		    	stage2ID = mCategoryList.get(index);
		    		
		    	intent = new Intent(getApplicationContext(), ERehberList2Activity.class);					
	            startActivity(intent);	  
	    	}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId())
		{
			case android.R.id.home :
				this.finish();
				return true;
			
			default:
				return super.onOptionsItemSelected(item);
		}
			
	}
	
	private void initalizeUI() 
	{
		initializeCategoryList();
	}
	
	private void initializeCategoryList()
	{
		try
		{
			
			JSONObject lJSONObject = new JSONObject(this.mWsResultset.toString());
			// Expects the key to hold an array whose first element is the group array, e.g.
			// {"ERehberGroups":[[{"groupId":"7","groupName":"A"}]]}, which gives row 0 → 7.
			JSONArray lJSONArray = lJSONObject.getJSONArray("ERehberGroups").getJSONArray(0);
			for(int i=0;i<lJSONArray.length();i++)
			{
				JSONObject tempNode = lJSONArray.getJSONObject(i);				
	        	// A missing key or a non-numeric groupId throws, which ends the loop and skips
	        	// commit; the catch then shows the no-records toast.
	        	mCategoryList.put(i, Integer.parseInt(tempNode.getString("groupId")));
				tableView.addBasicItem(tempNode.getString("groupName"));				
			}
			// Called once, after every row has been added.
			tableView.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(getBaseContext() ,"Listelenecek kay\u0131t bulunamad\u0131." ,Toast.LENGTH_LONG).show();
		}
	
	}
	
	private boolean requestProcess()
	{
		// Becomes true only for a reply that has no SYS_ERR marker and is longer than 15
		// characters.
		boolean success = Boolean.FALSE;
		
		JSONObject jsonObject = new JSONObject();
	    try 
	    {      
	        jsonObject.put("eRehberProcessName", "GetGroup");	        
	        // The category comes from the static field that ERehberActivity sets, sent as a
	        // string.
	        jsonObject.put("CategoryId", String.valueOf(ERehberActivity.stage1ID));	        
	    } 
	    catch (JSONException e) 
	    {
	        e.printStackTrace();
	    }
		
		SoapObject request = new SoapObject("http://tempuri.org/", "Process");
		request.addProperty("content" ,Utility.GetProcessRequestAsJson("ErehberServis", jsonObject.toString()));
		
		Log.e("Service Request",Utility.GetProcessRequestAsJson("ErehberServis", jsonObject.toString()));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		// Makes ksoap2 serialize the request in the form a .NET ASMX service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			"http://ws.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = true;
	
		try 
		{
			// A blocking network call, so it must run off the UI thread; doInBackground is its
			// only caller.
			androidHttpTransport.call("http://tempuri.org/Process", envelope);
			SoapPrimitive response= (SoapPrimitive) envelope.getResponse();
			
			
			Log.e("Service Result",response.toString());
			
			// A SYS_ERR reply leaves success false, so onPostExecute shows its own failure toast
			// after this one.
			if(response.toString().trim().contains("SYS_ERR"))
			{
				// A toast needs the UI thread; this runs on the task's worker
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Ba\u011flant\u0131 hatas\u0131.\nSunucu servislerine ula\u015f\u0131lam\u0131yor.", Toast.LENGTH_LONG).show();
					}
				});
			}
			else
			{
				// A reply of 15 characters or fewer counts as empty, and mWsResultset is left
				// unchanged.
				if(response.toString().length() > 15)
				{
					mWsResultset = new StringBuilder();
					mWsResultset.append(response.toString());
					success = Boolean.TRUE;
				}
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return success;
	}
	
	private class requestTask extends AsyncTask <String, Void, Boolean>
	{
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; it uses the activity as its
		 * context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(ERehberListActivity.this);
		
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage(getString(R.string.text_processing));		
			dialog.setCancelable(Boolean.TRUE);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					// cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute;
					// finish closes the screen.
					if(asyncTask != null)
					{
						if(!asyncTask.isCancelled())
						{
							asyncTask.cancel(Boolean.TRUE);
						}
						ERehberListActivity.this.finish();
					}
					
				}
			});
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(String... args) 
		{		
			if(requestProcess())
			{
				return Boolean.TRUE;
			}
			else
			{
				return Boolean.FALSE;
			}		
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			// The dialog may already be closed if it was dismissed earlier.
			if( dialog.isShowing() )
			{
				dialog.dismiss();
			}
			
			if(result)
			{
				initalizeUI();
			}
			else
			{
				Toast.makeText(getBaseContext(), "Servis ba\u011flant\u0131 hatas\u0131.",	Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
