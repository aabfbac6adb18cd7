/*
 * Shows the service categories from a SOAP web service in a table, and caches the JSON answer in a
 * local database. Online, a background task calls the service; if the call fails, onPostExecute
 * loads the cached text instead. Offline, the cache is read directly. initalizeUI adds one table
 * row per category and publishes the service and gallery arrays in static fields. It then parses
 * the services into mHizmetlerList. Tapping a row opens HizmetlerListActivity with that row's
 * category id.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.model.Hizmetler;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HizmetlerActivity extends SherlockActivity {
	/** ViewAttribute **/
	LinearLayout pnlCategory;
	UITableView tableView;
	StringBuilder mWsResultset;
	DbDataSource mDatasource;
	/**
	 * Maps each table row index to its category id. It is filled in the same order rows are added,
	 * so a click index finds its id.
	 */
	HashMap<Integer,Integer> mCategoryList;
	ArrayList<Hizmetler> mHizmetlerList;
	ArrayList<Hizmetler> mSelectedHizmetlerList;
	
	/** Object **/
	public static JSONArray HizmetlerJson;	
	public static JSONArray HizmetlerGaleriJson;
	
	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hizmetler_activity);
	   
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));		
		getSupportActionBar().setTitle("Hizmetler");
		
		tableView				   = (UITableView) findViewById(R.id.tableView);
	    TableViewClickListener mTableViewClickListener = new TableViewClickListener();
	    tableView.setClickListener(mTableViewClickListener);
		
		mCategoryList			   = new HashMap<Integer, Integer>();
		
		mHizmetlerList          = new ArrayList<Hizmetler>();
		mSelectedHizmetlerList  = new ArrayList<Hizmetler>();
		
		try {
			mDatasource = new DbDataSource(this,"Hizmetler");
			mDatasource.open();		
			
			boolean isOnline = Utility.checkInternetConnection(this);
			if (isOnline) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new requestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				}
				else {	
					new requestTask().execute("");
				}				
			}
			else {

				// Offline, the cached text is read and the table is built on the UI thread, with
				// no progress dialog.
				mWsResultset = new StringBuilder();
				mWsResultset.append(mDatasource.getData());	
				
				initalizeUI();
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDatasource.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	           finish();
	           return true;
	    }
	    return super.onOptionsItemSelected(item);
	}	
	
	
	
	// ------------------------------------------------------
	// Helper Methods
	// ------------------------------------------------------	
	
	private void initalizeUI() {
		// Order matters: initializeCategoryList sets HizmetlerJson, and populateList then reads
		// it.
		initializeCategoryList();
		populateList();
	}	
	
	private void initializeCategoryList() {
		try {
			Integer lPosition = 0;
			
			JSONObject  mJSONObject = new JSONObject(mWsResultset.toString());	
			// Each key holds an outer array whose first element is the record array. A missing key
			// throws before any rows are added.
			JSONArray lJSONArray    = mJSONObject.getJSONArray("HizmetTip").getJSONArray(0);
			HizmetlerJson           = mJSONObject.getJSONArray("Hizmetler").getJSONArray(0);
			HizmetlerGaleriJson     = mJSONObject.getJSONArray("HizmetlerGaleri").getJSONArray(0);
				
			for (int i = 0; i < lJSONArray.length(); i++) {
				JSONObject jsonObject = lJSONArray.getJSONObject(i);
				
				// The id arrives as a string and is parsed. A non-numeric value throws into the
				// catch, and the rows added so far are not committed.
				Integer lCategoryId   = Integer.parseInt(jsonObject.getString("hizmetKategoriId"));
				String lCategoryName  = jsonObject.getString("hizmetKategoriAdi");
						
				// For example, the third category row, at index 2, maps to that record's
				// hizmetKategoriId.
				mCategoryList.put(i, lCategoryId);
				tableView.addBasicItem(lCategoryName);
			}
			
			tableView.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including an empty or unreadable cache, ends here with a short
			// toast.
			Toast.makeText(getApplicationContext(),
					"Kayıt Bulunmamaktadır!", Toast.LENGTH_SHORT).show();
		}
	}
	
    
    private class TableViewClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {
        	try {
    			Intent intent = new Intent(getApplicationContext(), HizmetlerListActivity.class);

    			Bundle bundle = new Bundle();
    			// For an index with no entry, get returns null and String.valueOf yields the text
    			// "null".
    			bundle.putString("hizmetTipiId", String.valueOf(mCategoryList.get(index)));
    			
    			intent.putExtras(bundle);
    			startActivity(intent);	
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }	
	
	
	/**
	 * Reads the static HizmetlerJson. If it is null, the loop throws and false is returned;
	 * initalizeUI ignores the result.
	 */
	private boolean populateList() {
		boolean success = false;
		
		try {
			for (int i = 0; i < HizmetlerJson.length(); i++) {
				JSONObject jsonObject = HizmetlerJson.getJSONObject(i);
				
				Hizmetler hizmetler = new Hizmetler();
				
				hizmetler.setHizmetId(jsonObject.getString("hizmetId"));
				hizmetler.setBaslik(jsonObject.getString("baslik"));
				hizmetler.setAciklama(jsonObject.getString("aciklama"));
				hizmetler.setHizmetTarihi(jsonObject.getString("hizmetTarihi"));	
				hizmetler.setTelefon(jsonObject.getString("telefon"));
				hizmetler.setEmail(jsonObject.getString("email"));		
				hizmetler.setImageUrl(jsonObject.getString("imgUrl"));		
				
				mHizmetlerList.add(hizmetler);			
			}

			return true;
			
		} catch (Exception e) {
			
		}	
		return success;
	}	
	
	
	/**
	 * success starts true and is returned only for an answer longer than 10 characters, after that
	 * answer is cached. Short answers and exceptions return false.
	 */
	private boolean requestProcess() {
		boolean success         = true;
		
		SoapObject lRequest     = new SoapObject("http://tempuri.org/", "Process");
		lRequest.addProperty("content", Utility.GetProcessRequestAsJson("GetHizmetler",""));
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(lRequest);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://webservice.example/Service/Processor.asmx");
        androidHttpTransport.debug = true;
        
        try {	        	
        	androidHttpTransport.call("http://tempuri.org/Process", envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

            if (response.toString().length() > 10) {			
	   	       	mWsResultset = new StringBuilder();
	   	       	mWsResultset.append(response.toString());
	   	       				
	   	       	mDatasource.insert(mWsResultset.toString());
				return success;
            }
            else {
            	return false;
            }    
        } catch(Exception e) {
        	return false;
        }           
	}		

	
	private class requestTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(HizmetlerActivity.this);
		
		public requestTask() {}
		
		@Override
	    protected void onPreExecute() {
	        dialog.setMessage(getString(R.string.text_processing));
	        dialog.setCancelable(true);
	        dialog.show();
	    }

		@Override
		protected Boolean doInBackground(final String... args) {
    			// Runs the blocking call on the worker thread; the ternary returns the same value
    			// as the call itself.
    			return requestProcess() ? true : false;
		}        
 
    @Override
    protected void onPostExecute(final Boolean result) {
	        if (dialog.isShowing()) {
	                dialog.dismiss();
	        }
	
	        // The fallback runs on the UI thread, and initalizeUI runs afterwards in both cases.
	        if (!result) {
	        	// The call failed: show the last cached answer, as when offline
	        	mWsResultset = new StringBuilder();
	        	mWsResultset.append(mDatasource.getData());
	        }
	        initalizeUI();
    }
	}	
	
}
