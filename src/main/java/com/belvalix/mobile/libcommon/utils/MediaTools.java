/*
 * Static media helpers: a whitelist check of audio codec names, the external-storage path,
 * timestamp strings used for capture file names, grabbing one frame from a network video, and
 * mapping an H.264 level index to its level number.
 */
package com.belvalix.mobile.libcommon.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class MediaTools {

	/**
	 * Accepts only the exact, case-sensitive names PCMU, PCMA, G729 and G722; a null argument
	 * throws NullPointerException.
	 */
	public static boolean isAvailableAudioCodec(String audio) {

		if (audio.equals("PCMU")) {
			return true;
		} else if (audio.equals("PCMA")) {
			return true;
		} else if (audio.equals("PCMU")) {
			return true;
		} else if (audio.equals("G729")) {
			return true;
		} else if (audio.equals("G722")) {
			return true;
		}

		return false;
	}

	public static String getSDCardPath() {
		// Returns null when the storage is not mounted, so callers must check for null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return null;
		}
	}

	public static String getCaptureTime(){
		// Yields a 14-digit string in the device's default time zone with second resolution, so
		// two captures in the same second get the same name.
		SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String strTime = formatter.format(curDate);
		return strTime == null ? null : strTime;
	}

	public static String getCaptureFileName(){
		String strTime = getCaptureTime();
		return strTime == null ? null : strTime;
	}

	public static Bitmap getNetVideoBitmap(String videoUrl) {
		if (SystemTools.isEmpty(videoUrl)) {
			return null;
		}
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// The empty map sends no extra headers; a bad URL or network failure throws and leaves
			// bitmap null.
			retriever.setDataSource(videoUrl, new HashMap<String, String>());
			// With no time argument the retriever chooses which frame to return.
			bitmap = retriever.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// Runs in finally so the retriever's resources are freed whether or not a frame
				// was read.
				retriever.release();
			} catch (IOException e) {
				Log.e("Catch an exception is " + e);
			}
		}
		return bitmap;
	}

	/**
	 * Indices 0 and 1 both give 1.0, and 12 gives 4.1; index 8 has no case, so it and any
	 * out-of-range value fall to the default of 3.0.
	 */
	public static float getH264LevelMapsInt2Float(int Int) {
		switch (Int) {
		case 0:
		case 1: {
			return 1.0F;
		}
		case 2: {
			return 1.1F;
		}
		case 3: {
			return 1.2F;
		}
		case 4: {
			return 1.3F;
		}
		case 5: {
			return 2.0F;
		}
		case 6: {
			return 2.1F;
		}
		case 7: {
			return 2.2F;
		}
		case 9: {
			return 3.1F;
		}
		case 10: {
			return 3.2F;
		}
		case 11: {
			return 4.0F;
		}
		case 12: {
			return 4.1F;
		}
		case 13: {
			return 4.2F;
		}
		case 14: {
			return 5.0F;
		}
		case 15: {
			return 5.1F;
		}
		default: {
			return 3.0F;
		}
		}
	}
}
