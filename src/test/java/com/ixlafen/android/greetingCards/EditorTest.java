/*
 * Drives the photo editor activity under Robolectric, from loading a picked photo through styling,
 * dragging, saving, sharing and leaving. Each test starts Main, then builds Editor from the launch
 * intent TestSupport makes for a picked gallery photo. Results are read from three places: the
 * views, the Pho2Greet model pulled out of the activity by reflection, and the app's SQLite
 * database reopened read-only. The main looper is idled after each open and touch so posted work
 * finishes before the asserts run. The controller field always holds the Editor built last, and
 * the recreation and teardown tests rely on that.
 */
package com.ixlafen.android.greetingCards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.ixlafen.android.tools.IFColorPicker;
import com.ixlafen.android.tools.IFSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * Started fresh before each test, because Editor's launch intent and the fake gallery entries
	 * are built against it.
	 */
	private Main main;
	/**
	 * Replaced by every call to open, so recreate and destroy in later steps act on the Editor
	 * opened most recently.
	 */
	private ActivityController<Editor> controller;

	@Before
	public void setUp() {
		main = TestSupport.startMain();
	}

	/** Opens a picked photo as the app does: Main's gallery result starts Editor (answer: keep settings or not). */
	private Editor open(Uri picked, int answer) {
		// setup() runs create, start and resume. The idle that follows lets work the activity
		// posts during startup run before the caller inspects it.
		controller = Robolectric.buildActivity(Editor.class, TestSupport.editorIntent(main, picked, answer)).setup();
		idle();
		return controller.get();
	}

	private Editor openNew(String name, int width, int height, int orientation) throws IOException {
		// Answer 0 is used because a freshly added photo has no stored settings to keep.
		return open(TestSupport.addToGallery(main, name, width, height, orientation), 0);
	}

	private static void idle() {
		// Runs the tasks currently queued on the main looper, so posted UI work and dialog
		// callbacks take effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Menu changeImage, then the chooser's item (0 gallery, 1 camera) answered with the given result. */
	private static void changeImage(Editor editor, int item, int resultCode, Intent data) {
		shadowOf(editor).clickMenuItem(R.id.menu_changeImage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		TestSupport.answer(editor, resultCode, data);
	}

	private static Pho2Greet model(Editor editor) {
		// Reads Editor's private greetInfo field, the Pho2Greet model that the tests compare with
		// what the views show.
		return ReflectionHelpers.getField(editor, "greetInfo");
	}

	private static Bitmap shown(Editor editor) {
		// Assumes the base image view holds a BitmapDrawable; the cast throws if it does not.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.base)).getDrawable()).getBitmap();
	}

	private static AbsoluteLayout.LayoutParams box(Editor editor) {
		// The draggable text frame sits in an AbsoluteLayout, so x and y in these params are its
		// position on the photo.
		return (AbsoluteLayout.LayoutParams) editor.findViewById(R.id.dragable_frame).getLayoutParams();
	}

	private static void touch(View view, int action, float x, float y) {
		// Builds a single-pointer event at (x, y) in the view's own coordinates, with zero times
		// and meta state. It is recycled after dispatch because obtain draws from a pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	private static Cursor query(String sql) {
		// The app's database file, named Pho2Greet, in the app's database directory.
		String path = RuntimeEnvironment.getApplication().getDatabasePath("Pho2Greet").getPath();
		// Opened read-only so the queries cannot change what the app wrote.
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).rawQuery(sql, null);
	}

	@Test
	public void photoLoadsSubsampledWithExifOrientation() throws IOException {
		Editor wide = openNew("wide.jpg", 1600, 1200, ExifInterface.ORIENTATION_NORMAL);
		// A 1600x1200 photo with normal orientation shows as 800x600, so it is decoded at half
		// size. Being wider than tall, it gets orientation 1 and the screen is locked to
		// landscape.
		assertEquals(800, shown(wide).getWidth());
		assertEquals(600, shown(wide).getHeight());
		assertEquals(1, model(wide).getImgOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wide.getRequestedOrientation());
		Display display = wide.getWindowManager().getDefaultDisplay();
		// The text box starts 100 pixels to the left of the display centre and 50 pixels above it.
		assertEquals(display.getWidth() / 2 - 100, box(wide).x);
		assertEquals(display.getHeight() / 2 - 50, box(wide).y);

		// The same pixels tagged as rotated 90 degrees come back as 600x800, because the EXIF turn
		// swaps width and height after subsampling. That gives orientation 0 and a portrait
		// screen.
		Editor turned = openNew("turned.jpg", 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90);
		assertEquals(600, shown(turned).getWidth());
		assertEquals(800, shown(turned).getHeight());
		assertEquals(0, model(turned).getImgOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turned.getRequestedOrientation());
	}

	@Test
	public void knownPhotoGetsItsSavedSettings() throws IOException {
		Uri picked = TestSupport.addToGallery(main, "known.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		// storePhoto writes an image row and a settings row for this path; BUTTON_POSITIVE answers
		// "keep" to the settings question.
		TestSupport.storePhoto(TestSupport.pathOf(main, picked), "Happy birthday", "HandSean");
		Editor editor = open(picked, DialogInterface.BUTTON_POSITIVE);

		EditText message = editor.findViewById(R.id.edt_greetMsg);
		assertEquals("Happy birthday", message.getText().toString());
		// Red, size 30 and the box 15,25,150,90 are what the stored settings carry, now applied to
		// the views.
		assertEquals(Color.RED, message.getCurrentTextColor());
		assertEquals(30f, message.getTextSize(), 0.01f);
		assertEquals("HandSean", ((Button) editor.findViewById(R.id.btn_font)).getText().toString());
		AbsoluteLayout.LayoutParams box = box(editor);
		assertArrayEquals(new int[] { 15, 25, 150, 90 }, new int[] { box.x, box.y, box.width, box.height });
	}

	@Test
	public void typingAndStyleControlsChangeTextAndModel() throws IOException {
		Editor editor = openNew("style.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		EditText message = editor.findViewById(R.id.edt_greetMsg);
		message.setText("Hello");
		// Typing writes through to the model at once, without a save.
		assertEquals("Hello", model(editor).getMessageText());

		shadowOf(editor).clickMenuItem(R.id.menu_edit);
		// menu_edit opens the settings panel, and the idle lets it lay out so the slider and
		// picker have widths to aim at.
		idle();
		IFSlider slider = editor.findViewById(R.id.if_fontSizeSlider);
		// One pixel right of the slider's middle maps to size 48, which is applied to both the
		// model and the EditText.
		touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f + 1, 10);
		assertEquals(48, model(editor).getTextSize());
		assertEquals(48f, message.getTextSize(), 0.01f);

		IFColorPicker picker = editor.findViewById(R.id.if_color);
		touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, 10);
		// The picker's horizontal middle is hue 180 at full saturation and value, which is cyan.
		int cyan = Color.HSVToColor(new float[] { 180f, 1f, 1f });
		assertEquals(cyan, model(editor).getTextColor());
		assertEquals(cyan, message.getCurrentTextColor());
		// The black and white icons set exact colours and override the picked hue.
		editor.findViewById(R.id.black_color_icon).performClick();
		assertEquals(Color.BLACK, model(editor).getTextColor());
		assertEquals(Color.BLACK, message.getCurrentTextColor());
		editor.findViewById(R.id.white_color_icon).performClick();
		assertEquals(Color.WHITE, model(editor).getTextColor());

		Button font = editor.findViewById(R.id.btn_font);
		// Previous from the starting face gives DroidSans, then next gives ChopinScript, so
		// ChopinScript follows DroidSans in the font order. The button label tracks the model.
		editor.findViewById(R.id.btn_prev).performClick();
		assertEquals("DroidSans", model(editor).getTextFace());
		editor.findViewById(R.id.btn_next).performClick();
		assertEquals("ChopinScript", model(editor).getTextFace());
		assertEquals("ChopinScript", font.getText().toString());
		font.performClick();
		// The font button's dialog lists the faces; item 3 is Gabrielle.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("Gabrielle", model(editor).getTextFace());
		assertEquals("Gabrielle", font.getText().toString());
	}

	@Test
	public void dragKeepsBoxInsideAndResizeKeepsMinimum() throws IOException {
		Editor editor = openNew("drag.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		EditText message = editor.findViewById(R.id.edt_greetMsg);
		View frame = editor.findViewById(R.id.dragable_frame);
		int canvasWidth = editor.findViewById(R.id.base).getWidth();

		// Move events before a long press leave the box where it was centred.
		int[] centred = model(editor).getTextPosition();
		touch(message, MotionEvent.ACTION_MOVE, 5000, -50);
		assertArrayEquals(centred, model(editor).getTextPosition());

		// The long press arms dragging. The move to (5000, -50) is clamped so the box's right edge
		// meets the photo's right edge and its top meets the photo's top, and the model position
		// follows.
		message.performLongClick();
		touch(message, MotionEvent.ACTION_MOVE, 5000, -50);
		assertEquals(canvasWidth - frame.getWidth(), box(editor).x);
		assertEquals(0, box(editor).y);
		assertArrayEquals(new int[] { canvasWidth - frame.getWidth(), 0 }, model(editor).getTextPosition());
		// ACTION_UP ends the drag before the resize step below.
		touch(message, MotionEvent.ACTION_UP, 0, 0);

		// Pressing 4 pixels inside the frame's bottom-right corner grabs the resize handle.
		// Dragging to (0, 0) would shrink the box past its limit, so it stops at 60 by 50 in both
		// layout and model.
		touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() - 4, frame.getHeight() - 4);
		touch(frame, MotionEvent.ACTION_MOVE, 0, 0);
		assertEquals(60, box(editor).width);
		assertEquals(50, box(editor).height);
		assertEquals(60, model(editor).getTextBoxWidth());
		assertEquals(50, model(editor).getTextBoxHeight());
	}

	@Test
	public void panelPreviewAndTouchOnPhoto() throws IOException {
		Editor editor = openNew("panel.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		SlidingDrawer panel = editor.findViewById(R.id.panel_txtSettings);
		View edge = editor.findViewById(R.id.viewLeft);
		View handle = editor.findViewById(R.id.point_rightBottom);
		EditText message = editor.findViewById(R.id.edt_greetMsg);

		// menu_edit opens the panel. menu_preview closes it, hides the left edge and the resize
		// handle, and disables the message, leaving the card as it will look.
		shadowOf(editor).clickMenuItem(R.id.menu_edit);
		assertTrue(panel.isOpened());
		shadowOf(editor).clickMenuItem(R.id.menu_preview);
		assertFalse(panel.isOpened());
		assertEquals(View.GONE, edge.getVisibility());
		assertEquals(View.GONE, handle.getVisibility());
		assertFalse(message.isEnabled());

		// From preview, menu_edit followed by a tap released on the photo returns to editing with
		// the panel still closed.
		shadowOf(editor).clickMenuItem(R.id.menu_edit);
		touch(editor.findViewById(R.id.base), MotionEvent.ACTION_UP, 10, 10);
		assertFalse(panel.isOpened());
		assertEquals(View.VISIBLE, edge.getVisibility());
		assertEquals(View.VISIBLE, handle.getVisibility());
		assertTrue(message.isEnabled());
	}

	@Test
	public void changeImageLoadsGalleryOrCameraResult() throws IOException {
		Editor editor = openNew("first.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);

		// The change-image chooser lists the gallery first and Camera second.
		shadowOf(editor).clickMenuItem(R.id.menu_changeImage);
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Camera", chooser.getItems()[1].toString());
		chooser.clickOnItem(0);
		// The gallery answer carries the new photo's content Uri. The model's path becomes that
		// file's path, and the 600-wide image replaces the first.
		Uri second = TestSupport.addToGallery(editor, "second.jpg", 600, 200, ExifInterface.ORIENTATION_NORMAL);
		TestSupport.answer(editor, Activity.RESULT_OK, new Intent().setData(second));
		assertEquals(TestSupport.pathOf(editor, second), model(editor).getImagePath());
		assertEquals(600, shown(editor).getWidth());

		shadowOf(editor).clickMenuItem(R.id.menu_changeImage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The camera intent's EXTRA_OUTPUT names the file the camera should fill. The test writes
		// a 200x500 JPEG there itself, then answers OK with no data, as a camera does.
		Uri output = shadowOf(editor).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		TestSupport.writeJpeg(output.getPath(), 200, 500, ExifInterface.ORIENTATION_NORMAL);
		TestSupport.answer(editor, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), model(editor).getImagePath());
		assertEquals(200, shown(editor).getWidth());
		// A camera capture counts as a new photo.
		assertEquals(1, model(editor).isNewPhoto());
	}

	@Test
	public void changeImageToStoredPhotosAndCancelledCamera() throws IOException {
		Editor editor = openNew("start.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		String start = model(editor).getImagePath();
		// A cancelled camera result keeps the current photo.
		changeImage(editor, 1, Activity.RESULT_CANCELED, null);
		assertEquals(start, model(editor).getImagePath());

		Uri bare = TestSupport.addToGallery(editor, "bare.jpg", 600, 200, ExifInterface.ORIENTATION_NORMAL);
		// A photo with an image row but no settings row loads at once, with no keep question.
		TestSupport.storePhotoWithoutSettings(TestSupport.pathOf(editor, bare));
		changeImage(editor, 0, Activity.RESULT_OK, new Intent().setData(bare));
		assertEquals(600, shown(editor).getWidth());

		// A stored photo with settings shows them once the user keeps them
		Uri known = TestSupport.addToGallery(editor, "known.jpg", 200, 500, ExifInterface.ORIENTATION_NORMAL);
		TestSupport.storePhoto(TestSupport.pathOf(editor, known), "Happy birthday", "HandSean");
		changeImage(editor, 0, Activity.RESULT_OK, new Intent().setData(known));
		// A photo with stored settings brings up the keep question. The positive button loads the
		// photo and applies its message and font.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(200, shown(editor).getWidth());
		assertEquals("Happy birthday", ((EditText) editor.findViewById(R.id.edt_greetMsg)).getText().toString());
		assertEquals("HandSean", ((Button) editor.findViewById(R.id.btn_font)).getText().toString());
	}

	@Test
	public void saveKnownPhotoWithoutSettingsInsertsThem() throws IOException {
		Uri picked = TestSupport.addToGallery(main, "bare.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		// The returned key is the image row's id; the saved settings row must point at it rather
		// than at a new image row.
		int key = TestSupport.storePhotoWithoutSettings(TestSupport.pathOf(main, picked));
		Editor editor = open(picked, 0);
		((EditText) editor.findViewById(R.id.edt_greetMsg)).setText("Now saved");
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals("Photo has been saved successfully.", ShadowToast.getTextOfLatestToast());
		// Finds the settings row by the message just typed and checks that it links to the
		// existing image row.
		Cursor rows = query("SELECT REF_KEY_IMAGES FROM PHO2GREET_MESSAGESETTINGS WHERE MESSAGE = 'Now saved'");
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(key, rows.getInt(0));
	}

	@Test
	public void saveInsertsUpdatesAndReplacesAfterNo() throws IOException {
		Uri picked = TestSupport.addToGallery(main, "save.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		Editor editor = open(picked, 0);
		EditText message = editor.findViewById(R.id.edt_greetMsg);
		message.setText("First");
		// The first save inserts an image row and a settings row. The second save of the same
		// photo updates that settings row, so the join returns one row holding the second message.
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals("Photo has been saved successfully.", ShadowToast.getTextOfLatestToast());
		message.setText("Second");
		editor.findViewById(R.id.btn_save).performClick();

		Cursor rows = query("SELECT I.IMAGE_PATH, S.MESSAGE, S.KEY_ID FROM PHO2GREET_IMAGES I JOIN PHO2GREET_MESSAGESETTINGS S ON S.REF_KEY_IMAGES = I.KEY_ID");
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(TestSupport.pathOf(main, picked), rows.getString(0));
		assertEquals("Second", rows.getString(1));
		int firstSettings = rows.getInt(2);

		// Reopening with BUTTON_NEGATIVE discards the stored settings, so the message starts
		// empty.
		Editor again = open(picked, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", ((EditText) again.findViewById(R.id.edt_greetMsg)).getText().toString());
		((EditText) again.findViewById(R.id.edt_greetMsg)).setText("Third");
		// Saving then replaces the old settings row with one under a new key, while the image
		// table still holds a single row.
		again.findViewById(R.id.btn_save).performClick();
		assertEquals("Photo has been saved successfully.", ShadowToast.getTextOfLatestToast());
		rows = query("SELECT MESSAGE, KEY_ID FROM PHO2GREET_MESSAGESETTINGS");
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("Third", rows.getString(0));
		assertNotEquals(firstSettings, rows.getInt(1));
		assertEquals(1, query("SELECT * FROM PHO2GREET_IMAGES").getCount());
	}

	@Test
	public void sendWritesJpegWithTextAndWatermarkAndShares() throws IOException {
		Editor editor = openNew("send.jpg", 800, 600, ExifInterface.ORIENTATION_NORMAL);
		((EditText) editor.findViewById(R.id.edt_greetMsg)).setText("HELLO WORLD");
		// Send renders the 800x600 photo with the typed message into Pho2Greet.jpg, in the folder
		// named by a string resource, and then shares it.
		editor.findViewById(R.id.btn_send).performClick();

		File jpeg = new File(editor.getString(R.string.nameSharedImage), "Pho2Greet.jpg");
		Bitmap card = BitmapFactory.decodeFile(jpeg.getPath());
		assertEquals(800, card.getWidth());
		// The pixel 2 rows above the bottom edge, at mid width, must have blue below 100; the test
		// checks the watermark band through this pixel.
		int band = card.getPixel(card.getWidth() / 2, card.getHeight() - 2);
		assertTrue(Color.blue(band) < 100);
		boolean text = false;
		// Scans every second pixel above the bottom 100 rows for a near-white one, which the test
		// takes as the drawn message. Both loops stop at the first hit.
		for (int y = 0; y < card.getHeight() - 100 && !text; y += 2) {
			for (int x = 0; x < card.getWidth() && !text; x += 2) {
				int pixel = card.getPixel(x, y);
				text = Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
			}
		}
		assertTrue(text);

		// Sharing goes through a chooser wrapping an ACTION_SEND of image/jpeg whose stream is the
		// written file.
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(jpeg), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Sending also saves the settings, so a row with the message exists.
		assertEquals(1, query("SELECT * FROM PHO2GREET_MESSAGESETTINGS WHERE MESSAGE = 'HELLO WORLD'").getCount());
	}

	@Test
	public void backClosesPanelLeavesPreviewAsksThenLeaves() throws IOException {
		Editor editor = openNew("back.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		shadowOf(editor).clickMenuItem(R.id.menu_edit);
		// Back acts in layers. With the panel open it only closes the panel; in preview it only
		// returns to editing; neither step finishes the activity.
		editor.onBackPressed();
		assertFalse(((SlidingDrawer) editor.findViewById(R.id.panel_txtSettings)).isOpened());
		shadowOf(editor).clickMenuItem(R.id.menu_preview);
		editor.onBackPressed();
		assertTrue(editor.findViewById(R.id.edt_greetMsg).isEnabled());
		assertFalse(editor.isFinishing());

		((EditText) editor.findViewById(R.id.edt_greetMsg)).setText("changed");
		// With the message changed, back asks before leaving. The negative button stays; the
		// positive one, on the dialog showing exitConfirmMessage, finishes.
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		assertEquals(editor.getString(R.string.exitConfirmMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());

		Editor unchanged = openNew("unchanged.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		// An untouched editor finishes on the first back.
		unchanged.onBackPressed();
		assertTrue(unchanged.isFinishing());
	}

	@Test
	public void orientationSensorTurnsPhoto() throws IOException {
		// Only this model loads without EXIF handling, which arms the sensor from the display's rotation
		ShadowBuild.setModel("GT-I9003");
		Editor editor = openNew("sensor.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		// On this model the 400x300 photo shows turned, 300 wide, with a portrait screen.
		assertEquals(300, shown(editor).getWidth());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());

		SensorManager sensors = (SensorManager) editor.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
		// Each reading is sent to every listener. A third value of 50 turns the photo to landscape
		// at its full 400 width, the repeated reading changes nothing, and 10 turns it back to
		// portrait.
		float[][] tilts = { { 0, 10, 50 }, { 0, 10, 50 }, { 0, 10, 10 } };
		int[] widths = { 400, 400, 300 };
		int[] orientations = { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT };
		for (int i = 0; i < tilts.length; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(tilts[i]).build());
			assertEquals(widths[i], shown(editor).getWidth());
			assertEquals(orientations[i], editor.getRequestedOrientation());
		}
	}

	@Test
	public void stateSurvivesRecreation() throws IOException {
		Editor editor = openNew("state.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		EditText message = editor.findViewById(R.id.edt_greetMsg);
		// Drags the box to the top-right limit so the position to restore differs from the centred
		// start.
		message.performLongClick();
		touch(message, MotionEvent.ACTION_MOVE, 5000, -50);
		int x = box(editor).x;

		// recreate destroys this activity and builds a new one from saved instance state; the box
		// must come back where it was.
		controller.recreate();
		idle();
		Editor recreated = controller.get();
		assertNotEquals(editor, recreated);
		assertEquals(x, box(recreated).x);
		assertEquals(0, box(recreated).y);
	}

	@Test
	public void leavingDeletesPreviousGreetingAndStoresThisOne() throws IOException {
		// A real temp file stands for a greeting left over from earlier, with its path stored
		// under filePath.
		File previous = File.createTempFile("previous", ".jpg");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		prefs.edit().putString("filePath", previous.getPath()).commit();

		Editor editor = openNew("leave.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
		// Send writes this card. Tearing the activity down then deletes the previous file and
		// stores the new card's path, whose file decodes 400 wide.
		editor.findViewById(R.id.btn_send).performClick();
		controller.pause().stop().destroy();

		assertFalse(previous.exists());
		File stored = new File(prefs.getString("filePath", ""));
		assertTrue(stored.isFile());
		assertEquals(400, BitmapFactory.decodeFile(stored.getPath()).getWidth());
	}
}
