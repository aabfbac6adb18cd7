/*
 * Robolectric tests for the e-municipality screens reached from launcher row 8: debt query and
 * card payment, land values, registry lookup, profile, and requests. Many actions get their answer
 * from a background call, so the helpers wait. next() waits for the screen an answer starts,
 * waitForToast() waits for a toast by how it begins, and waitFor() waits on labels or dialogs.
 * Screens that need a profile get one from saveProfile(), which writes preferences before the
 * screen opens. Two tests stop the server and restart it in a finally block.
 */
package com.torlavan.bel.belediye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.preferences.PreferencesUtils;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Debts and payment, land values, registry lookup, profile, and requests and complaints. */
@RunWith(RobolectricTestRunner.class)
public class EMunicipalityTest extends AppTestSupport {

    /**
     * Each call launches the app again and opens row 8, so every use starts from a fresh
     * e-municipality menu.
     */
    static Activity eBelediye() throws Exception {
        return openRow(launch(), R.id.tableView, 8);
    }

    /** The screen that a background answer starts, once it has started it. */
    static Activity next(Activity from) throws Exception {
        // peek leaves the intent queued. It is taken only after the wait, so the screen started is
        // the one the answer asked for.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Reads the latest alert dialog. Callers that may run before any dialog exists, such as the
     * area-code test, check for null first.
     */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs after the click so that follow-up work is in place before the caller reads it, such
        // as the next dialog the profile test checks at once.
        idle();
    }

    static void waitForToast(String start) throws Exception {
        // String.valueOf turns a missing toast into the text "null", so polling before any toast
        // has appeared does not throw.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
        // The toast text is passed as the failure message, so a wrong toast shows what was
        // actually displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    /**
     * Fills every profile field in preferences. The area code is a parameter because the refused
     * request differs from the accepted one only there.
     */
    static void saveProfile(String alanKodu) {
        PreferencesUtils prefs = new PreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.setAdi("Ahmet");
        prefs.setSoyadi("Yılmaz");
        prefs.setEmail("ahmet@example.com");
        prefs.setTelefon("5550001122");
        prefs.setAlanKodu(alanKodu);
        prefs.setSicilNo("100234");
        prefs.setTcNo("12345678901");
    }

    /** With a saved profile, opens the request screen and sends a complaint. */
    static EBelediyeIstekSikayetGonderActivity sendRequest(String alanKodu) throws Exception {
        saveProfile(alanKodu);
        EBelediyeIstekSikayetGonderActivity request =
                (EBelediyeIstekSikayetGonderActivity) openRow(eBelediye(), R.id.tableView, 4);
        // Picks the first entry of the screen's context menu before the message is typed and sent.
        request.onContextItemSelected(new RoboMenuItem(0));
        request.txtMesaj.setText("Kaldırım kırık");
        request.btnMesajGonder.performClick();
        // Returns right after the click; callers wait for the answer themselves.
        return request;
    }

    @Test
    public void debtQueryListsChosenDebtsAndAsksForPayment() throws Exception {
        EBelediyeBorcSorgulamaActivity query = (EBelediyeBorcSorgulamaActivity) openRow(eBelediye(), R.id.tableView, 1);
        query.btnBireyselBorcSorgula.performClick();
        // An empty number is refused synchronously, so this toast is read without waiting.
        assertEquals("Bireysel Sicil Numarasını giriniz.", ShadowToast.getTextOfLatestToast());
        query.txtSicilNoBireysel.setText("999999");
        query.btnBireyselBorcSorgula.performClick();
        // The service answers a number it does not know with a toast that starts with SYS_ERR. The
        // test waits for it because it comes from the background answer.
        waitForToast("SYS_ERR");

        query.txtSicilNoBireysel.setText("100234");
        query.btnBireyselBorcSorgula.performClick();
        EBelediyeBorcListActivity debts = (EBelediyeBorcListActivity) next(query);
        assertEquals("245.50", debts.lblBorcToplam.getText().toString());
        // lblisim is read through the class, so it is a static label holding whatever the latest
        // list screen wrote. The expected mask keeps two letters of each word and stars the rest.
        assertEquals("AH*** YI****", EBelediyeBorcListActivity.lblisim.getText().toString());
        debts.btnOdeme.performClick();
        // With nothing ticked, payment is refused before any screen opens.
        assertEquals("Lütfen borç seçiniz.", ShadowToast.getTextOfLatestToast());
        // A fresh row view from the adapter is enough here. Ticking its checkbox updates the
        // class-level selected total to 125.00 of the 245.50, which leaves 120.50 unselected.
        debts.listView.getAdapter().getView(0, null, debts.listView).findViewById(R.id.chkRow).performClick();
        assertEquals("125.00", EBelediyeBorcListActivity.lblSeciliBorcToplam.getText().toString());

        EBelediyeBorcOdemeActivity payment = (EBelediyeBorcOdemeActivity) open(debts, debts.btnOdeme);
        // The payment screen carries only the selected amount, not the full debt.
        assertEquals("125.00", payment.lblOdenecekTutar.getText().toString());
        payment.btnOdeme.performClick();
        // The card number is checked first, ahead of expiry and CVV.
        assertEquals("Kart Numarasını giriniz.", ShadowToast.getTextOfLatestToast());
        for (EditText field : Arrays.asList(payment.txtKartNo1, payment.txtKartNo2,
                payment.txtKartNo3, payment.txtKartNo4)) {
            // Four groups of four digits make a 16-digit card number.
            field.setText("4111");
        }
        payment.txtAy.setText("12");
        payment.txtYil.setText("29");
        payment.txtCVV2.setText("123");
        payment.btnOdeme.performClick();
        // The card is declined. The toast gives the number of debts and the total, which match the
        // single 125.00 row.
        waitForToast("ODEME_RED: 1 borç, toplam 125.00 TL");

        // The query screen is reused. next() already drained its queue of started screens, so the
        // next screen taken from it is the new list.
        query.txtSicilNoBireysel.setText("100890");
        query.btnBireyselBorcSorgula.performClick();
        EBelediyeBorcListActivity twoWordName = (EBelediyeBorcListActivity) next(query);
        assertEquals(View.VISIBLE, twoWordName.listView.getVisibility());
        // Because lblisim is static, this reads what the second list screen set. A name of four
        // letters and one of three give VE** ŞE*.
        assertEquals("VE** ŞE*", EBelediyeBorcListActivity.lblisim.getText().toString());
    }

    @Test
    public void debtQueryWithoutTheServiceSaysSo() throws Exception {
        EBelediyeBorcSorgulamaActivity query = (EBelediyeBorcSorgulamaActivity) openRow(eBelediye(), R.id.tableView, 1);
        // The server stops only after the query screen has opened, so only the debt call itself
        // fails.
        server.stop();
        try {
            query.txtSicilNoBireysel.setText("100234");
            query.btnBireyselBorcSorgula.performClick();
            waitForToast("Bağlantı Sağlanamadı.");
        } finally {
            server.start();
        }
    }

    @Test
    public void landValuesFollowTheChosenDistrictStreetAndYear() throws Exception {
        EBelediyeArsaRayicSearchActivity search = (EBelediyeArsaRayicSearchActivity) openRow(eBelediye(), R.id.tableView, 3);
        // Waiting for two districts makes sure the district list has loaded before the first tap.
        waitFor(() -> search.mMahalle.size() == 2);
        search.btnSorgula.performClick();
        // Searching before any choice is made is refused at once.
        assertEquals("Lütfen tüm seçimleri yapınız.", ShadowToast.getTextOfLatestToast());
        // Tapping a label and then calling onContextItemSelected plays the part of opening its
        // context menu and choosing; item id 0 is the first district.
        search.findViewById(R.id.lblmahalle).performClick();
        search.onContextItemSelected(new RoboMenuItem(0));
        // Choosing a district loads its streets in the background, so the test waits for them
        // before it reads the second name.
        waitFor(() -> search.mSampasCaddeSokak.size() == 2);
        assertEquals("Hastane Caddesi", search.mSampasCaddeSokak.get(1).getCaddeSokakAdi());
        search.findViewById(R.id.lblcadde).performClick();
        search.onContextItemSelected(new RoboMenuItem(0));
        search.findViewById(R.id.lblYil).performClick();
        // The year is chosen by the position of 2025 in yillar, so the item id is used as the
        // array index.
        search.onContextItemSelected(new RoboMenuItem(Arrays.asList(search.yillar).indexOf("2025")));

        Activity values = open(search, search.btnSorgula);
        ListView list = (ListView) values.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The single row holds the street name and its value, each expected text followed by a
        // newline.
        assertEquals("Gül Sokak\n980.00\n", text(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void registryLookupFindsTheSicilNumberByName() throws Exception {
        EBelediyeSicilBulActivity lookup = (EBelediyeSicilBulActivity) openRow(eBelediye(), R.id.tableView, 2);
        lookup.btnBireyselBorcSorgula.performClick();
        // The first name is checked before the other fields.
        assertEquals("Adı giriniz.", ShadowToast.getTextOfLatestToast());
        lookup.txtAdi.setText("Ahmet");
        lookup.txtSoyadi.setText("Yılmaz");
        lookup.txtBabaAdi.setText("Mehmet");
        lookup.btnBireyselBorcSorgula.performClick();
        // A match writes the number into lblSicilNo, so the wait is on that label, not on a toast.
        waitFor(() -> lookup.lblSicilNo.getText().length() > 0);
        assertEquals("100234", lookup.lblSicilNo.getText().toString());

        lookup.txtBabaAdi.setText("Ali");
        lookup.btnBireyselBorcSorgula.performClick();
        waitForToast("Aradığınız kriterde sonuç bulunamadı.");
        // A failed search also clears the number left by the previous one.
        assertEquals("", lookup.lblSicilNo.getText().toString());
    }

    @Test
    public void profileIsCheckedBySicilSavedAndThenShowsTheDebts() throws Exception {
        Activity eBelediye = eBelediye();
        ((ViewGroup) eBelediye.findViewById(R.id.tableView)).getChildAt(0).performClick();
        assertTrue(dialogMessage().startsWith("Bu menüyü kullanabilmeniz için profil oluşturmanız"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button starts the profile screen from the menu, so the intent is
        // taken from the menu's queue.
        ProfilActivity profile = (ProfilActivity) start(shadowOf(eBelediye).getNextStartedActivity());

        profile.imgPhoto.performClick();
        // Item 1 of the photo dialog starts the camera with an image-capture intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        profile.txtAd.setText("Ahmet");
        profile.txtSoyad.setText("Yılmaz");
        profile.txtEmail.setText("ahmet@example");
        profile.txtTelefon.setText("5550001122");
        profile.txtAlanKodu.setText("374");
        profile.txtTcKimlikNo.setText("12345678901");
        profile.txtSicilNo.setText("100234");
        profile.btnKaydet.performClick();
        // An address without a suffix after the domain is refused locally, before the sicil check.
        assertEquals("Email hatalı!", ShadowToast.getTextOfLatestToast());
        profile.txtEmail.setText("ahmet@example.com");
        profile.btnKaydet.performClick();
        // Saving first checks the sicil number with the service, so the test waits for the
        // confirmation that names its masked owner.
        waitFor(() -> dialogMessage().startsWith("Girdiğiniz"));
        assertEquals("Girdiğiniz Sicil Numarası AH*** YI**** adlı kişiye aittir. Devam etmek istermisiniz?",
                dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming saves the profile and shows a second dialog, which can be read right away
        // because press() idles after the click.
        assertEquals("Profil bilgileriniz kaydedildi", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // The number is now in preferences, and the menu checks preferences next.
        assertEquals("100234", new PreferencesUtils(profile).getSicilNo());

        ((ViewGroup) eBelediye.findViewById(R.id.tableView)).getChildAt(0).performClick();
        // With a profile saved, the same row goes straight to the debts of the saved number, so
        // the total matches the debt test's 245.50.
        EBelediyeBorcListActivity debts = (EBelediyeBorcListActivity) next(eBelediye);
        assertEquals("245.50", debts.lblBorcToplam.getText().toString());
    }

    @Test
    public void requestNeedsAProfileThenIsSentStoredAndListed() throws Exception {
        Activity eBelediye = eBelediye();
        ((ViewGroup) eBelediye.findViewById(R.id.tableView)).getChildAt(4).performClick();
        // Without a profile, the request row shows only this dialog.
        assertEquals("İstek şikayet gönderebilmek için profil oluşturmalısınız.", dialogMessage());

        EBelediyeIstekSikayetGonderActivity request = sendRequest("374");
        waitFor(() -> "1".equals(request.lblGonderilenMesajSayisi.getText().toString()));
        assertEquals("1", request.lblGonderilenMesajSayisi.getText().toString());
        // The application code is the sicil number, a dash and four digits. The dialog text may go
        // on after that sentence.
        assertTrue(dialogMessage(), dialogMessage().matches("Başvurunuz 100234-\\d{4} kodu ile sistemimize alınmıştır.*"));
    }

    @Test
    public void requestWithAWrongAreaCodeIsRefused() throws Exception {
        // The two-digit area code is the only change from the accepted request.
        sendRequest("37");
        // The null check comes first because dialogMessage() reads the latest dialog, which may
        // not exist yet.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().startsWith("Kayıt"));
        assertEquals("Kayıt Başarısız!\nProfilinizdeki alan kodunu kontrol ediniz.", dialogMessage());
    }
}
