/*
 * Shows two lists of items that come from a SOAP web service as JSON text, and keeps a local
 * database cache of each. Only one list's panel is visible, chosen by an intent extra. onCreate
 * opens both data sources. With a connection, it starts a background task that calls the service
 * once per list, and any call that fails is filled from the cache. Offline, it reads both cached
 * texts directly. Both paths end in initalizeUI, which parses each text into its list and binds an
 * adapter. Tapping a row hands that row's fields to a detail screen through a bundle.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.DuyurularAdapter;
import com.torlavan.bel.adapters.HaberlerAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.model.Duyurular;
import com.torlavan.bel.model.Haberler;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HaberlerActivity extends SherlockActivity {
    /** LayoutAttributes **/
	LinearLayout pnlHaberler;
	LinearLayout pnlDuyurular;
	LinearLayout pnlParent;
	ListView listViewHaberler;
	ListView listViewDuyurular;
	/**
	 * Holds "haberler" or "duyurular" to pick the panel in setActiveTab; any other value leaves
	 * both panels as the layout defines them.
	 */
	String whichPage;
	/**
	 * Raw JSON text for the first list. It is filled either by requestHaberlerProcess or from the
	 * cache, and populateHaberlerList reads it.
	 */
	StringBuilder mWsHaberlerResultset;
	StringBuilder mWsDuyurularResultset;
	Menu mMenu;
	/**
	 * Both lists are created once in onCreate and only ever appended to, so each call to the
	 * populate methods adds to what is already there.
	 */
	ArrayList<Haberler> mHaberlerList;
	HaberlerAdapter mHaberlerAdapter;
	ArrayList<Duyurular> mDuyurularList;
	DuyurularAdapter mDuyurularAdapter;
	/**
	 * One data source per cached table name. Both are opened in onCreate before the task can write
	 * to them, and closed in onDestroy.
	 */
	DbDataSource mDatasourceHaberler;
	DbDataSource mDatasourceDuyurular;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.haberler_activity);	
		
		try {
			// When the intent has no extras at all, getExtras() returns null; the exception lands
			// in the catch and the first list becomes the default page.
			whichPage = getIntent().getExtras().getString("whichPage");
        } catch (Exception e) {
        	whichPage = "haberler";
        }
	   
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));		
		
		pnlHaberler 		= (LinearLayout) findViewById(R.id.pnlHaberler);
		pnlDuyurular 		= (LinearLayout) findViewById(R.id.pnlDuyurular);
		
		listViewHaberler = (ListView) findViewById(R.id.listViewHaberler);
		// The list stays hidden until initalizeUI has bound its adapter.
		listViewHaberler.setVisibility(View.GONE);
		listViewHaberler.setLayoutAnimation(Utility.getListViewAnimation());
		listViewHaberler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	try {
	    			// Casts the row view's tag to the model object. Any failure, such as a null
	    			// tag, is printed and the tap is ignored.
	    			Haberler haberler = (Haberler) v.getTag();
	    			Intent intent 	  = new Intent(getApplicationContext(), HaberlerDetailActivity.class);

	    			// HaberlerDetailActivity reads haberBaslik, haberAciklama and imgUrl back
	    			// under these same keys, so renaming a key here breaks the detail screen.
	    			Bundle bundle 	= new Bundle();
	    			bundle.putString("haberId", haberler.getHaberId());
	    			bundle.putString("haberBaslik", haberler.getBaslik());
	    			bundle.putString("haberAciklama", haberler.getAciklama());
	    			bundle.putString("imgUrl", haberler.getImageUrl());

	    			intent.putExtras(bundle);
	    			startActivity(intent);	
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	        }
	     });	

		listViewDuyurular = (ListView) findViewById(R.id.listViewDuyurular);
		listViewDuyurular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	try {
	    			Duyurular duyurular = (Duyurular) v.getTag();
	    			Intent intent 	  = new Intent(getApplicationContext(), DuyurularDetailActivity.class);

	    			Bundle bundle 	= new Bundle();
	    			bundle.putString("duyuruId", duyurular.getDuyuruId());
	    			bundle.putString("duyuruBaslik", duyurular.getBaslik());
	    			bundle.putString("duyuruAciklama", duyurular.getAciklama());
	    			bundle.putString("imgUrl", duyurular.getImageUrl());

	    			intent.putExtras(bundle);
	    			startActivity(intent);	
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	        }
	     });	
		
		mHaberlerList  = new ArrayList<Haberler>();
  		mDuyurularList = new ArrayList<Duyurular>();
		
		// The match is exact and case-sensitive, so "Haberler" would select neither tab.
		if (whichPage.equals("haberler")) setActiveTab(1);
		if (whichPage.equals("duyurular")) setActiveTab(2);		
		
		try {
			mDatasourceHaberler = new DbDataSource(this,"Haberler");
			mDatasourceHaberler.open();	
			
			mDatasourceDuyurular = new DbDataSource(this,"Duyurular");
			mDatasourceDuyurular.open();			
			
			boolean isOnline =  Utility.checkInternetConnection(this);
			if (isOnline) {
				// From Honeycomb on, execute() runs tasks one at a time on a single thread.
				// executeOnExecutor uses the pool so this task does not queue behind other tasks.
				// Older versions already run execute() on a pool.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new requestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				}
				else {	
					new requestTask().execute("");
				}
			}
			else {
				// The offline path reads both cached texts on the UI thread and builds the lists
				// at once, with no progress dialog.
				mWsHaberlerResultset = new StringBuilder();
				mWsHaberlerResultset.append(mDatasourceHaberler.getData());	
				
				mWsDuyurularResultset = new StringBuilder();
				mWsDuyurularResultset.append(mDatasourceDuyurular.getData());	
				
				initalizeUI();				
			}
			
		} catch (Exception e) {			
		}
		    
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDatasourceHaberler.close();
		mDatasourceDuyurular.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here, so the action bar only carries the Up button.
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        case android.R.id.home:
	           // Finishes on Up, then still falls through to the superclass handler.
	           finish();
	           break;
	    }
		
	    return super.onOptionsItemSelected(item);
	}	
		
	
	/**
	 * Only 1 and 2 have an effect. The Integer is unboxed for each comparison.
	 */
	private void setActiveTab(Integer index) {
		if (index == 1) {
			getSupportActionBar().setTitle("Haberler");
			pnlHaberler.setVisibility(View.VISIBLE);
			pnlDuyurular.setVisibility(View.GONE);
		}
		
		if (index == 2) {
			getSupportActionBar().setTitle("Duyurular");
			pnlHaberler.setVisibility(View.GONE);
			pnlDuyurular.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Must run on the UI thread, after both result fields are set. Each call builds a new adapter
	 * over the shared list and makes its list view visible.
	 */
	private void initalizeUI() {
		
		populateHaberlerList();		
		mHaberlerAdapter 	= new HaberlerAdapter(getApplicationContext(), mHaberlerList);
		listViewHaberler.setAdapter(mHaberlerAdapter);
		mHaberlerAdapter.notifyDataSetChanged();
		listViewHaberler.setVisibility(View.VISIBLE);

		populateDuyurularList();	
		mDuyurularAdapter 	= new DuyurularAdapter(getApplicationContext(), mDuyurularList);
		listViewDuyurular.setAdapter(mDuyurularAdapter);
		mDuyurularAdapter.notifyDataSetChanged();
		listViewDuyurular.setVisibility(View.VISIBLE);
		
	}	
	
	/**
	 * Expects the shape {"Haberler":[[{...},{...}]]}, where the first element of the outer array
	 * is the array of records. Returns true only when every record parses. A missing key stops the
	 * loop with false, but keeps the records added before it. For example, with three records
	 * where the second lacks "imgUrl", only the first is added.
	 */
	private boolean populateHaberlerList() {
		boolean success = false;
		
		try {
			JSONObject  mJSONObject = new JSONObject(mWsHaberlerResultset.toString());	
			JSONArray lJSONArray    = mJSONObject.getJSONArray("Haberler").getJSONArray(0);
				
			for (int i = 0; i < lJSONArray.length(); i++) {
				JSONObject jsonObject = lJSONArray.getJSONObject(i);
				
				Haberler haberler = new Haberler();
				haberler.setHaberId(jsonObject.getString("haberId"));
				haberler.setBaslik(jsonObject.getString("baslik"));
				haberler.setAciklama(jsonObject.getString("aciklama"));
				haberler.setHaberTarihi(jsonObject.getString("haberTarihi"));									
				haberler.setImageUrl(jsonObject.getString("imgUrl"));
				
				mHaberlerList.add(haberler);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return success;
	}	
	

	/**
	 * Same shape under the "Duyurular" key, without a date field. Parse errors are swallowed
	 * silently.
	 */
	private boolean populateDuyurularList() {
		boolean success = false;
		
		try {
			JSONObject  mJSONObject = new JSONObject(mWsDuyurularResultset.toString());	
			JSONArray lJSONArray    = mJSONObject.getJSONArray("Duyurular").getJSONArray(0);
				
			for (int i = 0; i < lJSONArray.length(); i++) {
				JSONObject jsonObject = lJSONArray.getJSONObject(i);
				
				Duyurular duyurular = new Duyurular();
				duyurular.setDuyuruId(jsonObject.getString("duyuruId"));
				duyurular.setBaslik(jsonObject.getString("baslik"));
				duyurular.setAciklama(jsonObject.getString("aciklama"));									
				duyurular.setImageUrl(jsonObject.getString("imgUrl"));
				
				mDuyurularList.add(duyurular);
			}

			return true;
		} catch (Exception e) {
		
		}	
		return success;
	}	
	

	/**
	 * Sends a SOAP 1.2 request to the "Process" operation, with a JSON content string naming
	 * GetHaberler. The answer is accepted only when it does not contain SYS_ERR and is longer than
	 * 15 characters. An accepted answer replaces the result field and is written to the cache. Any
	 * other outcome, including an exception, returns false so the caller falls back to the cache.
	 */
	private boolean requestHaberlerProcess() {
		boolean success         = false;
		
		SoapObject Request      = new SoapObject("http://tempuri.org/", "Process");
		Request.addProperty("content", Utility.GetProcessRequestAsJson("GetHaberler",""));
 		Log.e("Service Request", Utility.GetProcessRequestAsJson("GetHaberler",""));
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // Tells ksoap2 to encode the request in the style .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://webservice.example/Service/Processor.asmx");
        androidHttpTransport.debug = true;
        
        try {	        	
        	// A blocking network call, so this method may only run off the UI thread, as
        	// requestTask does.
        	androidHttpTransport.call("http://tempuri.org/Process", envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            Log.e("Service Result", response.toString());
            
        	if (response.toString().trim().contains("SYS_ERR")) {
        		// This runs on a background thread; the toast has to be shown on the UI thread
        		runOnUiThread(new Runnable() {
        			@Override
        			public void run() {
        				Toast.makeText(getApplicationContext(), "Ba\u011flant\u0131 hatas\u0131.\nSunucu servislerine ula\u015f\u0131lam\u0131yor.", Toast.LENGTH_LONG).show();
        			}
        		});
   	       	}
   	       	else {	   	       		
   	       	   	// An answer of 15 characters or fewer is dropped without a toast. For example, a
   	       	   	// 12-character answer leaves success false.
   	       	   	if (response.toString().length() > 15) {	
   	       		
   	       			mWsHaberlerResultset = new StringBuilder();
   	       			mWsHaberlerResultset.append(response.toString());
   	       			
   	       			// Only an accepted answer reaches the cache, so a rejected answer leaves the
   	       			// earlier cached text in place.
   	       			mDatasourceHaberler.insert(mWsHaberlerResultset.toString());
   	       			
	   	       		success  = true;
   	       	   	}	   	       	  	
   	       	}   
        } catch(Exception e) {
        	
        }
        	
        return success;
	}		
	

	/**
	 * Works like requestHaberlerProcess for GetDuyurular, with no SYS_ERR check and a lower length
	 * threshold.
	 */
	private boolean requestDuyurularProcess() {
		boolean success         = false;
		
		SoapObject Request      = new SoapObject("http://tempuri.org/", "Process");
		Request.addProperty("content", Utility.GetProcessRequestAsJson("GetDuyurular",""));
 		Log.e("Service Request", Utility.GetProcessRequestAsJson("GetDuyurular",""));
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://webservice.example/Service/Processor.asmx");
        androidHttpTransport.debug = true;
        
        try {	        	
        	androidHttpTransport.call("http://tempuri.org/Process", envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            Log.e("Service Result", response.toString());
            
   	       		
   	       	// The threshold here is 10, so an answer of 11 to 15 characters is accepted here but
   	       	// would be rejected for the first list.
   	       	if (response.toString().length() > 10) {	
	   	       			mWsDuyurularResultset = new StringBuilder();
	   	       			mWsDuyurularResultset.append(response.toString());
	   	       			
	   	       			mDatasourceDuyurular.insert(mWsDuyurularResultset.toString());
	   	       		
		   	       		success  = true;
	   	       	}	   	       	  	
   	        	
   	        
        } catch(Exception e) {
        	
        }
        	
        return success;
	}		
	
	
	private class requestTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built when the task is constructed, on the UI thread, using the activity as its context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(HaberlerActivity.this);
		
		public requestTask() {}
		
		@Override
	    protected void onPreExecute() {
	        dialog.setMessage(getString(R.string.text_processing));
	        // Cancelling only dismisses the dialog; the network calls keep running and the lists
	        // still appear when they finish.
	        dialog.setCancelable(true);
	        dialog.show();
	    }

		@Override
		protected Boolean doInBackground(String... args) {
        	try {
    			// A failed call falls back to the last cached answer, as when offline
    			if (!requestHaberlerProcess()) {
    				mWsHaberlerResultset = new StringBuilder();
    				mWsHaberlerResultset.append(mDatasourceHaberler.getData());
    			}
    			if (!requestDuyurularProcess()) {
    				mWsDuyurularResultset = new StringBuilder();
    				mWsDuyurularResultset.append(mDatasourceDuyurular.getData());
    			}
    			// Returns true whenever no exception escapes, so the UI is built even when both
    			// calls fell back to the cache.
    			return true;
        	}
        	catch (Exception e) {

        	}   
        	
        	return false;
		}
 
    @Override
    protected void onPostExecute(final Boolean result) {
            // The check is needed because the user may already have cancelled the dialog.
            if (dialog.isShowing()) {
                    dialog.dismiss();
            }

            if (result) {
            	initalizeUI();
            }
    }
	}	
	
}
