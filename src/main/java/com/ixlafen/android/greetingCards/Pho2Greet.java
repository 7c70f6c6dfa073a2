/*
 * Holds one greeting's state: the photo's path and name, its creation and modified stamps and
 * location, the 0/1 flags that steer editing, and the message text with its colour, face, size,
 * position and box size. Main fills an instance and puts it into the Editor intent under the
 * "Pho2Greet" extra. Android rebuilds it on the other side through CREATOR. writeToParcel and
 * readFromParcel must keep the same field order for that round trip to work.
 */
package com.ixlafen.android.greetingCards;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class Pho2Greet implements Parcelable{
	
	private int applicationState;	// This variable will be used for storing the stae of application
	
	private String logoPath;
	private String imagePath;
	private String imageName;
	
	private String imgCreationDate;
	private String imgCreationTime;
	private String imgModifiedDate;
	private String imgModifiedTime;
	/**
	 * Main sets 1 for a camera shot or a gallery photo with no database row, and 0 when the photo
	 * is already stored.
	 */
	private int isNewPhoto = 1;
	
	private String messageText;
	private String textFace; 
	
	private double imgLocationLat;
	private double imgLocationLng;
	
	private int imgOrientation;
	private int hasMsgSetting = 0;
	/**
	 * Main sets this to 1 when the user answers No in the confirmation dialog, and to 0 in every
	 * other path.
	 */
	private int deleteExistingMsgSetting = 0;
	private int textColor;
	private int textSize;
	/**
	 * Kept as two ints, but callers reach them only as a pair through setTextPosition and
	 * getTextPosition.
	 */
	private int textPositionX;
	private int textPositionY;
	private int textBoxWidth;
	private int textBoxHeight;
	
	/**
	 * Defaults: white text of size 16 at (20, 80) in a 200 by 100 box, LANDSCAPE_ORIENTATION, and
	 * empty strings so no text field starts as null.
	 */
	public Pho2Greet() {
		setLogoPath("");
		imageName = "";
		imagePath = "";
		imgCreationDate = "";
		imgCreationTime = "";
		imgModifiedDate = "";
		imgModifiedTime = "";
		imgLocationLat = 0.0;
		imgLocationLng = 0.0;
		imgOrientation = Utill.LANDSCAPE_ORIENTATION;
		hasMsgSetting = 0;
		deleteExistingMsgSetting = 0;
		
		messageText = "";
		textColor = Color.WHITE;
		textFace = "DroidSans";
		textSize = 16;
		textBoxWidth = 200;
		textBoxHeight = 100;
		textPositionX = 20;
		textPositionY = 80;
	}
	
	/*
	 *  Constructor For initializing class by Pcel
	 */
	public Pho2Greet(Parcel in) {
		// The default constructor does not run here, so no defaults apply; every field takes its
		// value from the parcel.
		readFromParcel(in);
	}

	public int getApplicationState() {
		return applicationState;
	}

	public void setApplicationState(int applicationState) {
		this.applicationState = applicationState;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getImgOrientation() {
		return imgOrientation;
	}

	public void setImgOrientation(int imgOrientation) {
		this.imgOrientation = imgOrientation;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextFace(String _textFace) {
		this.textFace = _textFace;
	}
	public String getTextFace() {
		return this.textFace;
	}

	/**
	 * Index 0 is x and index 1 is y. An array shorter than two throws
	 * ArrayIndexOutOfBoundsException, and extra elements are ignored.
	 */
	public void setTextPosition(int[] textPosition) {
		this.textPositionX = textPosition[0];
		this.textPositionY = textPosition[1];
	}
	/**
	 * Builds a new array on each call, so changing it leaves this object as it was; the defaults
	 * give {20, 80}.
	 */
	public int[] getTextPosition() {
		int[] temp = { this.textPositionX, this.textPositionY };
		return temp;
	}

	public void setTextBoxWidth(int textBoxWidth) {
		this.textBoxWidth = textBoxWidth;
	}
	public int getTextBoxWidth() {
		return textBoxWidth;
	}

	public void setTextBoxHeight(int textBoxHeight) {
		this.textBoxHeight = textBoxHeight;
	}
	public int getTextBoxHeight() {
		return textBoxHeight;
	}

	public void setCreationDate(String _creationDate) {
		this.imgCreationDate = _creationDate;
	}
	public String getCreationDate() {
		return imgCreationDate;
	}

	public void setCreationTime(String _creationTime) {
		this.imgCreationTime = _creationTime;
	}
	public String getCreationTime() {
		return imgCreationTime;
	}

	public void setModifiedDate(String _modifiedDate) {
		this.imgModifiedDate = _modifiedDate;
	}
	public String getModifiedDate() {
		return imgModifiedDate;
	}

	public void setModifiedTime(String _modifiedTime) {
		this.imgModifiedTime = _modifiedTime;
	}
	public String getModifiedTime() {
		return imgModifiedTime;
	}

	public void setLocationLattitude(double _locationLat) {
		this.imgLocationLat = _locationLat;
	}
	public double getLocationLattitude() {
		return imgLocationLat;
	}

	public void setLocationLongitude(double _locationLng) {
		this.imgLocationLng = _locationLng;
	}
	public double getLocationLongitude() {
		return imgLocationLng;
	}

	public void setNewPhoto(int _isNewPhoto) {
		this.isNewPhoto = _isNewPhoto;
	}
	public int isNewPhoto() {
		return isNewPhoto;
	}

	/**
	 * Despite the name, this is the setter; getMsgSetting reads the flag back, and Main passes
	 * only 0 or 1.
	 */
	public void hasMsgSetting(int _isMsgSettingSet) {
		this.hasMsgSetting = _isMsgSettingSet;
	}
	public int getMsgSetting() {
		return hasMsgSetting;
	}

	public void setDeleteExistingMsgSetting(int _deleteExistingMsgSetting) {
		this.deleteExistingMsgSetting = _deleteExistingMsgSetting;
	}
	/**
	 * The getter for the flag set by setDeleteExistingMsgSetting.
	 */
	public int deleteExistingMsgSetting() {
		return deleteExistingMsgSetting;
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 22 values in a fixed order that readFromParcel mirrors step by step. A field added,
	 * removed or moved here must change there at the same position, or every later value is read
	 * into the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(applicationState);
		dest.writeString(logoPath);
		dest.writeString(imagePath);
		dest.writeString(imageName);
		dest.writeInt(imgOrientation);
		dest.writeString(messageText);
		dest.writeInt(textColor);
		dest.writeInt(textSize);
		dest.writeString(textFace);
		dest.writeString(imgCreationDate);
		dest.writeString(imgCreationTime);
		dest.writeString(imgModifiedDate);
		dest.writeString(imgModifiedTime);
		dest.writeDouble(imgLocationLat);
		dest.writeDouble(imgLocationLng);
		dest.writeInt(isNewPhoto);
		dest.writeInt(hasMsgSetting);
		dest.writeInt(deleteExistingMsgSetting);
		dest.writeInt(textPositionX);
		dest.writeInt(textPositionY);
		dest.writeInt(textBoxWidth);
		dest.writeInt(textBoxHeight);
	}
	
	/*
	 * Read the parcel and stored into variables
	 */
	private void readFromParcel(Parcel in) {
		
		// Reads back in the exact order of writeToParcel; the strings, ints and doubles must line
		// up one for one.
		setApplicationState(in.readInt());
		setLogoPath(in.readString());
		setImagePath(in.readString());
		setImageName(in.readString());
		setImgOrientation(in.readInt());
		setMessageText(in.readString());
		setTextColor(in.readInt());
		setTextSize(in.readInt());
		setTextFace(in.readString());
		setCreationDate(in.readString());
		setCreationTime(in.readString());
		setModifiedDate(in.readString());
		setModifiedTime(in.readString());
		setLocationLattitude(in.readDouble());
		setLocationLongitude(in.readDouble());
		setNewPhoto(in.readInt());
		hasMsgSetting(in.readInt());
		setDeleteExistingMsgSetting(in.readInt());
		// Assigned directly because the only setter takes an array, and these two values arrive
		// one at a time.
		textPositionX = in.readInt();
		textPositionY = in.readInt();
		setTextBoxWidth(in.readInt());
		setTextBoxHeight(in.readInt());
	}

	/*
	 * Generator of the class
	 */
	public static final Parcelable.Creator<Pho2Greet> CREATOR = new Parcelable.Creator<Pho2Greet>() 
	{
		// Android finds this through the public static CREATOR field whenever it unparcels a
		// Pho2Greet, for example from the intent extra.
		public Pho2Greet createFromParcel(Parcel in) {
			return new Pho2Greet(in);
		}

		// Returns an array of the given size with every slot null.
		public Pho2Greet[] newArray(int size) {
			return new Pho2Greet[size];
		}
	};

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getLogoPath() {
		return logoPath;
	}

}
