/*
 * Static helpers shared by the screens. GetProcessRequestAsJson wraps a method name and its JSON
 * text for the service calls. The image helpers decode through EBelediyeActivity's sampler, then
 * crop or Base64-encode the result. The coordinate helpers give great-circle distances and
 * GeoPoints. The dialog helpers open system settings, the dialer or a share chooser from the given
 * context.
 */
package com.torlavan.bel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.torlavan.bel.belediye.EBelediyeActivity;
import com.torlavan.bel.belediye.bolu.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: the web-service request text, formatting, checks, images, fonts
 * and the common dialogs.
 */
public class Utility {
	/**
	 * Mean earth radius; getDistance returns kilometres because it multiplies by this value.
	 */
	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * Builds the "content" string that every Process call sends: the method name and its JSON
	 * parameters (kept as text, "" when there are none).
	 */
	public static String GetProcessRequestAsJson(String methodName, String json) {
		JSONObject request = new JSONObject();
		try {
			request.put("MethodName", methodName);
			// JsonData is put as a string, not as a nested object. For a method "X" with
			// parameters {"a":1}, the result holds "JsonData":"{\"a\":1}", with the inner quotes
			// escaped.
			request.put("JsonData", json == null ? "" : json);
		} catch (JSONException e) {
		}
		return request.toString();
	}

	/** Pads a day or month number to two digits: "3" gives "03". */
	public static String FormatDate(String value) {
		// Pads only values shorter than two characters: "3" becomes "03", "" becomes "0", and "12"
		// is returned unchanged. A null value throws.
		return value.length() < 2 ? "0" + value : value;
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	}

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service, no active network, or a network that is not connected each give
		// false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static android.graphics.Bitmap decodeSampledBitmapFromResource(String imagePath,
			int reqWidth, int reqHeight) {
		// Returns the sampler's result as is. getBase64Image and CameraTool both treat a null
		// bitmap as no image.
		return EBelediyeActivity.decodeSampledBitmapFromResource(imagePath, reqWidth, reqHeight);
	}

	/** The image file, reduced and re-encoded as JPEG, in Base64; "" when it cannot be read. */
	public static String getBase64Image(String imagePath) {
		// The image is requested at 400 x 400, then re-encoded at JPEG quality 75. Base64.DEFAULT
		// wraps the output with line breaks.
		Bitmap bitmap = decodeSampledBitmapFromResource(imagePath, 400, 400);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}

	/** Great-circle distance in km between two points whose x is latitude and y longitude. */
	public static Double getDistance(PointF point1, PointF point2) {
		double lat1 = Math.toRadians(point1.x);
		double lat2 = Math.toRadians(point2.x);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(point2.y - point1.y);
		// Haversine formula. For (0,0) to (0,1): dLat = 0, dLon = 0.017453, a = sin²(0.008727) =
		// 7.615e-5. Then 2·atan2(√a, √(1−a)) = 0.017453, and times 6371 gives about 111.19 km.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static GeoPoint getPoint(double latitude, double longitude) {
		// GeoPoint takes integer microdegrees: 40.7357 becomes 40735700. Rounding keeps a product
		// such as 40735699.9999 from truncating one unit short.
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	/** The list icon for a city-guide type; pharmacies have their own. */
	public static int getERehberDrawableIndex(String eRehberType) {
		// The test is case-insensitive and checks for a substring, so "Eczane" and "nöbetçi
		// eczaneler" both get the pharmacy icon. Null or any other type gets the default icon.
		if (eRehberType != null && eRehberType.toLowerCase().contains("eczane")) {
			return R.drawable.erehber_eczane;
		}
		return R.drawable.erehber_default;
	}

	/** 1: the light face used on forms, 2: the regular face used in lists and details. */
	public static Typeface getFont(Context context, int type) {
		// Any type other than 1 gets the regular face. Both faces are system families looked up by
		// name, so no font file is loaded.
		return Typeface.create(type == 1 ? "sans-serif-light" : "sans-serif", Typeface.NORMAL);
	}

	public static void overrideFonts(Context context, View view, int type) {
		// Walks the view tree depth-first and restyles only TextView leaves. Button and EditText
		// extend TextView, so they change as well.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				overrideFonts(context, group.getChildAt(i), type);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setTypeface(getFont(context, type));
		}
	}

	/** Rows fade and slide in one after another. */
	public static LayoutAnimationController getListViewAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(200);
		set.addAnimation(fade);
		// Each row starts one full row height above its place (-1.0 of its own height) and slides
		// down to 0 while fading in over the same 200 ms.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(200);
		set.addAnimation(slide);
		// A delay of 0.5 is a fraction of the 200 ms duration, so each row starts 100 ms after the
		// one before it.
		return new LayoutAnimationController(set, 0.5f);
	}

	/** Scales the bitmap to cover newWidth x newHeight and crops the overflow evenly. */
	public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		// Parameters are height then width. For a 120x80 source into 60x60: scale = max(0.5, 0.75)
		// = 0.75, the scaled size is 90x60, left = -15 and top = 0. So 15 px are cut from each
		// side.
		float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
		float scaledWidth = scale * source.getWidth();
		float scaledHeight = scale * source.getHeight();
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;
		// A bitmap whose config is null falls back to ARGB_8888, because createBitmap needs a
		// config.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig() == null
				? Bitmap.Config.ARGB_8888 : source.getConfig());
		// On the axis that overflows, the destination rectangle extends past the canvas. The part
		// outside is clipped, and that clipping is the crop.
		new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), null);
		return dest;
	}

	public static void showLocationDisabledAlert(final Activity activity) {
		// The message here is fixed text, while the wireless alert reads its message from
		// resources. Both share one dialog builder.
		showSettingsAlert(activity, "Konum servisleri kapalı. Ayarlardan açmak ister misiniz?",
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public static void showWirelessDisabledAlert(final Context context) {
		showSettingsAlert(context, context.getString(R.string.dialog_settings_internet_message),
				Settings.ACTION_WIRELESS_SETTINGS);
	}

	private static void showSettingsAlert(final Context context, String message, final String action) {
		new AlertDialog.Builder(context).setTitle("Uyarı").setMessage(message)
				.setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Opens the settings screen named by action, started from the context the
						// dialog was built with.
						context.startActivity(new Intent(action));
					}
				}).setNegativeButton("Kapat", null).show();
	}

	public static void showPhoneCallDialog(final Context context, final String phoneNumber) {
		new AlertDialog.Builder(context).setTitle("Arama").setMessage(phoneNumber + " aransın mı?")
				.setPositiveButton("Ara", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// ACTION_DIAL only puts the number in the dialer; the user still places
						// the call.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
					}
				}).setNegativeButton("Vazgeç", null).show();
	}

	/** Shares the text, with any HTML reduced to plain text. */
	public static void showShareDialog(Context context, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Html.fromHtml drops tags and decodes entities, so "<b>A &amp; B</b>" is shared as "A &
		// B". Null content shares an empty text.
		intent.putExtra(Intent.EXTRA_TEXT, content == null ? "" : Html.fromHtml(content).toString());
		context.startActivity(Intent.createChooser(intent, "Paylaş"));
	}
}
