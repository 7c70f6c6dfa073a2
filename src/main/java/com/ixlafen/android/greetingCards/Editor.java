/*
 * Loads a photo picked from the gallery or taken with the camera into an image view, lets the user
 * place a draggable, resizable text message and an optional logo over it, and stores the photo and
 * message settings as database rows. onCreate reads the Pho2Greet model and the two row ids from
 * the intent extras. initActivity then binds the views, decodes and draws the image, and applies
 * the model's text settings to the editor. Touch, slider, picker, spinner and text listeners write
 * each change into greetInfo and raise isGreetingChanged. Saving renders the message and a
 * watermark onto a copy of mProxy as a JPEG. An orientation sensor listener re-rotates the
 * picture, using the lRrotate/pRotate flags that importImage sets.
 */
package com.ixlafen.android.greetingCards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.ixlafen.android.databasemanagement.DatabaseHandling;
import com.ixlafen.android.tools.IFColorPicker;
import com.ixlafen.android.tools.IFSlider;
import com.ixlafen.android.tools.IFSpinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the color picker, slider, spinner and text-watcher callbacks itself, so the custom
 * controls report straight into this activity and the same greetInfo model.
 */
@SuppressWarnings("deprecation")
public class Editor extends Activity implements IFColorPicker.OnColorChangedListener, IFSlider.OnValueChangedListener, View.OnClickListener,
		TextWatcher, IFSpinner.FontListner {

	/**
	 * Log tag shared by every Log call in the activity.
	 */
	private String tag = "Pho2Greet";
	/**
	 * Helper whose methods supply temp paths, dates, database lookups, font indices, vibration and
	 * gallery/camera launching.
	 */
	private Utill utill;
	/**
	 * Draws onto mProxy. Its width also sets the span of the watermark band in createGreeting.
	 */
	private Canvas mCanvas;
	private Paint mPaint;
	private ImageView mCanvasView;
	private Button btnColorBlack, btnColorWhite;
	/**
	 * canvasImage holds the decoded photo and is replaced by each rotated copy in drawImage.
	 * mProxy is the composite shown in mCanvasView and copied when a greeting is saved.
	 */
	private Bitmap canvasImage = null, mProxy;
	private EditText mTxtMsg;
	/**
	 * isPreviewing hides the frame decorations, and isExif keeps the result of
	 * setLayoutOrientation. isDrag is raised by a long click and cleared on ACTION_UP.
	 * isGreetingChanged decides whether leaving asks for confirmation. lRrotate and pRotate each
	 * arm one sensor-driven rotation.
	 */
	private boolean isPreviewing, isExif = true, isDrag, isExit, isGreetingChanged, lRrotate, pRotate;

	private Display mDisplay;
	private Button btnSave, btnSend, slideHandleButton;
	/**
	 * Row ids of the message-settings and photo records. checkPhotoExistsInDB yields 0 for an
	 * unknown photo, and the insert calls yield -1 on failure.
	 */
	private int mMSGSETTINGS_KEYID, mPHOTO_KEYID;
	/**
	 * MediaStore URI string returned when the greeting was last saved. onDestroy turns it into a
	 * file path for deletion in a later session.
	 */
	private String greetResultPath = null;
	private Bundle bundle;
	/**
	 * Model shared by every listener and by the save path. It is replaced by
	 * onRestoreInstanceState and moveFromEditor.
	 */
	private Pho2Greet greetInfo;

	private IFColorPicker mColorPicker;
	private IFSlider fontSizeSlider;
	private IFSpinner fontFaceSpinner;

	/**
	 * Text-settings drawer. Its open state drives the menu, the back key and the touch handling.
	 */
	private SlidingDrawer panel_txtSettings;
	private Uri imageUri;
	private RelativeLayout dragable_frame;
	private Context currentContext;
	private DatabaseHandling mDBHandler;
	private String mAction;
	private ImageView viewLogo;
	ProgressDialog progressDialog;

	/**
	 * The sensor manager and the orientation sensor list feed mySensorEventListener, which is
	 * registered in onCreate and onResume and removed in onPause and onDestroy.
	 */
	private SensorManager mySensorManager;
	private List<Sensor> mySensors;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(tag, "Editor: onCreate called");
		setContentView(R.layout.horizontel_editor);

		// getExtras returns null when the intent carries no extras; the getParcelable call then
		// throws, the exception is logged, and initActivity never runs.
		try {
			currentContext = Editor.this;
			isGreetingChanged = false;
			utill = new Utill(this);
			bundle = getIntent().getExtras();
			greetInfo = bundle.getParcelable("Pho2Greet");
			mPHOTO_KEYID = bundle.getInt("PHOTO_KEYID");
			mMSGSETTINGS_KEYID = bundle.getInt("MSGSETTINGS_KEYID");
			// The intent action is kept in mAction and decides which branch of importImage decodes
			// the photo.
			mAction = getIntent().getAction();
			this.initActivity(mAction);
		} catch (Exception exception) {
			Log.i(tag, "Editor :: Method - onCreate - " + exception.getMessage());
		}

		// The first orientation sensor is registered at game rate, so onSensorChanged can turn the
		// picture as the device tilts.
		mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mySensors = mySensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		mySensorManager.registerListener(mySensorEventListener, mySensors.get(0), SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * The result comes back to onActivityResult under LOGO_REQUEST_CODE with the chosen path in
	 * the LOGO_PATH extra.
	 */
	private void selectLogo() {
		Intent logoIntent = new Intent(currentContext, LogoSelect.class);
		startActivityForResult(logoIntent, Utill.LOGO_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// RESULT_CANCELED means the camera took no photo, so the current one stays.
			if (requestCode == Utill.CAMERA_PIC_REQUEST && resultCode != RESULT_CANCELED) {
				// The photo path is built from the helper's temp folder and image name, and the
				// media scanner is asked to scan the DCIM folder.
				String tempPath = utill.getTempPath();
				String imageName = utill.getImageName();
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM")));
				greetInfo.setImagePath(tempPath + "/" + imageName);
				greetInfo.setImageName(imageName);
				// Marks the model as a new photo without a settings row, so the next save takes
				// the insert branch of savePhotoWithSettings.
				mAction = "CAMERA";
				greetInfo.setNewPhoto(1);
				greetInfo.hasMsgSetting(0);
				greetInfo.setDeleteExistingMsgSetting(0);
				greetInfo.setCreationDate(utill.getCurrentDate());
				greetInfo.setCreationTime(utill.getCurrentTime());

				this.importImage(mAction);
			}

			else if (requestCode == Utill.LOGO_REQUEST_CODE) {
				// A logo is applied only when there is result data and the result is RESULT_OK.
				if (data != null) {
					if (resultCode == RESULT_OK) {
						String path = (String) data.getExtras().get("LOGO_PATH");
						importLogoToGreeting(path);
					}
				}
			}

			else if (requestCode == Utill.GALLERY_PIC_REQUEST) {
				// Gallery results do not check resultCode; a cancelled pick arrives with null data
				// and is skipped here.
				if (data != null) {
					Uri selectedImageUri = data.getData();
					String pathFromURI = getPathFromURI(selectedImageUri);
					mAction = "GALLERY";
					greetInfo.setImagePath(pathFromURI);
					greetInfo.setImageName(utill.getFileNameFromPath(pathFromURI));
					// Looks the path up among stored photos. A return of 0 means the photo is not
					// stored yet, so it is treated like a fresh camera shot.
					mPHOTO_KEYID = utill.checkPhotoExistsInDB(getApplicationContext(), greetInfo.getImagePath());
					if (mPHOTO_KEYID == 0) {
						greetInfo.setNewPhoto(1);
						greetInfo.hasMsgSetting(0);
						greetInfo.setDeleteExistingMsgSetting(0);
						greetInfo.setCreationDate(utill.getCurrentDate());
						greetInfo.setCreationTime(utill.getCurrentTime());
						this.importImage(mAction);
					} else {
						// For a known photo, its stored columns are copied into the model and the
						// modified date and time are stamped for the next save.
						greetInfo.setNewPhoto(0);
						HashMap<String, Object> photoInformation = utill.getPhotoInformation(mPHOTO_KEYID);
						utill.storePhotoInformationInToModel(greetInfo, photoInformation);
						greetInfo.setModifiedDate(utill.getCurrentDate());
						greetInfo.setModifiedTime(utill.getCurrentTime());

						boolean msgSettingExists = utill.checkMsgSettingsExists(getApplicationContext(), mPHOTO_KEYID);
						// When a settings row exists, its Setting_KeyID is taken so a later update
						// targets that row. If the map is empty, the id keeps its old value.
						if (msgSettingExists) {
							greetInfo.hasMsgSetting(1);
							HashMap<String, Object> msgSeetings = utill.getExistingPhotoSettings(mPHOTO_KEYID);
							if (msgSeetings.size() > 0) {
								mMSGSETTINGS_KEYID = Integer.parseInt(String.valueOf(msgSeetings.get("Setting_KeyID")));
							}
							utill.storeSettingIntoModel(greetInfo, msgSeetings);
							// The dialog does not block. importImage and initTextSettings run from
							// its button handler, so this branch returns before the image is
							// shown.
							showConfirmationDialog();
						} else {
							greetInfo.hasMsgSetting(0);
							greetInfo.setDeleteExistingMsgSetting(0);
							this.importImage(mAction);
						}
					}
				}
			}
		} catch (Exception exception) {
			// Any failure while handling a result, for example a missing column in the path query,
			// ends in a log line and a short toast.
			Log.e(tag, "Editor :: Method - onActivityResult - " + exception.getMessage());
			Toast.makeText(this, "The picked image could not be used.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method to display selected logo in to canvas
	 * 
	 * @param _logoPath
	 *            path of the selected logo icon.
	 */
	private void importLogoToGreeting(String _logoPath) {

		// The logo view is shown before decoding; the catch block hides it again if reading the
		// file fails.
		viewLogo.setVisibility(View.VISIBLE);
		viewLogo.setOnTouchListener(logoDragListner);
		viewLogo.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {

				// A long press arms logoDragListner and gives a short vibration as feedback.
				isDrag = true;
				utill.vibrate(50);
				return true;
			}
		});

		try {
			File f = new File(_logoPath);

			// Option object that only reads the image bounds
			BitmapFactory.Options imageBoundsOption = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
			// allocated.
			imageBoundsOption.inJustDecodeBounds = true;

			// now we load in the bitmap so we can find out the height and width
			// of the image
			FileInputStream boundsStream = new FileInputStream(f);
			BitmapFactory.decodeStream(boundsStream, null, imageBoundsOption);
			boundsStream.close();

			// variables to hold the optimum size and scale
			// for displaying the image
			int width_tmp = imageBoundsOption.outWidth;
			int height_tmp = imageBoundsOption.outHeight;
			// scale is ultimately a power so we end up with a power of 2*2
			int scale = 1;
			// Halves both sides while both exceed 100. For 450x300: 225x150 with scale 2, then
			// 112x75 with scale 4, then the loop stops. If the bounds read failed, outWidth is -1
			// and scale stays 1.
			while (true) {
				if (width_tmp > 100 && height_tmp > 100) {
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				} else {
					break;
				}
			}
			// Now that we found the optimum scale, we will shed as much memory
			// as we can by loading the image with inSampleSize specified
			BitmapFactory.Options imageOption = new BitmapFactory.Options();
			// inSampleSize 4 makes the decoder keep every fourth pixel in each direction, giving
			// about 112x75 for the example above.
			imageOption.inSampleSize = scale;
			Bitmap logoImage = BitmapFactory.decodeFile(_logoPath, imageOption);
			viewLogo.setImageBitmap(logoImage);
		} catch (Exception e) {
			Log.e(tag, "Editor :: Method - importLogoToGreeting - " + e.getMessage());
			viewLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * Method to show confirmation dialog.
	 */
	public void showConfirmationDialog() {
		try {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Yes keeps the stored settings. No raises the delete flag and resets the
					// model to default message settings, so the next save drops the old settings
					// row and inserts a fresh one.
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes button clicked
						greetInfo.setDeleteExistingMsgSetting(0);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No button clicked
						greetInfo.setDeleteExistingMsgSetting(1);
						utill.setDefaultMessageSettings(greetInfo);
						break;
					}
					// Both answers end by loading the image and showing the kept or reset
					// settings, so for a photo with saved settings they appear only after the
					// user chooses.
					importImage(mAction);
					initTextSettings();
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.confirmMessage)).setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
		} catch (Exception exception) {
			Log.i(tag, "Editor :: Method - showConfirmationDialog - " + exception.getMessage());
		}

	}

	@Override
	public void onResume() {
		Log.e(tag, "Editor: onResume called");
		super.onResume();
		// Re-registers the sensor listener that onPause removes.
		mySensorManager.registerListener(mySensorEventListener, mySensors.get(0), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		Log.e(tag, "Editor: onPause called");
		super.onPause();
		mySensorManager.unregisterListener(mySensorEventListener);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(tag, "Editor: onRestoreInstanceState called");
		super.onRestoreInstanceState(savedInstanceState);

		// The model is read back from UserPreferences, where onSaveInstanceState put it, not from
		// the bundle. The image is then re-imported with the current mAction.
		greetInfo = UserPreferences.getGreetInfo(currentContext, greetInfo);
		this.importImage(mAction);
		// Applies the restored text settings the way initTextSettings does, but keeps the stored
		// position instead of centring a new photo.
		fontSizeSlider.setValue(greetInfo.getTextSize());
		fontFaceSpinner.setSelectedIndex(utill.getIndexByFontFace(greetInfo.getTextFace()));
		Typeface currentfontType = Typeface.createFromAsset(getAssets(), greetInfo.getTextFace() + ".ttf");
		mTxtMsg.setTypeface(currentfontType);
		mTxtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, greetInfo.getTextSize());
		mColorPicker.setColor(greetInfo.getTextColor());
		mTxtMsg.setText(greetInfo.getMessageText());
		mTxtMsg.setTextColor(greetInfo.getTextColor());
		int[] position = greetInfo.getTextPosition();
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(greetInfo.getTextBoxWidth(), greetInfo.getTextBoxHeight(),
				position[0], position[1]);
		dragable_frame.setLayoutParams(params);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(tag, "Editor: onSaveInstanceState called");
		super.onSaveInstanceState(outState);
		// Persists the model to preferences, so onRestoreInstanceState can rebuild it after the
		// activity is recreated.
		UserPreferences.saveGreetInfo(currentContext, greetInfo);
	}

	@Override
	protected void onDestroy() {
		mySensorManager.unregisterListener(mySensorEventListener);
		// Deletes the file whose path an earlier onDestroy stored under filePath, then calls
		// refreshCard when the delete succeeds.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String oldFile = sp.getString("filePath", "");
		if (!oldFile.equals("")) {
			File file = new File(oldFile);
			boolean deleted = file.delete();
			if (deleted) {
				utill.refreshCard(this);
			}
		}
		// Converts the MediaStore URI of this session's saved greeting into a file path and stores
		// it. That copy therefore stays until a later editor session is destroyed.
		if (greetResultPath != null) {
			try {

				Uri uri = Uri.parse(greetResultPath);
				String deletePath = getPathFromURI(uri);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("filePath", deletePath);
				editor.commit();
			} catch (Exception exception) {
				Log.i(tag, "Editor :: Method - onBackPressed -" + exception.getMessage());
			}
		}
		super.onDestroy();
	}

	public void importImage(String action) {
		try {
			// Views and listeners are bound again on every import, so callers from
			// onActivityResult and the dialog need no prior setup.
			this.initObjects();
			// A logo chosen earlier is re-applied whenever an image is imported.
			if (UserPreferences.isLogoSet(this)) {
				importLogoToGreeting(UserPreferences.getLogoPath(this));
			}

			// Only GALLERY and CAMERA decode a picture. They differ only in setting imageUri and
			// calling refreshCard; any other action just binds views and the logo.
			if (action.equals("GALLERY")) {
				File f = new File(greetInfo.getImagePath());
				imageUri = Uri.fromFile(f);

				// Option object that only reads the image bounds
				BitmapFactory.Options imageBoundsOption = new BitmapFactory.Options();
				imageBoundsOption.inJustDecodeBounds = true;

				// now we load in the bitmap so we can find out the height and
				// width
				// of the image
				FileInputStream boundsStream = new FileInputStream(f);
				BitmapFactory.decodeStream(boundsStream, null, imageBoundsOption);
				boundsStream.close();

				// variables to hold the optimum size and scale
				// for displaying the image
				int width_tmp = imageBoundsOption.outWidth;
				int height_tmp = imageBoundsOption.outHeight;
				// scale is ultimately a power so we end up with a power of 2*2
				int scale = 1;
				// Halves while both sides exceed 768. A 3264x2448 photo gives 1632x1224 with scale
				// 2, then 816x612 with scale 4; 612 fails the test, so it decodes at about
				// 816x612.
				while (true) {
					if (width_tmp > 768 && height_tmp > 768) {
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					} else {
						break;
					}
				}
				// Now that we found the optimum scale, we will shed as much
				// memory
				// as we can by loading the image with inSampleSize specified
				BitmapFactory.Options imageOption = new BitmapFactory.Options();
				imageOption.inSampleSize = scale;
				canvasImage = BitmapFactory.decodeFile(greetInfo.getImagePath(), imageOption);
				if (canvasImage != null) {

					// Also requests the activity orientation from the photo's EXIF tag and stores
					// the image orientation in the model. It returns false only for the one device
					// model it checks.
					isExif = setLayoutOrientation(canvasImage);
					if (isExif) {
						// PORTRAIT_ORIENTATION (any tag other than undefined or normal) gets a 90
						// degree turn. The other orientations are drawn unrotated.
						if (greetInfo.getImgOrientation() == Utill.PORTRAIT_ORIENTATION) {

							this.drawImage(canvasImage, 90);
						} else {
							this.drawImage(canvasImage, 0);
						}
					} else {

						// Without EXIF handling, a display at ROTATION_0 turns the image 90
						// degrees, locks portrait and arms the sensor's landscape turn. Any other
						// rotation draws it unturned in landscape and arms the portrait turn.
						Display display = getWindowManager().getDefaultDisplay();
						int orientation = display.getOrientation();
						if (orientation == Surface.ROTATION_0) {
							this.setPortrait(90);
							pRotate = false;
							lRrotate = true;
						} else {
							this.setLandscape(0);
							lRrotate = false;
							pRotate = true;
						}
					}
				}
			} else if (action.equals("CAMERA")) {
				File f = new File(greetInfo.getImagePath());

				// Option object that only reads the image bounds
				BitmapFactory.Options imageBoundsOption = new BitmapFactory.Options();
				imageBoundsOption.inJustDecodeBounds = true;

				// now we load in the bitmap so we can find out the height and
				// width
				// of the image
				FileInputStream boundsStream = new FileInputStream(f);
				BitmapFactory.decodeStream(boundsStream, null, imageBoundsOption);
				boundsStream.close();

				// variables to hold the optimum size and scale
				// for displaying the image
				int width_tmp = imageBoundsOption.outWidth;
				int height_tmp = imageBoundsOption.outHeight;
				// scale is ultimately a power so we end up with a power of 2*2
				int scale = 1;
				while (true) {
					if (width_tmp > 768 && height_tmp > 768) {
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					} else {
						break;
					}
				}
				// Now that we found the optimum scale, we will shed as much
				// memory
				// as we can by loading the image with inSampleSize specified
				BitmapFactory.Options imageOption = new BitmapFactory.Options();
				imageOption.inSampleSize = scale;
				canvasImage = BitmapFactory.decodeFile(greetInfo.getImagePath(), imageOption);
				if (canvasImage != null) {
					isExif = setLayoutOrientation(canvasImage);
					if (isExif) {
						if (greetInfo.getImgOrientation() == Utill.PORTRAIT_ORIENTATION) {
							this.drawImage(canvasImage, 90);
						} else {
							this.drawImage(canvasImage, 0);
						}
					} else {

						Display display = getWindowManager().getDefaultDisplay();
						int orientation = display.getOrientation();
						if (orientation == Surface.ROTATION_0) {
							this.setPortrait(90);
							pRotate = false;
							lRrotate = true;
						} else {
							this.setLandscape(0);
							lRrotate = false;
							pRotate = true;
						}

					}
					// After a camera import the helper's refreshCard is called with this activity.
					utill.refreshCard(this);
				}
			}
		} catch (Exception exception) {
			Log.i(tag, "Editor :: Method - importImage - " + exception.getMessage());
		}
	}

	/* Initialize all the views */
	private void initActivity(String action) {
		// Views must be bound before importImage draws into mCanvasView and before
		// initTextSettings writes the text controls.
		this.initObjects();
		this.importImage(action);
		this.initTextSettings();
	}

	/*
	 * To bind all the objects to respective views and to set their listeners
	 */
	private void initObjects() {
		mPaint = new Paint();
		viewLogo = (ImageView) findViewById(R.id.viewLogo);

		mDisplay = getWindowManager().getDefaultDisplay();

		mCanvasView = (ImageView) findViewById(R.id.base);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSave = (Button) findViewById(R.id.btn_save);
		panel_txtSettings = (SlidingDrawer) findViewById(R.id.panel_txtSettings);
		mColorPicker = (IFColorPicker) findViewById(R.id.if_color);
		btnColorBlack = (Button) findViewById(R.id.black_color_icon);
		btnColorWhite = (Button) findViewById(R.id.white_color_icon);
		mTxtMsg = (EditText) findViewById(R.id.edt_greetMsg);
		fontSizeSlider = (IFSlider) findViewById(R.id.if_fontSizeSlider);
		dragable_frame = (RelativeLayout) findViewById(R.id.dragable_frame);
		fontFaceSpinner = (IFSpinner) findViewById(R.id.fontSpinner);
		slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading. Please wait...");
		progressDialog.setIndeterminate(true);

		fontFaceSpinner.setFontListner(this);
		// Arrays.asList gives a fixed-size view of the array, so the fonts are copied into the
		// ArrayList the spinner's setter takes.
		String[] fonts = getResources().getStringArray(R.array.fonts);
		List<String> fontsList = Arrays.asList(fonts);
		ArrayList<String> fontsArrayList = new ArrayList<String>();
		for (String s : fontsList) {
			fontsArrayList.add(s);
		}

		fontFaceSpinner.setFontList(fontsArrayList);

		fontSizeSlider.setOnValueChangedListener(this);
		dragable_frame.setOnTouchListener(resizeListner);
		panel_txtSettings.setOnTouchListener(panelTouchListner);
		mCanvasView.setOnTouchListener(canvasTouchListner);
		btnColorBlack.setOnClickListener(this);
		btnColorWhite.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		// Swaps in the pressed background on down and restores it on up. Returning false lets the
		// click listener still fire.
		btnSend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnSend.setBackgroundResource(R.drawable.save_btn_tap);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnSend.setBackgroundResource(R.drawable.save_btn);
				}

				return false;
			}
		});
		btnSave.setOnClickListener(this);
		btnSave.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnSave.setBackgroundResource(R.drawable.save_btn_tap);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnSave.setBackgroundResource(R.drawable.save_btn);
				}

				return false;
			}
		});

		mColorPicker.setOnColorChangedListener(this);

		// txtDragListner passes each event to the EditText itself, so typing and cursor placement
		// keep working alongside dragging.
		mTxtMsg.setOnTouchListener(txtDragListner);
		mTxtMsg.addTextChangedListener(this);
		// A long press arms dragging of the text frame and tints the box; ACTION_UP in
		// txtDragListner clears both.
		mTxtMsg.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {

				isDrag = true;
				utill.vibrate(50);
				mTxtMsg.setBackgroundColor(getResources().getColor(R.color.txtDragColor));
				return true;
			}
		});

		// The drawer handle shows the close image while open and the open image while closed.
		panel_txtSettings.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				slideHandleButton.setBackgroundResource(R.drawable.panel_close);

			}
		});

		panel_txtSettings.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				slideHandleButton.setBackgroundResource(R.drawable.panel_open);

			}
		});

	}

	/* Initialize all text once */
	public void initTextSettings() {

		fontSizeSlider.setValue(greetInfo.getTextSize());
		fontFaceSpinner.setSelectedIndex(utill.getIndexByFontFace(greetInfo.getTextFace()));
		Typeface currentfontType = Typeface.createFromAsset(getAssets(), greetInfo.getTextFace() + ".ttf");
		mTxtMsg.setTypeface(currentfontType);
		mTxtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, greetInfo.getTextSize());
		mColorPicker.setColor(greetInfo.getTextColor());
		mTxtMsg.setText(greetInfo.getMessageText());
		mTxtMsg.setTextColor(greetInfo.getTextColor());
		int[] position = greetInfo.getTextPosition();
		// A new photo gets its text box centred on the display. With an 800x480 display and a
		// 200x100 box, the position is (300, 190), and it is written back to the model.
		if (greetInfo.isNewPhoto() == 1) {
			position[0] = (mDisplay.getWidth() / 2) - (greetInfo.getTextBoxWidth() / 2);
			position[1] = (mDisplay.getHeight() / 2) - (greetInfo.getTextBoxHeight() / 2);
			greetInfo.setTextPosition(position);
		}
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(greetInfo.getTextBoxWidth(), greetInfo.getTextBoxHeight(),
				position[0], position[1]);
		dragable_frame.setLayoutParams(params);

	}

	/**
	 * Draws the current image at the given angle, then locks the activity to portrait.
	 */
	public void setPortrait(int imageRotationAngle) {
		this.drawImage(canvasImage, imageRotationAngle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Method to set landscape
	 */
	public void setLandscape(int imageRotationAngle) {
		// Draws the current image at the given angle, then locks the activity to landscape.
		this.drawImage(canvasImage, imageRotationAngle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Method to draw image into canvas.
	 * 
	 * @param b
	 *            capture bitmap.
	 * @param rotationAngle
	 *            angle the bitmap is rotated by before drawing.
	 */
	private void drawImage(Bitmap b, int rotationAngle) {
		if (b != null) {
			try {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotationAngle);
				// The matrix turns the whole bitmap, and true applies filtering. canvasImage is
				// then replaced, so angles add up: importing at 90 and a later sensor turn of -90
				// leave the photo unturned.
				Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
				canvasImage = bitmap;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				// The proxy matches the rotated size. It is filled with the imgBorder color and
				// the photo is drawn over it at the origin.
				mProxy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mProxy);
				mCanvas.drawColor(getResources().getColor(R.color.imgBorder));

				mCanvas.drawBitmap(bitmap, 0, 0, null);

				mCanvasView.setImageBitmap(mProxy);

			} catch (Exception exception) {
				Log.e(tag, "Editor :: Method - drawImage-" + exception.getMessage());
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The edit item is hidden while the settings drawer is open, and the preview item is
		// hidden while previewing.
		if (panel_txtSettings.isOpened()) {
			menu.findItem(R.id.menu_edit).setVisible(false);
		} else {
			menu.findItem(R.id.menu_edit).setVisible(true);
		}

		if (this.isPreviewing) {
			menu.findItem(R.id.menu_preview).setVisible(false);
		} else {
			menu.findItem(R.id.menu_preview).setVisible(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.editor_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Edit opens the drawer if needed and always leaves preview mode.
		case R.id.menu_edit:
			if (!panel_txtSettings.isOpened()) {
				panel_txtSettings.open();
			}
			setPreviewing(false);
			break;
		case R.id.menu_preview:
			setPreviewing(true);
			break;
		case R.id.menu_changeImage:
			openImportImageMenu();
			break;
		case R.id.menu_logo:
			selectLogo();
			break;
		}
		return true;
	}

	/**
	 * Returns false only for the single device model checked below. An exception keeps the default
	 * true. The image orientation is stored as NORMAL_ORIENTATION when the tag is undefined,
	 * LANDSCAPE_ORIENTATION when it is normal, and PORTRAIT_ORIENTATION for every other tag value.
	 */
	private boolean setLayoutOrientation(Bitmap canvasImg) {
		ExifInterface exif;
		boolean isOrientationSet = true;
		String deviceModel = Build.MODEL;
		try {
			// On this one model the EXIF tag is not read and the method returns false, sending
			// importImage to its display-rotation branch.
			if (deviceModel.equals("GT-I9003"))
				isOrientationSet = false;
			else {
				exif = new ExifInterface(greetInfo.getImagePath());
				// A missing tag yields the default -1. That is neither UNDEFINED nor NORMAL, so it
				// lands in the last branch: portrait, with PORTRAIT_ORIENTATION.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
					// An undefined tag falls back to the bitmap's shape: wider than tall locks
					// landscape, anything else, squares included, locks portrait.
					if (canvasImg.getWidth() > canvasImg.getHeight()) {
						greetInfo.setImgOrientation(Utill.NORMAL_ORIENTATION);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						isOrientationSet = true;
					} else {
						greetInfo.setImgOrientation(Utill.NORMAL_ORIENTATION);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						isOrientationSet = true;
					}
				} else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isOrientationSet = true;
					greetInfo.setImgOrientation(Utill.LANDSCAPE_ORIENTATION);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					isOrientationSet = true;
					greetInfo.setImgOrientation(Utill.PORTRAIT_ORIENTATION);
				}
			}
		} catch (Exception exception) {
			Log.e(tag, "Editor :: Method - setLayoutOrientation - " + exception.getMessage());
		}
		return isOrientationSet;
	}

	public void setPreviewing(boolean preview) {
		View viewLeft = findViewById(R.id.viewLeft);
		View viewRight = findViewById(R.id.viewRight);
		View viewTop = findViewById(R.id.viewTop);
		View viewBottom = findViewById(R.id.viewBottom);
		ImageView imageview = (ImageView) findViewById(R.id.point_rightBottom);

		// Preview closes the drawer, hides the four frame border views and the resize point, and
		// disables editing of the message.
		if (preview) {
			if (panel_txtSettings.isOpened()) {
				panel_txtSettings.close();
			}
			viewLeft.setVisibility(View.GONE);
			viewRight.setVisibility(View.GONE);
			viewTop.setVisibility(View.GONE);
			viewBottom.setVisibility(View.GONE);
			imageview.setVisibility(View.GONE);
			mTxtMsg.setEnabled(false);
			isPreviewing = true;
		} else {

			viewLeft.setVisibility(View.VISIBLE);
			viewRight.setVisibility(View.VISIBLE);
			viewTop.setVisibility(View.VISIBLE);
			viewBottom.setVisibility(View.VISIBLE);

			imageview.setVisibility(View.VISIBLE);
			mTxtMsg.setEnabled(true);
			isPreviewing = false;
		}
	}

	/*
	 * Method to show menu for importing image
	 */
	private void openImportImageMenu() {
		final CharSequence[] menus = getResources().getStringArray(R.array.menu_importImage);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_menuImportImage);
		builder.setItems(menus, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The indices follow the order of the menu_importImage array: 0 opens the gallery,
				// 1 opens the camera with the helper's temp URI.
				switch (item) {
				case 0:
					utill.openGallery(Editor.this);
					break;
				case 1:
					utill.openCamera(Editor.this, utill.getTempUri());
					break;
				}
			}
		});
		AlertDialog menuList = builder.create();
		menuList.show();
	}

	/**
	 * Method to get selected image path from URI.
	 * 
	 * @param contentUri
	 *            selected image URI.
	 * @return image path
	 */
	private String getPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity's lifecycle. The DATA column of the first
		// row holds the file path.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/*
	 * Draws the message text and the watermark onto the given bitmap
	 */
	public void createGreeting(Bitmap greetBitmap) {

		// Left and top margins are the offsets of the drawable inside mCanvasView. They are taken
		// off screen positions before scaling to bitmap pixels.
		Rect rect = utill.getImageViewDrawableBounds(mCanvasView, mProxy);
		int leftMargin = rect.left;
		int topMargin = rect.top;

		float xScaleFactor = 1.0f;
		float yScaleFactor = 1.0f;
		mPaint = new Paint();
		Canvas greetCanvas = new Canvas(greetBitmap);
		int[] txtPosition = greetInfo.getTextPosition();

		// Shifts the stored frame position by the textMarginLX and textMarginY dimensions before
		// it is mapped onto the bitmap.
		txtPosition[0] = (int) (txtPosition[0] + getResources().getDimension(R.dimen.textMarginLX));
		txtPosition[1] = (int) (txtPosition[1] + getResources().getDimension(R.dimen.textMarginY));

		// Maps screen pixels to bitmap pixels. A 1632-wide proxy on an 800-wide display with a
		// 20-pixel margin gives 1632 / 760, about 2.15. A side that fits the display keeps the
		// factor 1.
		if (mProxy.getWidth() > mDisplay.getWidth()) {
			float proxyWidth = mProxy.getWidth();
			float displayWidth = mDisplay.getWidth() - leftMargin * 2;
			xScaleFactor = proxyWidth / displayWidth;
		}
		if (mProxy.getHeight() > mDisplay.getHeight()) {
			float proxyHeight = mProxy.getHeight();
			float displayHeight = mDisplay.getHeight() - topMargin * 2;
			yScaleFactor = proxyHeight / displayHeight;
		}

		float scaleFactor = 1.0f;
		// The larger of the two factors is used for both axes, so text keeps its proportions.
		if (xScaleFactor < yScaleFactor) {
			scaleFactor = yScaleFactor;
		} else {
			scaleFactor = xScaleFactor;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String msgText = greetInfo.getMessageText();
		String[] greetMsgLines = msgText.split("\\n");

		// The size is in sp, so it is multiplied by scaledDensity and the factor. For example, 20
		// sp at density 1.5 and factor 2 gives 60 pixels.
		mPaint.setTextSize(greetInfo.getTextSize() * scaleFactor * dm.scaledDensity);
		int positionX = (int) ((txtPosition[0] * scaleFactor) - (leftMargin * scaleFactor));
		// drawText places text by its baseline, so one text height is added to put the first
		// line's top at the frame position.
		int positionY = (int) ((txtPosition[1] * scaleFactor) - (topMargin * scaleFactor) + mPaint.getTextSize());

		mPaint.setColor(greetInfo.getTextColor());
		Typeface currentfontType = Typeface.createFromAsset(getAssets(), greetInfo.getTextFace() + ".ttf");
		mPaint.setTypeface(currentfontType);

		// Each line break becomes a separate drawText call, and each line moves down by the text
		// size plus LINE_SPACING_FACTOR.
		for (int count = 0; count < greetMsgLines.length; count++) {
			greetCanvas.drawText(greetMsgLines[count], positionX, positionY, mPaint);
			positionY = (int) (positionY + (mPaint.getTextSize() + Utill.LINE_SPACING_FACTOR));
		}

		Typeface fontType = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		mPaint.setTypeface(fontType);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(getResources().getColor(R.color.waterMarkBackGround));
		mPaint.setTextSize(getResources().getDimension(R.dimen.waterMarkFont) * scaleFactor);
		float waterMarkMarginSide = getResources().getDimension(R.dimen.waterMarkMargin) * scaleFactor;
		float backRectWidth = getResources().getDimension(R.dimen.backRectWidth);
		float textMarginBottom = getResources().getDimension(R.dimen.textMarginBottom);
		// The watermark band spans the full width along the bottom edge, with its height scaled
		// like the message text.
		greetCanvas.drawRect(0, mProxy.getHeight() - (backRectWidth * scaleFactor), mCanvas.getWidth(), mProxy.getHeight(), mPaint);
		mPaint.setColor(getResources().getColor(R.color.waterMarkText));
		mPaint.setStyle(Paint.Style.FILL);
		greetCanvas.drawText(getResources().getString(R.string.waterMarkIxlafen), waterMarkMarginSide,
				mProxy.getHeight() - (textMarginBottom * scaleFactor), mPaint);
		// After the left text is drawn, right alignment lets the second text end at the right
		// margin.
		mPaint.setTextAlign(Paint.Align.RIGHT);
		greetCanvas.drawText(getResources().getString(R.string.waterMarkPho2Greet), mCanvas.getWidth() - waterMarkMarginSide,
				mProxy.getHeight() - (textMarginBottom * scaleFactor), mPaint);
	}

	public boolean saveImage() {
		// The changed flag is cleared before writing, so it is false even when the write fails.
		isGreetingChanged = false;
		try {

			// A mutable copy receives the text and watermark, so the on-screen proxy stays free of
			// them.
			Bitmap greetBitmap = mProxy.copy(Bitmap.Config.ARGB_8888, true);
			this.createGreeting(greetBitmap);
			// The folder path comes from a string resource, and mkdir creates only its last level.
			String sharedFolderPath = getResources().getString(R.string.nameSharedImage);
			File tmpFolderPath = new File(sharedFolderPath);
			if (!tmpFolderPath.exists()) {
				tmpFolderPath.mkdir();
			}

			// The fixed name means each save overwrites the previous shared JPEG.
			String imageName = "Pho2Greet.jpg";
			String sharedFileName = sharedFolderPath + "/" + imageName;
			FileOutputStream fos = new FileOutputStream(sharedFileName);
			greetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			this.imageUri = Uri.fromFile(new File(sharedFolderPath, imageName));
			// The bitmap is also inserted into the MediaStore. The returned URI string is kept so
			// onDestroy can record it for later deletion.
			greetResultPath = MediaStore.Images.Media.insertImage(getContentResolver(), greetBitmap, imageName, null);
			greetBitmap.recycle();
		} catch (Exception exception) {
			Log.i(tag, "Editor :: Method - SaveImageForSharing - " + exception.getMessage());
			return false;
		}
		return true;
	}

	public void shareImage() {
		// The greeting is written first, so imageUri names the freshly saved JPEG when it is
		// attached. Nothing is shared when it could not be written.
		if (!saveImage()) {
			Toast.makeText(this, "The greeting could not be saved for sharing.", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent emailShare = new Intent(Intent.ACTION_SEND);
		emailShare.setType("image/jpeg");
		// The chooser lets the user pick any app that accepts a JPEG stream, and the
		// read-permission flag is granted along with the URI.
		emailShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailShare.putExtra(Intent.EXTRA_STREAM, this.imageUri);
		startActivity(Intent.createChooser(emailShare, "Send picture using:"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Save writes only the database rows. Send writes the rows, then renders and shares
			// the image whatever the row result.
			boolean result = this.savePhotoWithSettings(greetInfo);
			if (result) {
				Toast msg = Toast.makeText(this, "Photo has been saved successfully.", Toast.LENGTH_SHORT);
				msg.show();
			} else {
				Toast msg = Toast.makeText(this, "Photo has not been saved.", Toast.LENGTH_SHORT);
				msg.show();
			}
			break;
		case R.id.btn_send:
			savePhotoWithSettings(greetInfo);
			shareImage();
			break;
		case R.id.white_color_icon:
			mTxtMsg.setTextColor(getResources().getColor(R.color.white));
			// A preset color is written to both the text view and the model, and the color picker
			// is set to 0.
			mColorPicker.setColor(0);
			greetInfo.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.black_color_icon:
			mTxtMsg.setTextColor(getResources().getColor(R.color.black));
			mColorPicker.setColor(0);
			greetInfo.setTextColor(getResources().getColor(R.color.black));
			break;
		}
	}

	@Override
	public void onColorChanged(int color) {
		// Picker colors update the text view and the model and mark the greeting changed.
		mTxtMsg.setTextColor(color);
		isGreetingChanged = true;
		greetInfo.setTextColor(color);
	}

	@Override
	public void onValueChanged(int value) {
		// Slider values are sp sizes and are stored in the model unchanged.
		mTxtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
		isGreetingChanged = true;
		greetInfo.setTextSize(value);

	}

	@Override
	public void onBackPressed() {
		try {
			// The back key first closes the drawer, then leaves preview. It asks before leaving
			// only when something changed, and otherwise finishes at once.
			if (panel_txtSettings.isOpened()) {
				panel_txtSettings.close();
			} else if (isPreviewing) {
				setPreviewing(false);
			} else if (isGreetingChanged) {

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Yes button clicked
							moveFromEditor();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							// No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.exitConfirmMessage)).setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			} else {
				moveFromEditor();
			}
		} catch (Exception exception) {
			Log.i(tag, "Main :: Method - showConfirmationDialog - " + exception.getMessage());
		}
	}

	private void moveFromEditor() {

		// The model is replaced by an empty one before the activity finishes.
		greetInfo = new Pho2Greet();
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String greetMsg = mTxtMsg.getText().toString();
		// Only insertions mark a change. Deleting a character reports count 0 but still updates
		// the model text.
		if (count > 0) {
			isGreetingChanged = true;
		}
		greetInfo.setMessageText(greetMsg);
	}

	/**
	 * New photo: insert the image row, then a settings row keyed to the new id. Existing photo:
	 * update both rows. With the delete flag set, drop the old settings row and insert a fresh
	 * one; without a settings row, insert one. -1 from the handler means the step failed.
	 */
	public boolean savePhotoWithSettings(Pho2Greet _greetInfo) {
		boolean isSaved = false;
		// Clearing the flag up front means a failed save also stops the exit confirmation.
		isGreetingChanged = false;
		ContentValues cv = null;

		try {
			cv = storePhotoInformationFromModel(_greetInfo);

			// The handler is created on demand and set back to null at the end, so each save opens
			// its own connection.
			if (mDBHandler == null) {
				mDBHandler = new DatabaseHandling(getApplicationContext(), "Pho2Greet");
			}

			if (mDBHandler.open("w")) {
				if (_greetInfo.isNewPhoto() == 1) {
					// The new photo row's id becomes the settings row's reference. A -1 from
					// either insert leaves isSaved false and the model flags unchanged.
					mPHOTO_KEYID = mDBHandler.insertRecord("PHO2GREET_IMAGES", cv);
					if (mPHOTO_KEYID != -1) {
						ContentValues msgSettings = storeMsgSettingsFromModel(_greetInfo, mPHOTO_KEYID);
						mMSGSETTINGS_KEYID = mDBHandler.insertRecord("PHO2GREET_MESSAGESETTINGS", msgSettings);
						if (mMSGSETTINGS_KEYID != -1) {
							isSaved = true;
							_greetInfo.setNewPhoto(0);
							_greetInfo.setDeleteExistingMsgSetting(0);
							_greetInfo.hasMsgSetting(1);
						}
					}
				} else {
					// Keeping existing settings updates both rows in place. Only the settings
					// update's result decides success; the image update's result is not checked.
					if (_greetInfo.getMsgSetting() == 1 && _greetInfo.deleteExistingMsgSetting() == 0) {
						mDBHandler.updateRecords("PHO2GREET_IMAGES", "KEY_ID", mPHOTO_KEYID, cv);
						ContentValues msgSettings = storeMsgSettingsFromModel(_greetInfo, mPHOTO_KEYID);
						if (mDBHandler.updateRecords("PHO2GREET_MESSAGESETTINGS", "KEY_ID", mMSGSETTINGS_KEYID, msgSettings) != -1) {
							isSaved = true;

							_greetInfo.setNewPhoto(0);
							_greetInfo.setDeleteExistingMsgSetting(0);
							_greetInfo.hasMsgSetting(1);
						} else {
							isSaved = false;
						}
					} else if (_greetInfo.getMsgSetting() == 0 || _greetInfo.deleteExistingMsgSetting() == 1) {
						// A photo without a settings row has none to delete, so it only gets one.
						int row = _greetInfo.getMsgSetting() == 0 ? 0
								: mDBHandler.deleteRecordsByKey("PHO2GREET_MESSAGESETTINGS", "KEY_ID", mMSGSETTINGS_KEYID);
						if (row != -1) {
							mDBHandler.updateRecords("PHO2GREET_IMAGES", "KEY_ID", mPHOTO_KEYID, cv);
							ContentValues msgSettings = storeMsgSettingsFromModel(_greetInfo, mPHOTO_KEYID);
							mMSGSETTINGS_KEYID = mDBHandler.insertRecord("PHO2GREET_MESSAGESETTINGS", msgSettings);
							if (mMSGSETTINGS_KEYID != -1) {
								isSaved = true;
								_greetInfo.setNewPhoto(0);
								_greetInfo.setDeleteExistingMsgSetting(0);
								_greetInfo.hasMsgSetting(1);
							} else {
								isSaved = false;
							}
						} else {
							isSaved = false;
						}
					}
				}
			} else {
				Log.i(tag, "Editor :: Method - savePhotoWithSettings - Unable to open database");
			}
			// Runs after a failed open too, so the handler is closed either way unless an
			// exception skipped it.
			mDBHandler.close();
		} catch (Exception exception) {
			Log.i(tag, "Editor :: Method - savePhotoWithSettings - " + exception.getMessage());
			isSaved = false;
		}
		mDBHandler = null;
		return isSaved;
	}

	/**
	 * Method to store photo information from application model.
	 */
	private ContentValues storePhotoInformationFromModel(Pho2Greet _greetInfo) {
		ContentValues cv = null;
		try {
			cv = new ContentValues();

			cv.put("IMAGE_NAME", _greetInfo.getImageName());
			cv.put("IMAGE_PATH", _greetInfo.getImagePath());
			cv.put("IMAGE_ORIENTATION", _greetInfo.getImgOrientation());
			cv.put("CREATION_DATE", _greetInfo.getCreationDate());
			cv.put("CREATION_TIME", _greetInfo.getCreationTime());

			// A null or empty modified date or time is stored as SQL NULL.
			if (_greetInfo.getModifiedDate() != null && !_greetInfo.getModifiedDate().equalsIgnoreCase("")) {
				cv.put("MODIFIED_DATE", _greetInfo.getModifiedDate());
			} else {
				cv.putNull("MODIFIED_DATE");
			}
			if (_greetInfo.getModifiedTime() != null && !_greetInfo.getModifiedTime().equalsIgnoreCase("")) {
				cv.put("MODIFIED_TIME", _greetInfo.getModifiedTime());
			} else {
				cv.putNull("MODIFIED_TIME");
			}
			// A coordinate of exactly 0 counts as no location and is stored as NULL.
			if (_greetInfo.getLocationLattitude() != 0) {
				cv.put("LOCATION_LAT", _greetInfo.getLocationLattitude());
			} else {
				cv.putNull("LOCATION_LAT");
			}
			if (_greetInfo.getLocationLongitude() != 0) {
				cv.put("LOCATION_LNG", _greetInfo.getLocationLongitude());
			} else {
				cv.putNull("LOCATION_LNG");
			}

		} catch (Exception e) {
			Log.i(tag, "Editor :: Method - storePhotoInformationFromModel - " + e.getMessage());
		}

		return cv;
	}

	/**
	 * Method to store message settings information from application model.
	 */
	private ContentValues storeMsgSettingsFromModel(Pho2Greet _greetInfo, int _ref_photokeyid) {

		ContentValues cv = null;
		try {
			cv = new ContentValues();
			// Callers pass mPHOTO_KEYID, so the field written equals the argument. An id of 0 or
			// less leaves the photo reference out.
			if (_ref_photokeyid > 0) {
				cv.put("REF_KEY_IMAGES", mPHOTO_KEYID);
			}

			cv.put("MESSAGE", _greetInfo.getMessageText());
			cv.put("TEXT_COLOR", _greetInfo.getTextColor());
			cv.put("TEXT_SIZE", _greetInfo.getTextSize());
			cv.put("TEXT_FACE", _greetInfo.getTextFace());

			int[] textPosition = _greetInfo.getTextPosition();
			cv.put("TEXT_POS_X", textPosition[0]);
			cv.put("TEXT_POS_Y", textPosition[1]);
			cv.put("TEXTBOX_WIDTH", _greetInfo.getTextBoxWidth());
			cv.put("TEXTBOX_HEIGHT", _greetInfo.getTextBoxHeight());
		} catch (Exception e) {
			Log.i(tag, "Editor :: Method - storeMsgSettingsFromModel - " + e.getMessage());
		}

		return cv;
	}

	View.OnTouchListener resizeListner = new View.OnTouchListener() {

		private float oldXvalue, oldYvalue;

		/*
		 * Resizing the text message box on resizing point
		 */
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				oldXvalue = event.getX();
				oldYvalue = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Deltas are taken from the previous event, so each move adds only its own step to
				// the size.
				int changeX = (int) (event.getX() - oldXvalue);
				int changeY = (int) (event.getY() - oldYvalue);

				oldXvalue = event.getX();
				oldYvalue = event.getY();

				int newWidth = dragable_frame.getWidth() + changeX;
				int newHeight = dragable_frame.getHeight() + changeY;

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				// The size never drops below 50 by 60 scaled pixels; at scaledDensity 1.5 that is
				// 75 by 90.
				if (newHeight <= 50 * dm.scaledDensity)
					newHeight = (int) (50 * dm.scaledDensity);
				if (newWidth <= 60 * dm.scaledDensity)
					newWidth = (int) (60 * dm.scaledDensity);

				// Growth that would reach the canvas's bottom or right edge keeps the old size on
				// that axis. Shrinking is always allowed.
				if ((dragable_frame.getTop() + newHeight) >= mCanvasView.getHeight()) {
					newHeight = dragable_frame.getHeight();
				}
				if ((dragable_frame.getLeft() + newWidth) >= mCanvasView.getWidth()) {
					newWidth = dragable_frame.getWidth();
				}

				greetInfo.setTextBoxWidth(newWidth);
				greetInfo.setTextBoxHeight(newHeight);

				ViewGroup.LayoutParams params = new AbsoluteLayout.LayoutParams(newWidth, newHeight, dragable_frame.getLeft(),
						dragable_frame.getTop());
				dragable_frame.setLayoutParams(params);
				isGreetingChanged = true;
			}
			return true;
		}
	};

	View.OnTouchListener canvasTouchListner = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			// Any touch on the picture closes the drawer and hides the keyboard if the message has
			// focus. Lifting the finger also leaves preview.
			if (panel_txtSettings.isOpened())
				panel_txtSettings.close();

			if (event.getAction() == MotionEvent.ACTION_UP) {

				if (isPreviewing) {
					setPreviewing(false);
				}
			}

			if (mTxtMsg.hasFocus()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mTxtMsg.getWindowToken(), 0);
			}
			return true;
		}
	};

	/*
	 * Method to drag and drop the text message box on the canvas
	 */
	View.OnTouchListener txtDragListner = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			if (isPreviewing) {
				setPreviewing(false);
			}
			// The EditText still receives the event, so its own long press and cursor handling
			// work alongside dragging.
			mTxtMsg.onTouchEvent(event);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

			} else if (event.getAction() == MotionEvent.ACTION_MOVE && isDrag) {
				// Raw screen coordinates centre the frame under the finger, clamped inside the
				// canvas. With an 800-wide canvas, a 200-wide frame and raw x 750, x starts at 650
				// and is clamped to 600.
				int newX = (int) (event.getRawX() - dragable_frame.getWidth() / 2);
				int newY = (int) (event.getRawY() - dragable_frame.getHeight() / 2);

				if (newX <= 0) {
					newX = 0;
				}

				if ((dragable_frame.getWidth() + newX) >= mCanvasView.getWidth()) {

					newX = mCanvasView.getWidth() - dragable_frame.getWidth();
				}
				if (newY <= 0) {
					newY = 0;
				}
				if ((dragable_frame.getHeight() + newY) >= mCanvasView.getHeight()) {
					newY = mCanvasView.getHeight() - dragable_frame.getHeight();
				}

				int[] newPosition = { newX, newY };
				ViewGroup.LayoutParams params = new AbsoluteLayout.LayoutParams(dragable_frame.getWidth(), dragable_frame.getHeight(), newX,
						newY);
				dragable_frame.setLayoutParams(params);
				isGreetingChanged = true;
				// The clamped position is stored in the model, and createGreeting later maps it
				// onto the bitmap.
				greetInfo.setTextPosition(newPosition);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				InputMethodManager manager = (InputMethodManager) Editor.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Lifting the finger ends the drag, removes the drag tint and asks for the soft
				// keyboard.
				manager.showSoftInput(dragable_frame, InputMethodManager.SHOW_IMPLICIT);
				isDrag = false;
				mTxtMsg.setBackgroundDrawable(null);
			}

			return true;
		}
	};

	/*
	 * Method to show/close the sliding panel
	 */
	View.OnTouchListener panelTouchListner = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Returning the open state consumes touches only while the drawer is open, so touches
			// on a closed drawer reach the views below.
			panel_txtSettings.onTouchEvent(event);
			return panel_txtSettings.isOpened();

		}

	};

	View.OnTouchListener logoDragListner = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Clamped like the text frame, but the logo's position lives only in its layout params
			// and is not written to the model.
			viewLogo.onTouchEvent(event);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

			} else if (event.getAction() == MotionEvent.ACTION_MOVE && isDrag) {
				int newX = (int) (event.getRawX() - viewLogo.getWidth() / 2);
				int newY = (int) (event.getRawY() - viewLogo.getHeight() / 2);

				if (newX <= 0) {
					newX = 0;
				}

				if ((viewLogo.getWidth() + newX) >= mCanvasView.getWidth()) {

					newX = mCanvasView.getWidth() - viewLogo.getWidth();
				}
				if (newY <= 0) {
					newY = 0;
				}
				if ((viewLogo.getHeight() + newY) >= mCanvasView.getHeight()) {
					newY = mCanvasView.getHeight() - viewLogo.getHeight();
				}

				ViewGroup.LayoutParams params = new AbsoluteLayout.LayoutParams(viewLogo.getWidth(), viewLogo.getHeight(), newX, newY);
				viewLogo.setLayoutParams(params);
				isGreetingChanged = true;

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				InputMethodManager manager = (InputMethodManager) Editor.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(viewLogo, InputMethodManager.SHOW_IMPLICIT);
				isDrag = false;
			}

			return true;
		}
	};

	private SensorEventListener mySensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {
			Sensor sensor = event.sensor;
			// Synchronizes on the listener object, so position updates from sensor events do not
			// overlap.
			synchronized (this) {
				if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
					// For TYPE_ORIENTATION, values[1] is pitch and values[2] is roll, both in
					// degrees.
					float roll = event.values[2];
					float pitch = event.values[1];
					boolean isLandscape = false;
					// Landscape means roll beyond 45, or beyond 25 with pitch beyond 5. Roll 30
					// with pitch 10 counts as landscape.
					if (Math.abs(roll) > 45 || (Math.abs(roll) > 25 && Math.abs(pitch) > 5)) {
						isLandscape = true;
					}

					// The flags alternate, so each tilt turns the picture once. Portrait needs
					// roll under 20, and a roll between 20 and 25 changes nothing.
					if (isLandscape && lRrotate) {
						Editor.this.setLandscape(-90);
						lRrotate = false;
						pRotate = true;
					} else if (Math.abs(roll) < 20 && Math.abs(pitch) > 5 && pRotate) {
						Editor.this.setPortrait(90);
						pRotate = false;
						lRrotate = true;
					}
				}
			}

		}
	};

	@Override
	public void fontChanged(String fontFace) {
		// The face name selects an asset font named after it with a .ttf suffix. The name is
		// stored in the model for saving and rendering.
		Typeface currentfontType = Typeface.createFromAsset(getAssets(), fontFace + ".ttf");
		isGreetingChanged = true;
		mTxtMsg.setTypeface(currentfontType);
		greetInfo.setTextFace(fontFace);
	}

}
