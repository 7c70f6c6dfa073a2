/*
 * Checks the logo flow between the photo editor and the logo picker. Editor's logo menu starts
 * LogoSelect for a result; LogoSelect gets an image from a content chooser and returns its file
 * path under LOGO_PATH; Editor then shows that logo and lets it be dragged. The always-include box
 * decides whether the path is also kept in UserPreferences, which a later Editor reads when it
 * opens a photo.
 */
package com.ixlafen.android.greetingCards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

	/**
	 * Application context, used for preferences and for LogoSelect intents built without an
	 * Editor.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private Main main;

	@Before
	public void setUp() {
		main = TestSupport.startMain();
	}

	private Editor openEditor() throws IOException {
		// Orientation 1 is EXIF normal.
		Uri photo = TestSupport.addToGallery(main, "photo.jpg", 400, 300, 1);
		return Robolectric.buildActivity(Editor.class, TestSupport.editorIntent(main, photo, 0)).setup().get();
	}

	/** LogoSelect as the editor starts it, after the user picked an image with the box ticked or not. */
	private LogoSelect pickLogo(Intent start, boolean alwaysInclude) throws IOException {
		LogoSelect select = Robolectric.buildActivity(LogoSelect.class, start).setup().get();
		((CheckBox) select.findViewById(R.id.chkAlwaysInclude)).setChecked(alwaysInclude);
		select.findViewById(R.id.btnSelectLogo).performClick();
		// The picker asks for a result under request code 0, through a chooser wrapping
		// ACTION_GET_CONTENT.
		ShadowActivity.IntentForResult pick = shadowOf(select).peekNextStartedActivityForResult();
		assertEquals(0, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// A 120x80 image added to the fake gallery plays the picked logo.
		Uri logo = TestSupport.addToGallery(select, "logo.jpg", 120, 80, 1);
		TestSupport.answer(select, Activity.RESULT_OK, new Intent().setData(logo));
		return select;
	}

	private static ImageView logoView(Editor editor) {
		return editor.findViewById(R.id.viewLogo);
	}

	@Test
	public void editorLogoItemStartsLogoSelectAndShowsThePickedLogo() throws IOException {
		Editor editor = openEditor();
		assertEquals(ImageView.GONE, logoView(editor).getVisibility());
		shadowOf(editor).clickMenuItem(R.id.menu_logo);
		// Editor starts LogoSelect under request code 11.
		assertEquals(11, shadowOf(editor).getNextStartedActivityForResult().requestCode);
		Intent start = shadowOf(editor).getNextStartedActivity();
		assertEquals(LogoSelect.class.getName(), start.getComponent().getClassName());

		LogoSelect select = pickLogo(start, false);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertTrue(new File(result.getStringExtra("LOGO_PATH")).isFile());

		// The result is handed back on the intent Editor started, and the looper is idled so the
		// logo view updates.
		shadowOf(editor).receiveResult(start, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView logo = logoView(editor);
		assertEquals(ImageView.VISIBLE, logo.getVisibility());
		assertEquals(120, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

		// A long press lets the logo be dragged, kept inside the photo
		logo.performLongClick();
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -500, -500, 0);
		logo.dispatchTouchEvent(move);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) logo.getLayoutParams();
		// The move to (-500, -500) is clamped to the photo's top-left corner.
		assertEquals(0, params.x);
		assertEquals(0, params.y);
	}

	@Test
	public void alwaysIncludeKeepsOrClearsTheLogoAndSkipCancels() throws IOException {
		LogoSelect ticked = pickLogo(new Intent(context, LogoSelect.class), true);
		// Ticked: the returned path, a .jpg, is also stored as the kept logo.
		String path = shadowOf(ticked).getResultIntent().getStringExtra("LOGO_PATH");
		assertTrue(path.endsWith(".jpg"));
		assertTrue(UserPreferences.isLogoSet(context));
		assertEquals(path, UserPreferences.getLogoPath(context));

		LogoSelect unticked = pickLogo(new Intent(context, LogoSelect.class), false);
		// Unticked: the result is still OK, but the kept logo is cleared and its stored path
		// becomes the empty string.
		assertEquals(Activity.RESULT_OK, shadowOf(unticked).getResultCode());
		assertFalse(UserPreferences.isLogoSet(context));
		assertEquals("", UserPreferences.getLogoPath(context));

		LogoSelect skipped = Robolectric.buildActivity(LogoSelect.class).setup().get();
		// Skip finishes with RESULT_CANCELED, and the result intent carries no path.
		skipped.findViewById(R.id.skipOption).performClick();
		assertTrue(skipped.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped).getResultCode());
		assertNull(shadowOf(skipped).getResultIntent().getStringExtra("LOGO_PATH"));
	}

	@Test
	public void pickWithoutAFileSaysSoAndStays() {
		LogoSelect select = Robolectric.buildActivity(LogoSelect.class).setup().get();
		select.findViewById(R.id.btnSelectLogo).performClick();
		// Row 999 is absent from the fake media store, so the picked Uri yields no file; the
		// picker shows a toast and stays open.
		Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999");
		TestSupport.answer(select, Activity.RESULT_OK, new Intent().setData(gone));
		assertFalse(select.isFinishing());
		assertEquals("The picked image could not be used.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keptLogoShowsWhenEditorOpensAPhoto() throws IOException {
		// A ticked pick on its own is enough: a later Editor shows the kept 80-high logo without
		// using the menu.
		pickLogo(new Intent(context, LogoSelect.class), true);
		Editor editor = openEditor();
		assertEquals(ImageView.VISIBLE, logoView(editor).getVisibility());
		assertEquals(80, ((BitmapDrawable) logoView(editor).getDrawable()).getBitmap().getHeight());
	}
}
