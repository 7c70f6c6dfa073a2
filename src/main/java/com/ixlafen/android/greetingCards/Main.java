package com.ixlafen.android.greetingCards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixlafen.android.databasemanagement.DatabaseHandling;

import java.io.File;
import java.util.HashMap;

/**
 * Start screen. It shows the terms dialog until the user accepts, creates the app tables, lets the
 * user pick a photo from the gallery or camera, and hands a Pho2Greet model to Editor.
 */
public class Main extends Activity implements View.OnClickListener {

	/* Application Variables ************************** */
	static final String mTag = "Pho2Greet";

	/* Application Objects ************************** */
	private int mPhoto_KeyID;
	private int mMsgSetting_KeyID;


	/* Utill Object */
	private Utill utill;

	/* Pho2Greet Object */
	private Pho2Greet greetInfo;
	
	/* Open and close DB */
	private DatabaseHandling mDBHandler;
	static final String mDatabaseName = "Pho2Greet";

	/* Create Greeting button */
	private Button btn_greeting;


	/**
	 * Initializing the class
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Get preference
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The "isTermsAccepted" key is the one the Accept button in openDialog writes, so the
		// terms dialog comes back on every launch until it is accepted.
		boolean isTermsAccepted = prefs.getBoolean("isTermsAccepted", false);
		if(!isTermsAccepted) {			
			openDialog(Utill.TERMSID);
		}

		/************ Check orientation of display *************/
		Display display = getWindowManager().getDefaultDisplay(); 
		int orientation = display.getOrientation();
		// An orientation of 0 selects the portrait layout and any other value selects landscape.
		// Both layouts must contain adView and btn_greeting, because they are looked up below.
		if(orientation == 0) { // For Portrait Mode
			setContentView(R.layout.main);
		} else { // For Landscape Mode
			setContentView(R.layout.landscape_main);
		}

		/************ Display AdView at the bottom *************/
		try {
			AdView adView = (AdView) findViewById(R.id.adView);

			AdRequest request = new AdRequest();
			adView.loadAd(request);
		} catch (Exception e) {
			Log.i(mTag, "Main :: Method - onCreate - " + e.getMessage());
		}

		try {
			// Initialize Controls
			initControls();
			
			/************ Open/Create Database *************/
			// Open/Create Database of Application
			if (mDBHandler == null) {
				// The handler is created once per activity instance and reused if onCreate runs
				// again.
				mDBHandler = new DatabaseHandling(Main.this, mDatabaseName);
			}

			// Open Database
			boolean isDBOpen = mDBHandler.open("w");
			// The tables are created only when the open succeeds, but close is called either way.
			if (isDBOpen) {
				// Create Photos table
				mDBHandler.createTable("PHO2GREET_IMAGES");

				// Create Message Settings table
				mDBHandler.createTable("PHO2GREET_MESSAGESETTINGS");
			}

			// Close Database
			mDBHandler.close();
 
		} catch (Exception e) {
			Log.i(mTag, "SplashScreen :: Method - onCreate - " + e.getMessage());
		}
		
		// This must run after initControls, because initObjects inside it creates the utill that a
		// successful delete uses.
		deleteOlderGreeting();


	}

	/**
	 *  Re-initialize the controls when user comes back to application
	 */
	public void onResume() {
		super.onResume();
		// This resets the application state to 0 each time the screen returns to the foreground.
		initObjects();
	}

	/**
	 * Handles the picture returned from the camera or the gallery
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new model is made for every result, so fields from an earlier pick do not carry over.
		greetInfo = new Pho2Greet();
		super.onActivityResult(requestCode, resultCode, data);

		try {

			// A cancelled capture is ignored.
			if (requestCode == Utill.CAMERA_PIC_REQUEST && resultCode != RESULT_CANCELED) {

				/*************** Capture an Image from Camera and open Editor *************/
				// Get the path of capture image
				String tempPath = utill.getTempPath();
				String imageName = utill.getImageName();

				// Store path and name in Pho2Greet class
				greetInfo.setImagePath(tempPath + "/" + imageName);
				greetInfo.setImageName(imageName);
				greetInfo.setNewPhoto(1);
				greetInfo.hasMsgSetting(0);
				greetInfo.setDeleteExistingMsgSetting(0);
				greetInfo.setCreationDate(utill.getCurrentDate());
				greetInfo.setCreationTime(utill.getCurrentTime());

				// Move to Editor Activity
				moveToEditor(greetInfo, "CAMERA");



			} else if (requestCode == Utill.GALLERY_PIC_REQUEST && data != null) {

				/*************** Import Picture from Gallery *************/
				Uri selectedImageUri = data.getData();
				String pathFromURI = getPathFromURI(selectedImageUri);
				// This drops a leading "/mnt", so "/mnt/sdcard/a.jpg" becomes "/sdcard/a.jpg". The
				// stripped form is what the database lookup below sees.
				if (pathFromURI.startsWith("/mnt/")) {
					pathFromURI = pathFromURI.substring(4);

				}
				greetInfo.setImagePath(pathFromURI);
				greetInfo.setImageName(utill.getFileNameFromPath(pathFromURI));

				// Check whether selected photo is exists in database or not.
				mPhoto_KeyID = utill.checkPhotoExistsInDB(getApplicationContext(), greetInfo.getImagePath());
				// A key of 0 means the path was not found in the database.
				if(mPhoto_KeyID == 0) {
					// Photo does not exist in database. Its a new photo
					greetInfo.setNewPhoto(1);
					greetInfo.hasMsgSetting(0);
					greetInfo.setDeleteExistingMsgSetting(0);
					greetInfo.setCreationDate(utill.getCurrentDate());
					greetInfo.setCreationTime(utill.getCurrentTime());

					moveToEditor(greetInfo, "GALLERY");

				} else {
					// Photo does exists in database.
					// Get all the information of photo from database
					greetInfo.setNewPhoto(0);
					HashMap<String, Object> photoInformation = utill.getPhotoInformation(mPhoto_KeyID);
					utill.storePhotoInformationInToModel(greetInfo, photoInformation);
					greetInfo.setModifiedDate(utill.getCurrentDate());
					greetInfo.setModifiedTime(utill.getCurrentTime());

					
					boolean msgSettingExists = utill.checkMsgSettingsExists(getApplicationContext(), mPhoto_KeyID);
					if(msgSettingExists) { 
						greetInfo.hasMsgSetting(1);
						// User has edited this photo before
						// Get message settings of existing photo for future use
						HashMap<String, Object> msgSeetings = utill.getExistingPhotoSettings(mPhoto_KeyID);
						if(msgSeetings.size() > 0) {
							// The value goes through String.valueOf, so it parses whether it is
							// stored as a number or as text.
							mMsgSetting_KeyID = Integer.parseInt(String.valueOf(msgSeetings.get("Setting_KeyID")));
						}
						utill.storeSettingIntoModel(greetInfo, msgSeetings);
						// For a photo that already has settings, Editor is opened only from the
						// choice made in this dialog.
						showConfirmationDialog();
					} else {
						// User has not edited this photo before
						// Hence, there is no message settings for this photo
						greetInfo.hasMsgSetting(0);
						greetInfo.setDeleteExistingMsgSetting(0);
						moveToEditor(greetInfo, "GALLERY");
					}

				}
			}
		} catch (Exception ex) {
			// Any failure here, such as a URI with no matching row, is logged, and the user is told
			// that the pick was dropped.
			Log.e(mTag, "Main :: Method - onActivityResult - " + ex.getMessage());
			Toast.makeText(this, "The picked image could not be used.", Toast.LENGTH_SHORT).show();
		}
	}

	/* Create Options Menu ***************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}


	/* Click Event for Options Menu ***************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_gallery:
			utill.openGallery(Main.this);
			break;
		case R.id.menu_camera:
			utill.openCamera(Main.this, utill.getTempUri());
			break;
		case R.id.menu_about:
			openDialog(R.id.menu_about);
			break;
		case R.id.menu_help:
			openDialog(R.id.menu_help);
			break;
		}
		// Every item reports the event as handled, including ids the switch does not list.
		return true;
	}

	/**
	 * Initialize controls on this activity
	 */
	public void initControls() {
		// Filling objects
		initObjects();

		// Create Greeting button
		btn_greeting = (Button) findViewById(R.id.btn_greeting);
		btn_greeting.setOnClickListener(Main.this);
		// This only swaps the background on press and release. It returns false so the click
		// listener still fires.
		btn_greeting.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					btn_greeting.setBackgroundResource(R.drawable.create_greeting_tap);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					btn_greeting.setBackgroundResource(R.drawable.create_greeting_btn);
				}
				return false;
			}
		});

	}

	/**
	 * Click Handler for buttons
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Handling Create Greeting button
		case R.id.btn_greeting:
			openImportImageMenu();
			break;
		}
	}

	/**
	 * 
	 *  Move to the Editor activity for creation of new greetings 
	 */
	private void moveToEditor(Pho2Greet greet, String action) {
		Intent editorIntent = new Intent(Main.this, Editor.class);
		editorIntent.setAction(action);
		// Both key ids are passed from fields, alongside the parcelled model. The action string
		// tells Editor whether the photo came from CAMERA or GALLERY.
		editorIntent.putExtra("PHOTO_KEYID", mPhoto_KeyID);
		editorIntent.putExtra("MSGSETTINGS_KEYID", mMsgSetting_KeyID);
		editorIntent.putExtra("Pho2Greet", greet);
		startActivity(editorIntent);
	}

	/**
	 * 
	 * Display a menu to choose Gallery or Camera to import an image
	 */
	private void openImportImageMenu() {
		// The array order matters: index 0 opens the gallery and index 1 opens the camera.
		final CharSequence[] items = getResources().getStringArray(R.array.menu_importImage);

		AlertDialog.Builder builder = new AlertDialog.Builder(Main.this); 
		builder.setTitle(R.string.title_menuImportImage);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0: utill.openGallery(Main.this);
				break;
				case 1: utill.openCamera(Main.this, utill.getTempUri());
				break;
				}
			}
		});
		AlertDialog menuList = builder.create();
		menuList.show();
	}

	/**
	 * Objects instances
	 */
	public void initObjects() {
		try {
			if(utill == null) {
				utill = new Utill(Main.this);		
			}

			// The application state is reset to 0 whether the model is new or reused.
			if(greetInfo == null) {
				greetInfo = new Pho2Greet();
				greetInfo.setApplicationState(Utill.APPLICATION_INITIAL_STATE);
			} else {
				greetInfo.setApplicationState(Utill.APPLICATION_INITIAL_STATE);
			}
		} catch (Exception e) {
			Log.e(mTag, "Main :: Method - initObjects - " + e.getMessage());
		}
	}

	/**
	 * Resolves the file path of a content URI
	 */
	private String getPathFromURI(Uri contentUri) {
		// Returns the DATA column of the first row. If the cursor is empty, getString throws and
		// the caller's handler catches it.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Asks whether to keep the existing message settings of the photo
	 */
	public void showConfirmationDialog() {
		try {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Yes keeps the stored settings. No marks them for deletion and resets the
					// model to defaults. Either way, Editor opens afterwards.
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						greetInfo.setDeleteExistingMsgSetting(0);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						greetInfo.setDeleteExistingMsgSetting(1);
						utill.setDefaultMessageSettings(greetInfo);
						break;
					}
					moveToEditor(greetInfo, "GALLERY");
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.confirmMessage)).setPositiveButton("Yes", dialogClickListener)
			.setNegativeButton("No", dialogClickListener).show();
		} catch (Exception e) {
			Log.i(mTag, "Main :: Method - showConfirmationDialog - " + e.getMessage());
		}

	}

	/**
	 * @param menuId: R.id.menu_about = about, R.id.menu_help = help, Utill.TERMSID = terms and conditions
	 * 
	 * About, help, terms display controller
	 */
	public void openDialog(int menuId) {
		final Dialog dialog = new Dialog(this);
		try {
			// Utill.TERMSID stands for the terms dialog, so it must not equal either menu id.
			if(menuId == R.id.menu_about) {
				
				dialog.setContentView(R.layout.dialog);
				WebView contentView = (WebView) dialog.findViewById(R.id.webview);
				contentView.loadUrl("file:///android_asset/Pho2Greet_Aboutus.html");
				dialog.setTitle(getResources().getString(R.string.aboutTitle));

			} else if(menuId == R.id.menu_help) {
				
				dialog.setContentView(R.layout.dialog);
				WebView contentView = (WebView) dialog.findViewById(R.id.webview);
				contentView.loadUrl("file:///android_asset/Pho2Greet_Help.html");
				dialog.setTitle(getResources().getString(R.string.helpTitle));
			
			} else if(menuId == Utill.TERMSID) {
				
				dialog.setContentView(R.layout.terms_and_condition);
				WebView contentView = (WebView) dialog.findViewById(R.id.webview);
				Button btnAccept = (Button) dialog.findViewById(R.id.btnAccept);
				Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
				// Prevent closure of dialog
				dialog.setCancelable(false);
				contentView.loadUrl("file:///android_asset/Pho2Greet_Terms.html");
				dialog.setTitle(getResources().getString(R.string.termsAndConditionTitle));
				
				// Accept terms
				btnAccept.setOnClickListener(new android.view.View.OnClickListener() {
					
					public void onClick(View v) {
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Main.this);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isTermsAccepted", true);
						// commit writes synchronously, so the next onCreate sees the acceptance.
						editor.commit();
						dialog.cancel();
					}
				});
				
				// Decline terms
				btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
					
					public void onClick(View v) {
						// Declining closes the screen, and the terms will be shown again on the
						// next launch.
						Main.this.finish();
					}
				});
			}
		} catch (Exception e) {
			Log.e(mTag, "Main :: Method - onActivityResult - " + e.getMessage());
		} 
		// show runs even if the setup above threw, so the dialog can appear without content.
		dialog.show();
	}

	/**
	 * Deletes the file named by the "filePath" preference, where an empty value means there is
	 * none. The card refresh runs only when the delete succeeds. The preference is left in place,
	 * so later launches try again and skip the refresh once the file is gone.
	 */
	public void deleteOlderGreeting() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Main.this);
		String oldFile = settings.getString("filePath", "");
		if(!oldFile.equals("")) {
			File file = new File(oldFile);
			boolean deleted = file.delete(); 
			if(deleted) {
				utill.refreshCard(Main.this);
			}
		}
	}
}
