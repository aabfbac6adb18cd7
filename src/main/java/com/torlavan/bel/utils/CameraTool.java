package com.torlavan.bel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Keeps up to three photos taken with the camera, one file per slot (1 to 3), in the app's files.
 * WriteImageProcess starts the camera for a slot; the screen reads the photo back in its
 * onActivityResult through ReadImageProcess and GetImagePath.
 */
public class CameraTool {
	public static final int IMAGE_CAPTURE = 1;

	/** The slot whose photo the camera is taking. */
	public static Integer mActiveImage;

	private final Activity mActivity;

	public CameraTool(Activity activity) {
		mActivity = activity;
	}

	public String GetImagePath(int index) {
		File dir = mActivity.getExternalFilesDir(null);
		if (dir == null) {
			dir = mActivity.getFilesDir();
		}
		return new File(dir, "image" + index + ".jpg").getAbsolutePath();
	}

	public boolean DeleteImageProcess(int index) {
		File file = new File(GetImagePath(index));
		return !file.exists() || file.delete();
	}

	public void WriteImageProcess(int index) {
		mActiveImage = index;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(GetImagePath(index))));
		mActivity.startActivityForResult(intent, IMAGE_CAPTURE);
	}

	/** The slot's photo reduced to a thumbnail, or null when there is none. */
	public Drawable ReadImageProcess(int index) {
		Bitmap bitmap = Utility.decodeSampledBitmapFromResource(GetImagePath(index), 90, 90);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(mActivity.getResources(), Utility.scaleCenterCrop(bitmap, 60, 60));
	}
}
