/*
 * Launcher screen: fills a UITableView with eleven rows and, on a click, starts the activity at
 * that row's index in SCREENS. It also initialises SessionManager first, so screens started from
 * here can ask it for the last known location.
 */
package com.torlavan.bel.belediye;

import android.content.Intent;
import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.SessionManager;

/**
 * The launcher: one row for each top-level screen.
 */
public class MainActivity extends SherlockActivity {
	UITableView tableView;

	/**
	 * Indexed by row position, so its order must follow the addBasicItem calls below. An added row
	 * needs an entry here too, or its click throws ArrayIndexOutOfBoundsException. Rows 0 and 1
	 * both open HaberlerActivity and differ only by the whichPage extra.
	 */
	private static final Class<?>[] SCREENS = { HaberlerActivity.class, HaberlerActivity.class,
			EtkinliklerActivity.class, ProjelerActivity.class, HizmetlerActivity.class,
			BaskanActivity.class, BolgeTanitmaActivity.class, ERehberActivity.class,
			EBelediyeActivity.class, ProfilActivity.class, AyarlarActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		// SessionManager keeps the application context, not this activity, so the stored context
		// outlives this screen.
		SessionManager.init(this);

		tableView = (UITableView) findViewById(R.id.tableView);
		tableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				Intent intent = new Intent(getApplicationContext(), SCREENS[index]);
				// Row 1 opens the announcements page of HaberlerActivity.
				intent.putExtra("whichPage", index == 1 ? "duyurular" : "haberler");
				startActivity(intent);
			}
		});
		tableView.addBasicItem(R.drawable.photo, "Haberler", "Belediyeden haberler");
		tableView.addBasicItem(R.drawable.photo, "Duyurular", "Belediye duyuruları");
		tableView.addBasicItem(R.drawable.photo, "Etkinlikler", "Kültür ve sanat etkinlikleri");
		tableView.addBasicItem(R.drawable.photo, "İcraatlar", "Projeler");
		tableView.addBasicItem(R.drawable.photo, "Hizmetler", "Belediye hizmetleri");
		tableView.addBasicItem(R.drawable.vatandas, "Başkan", "Mesaj, özgeçmiş, galeri");
		tableView.addBasicItem(R.drawable.marker_red, "Bölge Tanıtma", "Tarihçe, sosyal yapı, turizm");
		tableView.addBasicItem(R.drawable.erehber_default, "Kent Rehberi", "Nöbetçi eczaneler ve yerler");
		tableView.addBasicItem(R.drawable.borc_sorgula_icon, "E-Belediye", "Borç, rayiç değer, istek/şikayet");
		tableView.addBasicItem(R.drawable.profil_foto, "Profil", "Profil oluştur");
		tableView.addBasicItem(R.drawable.info, "Ayarlar", "Uygulama hakkında");
		// Called once, after all eleven rows are added.
		tableView.commit();
	}
}
