/*
 * Runs, under Robolectric and against the application context, the parts the screens build on.
 * These are DatabaseHandling's open modes, table names and record calls; Utill's bitmap scaling,
 * drawn-bounds geometry, subsampled decoding, font lookup and filling a Pho2Greet from stored
 * rows; the colour picker and font spinner; Pho2Greet's parcel round trip; and UserPreferences.
 * Rows come from TestSupport.storePhoto, which writes one photo row and its settings row and
 * returns both keys, so the database tests can read back the exact values it stored.
 */
package com.ixlafen.android.greetingCards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.ixlafen.android.databasemanagement.DatabaseHandling;
import com.ixlafen.android.tools.IFColorPicker;
import com.ixlafen.android.tools.IFSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The rules that the screens rest on: database handling, Utill, the style tools, the parcelled model and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Robolectric's application, whose database and default preferences are the ones every call
	 * under test reads and writes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void databaseCreatesOnlyItsTwoTablesAndOpensInItsModes() {
		DatabaseHandling db = new DatabaseHandling(context, "Pho2Greet");
		// Open takes only a mode letter, in either case: "x" and null give false, while "W" gives
		// true.
		assertFalse(db.open("x"));
		assertFalse(db.open(null));
		assertTrue(db.open("W"));
		// createTable ignores case and surrounding spaces but accepts only the images and
		// message-settings tables.
		assertTrue(db.createTable("  pho2greet_images "));
		assertTrue(db.createTable("PHO2GREET_MESSAGESETTINGS"));
		assertFalse(db.createTable("OTHER_TABLE"));
		assertTrue(db.close());

		assertTrue(db.open("r"));
		assertEquals(0, db.getRecordsCount("PHO2GREET_IMAGES"));
		// An empty ContentValues inserts nothing and yields -1, and counting an unknown table
		// gives 0 rather than throwing.
		assertEquals(-1, db.insertRecord("PHO2GREET_IMAGES", new ContentValues()));
		assertEquals(0, db.getRecordsCount("OTHER_TABLE"));
		db.close();
	}

	@Test
	public void databaseLooksUpRecordIds() {
		int[] keys = TestSupport.storePhoto("/sdcard/DCIM/a.jpg", "Hi", "DroidSans");
		DatabaseHandling db = new DatabaseHandling(context, "Pho2Greet");
		db.open("w");
		String[] keyColumn = { "KEY_ID" };
		assertEquals(keys[0], db.getRecordID("PHO2GREET_IMAGES", keyColumn, "IMAGE_PATH", "/sdcard/DCIM/a.jpg"));
		// The quotes in this path are matched as part of the literal value, so no row is found and
		// the lookup returns 0, as for any unknown path.
		assertEquals(0, db.getRecordID("PHO2GREET_IMAGES", keyColumn, "IMAGE_PATH", "/sdcard/DCIM/b.jpg' OR '1'='1"));
		// isMsgSeetingExists is true only for the photo key that storePhoto put in its settings
		// row's REF_KEY_IMAGES.
		assertTrue(db.isMsgSeetingExists("PHO2GREET_MESSAGESETTINGS", "REF_KEY_IMAGES", keys[0]));
		assertFalse(db.isMsgSeetingExists("PHO2GREET_MESSAGESETTINGS", "REF_KEY_IMAGES", keys[0] + 1));

		ContentValues message = new ContentValues();
		message.put("MESSAGE", "Bye");
		// updateRecords and deleteRecordsByKey return the number of rows they touched: 1 for the
		// stored key and 0 for the next one.
		assertEquals(1, db.updateRecords("PHO2GREET_MESSAGESETTINGS", "KEY_ID", keys[1], message));
		assertEquals(0, db.updateRecords("PHO2GREET_MESSAGESETTINGS", "KEY_ID", keys[1] + 1, message));
		assertEquals(1, db.deleteRecordsByKey("PHO2GREET_MESSAGESETTINGS", "KEY_ID", keys[1]));
		// A column that does not exist gives -1 instead of a row count.
		assertEquals(-1, db.deleteRecordsByKey("PHO2GREET_MESSAGESETTINGS", "NO_COLUMN", keys[1]));
		// deleteAllRecords reports the one photo row stored at the start of this test.
		assertEquals(1, db.deleteAllRecords("PHO2GREET_IMAGES"));
		db.close();
	}

	@Test
	public void utillScalesBitmapsAndFindsWhereTheyAreDrawn() {
		Utill utill = new Utill(context);
		Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// Scaling keeps the aspect ratio inside the bounds: 400x200 into 100x100 is limited by
		// width (factor 0.25), giving 100x50.
		Bitmap scaled = utill.getScaledBitmap(wide, 100, 100);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		// Into 200x50 the height limits instead: the width factor 0.5 would give a height of 100,
		// which does not fit, so factor 0.25 again gives 100x50.
		scaled = utill.getScaledBitmap(wide, 200, 50);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());

		ImageView view = new ImageView(context);
		view.layout(0, 0, 300, 300);
		// In a 300x300 view the 400x200 bitmap fits at factor 0.75 as 300x150, centred vertically:
		// (300 - 150) / 2 = 75 gives top 75 and bottom 225, and getBitmapDimen reports that same
		// drawn size.
		assertEquals(new Rect(0, 75, 300, 225), utill.getImageViewDrawableBounds(view, wide));
		assertEquals(300, utill.getBitmapDimen(view, wide)[0]);
		assertEquals(150, utill.getBitmapDimen(view, wide)[1]);
		Bitmap tall = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
		// A tall 200x400 bitmap is centred horizontally instead: 150 wide, so the left edge is
		// (300 - 150) / 2 = 75.
		assertEquals(new Rect(75, 0, 225, 300), utill.getImageViewDrawableBounds(view, tall));
	}

	@Test
	public void colorPickerTakesTheWholeBarAndSpinnerTakesShorterLists() {
		IFColorPicker picker = new IFColorPicker(context);
		picker.setPadding(30, 20, 0, 0);
		picker.layout(0, 0, 300, 60);
		final int[] picked = new int[1];
		picker.setOnColorChangedListener(color -> picked[0] = color);
		// A press at x 270, y 40 on a 300-wide bar with left padding 30 and top padding 20 must be
		// consumed and report a fully saturated, full-value colour of hue 40.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 270, 40, 0);
		assertTrue(picker.onTouchEvent(touch));
		assertEquals(Color.HSVToColor(new float[] { 40f, 1f, 1f }), picked[0]);

		IFSpinner spinner = new IFSpinner(context, null);
		spinner.setFontList(new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fonts))));
		// Index 3 exists in the full font list but not in the two-name list set next, so the
		// button must show the first name; a selection past the end falls back to index 0.
		spinner.setSelectedIndex(3);
		spinner.setFontList(new ArrayList<String>(Arrays.asList("DroidSans", "HandSean")));
		assertEquals("DroidSans", ((Button) spinner.findViewById(R.id.btn_font)).getText().toString());
	}

	@Test
	public void utillDecodesSubsampledAndIndexesFonts() throws IOException {
		Utill utill = new Utill(context);
		String path = new File(context.getCacheDir(), "photo.jpg").getPath();
		TestSupport.writeJpeg(path, 400, 300, 0);
		// A 400x300 file comes back at 100x75, a quarter of each side, and a missing file yields
		// null rather than an exception.
		Bitmap photo = utill.decodeFile(path);
		assertEquals(100, photo.getWidth());
		assertEquals(75, photo.getHeight());
		assertEquals(null, utill.decodeFile(path + ".missing"));

		String[] fonts = context.getResources().getStringArray(R.array.fonts);
		// Each name in the fonts array must map back to its own position and have a matching .ttf
		// asset, since open throws IOException when the asset is absent.
		for (int i = 0; i < fonts.length; i++) {
			assertEquals(i, utill.getIndexByFontFace(fonts[i]));
			context.getAssets().open(fonts[i] + ".ttf").close();
		}
		// An unknown face falls back to index 0. The file name is the part after the last slash,
		// and a null path yields null.
		assertEquals(0, utill.getIndexByFontFace("Unknown"));
		assertEquals("Pho2Greet.jpg", utill.getFileNameFromPath("/sdcard/DCIM/Pho2Greet.jpg"));
		assertEquals(null, utill.getFileNameFromPath(null));
	}

	@Test
	public void utillFillsModelFromStoredMaps() {
		int[] keys = TestSupport.storePhoto("/sdcard/DCIM/c.jpg", "Cheers", "Gabrielle");
		Utill utill = new Utill(context);
		// checkPhotoExistsInDB returns the stored photo key, or 0 when the path has no row.
		assertEquals(keys[0], utill.checkPhotoExistsInDB(context, "/sdcard/DCIM/c.jpg"));
		assertEquals(0, utill.checkPhotoExistsInDB(context, "/sdcard/DCIM/d.jpg"));
		assertTrue(utill.checkMsgSettingsExists(context, keys[0]));

		Pho2Greet greet = new Pho2Greet();
		// The photo row supplies the creation date and the settings map supplies the message
		// fields; the map also carries the settings row's key under Setting_KeyID.
		utill.storePhotoInformationInToModel(greet, utill.getPhotoInformation(keys[0]));
		HashMap<String, Object> settings = utill.getExistingPhotoSettings(keys[0]);
		assertEquals(keys[1], settings.get("Setting_KeyID"));
		utill.storeSettingIntoModel(greet, settings);
		assertEquals("2026-01-02", greet.getCreationDate());
		assertEquals("Cheers", greet.getMessageText());
		assertEquals(Color.RED, greet.getTextColor());
		assertEquals("Gabrielle", greet.getTextFace());
		// TEXT_POS_X 15 and TEXTBOX_HEIGHT 90 come straight from the row storePhoto wrote.
		assertEquals(15, greet.getTextPosition()[0]);
		assertEquals(90, greet.getTextBoxHeight());

		// A map without a numeric key stops at it: the fields before it are set, the rest kept
		HashMap<String, Object> partial = new HashMap<String, Object>();
		partial.put("Message", "Partial");
		partial.put("TextColor", Color.BLUE);
		utill.storeSettingIntoModel(greet, partial);
		assertEquals("Partial", greet.getMessageText());
		assertEquals(Color.BLUE, greet.getTextColor());
		// Text size is not in the partial map, so the 30 from the stored settings remains.
		assertEquals(30, greet.getTextSize());

		// The defaults reset the message to empty, the size to 14 and the vertical position to
		// 100, whatever the model held before.
		utill.setDefaultMessageSettings(greet);
		assertEquals("", greet.getMessageText());
		assertEquals(14, greet.getTextSize());
		assertEquals(100, greet.getTextPosition()[1]);
	}

	@Test
	public void pho2GreetParcelRoundTrip() {
		// Each field gets a value here, so a field that writeToParcel or CREATOR skips or reads
		// out of order shows up as a mismatch below.
		Pho2Greet greet = new Pho2Greet();
		greet.setApplicationState(3);
		greet.setLogoPath("/logo.png");
		greet.setImagePath("/sdcard/DCIM/e.jpg");
		greet.setImageName("e.jpg");
		greet.setImgOrientation(2);
		greet.setMessageText("Line one\nLine two");
		greet.setTextColor(Color.GREEN);
		greet.setTextSize(22);
		greet.setTextFace("HandSean");
		greet.setCreationDate("2026-02-03");
		greet.setModifiedTime("01:02:03");
		greet.setLocationLattitude(12.5);
		greet.setLocationLongitude(-7.25);
		greet.setNewPhoto(0);
		greet.hasMsgSetting(1);
		greet.setDeleteExistingMsgSetting(1);
		greet.setTextPosition(new int[] { 11, 12 });
		greet.setTextBoxWidth(130);
		greet.setTextBoxHeight(70);

		Parcel parcel = Parcel.obtain();
		greet.writeToParcel(parcel, 0);
		// Writing leaves the parcel's position at its end, so it must be rewound to 0 before
		// CREATOR reads the fields back.
		parcel.setDataPosition(0);
		Pho2Greet copy = Pho2Greet.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals(3, copy.getApplicationState());
		assertEquals("/logo.png", copy.getLogoPath());
		assertEquals("/sdcard/DCIM/e.jpg", copy.getImagePath());
		assertEquals("e.jpg", copy.getImageName());
		assertEquals(2, copy.getImgOrientation());
		assertEquals("Line one\nLine two", copy.getMessageText());
		assertEquals(Color.GREEN, copy.getTextColor());
		assertEquals(22, copy.getTextSize());
		assertEquals("HandSean", copy.getTextFace());
		assertEquals("2026-02-03", copy.getCreationDate());
		assertEquals("01:02:03", copy.getModifiedTime());
		// A delta of 0 is enough because 12.5 and -7.25 are exact in binary floating point.
		assertEquals(12.5, copy.getLocationLattitude(), 0);
		assertEquals(-7.25, copy.getLocationLongitude(), 0);
		assertEquals(0, copy.isNewPhoto());
		assertEquals(1, copy.getMsgSetting());
		assertEquals(1, copy.deleteExistingMsgSetting());
		assertEquals(11, copy.getTextPosition()[0]);
		assertEquals(12, copy.getTextPosition()[1]);
		assertEquals(130, copy.getTextBoxWidth());
		assertEquals(70, copy.getTextBoxHeight());
	}

	@Test
	public void userPreferencesKeepGreetInfoWithDefaults() {
		// With nothing saved, the preferences give the defaults: size 14, box width 60 and an
		// empty image path.
		Pho2Greet fresh = UserPreferences.getGreetInfo(context, new Pho2Greet());
		assertEquals(14, fresh.getTextSize());
		assertEquals(60, fresh.getTextBoxWidth());
		assertEquals("", fresh.getImagePath());

		Pho2Greet greet = new Pho2Greet();
		greet.setTextPosition(new int[] { 33, 44 });
		greet.setTextColor(Color.YELLOW);
		greet.setImagePath("/sdcard/DCIM/f.jpg");
		// The saved model is read back into a new Pho2Greet, so each asserted value, the box
		// height left at its default included, must come from the preferences.
		UserPreferences.saveGreetInfo(context, greet);
		Pho2Greet restored = UserPreferences.getGreetInfo(context, new Pho2Greet());
		assertEquals(44, restored.getTextPosition()[1]);
		assertEquals(Color.YELLOW, restored.getTextColor());
		assertEquals(greet.getTextBoxHeight(), restored.getTextBoxHeight());
		assertEquals("/sdcard/DCIM/f.jpg", restored.getImagePath());
	}
}
