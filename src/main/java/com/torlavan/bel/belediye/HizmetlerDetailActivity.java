/*
 * Shows one service passed in the launching intent's extras. The title goes into the caption. The
 * description goes into a web view, followed by a paragraph with the phone and email. The image is
 * loaded through the shared image loader, and the action bar's up arrow closes the screen.
 */
package com.torlavan.bel.belediye;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.image.ImageOptions;

/**
 * Shows one service from the extras: its title, description (HTML), contact and image.
 */
public class HizmetlerDetailActivity extends SherlockActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haberler_detail_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Hizmet Detay");

		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.lblCaption)).setText(bundle.getString("hizmetBaslik"));
		String contact = bundle.getString("telefon") + " " + bundle.getString("email");
		((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null,
				bundle.getString("hizmetAciklama") + "<p>" + TextUtils.htmlEncode(contact.trim()) + "</p>",
				"text/html", "utf-8", null);
		// The loader is configured with ImageOptions' settings before displayImage, so the request
		// below uses that configuration.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageOptions.getConfig(this));
		imageLoader.displayImage(bundle.getString("imgUrl"), (ImageView) findViewById(R.id.imgImage),
				ImageOptions.getImageOptions());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow enabled in onCreate. Finishing returns to the previous
		// screen instead of starting a new one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
