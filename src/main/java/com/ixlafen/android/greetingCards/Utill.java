package com.ixlafen.android.greetingCards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.ixlafen.android.databasemanagement.DatabaseHandling;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class Utill {

	/** Variable to store image name */
	private static String mImageName = null;

	private Context currentContext;

	private final String tag = "Pho2Greet";
	// Request code for camera and gallery
	public static final int CAMERA_PIC_REQUEST = 1;
	/**
	 * These request codes must differ, because startActivityForResult hands back only the code to
	 * tell the camera and gallery results apart.
	 */
	public static final int GALLERY_PIC_REQUEST = 0;
	public static final int PIC_PREVIOUSLY_SAVED = 2;
	public static final int LOGO_REQUEST_CODE = 11;
	public static final String ACTION_CAMERA = "CAMERA";
	public static final String ACTION_GALLERY = "GALLERY";
	public static final String ACTION_PREVIOUSLY_SAVED = "PREVIOUSLY_SAVED";

	/** Date and Time format Varialbles */
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd_HH-mm-ss";
	public static final String CURR_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * HH is the 24-hour clock, so morning and afternoon times differ.
	 */
	public static final String CURR_TIME_FORMAT = "HH:mm:ss";

	/** TERMS conditions Key and Value ID */
	public static final int TERMSID = 1;

	public static final String PARCEL_KEY = "Pho2Greet";

	/** SharedPreference Key Variables */
	public static final String IMAGE_PATH = "IMAGE_PATH";
	public static final String LOGO_PATH = "LOGO_PATH";
	public static final String IS_LOGO_SET = "IS_LOGO_SET";

	public static final String TEXT_COLOR = "TEXT_COLOR";
	public static final String TEXT_SIZE = "TEXT_SIZE";
	public static final String TEXT_POSITION_X = "TEXT_POSITION_X";
	public static final String TEXT_POSITION_Y = "TEXT_POSITION_Y";
	public static final String TEXT_BOX_WIDTH = "TEXT_BOX_WIDTH";
	public static final String TEXT_BOX_HEIGHT = "TEXT_BOX_HEIGHT";

	/** Parameter setting for switchorientation */
	public static final int PORTRAIT_ORIENTATION = 0;
	public static final int LANDSCAPE_ORIENTATION = 1;
	public static final int NORMAL_ORIENTATION = 2;

	/** DB Handling object and variables */
	private DatabaseHandling mDBHandler;
	private boolean mIsDBOpen;

	/** Line spacing factor used for text positioning */
	public static final int LINE_SPACING_FACTOR = 10;

	public static final int APPLICATION_INITIAL_STATE = 0;

	public Utill(Context context) {
		currentContext = context;
	}

	public Uri getTempUri() {

		// getting tmp file path from values;
		File tmpFolderPath = new File(currentContext.getResources().getString(R.string.tempFilePath));

		// Create the directory if it does not exist
		if (!tmpFolderPath.exists()) {
			// mkdir creates only the last folder of the path, so its parent must already exist.
			tmpFolderPath.mkdir();
		}

		// creating the tempfile
		String imageName = "Pho2Greet_" + now() + ".jpg";
		File tmpFilePath = new File(tmpFolderPath.toString() + "/" + imageName);
		// mImageName is static, so every Utill instance sees the name from the most recent
		// getTempUri call.
		setImageName(imageName);
		// creating the uri of temp file
		return Uri.fromFile(tmpFilePath);
	}

	public void setImageName(String _imageName) {
		mImageName = _imageName;
	}

	public String getImageName() {
		return mImageName;
	}

	// Method to get the current timestamp used in temp file names
	public static String now() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		// Removing the hyphens turns the pattern into the form yyyyMMdd_HHmmss. The underscore is
		// kept.
		return sdf.format(cal.getTime()).replace("-", "");
	}

	public String getTempPath() {
		// getting tmp file path from values;
		String tmpFilePath = currentContext.getResources().getString(R.string.tempFilePath);
		return tmpFilePath;
	}

	public void saveBitmapToUri(Bitmap b, Uri u) {

	}

	/* Method to find the area of the ImageView in which the bitmap is drawn */
	public Rect getImageViewDrawableBounds(ImageView imageView, Bitmap bitmap) {

		// Call this only after layout. A view or bitmap with zero height gives an infinite or NaN
		// ratio rather than an exception.
		double bitmapRatio = (double) bitmap.getWidth() / bitmap.getHeight();
		double imageViewRatio = (double) imageView.getWidth() / imageView.getHeight();

		int drawWidth = imageView.getWidth();
		int drawHeight = imageView.getHeight();
		int drawLeft;
		int drawTop;

		// Fit-center letterboxing: the side with the relatively larger extent fills the view and
		// the other is shrunk and centred. For example, a 400x200 bitmap (ratio 2.0) in a 300x300
		// view gives drawWidth 300, drawHeight = 1.0/2.0*300 = 150 and drawTop = (300-150)/2 = 75.
		if (bitmapRatio > imageViewRatio) {
			drawLeft = 0;
			drawHeight = (int) (imageViewRatio / bitmapRatio * imageView.getHeight());
			drawTop = (imageView.getHeight() - drawHeight) / 2;
		} else {
			drawTop = 0;
			drawWidth = (int) (bitmapRatio / imageViewRatio * imageView.getWidth());
			drawLeft = (imageView.getWidth() - drawWidth) / 2;
		}
		Rect rect = new Rect(drawLeft, drawTop, drawLeft + drawWidth, drawTop + drawHeight);
		return rect;
	}

	/** Bitmap dimensions */
	public int[] getBitmapDimen(ImageView imageView, Bitmap bitmap) {

		double bitmapRatio = (double) bitmap.getWidth() / bitmap.getHeight();
		double imageViewRatio = (double) imageView.getWidth() / imageView.getHeight();

		int drawWidth = imageView.getWidth();
		int drawHeight = imageView.getHeight();

		// Only the shrunk axis is computed; the other entry keeps the view's full extent.
		if (bitmapRatio > imageViewRatio) {
			drawHeight = (int) (imageViewRatio / bitmapRatio * imageView.getHeight());
		} else {
			drawWidth = (int) (bitmapRatio / imageViewRatio * imageView.getWidth());
		}
		int[] dimen = { drawWidth, drawHeight };
		return dimen;
	}

	/** Method to Scale Bitmap as per required width & height */
	public Bitmap getScaledBitmap(Bitmap bitmap, int requiredWidth, int requiredHeight) {

		// Each scale divides the required side by the bitmap's same side.
		float imageWidth = bitmap.getWidth();
		float imageHeight = bitmap.getHeight();
		float heightScale = requiredHeight / imageHeight;
		float widthScale = requiredWidth / imageWidth;
		float drawingScale = 0f;
		// The smaller factor is applied to both axes, so the aspect ratio is kept and the result
		// fits the requested box. The divisors are floats, so the factors keep their fractions.
		if (heightScale < widthScale) {
			drawingScale = heightScale;
		} else {
			drawingScale = widthScale;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) (imageWidth * drawingScale), (int) (imageHeight * drawingScale), true);
	}

	/**
	 * duration is in milliseconds.
	 */
	public void vibrate(int duration) {
		Vibrator vibrator = (Vibrator) currentContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}

	public Bitmap getBitmapFromUri(Uri u) {
		// This returns null when the Uri can't be opened or read.
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(currentContext.getContentResolver(), u);
		} catch (FileNotFoundException e) {
			Log.e(tag, "Utill :: Method - openFromUri - File not found.");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * method to open gallery
	 * 
	 * @param parentActivity
	 *            (Activity) : activity that invoke this service
	 */
	public void openGallery(Activity parentActivity) {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The picked image comes back in the activity's result with GALLERY_PIC_REQUEST.
		parentActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_PIC_REQUEST);
	}

	/**
	 * method to open camera
	 * 
	 * @param parentActivity
	 *            (Activity) : activity that invoke this service
	 * @param destinationUri
	 *            (Uri) : where the captured image is written
	 */
	public void openCamera(Activity parentActivity, Uri destinationUri) {
		try {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size image to destinationUri. The result arrives in the
			// activity with CAMERA_PIC_REQUEST.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
			parentActivity.startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}

	// method to generate the uri of the image
	public Uri getUriFromPath(String _path) {
		// A null path makes File throw. The exception is caught and null is returned.
		Uri uriPath = null;
		try {
			File tmpFile = new File(_path);
			uriPath = Uri.fromFile(tmpFile);
		} catch (Exception exception) {
			Log.e(tag, "Utill :: Method - getUriFromPath - " + exception.getMessage());
		}
		return uriPath;
	}

	// get image name from path
	public String getFileNameFromPath(String _path) {
		// A null path makes File throw. The exception is caught and null is returned.
		String fileName = null;
		try {
			File tmpFile = new File(_path);
			fileName = tmpFile.getName();
		} catch (Exception exception) {
			Log.e(tag, "Utill :: Method - getUriFromPath - " + exception.getMessage());
		}
		return fileName;
	}

	/**
	 * decodes image and scales it to reduce memory consumption
	 * 
	 * @param _filePath
	 *            path of the image file
	 * @return the decoded bitmap, or null if the file was not found
	 */
	public Bitmap decodeFile(String _filePath) {

		// This returns null when the file is missing, or when decodeStream can't decode it.
		Bitmap bitmap = null;
		try {
			File file = new File(_filePath);
			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
			// memory is allocated. The second decode below does the real work.
			options.inJustDecodeBounds = true;
			// decodes image to get size
			FileInputStream boundsStream = new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();

			// Get image width and height
			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1;
			// Find the correct scale value
			while (true) {
				if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			// Apply the scale value to created bitmap
			BitmapFactory.Options newOptions = new BitmapFactory.Options();
			newOptions.inSampleSize = scale;
			// Decodes image based on the calculated scale value
			FileInputStream imageStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(imageStream, null, newOptions);
			imageStream.close();
		} catch (IOException e) {
			Log.i(tag, "Utill :: Method - decodeFile - " + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * method to check photo already exists in table if yes get the KEY_ID(KEY_ID)
	 * 
	 * @param _imagePath
	 *            Path of the photo being loaded in to Editor.
	 * @return KEY_ID of the photo to which this message settings will be saved (Foreign key)
	 **/
	public int checkPhotoExistsInDB(Context _context, String _imagePath) {

		// This stays 0 when the database can't be opened or any exception is thrown, so callers
		// see 0 in those cases as well as when no row is found.
		int photoID = 0;
		String tableName = "PHO2GREET_IMAGES";
		String selectionCol = "IMAGE_PATH";
		String selectionColValue = _imagePath;

		try {
			// One handler is created lazily per Utill and shared by all the database methods here.
			// Each method opens it and closes it again.
			if (mDBHandler == null) {
				mDBHandler = new DatabaseHandling(_context, "Pho2Greet");
			}
			mIsDBOpen = mDBHandler.open("r");
			if (mIsDBOpen) {
				String[] columnToGet = { "KEY_ID" };
				photoID = mDBHandler.getRecordID(tableName, columnToGet, selectionCol, selectionColValue);
				mDBHandler.close();
			} else {
				Log.i(tag, "Utill :: Method - checkPhotoExistsInDB - Unable to open database");
			}
		} catch (Exception exception) {
			Log.i(tag, "Utill :: Method - checkPhotoExistsInDB - " + exception.getMessage());
		}
		return photoID;
	}

	/**
	 * Method checks if element is added into PHO2GREET_MESSAGESETTINGS for the specified KEY_ID
	 * 
	 * @param _context
	 *            (Context) used to create a new object
	 * @param _photoKeyID
	 *            (int) to search key in database
	 **/
	public boolean checkMsgSettingsExists(Context _context, int _photoKeyID) {

		// This stays false on an open failure or an exception, the same as when no setting exists.
		boolean msgSettingExists = false;
		try {
			if (mDBHandler == null) {
				mDBHandler = new DatabaseHandling(_context, "Pho2Greet");
			}
			mIsDBOpen = mDBHandler.open("r");
			if (mIsDBOpen) {
				msgSettingExists = mDBHandler.isMsgSeetingExists("PHO2GREET_MESSAGESETTINGS", "REF_KEY_IMAGES",
						_photoKeyID);
				mDBHandler.close();
			} else {
				Log.i(tag, "Utill :: Method - checkMsgSettingsExists - Unable to open database");
			}
		} catch (Exception exception) {
			Log.i(tag, "Utill :: Method - checkMsgSettingsExists - " + exception.getMessage());
		}
		return msgSettingExists;
	}

	/**
	 * get existing message settings for a photo from the database
	 * 
	 * @param _photoKeyID
	 *            (int) used to write a query for retrieving data
	 * @return hashmap with message settings for that particular photo
	 **/
	public HashMap<String, Object> getExistingPhotoSettings(int _photoKeyID) {

		HashMap<String, Object> msgSettings = new HashMap<String, Object>();
		try {
			if (mDBHandler == null) {
				mDBHandler = new DatabaseHandling(currentContext, "Pho2Greet");
			}
			mIsDBOpen = mDBHandler.open("r");
			if (mIsDBOpen) {
				Cursor cursor = mDBHandler.getRecordsByKey("PHO2GREET_MESSAGESETTINGS", "REF_KEY_IMAGES",
						_photoKeyID);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Every row overwrites the same keys, so if several rows match, the map holds
					// the last one. If no rows match, the map is returned empty.
					while (cursor.isAfterLast() == false) {
						msgSettings.put("Setting_KeyID", cursor.getInt(cursor.getColumnIndex("KEY_ID")));
						msgSettings.put("Message", cursor.getString(cursor.getColumnIndex("MESSAGE")));
						msgSettings.put("TextColor", cursor.getInt(cursor.getColumnIndex("TEXT_COLOR")));
						msgSettings.put("TextSize", cursor.getInt(cursor.getColumnIndex("TEXT_SIZE")));
						msgSettings.put("TextFace", cursor.getString(cursor.getColumnIndex("TEXT_FACE")));
						msgSettings.put("TextPositionX", cursor.getInt(cursor.getColumnIndex("TEXT_POS_X")));
						msgSettings.put("TextPositionY", cursor.getInt(cursor.getColumnIndex("TEXT_POS_Y")));
						msgSettings.put("TextBoxWidth", cursor.getInt(cursor.getColumnIndex("TEXTBOX_WIDTH")));
						msgSettings.put("TextBoxHeight", cursor.getInt(cursor.getColumnIndex("TEXTBOX_HEIGHT")));
						cursor.moveToNext();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				Log.i(tag, "Utill :: Method - getExistingImage - Unable to open database");
			}
		} catch (Exception exception) {
			Log.i(tag, "Utill :: Method - getExistingImage - " + exception.getMessage());
		}
		mDBHandler.close();
		return msgSettings;
	}

	/**
	 * Method to get the stored information of a photo
	 * 
	 * @param _photoKeyID
	 *            (int) used as primary key to refer key id in db
	 * @return hashmap with Photo information
	 **/
	public HashMap<String, Object> getPhotoInformation(int _photoKeyID) {

		HashMap<String, Object> photoInformtion = new HashMap<String, Object>();
		try {
			if (mDBHandler == null) {
				mDBHandler = new DatabaseHandling(currentContext, "Pho2Greet");
			}
			mIsDBOpen = mDBHandler.open("r");
			if (mIsDBOpen) {
				Cursor cursor = mDBHandler.getRecordsByKey("PHO2GREET_IMAGES", "KEY_ID", _photoKeyID);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Every row overwrites the same keys, so if several rows match, only the last
					// one is kept.
					while (cursor.isAfterLast() == false) {
						photoInformtion.put("PhotoOrientation", cursor.getInt(cursor.getColumnIndex("IMAGE_ORIENTATION")));
						photoInformtion.put("CreationDate", cursor.getString(cursor.getColumnIndex("CREATION_DATE")));
						photoInformtion.put("CreationTime", cursor.getString(cursor.getColumnIndex("CREATION_TIME")));
						photoInformtion.put("ModifiedDate", cursor.getString(cursor.getColumnIndex("MODIFIED_DATE")));
						photoInformtion.put("ModifiedTime", cursor.getString(cursor.getColumnIndex("MODIFIED_TIME")));
						// The key is spelled "LacationLat", and storePhotoInformationInToModel
						// reads it back under that same spelling. Change both together.
						photoInformtion.put("LacationLat", cursor.getDouble(cursor.getColumnIndex("LOCATION_LAT")));
						photoInformtion.put("LocationLng", cursor.getDouble(cursor.getColumnIndex("LOCATION_LNG")));
						cursor.moveToNext();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				Log.i(tag, "Utill :: Method - getPhotoInformation - Unable to open database");
			}
		} catch (Exception exception) {
			Log.i(tag, "Utill :: Method - getPhotoInformation - " + exception.getMessage());
		}
		mDBHandler.close();
		return photoInformtion;
	}

	/** Method to get Current Date */
	public String getCurrentDate() {
		// On failure this returns null, while getCurrentTime returns an empty string.
		String currDate = null;
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(CURR_DATE_FORMAT);
			currDate = sdf.format(cal.getTime());
		} catch (Exception e) {
			Log.i(tag, "Utill :: getCurrentDate - Method - " + e.getMessage());
		}
		return currDate;
	}

	/** Method to get Current Time */
	public String getCurrentTime() {
		String currTime = "";
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(CURR_TIME_FORMAT);
			currTime = sdf.format(cal.getTime());
		} catch (Exception e) {
			Log.i(tag, "Utill :: getCurrentTime - Method - " + e.getMessage());
		}
		return currTime;
	}

	/**
	 * method to get the index of a font face
	 * 
	 * @param _fontFace
	 *            String value
	 * 
	 * */
	public int getIndexByFontFace(String _fontFace) {
		int selectedIndex = 0;
		// Unknown names map to 0, the same index as DroidSans. A null argument throws
		// NullPointerException.
		if (_fontFace.equals("DroidSans")) {
			selectedIndex = 0;
		} else if (_fontFace.equals("ChopinScript")) {
			selectedIndex = 1;
		} else if (_fontFace.equals("HandSean")) {
			selectedIndex = 2;
		} else if (_fontFace.equals("Gabrielle")) {
			selectedIndex = 3;
		}
		return selectedIndex;
	}

	/**
	 * method to set default message settings
	 * 
	 * @param greetInfo
	 *            model that receives the default msg settings
	 * */
	public void setDefaultMessageSettings(Pho2Greet greetInfo) {
		try {
			greetInfo.setMessageText("");
			greetInfo.setTextColor(Color.WHITE);
			greetInfo.setTextSize(14);
			greetInfo.setTextFace("DroidSans");
			// The default text position is 100,100 in the editor's coordinates. The text box size
			// is not set here.
			greetInfo.setTextPosition(new int[] { 100, 100 });
		} catch (Exception exception) {
			Log.i(tag, "Utill :: Method - setDefaultMessageSettings - " + exception.getMessage());
		}
	}

	/**
	 * method to store photo information from database to model
	 * 
	 * @param _photoInformation
	 *            hashmap used to store all the photo information into model
	 * */
	public void storePhotoInformationInToModel(Pho2Greet greetInfo, HashMap<String, Object> _photoInformation) {
		try {
			if (_photoInformation.size() > 0) {
				// Each value goes through String.valueOf and is then parsed. A missing key becomes
				// the text "null", which throws, leaves the model partly filled, and is only
				// logged. An empty map leaves the model untouched.
				greetInfo.setImgOrientation(Integer.parseInt(String.valueOf(_photoInformation.get("PhotoOrientation"))));
				greetInfo.setCreationDate(String.valueOf(_photoInformation.get("CreationDate")));
				greetInfo.setCreationTime(String.valueOf(_photoInformation.get("CreationTime")));
				greetInfo.setModifiedDate(String.valueOf(_photoInformation.get("ModifiedDate")));
				greetInfo.setModifiedTime(String.valueOf(_photoInformation.get("ModifiedTime")));
				greetInfo.setLocationLattitude(Double.parseDouble(String.valueOf(_photoInformation.get("LacationLat"))));
				greetInfo.setLocationLongitude(Double.parseDouble(String.valueOf(_photoInformation.get("LocationLng"))));
			}
		} catch (Exception exception) {
			Log.e(tag, "Utill :: Method - storePhotoInformationinToModel - " + exception.getMessage());
		}

	}

	/**
	 * method to store message settings (Example text, color, size etc) from database to model object
	 * 
	 * @param _msgSeetings
	 *            hashmap used to store all the message settings into model.
	 * */
	public void storeSettingIntoModel(Pho2Greet greetInfo, HashMap<String, Object> _msgSeetings) {

		try {
			if (_msgSeetings.size() > 0) {
				// A null message becomes the literal text "null". A missing numeric key throws
				// partway through and leaves the earlier fields already set.
				greetInfo.setMessageText(String.valueOf(_msgSeetings.get("Message")));
				greetInfo.setTextColor(Integer.parseInt(String.valueOf(_msgSeetings.get("TextColor"))));
				greetInfo.setTextSize(Integer.parseInt(String.valueOf(_msgSeetings.get("TextSize"))));
				greetInfo.setTextFace(String.valueOf(_msgSeetings.get("TextFace")));
				int positionX = Integer.parseInt(String.valueOf(_msgSeetings.get("TextPositionX")));
				int positionY = Integer.parseInt(String.valueOf(_msgSeetings.get("TextPositionY")));
				int textPosition[] = new int[] { positionX, positionY };
				greetInfo.setTextPosition(textPosition);
				greetInfo.setTextBoxWidth(Integer.parseInt(String.valueOf(_msgSeetings.get("TextBoxWidth"))));
				greetInfo.setTextBoxHeight(Integer.parseInt(String.valueOf(_msgSeetings.get("TextBoxHeight"))));
			}
		} catch (Exception exception) {
			Log.e(tag, "Utill :: Method - storeSettingIntoModel - " + exception.getMessage());
		}
	}

	// Method to refresh the android media content provider
	public void refreshCard(Context context) {
		// Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE for the external storage root asks the media
		// scanner to rescan it, so new files show up in galleries. ACTION_MEDIA_MOUNTED is a
		// protected broadcast that only the system may send.
		Intent refreshCard = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
		context.sendBroadcast(refreshCard);
	}

}
