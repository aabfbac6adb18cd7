/*
 * Shows municipal events either as a list or as a cover-flow pager, and the menu switches between
 * the two panels. When online, a background task fetches "GetEtkinlikler" over SOAP and stores the
 * reply in a DbDataSource for "Etkinlikler". When offline, or when the fetch fails, the last
 * cached reply is used in its place. populateList parses the reply into mEtkinliklerList, which
 * both adapters share, and keeps the gallery array in a static field. Tapping a list row passes
 * that event's fields to EtkinliklerDetailActivity.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.EtkinliklerAdapter;
import com.torlavan.bel.adapters.EtkinliklerCoverFlowAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.model.Etkinlikler;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class EtkinliklerActivity extends SherlockActivity implements AdapterView.OnItemClickListener  {

	/**
	 * Filled by populateList and given to both adapters, so both panels show the same events in
	 * the same order.
	 */
	ArrayList<Etkinlikler> mEtkinliklerList;
	EtkinliklerAdapter mEtkinliklerAdapter;
	EtkinliklerCoverFlowAdapter mEtkinliklerCoverFlowAdapter;
	ViewFlow viewFlow;
	StringBuilder mWsResultset;
	ListView listView;
	LinearLayout pnlList;
	LinearLayout pnlCoverFlow;
	/**
	 * Opened in onCreate and closed in onDestroy; requestProcess writes to it from the worker
	 * thread.
	 */
	DbDataSource mDatasource;
	/**
	 * Public and static; it holds the first inner array under "EtkinliklerGaleri" from the latest
	 * successful parse.
	 */
	public static JSONArray EtkinliklerGaleriJson;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etkinlikler_list_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));		
		getSupportActionBar().setTitle("Etkinlikler");
		
		pnlList = (LinearLayout) findViewById(R.id.pnlList);
		pnlCoverFlow = (LinearLayout) findViewById(R.id.pnlCoverFlow);
		// 1 = list, 2 = cover flow
		setNavigationMode(1);
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(EtkinliklerActivity.this);
		// Stays hidden until initalizeUI has data to show.
		listView.setVisibility(View.GONE);	
		listView.setLayoutAnimation(Utility.getListViewAnimation());
		
		mEtkinliklerList = new ArrayList<Etkinlikler>();
		
		try
		{
			mDatasource = new DbDataSource(this ,"Etkinlikler");			 
			mDatasource.open();
			
			// Only one of the two paths runs: the online path fills the UI later from
			// onPostExecute, and the offline path fills it at once from the cache.
			if(Utility.checkInternetConnection(EtkinliklerActivity.this))
			{
				if (Build.VERSION.SDK_INT >= 11) 
			    {
					new requestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");					
				} 	
				else 
				{
					new requestTask().execute("");
				}
			} 
			else 
			{
				// The offline path reads the cache synchronously on the UI thread.
				mWsResultset = new StringBuilder();
	            mWsResultset.append(mDatasource.getData());
	            initalizeUI();			
			}
		}
		catch(Exception ex)
		{
		
		}
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDatasource.close();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId())
		{
			case android.R.id.home :
				this.finish();
				return true;
				
			case R.id.menu_list :
				setNavigationMode(1);			
				return true;
				
			case R.id.menu_coverflow :
				setNavigationMode(2);
				return true;
				
			default: 
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_etkinlikler, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	private void initalizeUI() 
	{
		// The list is still made visible when parsing fails; it is empty, or it holds the events
		// parsed before the failure.
		if (!populateList())
			Toast.makeText(getApplicationContext(),
					"Kayıt Bulunmamaktadır!", Toast.LENGTH_SHORT).show();
		listView.setVisibility(View.VISIBLE);
		
		mEtkinliklerAdapter = new EtkinliklerAdapter(getApplicationContext(), mEtkinliklerList);		
		mEtkinliklerCoverFlowAdapter = new EtkinliklerCoverFlowAdapter(getApplicationContext(), mEtkinliklerList);
		
		listView.setAdapter(mEtkinliklerAdapter);	
		mEtkinliklerAdapter.notifyDataSetChanged();
		
		// The pager and its circle indicator are wired here, after the data exists, and not in
		// onCreate.
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(mEtkinliklerCoverFlowAdapter);	
			
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
	}
	
	/**
	 * Any value other than 1 or 2 leaves both panels as they are.
	 */
	private void setNavigationMode( Integer navigationMode)
	{
		if(navigationMode == 1)
		{
			pnlList.setVisibility(View.VISIBLE);
			pnlCoverFlow.setVisibility(View.GONE);
		}
		
		if(navigationMode == 2)
		{
			pnlList.setVisibility(View.GONE);
			pnlCoverFlow.setVisibility(View.VISIBLE);
		}
		
	}	
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long position)
	{	
		
		try 
		{
			// Expects each row view's tag to be its Etkinlikler item; a null tag or a wrong type
			// throws, and the catch swallows it, so nothing opens.
			Etkinlikler selected = (Etkinlikler) view.getTag();
			
			Intent intent = new Intent(getApplicationContext(), EtkinliklerDetailActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putString("etkinlikId", selected.getEtkinlikId());
			bundle.putString("etkinlikBaslik", selected.getBaslik());
			bundle.putString("etkinlikAciklama", selected.getAciklama());
			bundle.putString("etkinlikTarih", selected.getEtkinlikTarihi());
			bundle.putString("etkinlikMekan", selected.getMekan());
			bundle.putString("etkinlikImageUrl", selected.getImageUrl());
		
			intent.putExtras(bundle);
			startActivity(intent);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private boolean populateList()
	{
		try
		{
			JSONObject lJSONObject = new JSONObject(this.mWsResultset.toString());
			// Expects nested arrays for both keys, e.g.
			// {"Etkinlikler":[[{...}]],"EtkinliklerGaleri":[[...]]}.
			JSONArray lJSONArray = lJSONObject.getJSONArray("Etkinlikler").getJSONArray(0);
			
			// Read before the events, so a missing gallery key throws before any event is added.
			EtkinliklerGaleriJson = lJSONObject.getJSONArray("EtkinliklerGaleri").getJSONArray(0);
			
			// Every item needs all six keys; a missing one stops the loop, keeps the items already
			// added and returns false.
			for(int i=0;i<lJSONArray.length();i++)
			{
				JSONObject tempNode = lJSONArray.getJSONObject(i);
				
				Etkinlikler articleContent = new Etkinlikler();
				articleContent.setEtkinlikId(tempNode.getString("etkinlikId"));			
				articleContent.setBaslik(tempNode.getString("baslik"));
				articleContent.setAciklama(tempNode.getString("aciklama"));
				articleContent.setEtkinlikTarihi(tempNode.getString("etkinlikTarihi"));
				articleContent.setMekan(tempNode.getString("mekan"));
				articleContent.setImageUrl(tempNode.getString("imgUrl"));
					
				mEtkinliklerList.add(articleContent);
			}			
			return Boolean.TRUE;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return Boolean.FALSE;	
	}
	
	private boolean requestProcess()
	{
		boolean success = Boolean.FALSE;
		
		SoapObject request = new SoapObject("http://tempuri.org/", "Process");
		// This process takes an empty payload.
		request.addProperty("content" ,Utility.GetProcessRequestAsJson("GetEtkinlikler", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			"http://ws.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = true;
	
		try 
		{
				androidHttpTransport.call("http://tempuri.org/Process", envelope);
			SoapPrimitive response= (SoapPrimitive) envelope.getResponse();
			
			// A reply of 10 characters or fewer counts as empty; it is neither cached nor reported
			// as success.
			if(response.toString().length() > 10)
			{
				mWsResultset = new StringBuilder();
	            mWsResultset.append(response.toString());
	            
	            // The cache is overwritten only on a usable reply, so a failed call keeps the
	            // previous data for the fallback.
	            mDatasource.insert(mWsResultset.toString());	            
	            success = Boolean.TRUE;
			}	
		}
		catch (Exception e)
		{
			
		}
		
		// Any network, cast or database error ends in the empty catch and returns false, which
		// triggers the cache fallback.
		return success;
	}
	
	private class requestTask extends AsyncTask <String, Void, Boolean>
	{
		private final ProgressDialog dialog = new ProgressDialog(EtkinliklerActivity.this);
		
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage(getString(R.string.text_processing));		
			// No cancel listener is set, so cancelling only closes the dialog; the task keeps
			// running and onPostExecute still fills the UI.
			dialog.setCancelable(Boolean.TRUE);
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
			if( dialog.isShowing() )
			{
				dialog.dismiss();
			}
			
			if(!result)
			{
				// The call failed: show the last cached answer, as when offline
				mWsResultset = new StringBuilder();
				mWsResultset.append(mDatasource.getData());
			}
			// Runs on both the success path and the fallback path, so the screen is always built
			// once the task ends.
			initalizeUI();
		}
	}
	
}
