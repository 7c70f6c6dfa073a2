/*
 * Exercises the start screen activity Main: the terms dialog on first launch, the layout in both
 * orientations, database creation, cleanup of the last shared greeting, and how a gallery or
 * camera result turns into an Editor launch. Main passes Editor a Pho2Greet model under the extra
 * "Pho2Greet", plus database keys. A photo already stored with settings gets a keep-settings
 * question first, while a new photo, a photo with no stored settings or a camera shot goes
 * straight through. State carries between launches through default shared preferences, under
 * isTermsAccepted and filePath.
 */
package com.ixlafen.android.greetingCards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void termsShownUntilAcceptedAndDeclineFinishes() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// With no stored acceptance, the terms dialog shows at once and loads the terms page from
		// the app's assets.
		Dialog terms = ShadowDialog.getLatestDialog();
		assertTrue(terms.isShowing());
		WebView page = terms.findViewById(R.id.webview);
		assertEquals("file:///android_asset/Pho2Greet_Terms.html", shadowOf(page).getLastLoadedUrl());

		// Declining finishes Main and stores nothing, so isTermsAccepted stays false.
		terms.findViewById(R.id.btnCancel).performClick();
		assertTrue(main.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isTermsAccepted", false));

		// Declined: shown again on the next launch; accepted: stored and closed
		Robolectric.buildActivity(Main.class).setup();
		terms = ShadowDialog.getLatestDialog();
		terms.findViewById(R.id.btnAccept).performClick();
		assertFalse(terms.isShowing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isTermsAccepted", false));

		// Once the terms are accepted, a further launch shows no dialog, and the count of shown
		// dialogs stays the same.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void startScreenInBothOrientationsCreatesTables() {
		Main portrait = TestSupport.startMain();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portrait.findViewById(R.id.btn_greeting).getLayoutParams();
		// In portrait the greeting button has no ALIGN_PARENT_RIGHT rule. A display rotated 90
		// degrees gives the landscape layout, where the button has that rule. Both layouts hold
		// the ad view.
		assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertTrue(portrait.findViewById(R.id.adView) instanceof AdView);

		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		Main landscape = Robolectric.buildActivity(Main.class).setup().get();
		params = (RelativeLayout.LayoutParams) landscape.findViewById(R.id.btn_greeting).getLayoutParams();
		assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		assertTrue(landscape.findViewById(R.id.adView) instanceof AdView);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(landscape.getDatabasePath("Pho2Greet").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Starting Main creates the database with exactly two tables carrying the PHO2GREET
		// prefix: images and message settings.
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'PHO2GREET%' ORDER BY name", null);
		assertEquals(2, tables.getCount());
		tables.moveToFirst();
		assertEquals("PHO2GREET_IMAGES", tables.getString(0));
		tables.moveToNext();
		assertEquals("PHO2GREET_MESSAGESETTINGS", tables.getString(0));
		tables.close();
		db.close();
	}

	@Test
	public void previousGreetingDeletedAtStart() throws IOException {
		// A temp file stored under filePath stands for the last shared greeting. Main deletes it
		// on start and broadcasts a media scan, which is the first broadcast the test finds.
		File old = File.createTempFile("greeting", ".jpg");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("filePath", old.getPath()).commit();
		TestSupport.startMain();
		assertFalse(old.exists());
		Intent rescan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, rescan.getAction());
	}

	@Test
	public void createGreetingOpensGalleryOrCamera() {
		Main main = TestSupport.startMain();
		ShadowActivity shadow = shadowOf(main);

		main.findViewById(R.id.btn_greeting).performClick();
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Gallery", chooser.getItems()[0].toString());
		chooser.clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(0, gallery.requestCode);
		Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		main.findViewById(R.id.btn_greeting).performClick();
		// The camera request uses code 1 and points EXTRA_OUTPUT at a file in the tempFilePath
		// folder, which must exist as a directory.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(1, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(main.getString(R.string.tempFilePath), new File(output.getPath()).getParent());
		assertTrue(new File(main.getString(R.string.tempFilePath)).isDirectory());
	}

	@Test
	public void menuOpensGalleryCameraAboutAndHelp() throws IOException {
		Main main = TestSupport.startMain();
		ShadowActivity shadow = shadowOf(main);
		// The options menu reaches the same two requests under the same codes; clickMenuItem
		// returns true when the item was handled.
		assertTrue(shadow.clickMenuItem(R.id.menu_gallery));
		assertEquals(0, shadow.getNextStartedActivityForResult().requestCode);
		shadow.clickMenuItem(R.id.menu_camera);
		assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);

		// Each pair holds an asset page and the title of the dialog that shows it.
		String[][] pages = { { "Pho2Greet_Aboutus.html", "About" }, { "Pho2Greet_Help.html", "Help" } };
		int[] items = { R.id.menu_about, R.id.menu_help };
		for (int i = 0; i < items.length; i++) {
			shadow.clickMenuItem(items[i]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(pages[i][1], shadowOf(dialog).getTitle().toString());
			WebView page = dialog.findViewById(R.id.webview);
			assertEquals("file:///android_asset/" + pages[i][0], shadowOf(page).getLastLoadedUrl());
			// Opening the asset proves the page exists, since open throws IOException otherwise.
			main.getAssets().open(pages[i][0]).close();
		}
	}

	@Test
	public void galleryResultForNewPhotoOpensEditor() throws IOException {
		Main main = TestSupport.startMain();
		Uri picked = TestSupport.addToGallery(main, "new.jpg", 64, 48, 0);
		// Hands a picked Uri to Main's gallery result; the returned intent is the Editor start,
		// and it is null when Main starts nothing at once.
		Intent editor = TestSupport.returnFromGallery(main, picked);
		assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
		// A new photo goes to Editor with action GALLERY. The model holds its path and file name,
		// isNewPhoto is 1, and PHOTO_KEYID is 0.
		assertEquals("GALLERY", editor.getAction());
		Pho2Greet greet = editor.getParcelableExtra("Pho2Greet");
		assertEquals(TestSupport.pathOf(main, picked), greet.getImagePath());
		assertEquals(new File(greet.getImagePath()).getName(), greet.getImageName());
		assertEquals(1, greet.isNewPhoto());
		assertEquals(0, editor.getIntExtra("PHOTO_KEYID", -1));
	}

	@Test
	public void galleryResultForKnownPhotoAsksToKeepSettings() throws IOException {
		Main main = TestSupport.startMain();
		Uri picked = TestSupport.addToGallery(main, "known.jpg", 64, 48, 0);
		int[] keys = TestSupport.storePhoto(TestSupport.pathOf(main, picked), "Happy birthday", "HandSean");

		// For a photo with stored settings, Main starts nothing yet and asks with confirmMessage.
		assertNull(TestSupport.returnFromGallery(main, picked));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.confirmMessage), shadowOf(ask).getMessage().toString());
		// Keep: the stored message and font come through, the photo is not new, no settings row is
		// marked for deletion, and both row keys are passed along.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent editor = shadowOf(main).getNextStartedActivity();
		Pho2Greet kept = editor.getParcelableExtra("Pho2Greet");
		assertEquals("Happy birthday", kept.getMessageText());
		assertEquals("HandSean", kept.getTextFace());
		assertEquals(0, kept.isNewPhoto());
		assertEquals(0, kept.deleteExistingMsgSetting());
		assertEquals(keys[0], editor.getIntExtra("PHOTO_KEYID", 0));
		assertEquals(keys[1], editor.getIntExtra("MSGSETTINGS_KEYID", 0));

		TestSupport.returnFromGallery(main, picked);
		// Discard: the model is reset to an empty message and DroidSans, and
		// deleteExistingMsgSetting is set to 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Pho2Greet reset = shadowOf(main).getNextStartedActivity().getParcelableExtra("Pho2Greet");
		assertEquals("", reset.getMessageText());
		assertEquals("DroidSans", reset.getTextFace());
		assertEquals(1, reset.deleteExistingMsgSetting());

		// A known photo without saved settings opens Editor at once, as a known photo
		Uri bare = TestSupport.addToGallery(main, "bare.jpg", 64, 48, 0);
		int bareKey = TestSupport.storePhotoWithoutSettings(TestSupport.pathOf(main, bare));
		editor = TestSupport.returnFromGallery(main, bare);
		assertEquals("GALLERY", editor.getAction());
		assertEquals(bareKey, editor.getIntExtra("PHOTO_KEYID", 0));
		Pho2Greet greet = editor.getParcelableExtra("Pho2Greet");
		// getMsgSetting 0 means there are no stored settings to load.
		assertEquals(0, greet.isNewPhoto());
		assertEquals(0, greet.getMsgSetting());
	}

	@Test
	public void cameraResultOpensEditorOnCapturedFile() {
		Main main = TestSupport.startMain();
		shadowOf(main).clickMenuItem(R.id.menu_camera);
		Intent camera = shadowOf(main).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// A cancelled camera result starts nothing. An OK one starts Editor with action CAMERA on
		// the EXTRA_OUTPUT file, as a new photo, without needing result data.
		shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals("CAMERA", editor.getAction());
		Pho2Greet greet = editor.getParcelableExtra("Pho2Greet");
		assertEquals(output.getPath(), greet.getImagePath());
		assertEquals(1, greet.isNewPhoto());
	}
}
