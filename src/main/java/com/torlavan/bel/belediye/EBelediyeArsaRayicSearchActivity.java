/*
 * Lets the user pick a neighbourhood, a street in it and a year, then opens the land value list
 * screen with those choices. On creation a background task calls the SOAP Process service for the
 * neighbourhood list, and choosing a neighbourhood from its context menu starts a second task for
 * that neighbourhood's streets. The three pickers share one pair of context menu callbacks, which
 * tell them apart by the selected field that each click sets just before showing the menu. Both
 * tasks store the raw reply in mWsResultset, which the populate methods parse on the UI thread
 * once the task ends. The query button only proceeds once all three choices are set.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.EBelediyeMahalle;
import com.torlavan.bel.model.EBelediyeSampasCaddeSokak;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EBelediyeArsaRayicSearchActivity extends SherlockActivity {

	Spinner cmbMahalle, cmbYil;
	
	ImageView imgBack;
	
	Button btnSorgula;
	
	private ProgressDialog dialog;
	
	/**
	 * Street list for the chosen neighbourhood. Menu item ids index into this list, so it must not
	 * change between showing the menu and handling the pick.
	 */
	List<EBelediyeSampasCaddeSokak> mSampasCaddeSokak;
	List<EBelediyeMahalle> mMahalle;
	
	/**
	 * Raw reply of the last successful requestProcess call. It is written on a worker thread and
	 * parsed by the populate methods in onPostExecute. Both tasks write this one field, so a
	 * populate method reads whichever reply was stored last.
	 */
	StringBuilder mWsResultset;
	
	TextView txtYil, txtMahalle, txtCadde;
	
	/**
	 * Which picker opened the context menu: 1 is neighbourhood, 2 is year, and any other value is
	 * street. The click listeners set it and both context menu callbacks read it.
	 */
	int selected = 1;
	int type = 1;
	
	String yil = null;
	
	String []yillar;
	
	boolean result = false;
	
	/**
	 * Index of the chosen neighbourhood, or -1 until one is picked. While it is -1, the street
	 * picker offers no items and the query button refuses to proceed.
	 */
	int mahalleSelection = -1;
	
	/**
	 * Index of the chosen street. It is reset to -1 whenever the neighbourhood changes.
	 */
	int caddeSelection = -1;
	
	String mahalleAdi,caddeId,mahalleId;
	
	/**
	 * Initial text of the street label, restored when a new neighbourhood clears the street
	 * choice.
	 */
	String caddeButtonFirstText;

	// the showing request dialog, dismissed if the screen is destroyed first
	ProgressDialog mProgressDialog;

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arsarayic_search_activity);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Arsa Rayiç");
		
	        // Years from 1985 up to the current year
	        int year = new Date().getYear() + 1900 - 1985;
	        // Date.getYear() counts from 1900, so year is the offset from 1985. For a current year
	        // Y the array holds Y - 1984 entries, 1985 through Y, and a year menu item id is an
	        // index into it.
	        yillar = new String[year + 1];
	        for (int counter = 0; counter < yillar.length; counter++) {
	            yillar[counter] = String.valueOf(1985 + counter);
	        }
		
		btnSorgula = (Button) findViewById(R.id.btnSorgula);
		btnSorgula.setOnClickListener(btnSorgulaOnClick);
		
		mMahalle = new ArrayList<EBelediyeMahalle>();
		mSampasCaddeSokak = new ArrayList<EBelediyeSampasCaddeSokak>();
	
		LinearLayout lblmahalle = (LinearLayout) findViewById(R.id.lblmahalle);
		LinearLayout lblcadde = (LinearLayout) findViewById(R.id.lblcadde);
		LinearLayout lblYil = (LinearLayout)findViewById(R.id.lblYil);
		
		txtMahalle = (TextView)findViewById(R.id.mahalletxt);
		txtCadde = (TextView)findViewById(R.id.caddetxt);
		txtYil = (TextView) findViewById(R.id.yiltxt);
	
		caddeButtonFirstText = txtCadde.getText().toString();
		
		// The street label is not registered here; its own click listener registers it on each
		// click.
		registerForContextMenu(txtMahalle);
		registerForContextMenu(txtYil);
		
		lblmahalle.setOnClickListener(mahalleOnClick);
		lblcadde.setOnClickListener(caddeOnClick);
		lblYil.setOnClickListener(YilOnClick);
		
		txtMahalle.setInputType(InputType.TYPE_NULL);
		
		// On API 11 and later the thread pool executor is used, so this task is not queued behind
		// other AsyncTasks on the default serial executor.
		try {	
			if (Build.VERSION.SDK_INT >= 11) {
				new requestTaskMahalle().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");	
			} else {
				new requestTaskMahalle().execute("");	
			}
		    } catch (Exception e) {
		}
	}
		
		View.OnClickListener mahalleOnClick = new View.OnClickListener() {
			
			public void onClick(View v) {
				// Each listener sets selected before showContextMenu, because onCreateContextMenu
				// builds its items from that value.
				selected = 1;
				type = 2;
				txtMahalle.showContextMenu();
			}
		};
		View.OnClickListener caddeOnClick = new View.OnClickListener() {
					
					public void onClick(View v) {
							registerForContextMenu(txtCadde);
							selected = 3;
							txtCadde.showContextMenu();
					}
				};
				View.OnClickListener YilOnClick = new View.OnClickListener() {
							
							public void onClick(View v) {
								selected = 2;
								txtYil.showContextMenu();
							}
						};
		
		View.OnClickListener imgBackOnClick = new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		}; 
		
		View.OnClickListener btnSorgulaOnClick = new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				if (!Utility.checkInternetConnection(EBelediyeArsaRayicSearchActivity.this)) {
					Utility.showWirelessDisabledAlert(EBelediyeArsaRayicSearchActivity.this);
				} else {
					
			    // Each selection is set only in onContextItemSelected, and yil stays null until a
			    // year is picked.
			    if(mahalleSelection != -1 && caddeSelection != -1	&& yil != null ) {
				 Intent intent = new Intent(getApplicationContext(), EBelediyeArsaRayicListActivity.class);
			     
				
				 Bundle b = new Bundle();
				
				 // The service codes are passed on, not the menu indexes.
				 b.putString("mahalleAdi", mahalleAdi);
				 b.putString("yil", yil);
				 b.putString("mahalleKodu", mahalleId);
				 b.putString("caddeSokakKodu", caddeId);
				 
				 intent.putExtras(b);
				
				startActivity(intent);
					} 
				else {
						Toast.makeText(getBaseContext(), "Lütfen tüm seçimleri yapınız." , Toast.LENGTH_LONG).show();					
			}
		}
			}
		};
		
		@Override
		public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		protected void onDestroy() {
			// A task's dialog may still be showing if the screen closes mid-request, so it is
			// dismissed here before the window goes away.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			super.onDestroy();
		}

		@Override
		public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			
			// The menu is cleared first so items from another picker do not carry over. Each item
			// id is the item's position in the backing list, and onContextItemSelected reads it
			// back.
			menu.clear();
			
			if(selected == 1) {
			    menu.setHeaderTitle("Mahalle seçiniz"); 
			    
			    for(int i=0;i<mMahalle.size();i++) {
			        menu.add(Menu.NONE, i, Menu.NONE, mMahalle.get(i).getMahalleAdi());
			    }
			} else if(selected == 2) {
				    menu.setHeaderTitle("Yıl seçiniz"); 
				    
				    for(int i=0;i<yillar.length;i++) {
				        menu.add(Menu.NONE, i, Menu.NONE, yillar[i]);
			    }
					} else {
						// Without a neighbourhood the toast is shown and no items are added.
						if(mahalleSelection == -1) {
						Toast.makeText(getBaseContext(), "Mahalle seçiniz." , Toast.LENGTH_LONG).show();
							} else {
							    menu.setHeaderTitle("Cadde seçiniz"); 
							    
								for(int i=0;i<mSampasCaddeSokak.size();i++) {
							        menu.add(Menu.NONE, i, Menu.NONE, mSampasCaddeSokak.get(i).getCaddeSokakAdi());
							}
						}
					}
		}

		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		public boolean onContextItemSelected(android.view.MenuItem item) {
			
			// The item id equals the list index assigned in onCreateContextMenu, and selected
			// still holds the picker that opened the menu.
			int index = item.getItemId();
			
			      if(selected == 1) {
			    	  	mahalleAdi = mMahalle.get(index).getMahalleAdi();
			    	  	txtMahalle.setText(mMahalle.get(index).getMahalleAdi());
			    	  	mahalleId = mMahalle.get(index).getMahalleKodu();
			    	  			    	  	
			    	  	// A new neighbourhood invalidates the street, so the street index and
			    	  	// label are reset before its streets are fetched. mahalleId is assigned
			    	  	// above because requestProcess(2) reads it on the worker thread.
			    	  	mahalleSelection = index;
			    	  	caddeSelection = -1;
			    	  	txtCadde.setText(caddeButtonFirstText);
						try {	
							if (Build.VERSION.SDK_INT >= 11) {
								new requestTaskCaddeSokak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");	
							} else {
								new requestTaskCaddeSokak().execute("");	
							}
					    } catch (Exception e) {
					}
			      }else if(selected == 2) {
			    		 txtYil.setText(yillar[index]);
			    		 // yil is taken back from the label, so it holds the year text itself; for
			    		 // example, index 0 gives "1985".
			    		 yil = txtYil.getText().toString();
			      		}else {
			    			  txtCadde.setText(mSampasCaddeSokak.get(index).getCaddeSokakAdi());
			    			  caddeId = mSampasCaddeSokak.get(index).getCaddeSokakKodu();
			    			  caddeSelection = index;
			    		}
			      
			return super.onContextItemSelected(item);
		}

		/**
		 * Fetches the streets for mahalleId and refills mSampasCaddeSokak on success. On failure
		 * it empties the list, so streets from a previous neighbourhood are not offered.
		 */
		private  class requestTaskCaddeSokak extends AsyncTask<String, Void, Boolean> {
			
			     private final ProgressDialog dialog = new ProgressDialog(EBelediyeArsaRayicSearchActivity.this);
	
				    public requestTaskCaddeSokak() {
	
				    }
	
				    // can use UI thread here
				    protected void onPreExecute() {
				        this.dialog.setMessage(getString(R.string.text_processing));
				        this.dialog.setCancelable(true);
				        this.dialog.show();
				        // The dialog is published so onDestroy can dismiss it if the screen closes
				        // first.
				        mProgressDialog = this.dialog;
				    }
				    
				    // automatically done on worker thread (separate from UI thread)
				    protected Boolean doInBackground(final String... args) {
				    	
						if (requestProcess(2)) {
							return true;
						} else {
							return false;
						}
				        	
				    }

				    // can use UI thread here
				    protected void onPostExecute(final Boolean result) {
				        if (this.dialog.isShowing()) {
				            this.dialog.dismiss();
				        }
				     
				        if (result) {
							populateCaddeSokakList();
						} else {
							mSampasCaddeSokak.clear();
							Toast.makeText(EBelediyeArsaRayicSearchActivity.this, "Sunucu servislerine ulaşılamıyor.", Toast.LENGTH_LONG).show();
						}
				    }
				}

/**
 * Loads the neighbourhood list once from onCreate. A cancellable progress dialog shows while
 * requestProcess(1) runs.
 */
private  class requestTaskMahalle extends AsyncTask<String, Void, Boolean> {
	
	     private final ProgressDialog dialog = new ProgressDialog(EBelediyeArsaRayicSearchActivity.this);

		    public requestTaskMahalle() {

		    }

		    // can use UI thread here
		    protected void onPreExecute() {
		        this.dialog.setMessage(getString(R.string.text_processing));
		        this.dialog.setCancelable(true);
		        this.dialog.show();
		        mProgressDialog = this.dialog;
		    }
		    
		    // automatically done on worker thread (separate from UI thread)
		    protected Boolean doInBackground(final String... args) {

				if (requestProcess(1)) {
					return true;
				} else {
					return false;
				}
		        	
		    }

		    // can use UI thread here
		    protected void onPostExecute(final Boolean result) {
		        if (this.dialog.isShowing()) {
		            this.dialog.dismiss();
		        }
		     
		        if (result) {
					populateMahalleList();
				} else {
					Toast.makeText(EBelediyeArsaRayicSearchActivity.this, "Sunucu servislerine ulaşılamıyor.", Toast.LENGTH_LONG).show();
				}
		    }
		}

		/**
		 * Rebuilds the street list from mWsResultset. The streets arrive in an array under the key
		 * "mahalle", with caddeSokakKodu and caddeSokakAdi in each entry. A parse error or missing
		 * key stops the loop, keeps the entries read so far and shows the raw reply as a toast.
		 */
		private boolean populateCaddeSokakList()
		{
			boolean result = true;
			try {
				
				mSampasCaddeSokak.clear();
				JSONObject jsonObject = new JSONObject(
						mWsResultset.toString());
				
				JSONArray lJSONArray = jsonObject.getJSONArray("mahalle");

				for (Integer i = 0; i < lJSONArray.length(); i++) {
					JSONObject lResponseJSONObject = lJSONArray.getJSONObject(i);

					EBelediyeSampasCaddeSokak listItem = new EBelediyeSampasCaddeSokak();

	listItem.setCaddeSokakKodu(lResponseJSONObject.getString("caddeSokakKodu")); 
	listItem.setCaddeSokakAdi(lResponseJSONObject.getString("caddeSokakAdi"));
					
					
					mSampasCaddeSokak.add(listItem);
				}

				
			
			} catch (Exception ex) {
				result = false;
				Toast.makeText(EBelediyeArsaRayicSearchActivity.this.getBaseContext(), mWsResultset , Toast.LENGTH_LONG).show();					
			}

			return result;
		}
		
		/**
		 * Appends neighbourhoods from the "mahalle" array. Each entry's aciklama becomes the shown
		 * name, and its mahalleKodu becomes the code sent with the later street request.
		 */
		private boolean populateMahalleList()
		{
			boolean result = true;
			try {
				
				JSONObject jsonObject = new JSONObject(
						mWsResultset.toString());
				
				JSONArray lJSONArray = jsonObject.getJSONArray("mahalle");

				for (int i = 0; i < lJSONArray.length(); i++) {		
					JSONObject lResponseJSONObject = lJSONArray.getJSONObject(i);

					EBelediyeMahalle listItem = new EBelediyeMahalle();
					
					listItem.setMahalleKodu(lResponseJSONObject.getString("mahalleKodu"));
					listItem.setMahalleAdi(lResponseJSONObject.getString("aciklama"));

					mMahalle.add(listItem);
				}
			Log.i("mMahalleSize",String.valueOf(mMahalle.size()) );
			} catch (Exception ex) {
				result = false;
				ex.printStackTrace();
				Toast.makeText(EBelediyeArsaRayicSearchActivity.this.getBaseContext(), mWsResultset , Toast.LENGTH_LONG).show();					
			
			}

			return result;
		}
		/**
		 * Calls the SOAP 1.2 Process operation and reports whether a usable reply came back.
		 * requestCode 1 asks for SampasGetMahalle, 2 asks for SampasGetCaddeSokak with the current
		 * mahalleId, and any other code sends an empty JSON object.
		 */
		private boolean requestProcess(Integer requestCode) {

			final String NAMESPACE = "http://tempuri.org/";
			final String METHOD_NAME = "Process";
			final String URL = "http://www.municipal-services.example/WsZepplin/Processor.asmx";
			final String SOAP_ACTION = "http://tempuri.org/Process";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			JSONObject jsonObject = new JSONObject();
			try {
			    if (requestCode.intValue() == 1)
			        jsonObject.put("eBelediyeProcessName", "SampasGetMahalle");
			    
			    if (requestCode.intValue() == 2) {
			    	jsonObject.put("eBelediyeProcessName", "SampasGetCaddeSokak");
			    	jsonObject.put("mahalleKodu", mahalleId);
			    	jsonObject.put("mahalleKoduSpecified", "true");	
			    }
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			
			
			// The process JSON is wrapped by Utility.GetProcessRequestAsJson and sent as the
			// single content property.
			request.addProperty("content", Utility
					.GetProcessRequestAsJson("Ebelediye",jsonObject.toString()));
			Log.e("JSON Content", 
					Utility
					.GetProcessRequestAsJson("Ebelediye",jsonObject.toString()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);
			// The dotNet flag makes ksoap2 encode the call the way an ASP.NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				// A reply of 10 characters or fewer counts as failure and leaves mWsResultset
				// holding the previous reply. Any transport, fault or cast error also returns
				// false.
				if (response.toString().length() > 10) {
					mWsResultset = new StringBuilder();
					mWsResultset.append(response.toString());
					Log.e("Response", response.toString());
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
		}

}
