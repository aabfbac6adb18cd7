/*
 * Lists project records filtered by type, fetching them through a SOAP call when online and
 * otherwise from a local database cache named "Projeler". The fetch runs in requestTask off the UI
 * thread; a usable reply is kept in mWsResultset and also stored in the cache, and onPostExecute
 * falls back to the cache before calling initalizeUI. initalizeUI parses the JSON into
 * mProjelerList and shows type "2" first, while the options menu re-filters to type 1 or 2.
 * Tapping a row stores the project and the gallery array in static fields and opens
 * ProjelerDetailActivity, which reads them.
 */
package com.torlavan.bel.belediye;

import android.annotation.TargetApi;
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
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.ProjelerAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.model.Projeler;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProjelerActivity extends SherlockActivity implements AdapterView.OnItemClickListener{
    /**
     * mProjelerList holds every parsed project; mSelectedProjelerList is the subset of one type
     * that the list view shows.
     */
    ArrayList<Projeler> mProjelerList, mSelectedProjelerList;
	ProjelerAdapter mProjelerAdapter;
 	/**
 	 * Raw JSON text, either the web service reply or the cached copy, that populateList parses.
 	 */
 	StringBuilder mWsResultset;
	Menu mMenu;
	DbDataSource mDatasource;
	/**
	 * Set by populateList from the first element of the reply's "ProjelerGaleri" array and read by
	 * ProjelerDetailActivity; it stays null until a parse reaches that key.
	 */
	public static JSONArray ProjelerGaleriJson;
	/**
	 * The last tapped project, read by ProjelerDetailActivity when no gallery entry matches its
	 * id.
	 */
	public static Projeler selectedProje;
	
	ListView listView;
	LinearLayout pnlParent;
	
	// //////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Activity Events ]-----------------------------------
	// //////////////////////////////////////////////////////////////////////////////
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projeler_list_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
        getSupportActionBar().setTitle("İcraatlar");
        
		pnlParent=(LinearLayout)findViewById(R.id.pnlParent);
		pnlParent.setVisibility(View.GONE);
	
		listView=(ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setLayoutAnimation(Utility.getListViewAnimation());
		
		mProjelerList = new ArrayList<Projeler>();

		try
		{
			// The data source is opened before either path because both the offline branch and the
			// fetch task read or write its cache.
			mDatasource = new DbDataSource(this,"Projeler");
			mDatasource.open();

			if (Utility.checkInternetConnection(this))
			{
				// Websdan data çekilecek
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
		     		// On Honeycomb and later the task goes to the thread pool executor so it runs
		     		// in parallel instead of queuing behind other AsyncTasks.
		     		new requestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
		     	}
		     	else{
		     		new requestTask().execute("");
		     	}
			}
			else
			{
				// Dbden data çekilecek
				mWsResultset = new StringBuilder();
				// Offline, the last stored reply is shown; with an empty or malformed cache the
				// list comes up empty.
				mWsResultset.append(mDatasource.getData());
		        initalizeUI();
			}
		}
		catch (Exception e) {
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDatasource.close();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_projeler, menu);
        // Kept so setActiveMenu can reach the submenu of the first menu item.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_projeler_tamamlanan:
            {
            	// Type 1 and type 2 each move the check icon and re-filter the already parsed list
            	// without a new request.
            	setActiveMenu(1);
            	queryList(1);
            	return true;
            }
            case R.id.menu_projeler_devameden:
        	{
            	setActiveMenu(2);
            	queryList(2);
            	return true;
        	}
            default:
                return super.onOptionsItemSelected(item);
        }
    }
   
    private void setActiveMenu(Integer index)
    {
    	// Index 1 checks the first entry of the first menu item's submenu and clears the second;
    	// index 2 does the reverse; any other value changes nothing.
    	if (index == 1)
    	{
            mMenu.getItem(0).getSubMenu().getItem(0).setIcon(R.drawable.menu_check);
            mMenu.getItem(0).getSubMenu().getItem(1).setIcon(null);
    	}
        if (index == 2)
    	{
            mMenu.getItem(0).getSubMenu().getItem(0).setIcon(null);
            mMenu.getItem(0).getSubMenu().getItem(1).setIcon(R.drawable.menu_check);
    	}    	    	
    }	

	// //////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Internal Methods ]----------------------------------
	// //////////////////////////////////////////////////////////////////////////////
    
    private void initalizeUI()
    {
    	populateList();
		mProjelerAdapter = new ProjelerAdapter(getApplicationContext(), mProjelerList);

		pnlParent.setVisibility(View.VISIBLE);
		
		// The initial filter uses type 2, the same subset that menu index 2 selects, though
		// setActiveMenu is not called here.
		Integer projeTipi =2;
		mSelectedProjelerList = new ArrayList<Projeler>();
		for(Projeler obj:mProjelerList) {
			// projeTipi is stored as text, so the type number is compared in its string form,
			// ignoring case.
			if (obj.getProjeTipi().equalsIgnoreCase(projeTipi.toString()))
				mSelectedProjelerList.add(obj);
		}
		mProjelerAdapter = new ProjelerAdapter(getApplicationContext(), mSelectedProjelerList);
	    listView.setAdapter(mProjelerAdapter);
		mProjelerAdapter.notifyDataSetChanged();

    }
    
    /**
     * Returns a new list sized to the input with the same element references in the same order;
     * the Projeler objects themselves are shared.
     */
    ArrayList<Projeler> cloneList(ArrayList<Projeler> apList) {
    	ArrayList<Projeler> lFronts;
    	lFronts = new ArrayList<Projeler>(apList.size());	
    	for(Projeler obj:apList) {
    		lFronts.add(obj);
    	}
    	return lFronts;
    }  
    
    /**
     * Rebuilds the visible subset from mProjelerList, e.g. aProjeTipi 1 keeps rows whose projeTipi
     * is "1", and swaps in a new adapter; it returns false only if filtering or the adapter swap
     * throws.
     */
    Boolean queryList(Integer aProjeTipi){
    	try
    	{
        	mSelectedProjelerList = new ArrayList<Projeler>();
    		
    		for(Projeler obj:mProjelerList) {
    			if (obj.getProjeTipi().equalsIgnoreCase(aProjeTipi.toString()))
    				mSelectedProjelerList.add(obj);
    		}
    		
	        mProjelerAdapter = new ProjelerAdapter(getApplicationContext(), mSelectedProjelerList);
	        listView.setAdapter(mProjelerAdapter);
	        mProjelerAdapter.notifyDataSetChanged();
    		
            return true;
    	}
    	catch (Exception e) {
    		return false;
    	}
    }
    
	@Override
	public void onItemClick(AdapterView<?> item, View container, int index, long id) 
	{
		try
		{
			// The row's Projeler is taken from the view's tag rather than by position in the list.
			Projeler proje = (Projeler) container.getTag();
			
			// Stored statically so the detail screen can build a one-image gallery from it when no
			// gallery entry has this id.
			selectedProje=proje;
			
			Intent intent = new Intent(getApplicationContext(), ProjelerDetailActivity.class);
	       
			Bundle bundle = new Bundle();
			bundle.putString("projeId", proje.getProjeId());
			bundle.putString("projeBaslik", proje.getBaslik());
			bundle.putString("projeAciklama", proje.getAciklama());
			bundle.putString("projeTarih", proje.getProjeTarihi());
			
			intent.putExtras(bundle);
	        startActivity(intent); 
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class requestTask extends AsyncTask<String, Void, Boolean>
	{
	private final ProgressDialog dialog = new ProgressDialog(ProjelerActivity.this);

	     // can use UI thread here
	     @Override
	     protected void onPreExecute() {
	    	 dialog.setMessage(getString(R.string.text_processing));
		     dialog.setCancelable(true);
	         dialog.show();
	     }

	     // automatically done on worker thread (separate from UI thread)
	     @Override
	     protected Boolean doInBackground(final String... args) {
	    	// Runs requestProcess on the worker thread; its true or false decides whether
	    	// onPostExecute reloads the cache.
	    	if (requestProcess()) 
	    		return true;
	    	else 
	    		return false;
	     }


	     @Override
	     protected void onPostExecute(final Boolean result) {
	         if (dialog.isShowing()) {
	             dialog.dismiss();
	         }
	         // When result is false (error marker, short response or exception), the last
	         // cached answer is shown, as when offline.
	         if (!result)
	         {
	        	 mWsResultset = new StringBuilder();
	        	 mWsResultset.append(mDatasource.getData());
	         }
	         // initalizeUI runs in both cases on the UI thread, after mWsResultset was set either
	         // by requestProcess or from the cache.
	         initalizeUI(); 
	     }
	}	
	
	
	private boolean populateList()
	{
		try
		{
			// Expects an object whose "Projeler" and "ProjelerGaleri" entries are arrays whose
			// first element is itself the array of records.
			JSONObject lJSONObject = new JSONObject(mWsResultset.toString());
			JSONArray lJSONArray = lJSONObject.getJSONArray("Projeler").getJSONArray(0);
			// The gallery array is read before the loop, so a reply without "ProjelerGaleri"
			// throws and no project is added.
			ProjelerGaleriJson=lJSONObject.getJSONArray("ProjelerGaleri").getJSONArray(0);
			 
			JSONObject lTarget;
			for( int i = 0 ; i < lJSONArray.length() ; i++) 
			{ 
				lTarget = lJSONArray.getJSONObject(i);
				Projeler lProjeler = new Projeler();
				
				// Each getString throws if its key is missing; the catch then returns false with
				// only the earlier records added.
				lProjeler.setProjeId(lTarget.getString("projeId"));
				lProjeler.setBaslik(lTarget.getString("baslik"));
				lProjeler.setAciklama(lTarget.getString("aciklama"));
				lProjeler.setProjeTarihi(lTarget.getString("projeTarihi"));
				lProjeler.setImageUrl(lTarget.getString("imgUrl"));
				lProjeler.setProjeTipi(lTarget.getString("projeTipi"));

				// Records are appended to the existing list; initalizeUI, and so this parse, runs
				// once per onCreate path.
				mProjelerList.add(lProjeler);
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	// //////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Web Service Methods ]-------------------------------
	// //////////////////////////////////////////////////////////////////////////////
    
    private boolean requestProcess()
    {
	   	 boolean lRVal = false;
	   	 try	{
	   		    JSONObject lJsonObj = new JSONObject();
	   	        // The request asks for page 1 only, wrapped by Utility.GetProcessRequestAsJson
	   	        // under the operation name "GetProjeler".
	   	        lJsonObj.put("Page", 1);

	   	        SoapObject lRequest = new SoapObject("http://tempuri.org/", "Process");
	   	        lRequest.addProperty("content",Utility.GetProcessRequestAsJson("GetProjeler", lJsonObj.toString()));

	   	        // A SOAP 1.2 envelope with dotNet set, the ksoap2 setting for ASP.NET services;
	   	        // the call below names the Process action in the tempuri.org namespace.
	   	        SoapSerializationEnvelope lEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	   	        lEnvelope.dotNet=true;
	   	        lEnvelope.setOutputSoapObject(lRequest);

	   	        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://api.example/WsZepplin/Processor.asmx");
	   	        androidHttpTransport.debug=true;

	   	        androidHttpTransport.call("http://tempuri.org/Process", lEnvelope);

	   	        // The response is cast to SoapPrimitive; a reply of another type throws and the
	   	        // method returns false.
	   	        SoapPrimitive resultResult =(SoapPrimitive)lEnvelope.getResponse();
		   	    
		   	  	if (resultResult.toString().trim().contains("SYS_ERR"))
				{
					// called from the worker thread, so the toast goes to the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Bağlantı hatası.\nSunucu servislerine ulaşılamıyor.",
									Toast.LENGTH_LONG).show();
						}
					});
				}
				else
				{	
					// Only a reply longer than 15 characters counts as data; it replaces
					// mWsResultset and is saved to the cache, while a reply of 15 characters or
					// fewer leaves lRVal false so the cache is used instead.
					if (resultResult.toString().length() > 15) 
					{
						mWsResultset = new StringBuilder();
						mWsResultset.append(resultResult.toString());
						mDatasource.insert(mWsResultset.toString());
						lRVal = true;
					}
				}
	   	}
	   	catch (Exception e) {	}

	   	// False after the SYS_ERR toast, a short reply or any exception; true only when the reply
	   	// was stored.
	   	return lRVal;
    }

}
