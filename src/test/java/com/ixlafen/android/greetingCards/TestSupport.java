package com.ixlafen.android.greetingCards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.ixlafen.android.databasemanagement.DatabaseHandling;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests need of the device: its storage, the gallery's media store, photos and saved greetings. */
final class TestSupport {

	/** The device's storage: the parent of the app's folders, as a device has it. */
	static void createStorage() {
		new File("/sdcard").mkdirs();
	}

	/** A photo in the gallery, that is in Robolectric's media store; the file is written where the store keeps it. */
	static Uri addToGallery(Context context, String name, int width, int height, int orientation) throws IOException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		writeJpeg(pathOf(context, uri), width, height, orientation);
		return uri;
	}

	/** The file path that the media store gives for a content URI. */
	static String pathOf(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	/** A photo file of the given size, with an EXIF orientation tag unless orientation is 0. */
	static void writeJpeg(String path, int width, int height, int orientation) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
	}

	/** Main as the launcher starts it, its terms accepted, on a device with an orientation sensor. */
	static Main startMain() {
		createStorage();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isTermsAccepted", true).commit();
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The intent with which Main starts Editor on a picked photo (answer: keep its saved settings or not). */
	static Intent editorIntent(Main main, Uri picked, int answer) {
		Intent intent = returnFromGallery(main, picked);
		if (intent == null) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(main).getNextStartedActivity();
		}
		return intent;
	}

	/** Main's gallery pick answered with the picked photo; returns what Main starts next (null while it asks). */
	static Intent returnFromGallery(Main main, Uri picked) {
		shadowOf(main).clickMenuItem(R.id.menu_gallery);
		return answer(main, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Answers the request that the activity started last, and returns what it starts next. */
	static Intent answer(Activity activity, int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return shadow.getNextStartedActivity();
	}

	/** Stores a photo row and its settings row the way Editor's Save does; returns both keys. */
	static int[] storePhoto(String path, String message, String face) {
		DatabaseHandling db = new DatabaseHandling(RuntimeEnvironment.getApplication(), "Pho2Greet");
		db.open("w");
		db.createTable("PHO2GREET_IMAGES");
		db.createTable("PHO2GREET_MESSAGESETTINGS");
		ContentValues photo = new ContentValues();
		photo.put("IMAGE_NAME", new File(path).getName());
		photo.put("IMAGE_PATH", path);
		photo.put("IMAGE_ORIENTATION", 1);
		photo.put("CREATION_DATE", "2026-01-02");
		photo.put("CREATION_TIME", "10:11:12");
		int photoKey = db.insertRecord("PHO2GREET_IMAGES", photo);
		ContentValues settings = new ContentValues();
		settings.put("REF_KEY_IMAGES", photoKey);
		settings.put("MESSAGE", message);
		settings.put("TEXT_COLOR", Color.RED);
		settings.put("TEXT_SIZE", 30);
		settings.put("TEXT_FACE", face);
		settings.put("TEXT_POS_X", 15);
		settings.put("TEXT_POS_Y", 25);
		settings.put("TEXTBOX_WIDTH", 150);
		settings.put("TEXTBOX_HEIGHT", 90);
		int settingsKey = db.insertRecord("PHO2GREET_MESSAGESETTINGS", settings);
		db.close();
		return new int[] { photoKey, settingsKey };
	}

	/** Stores a photo row with no settings row (a photo saved once whose settings are gone); returns its key. */
	static int storePhotoWithoutSettings(String path) {
		int[] keys = storePhoto(path, "", "DroidSans");
		DatabaseHandling db = new DatabaseHandling(RuntimeEnvironment.getApplication(), "Pho2Greet");
		db.open("w");
		db.deleteRecordsByKey("PHO2GREET_MESSAGESETTINGS", "KEY_ID", keys[1]);
		db.close();
		return keys[0];
	}
}
