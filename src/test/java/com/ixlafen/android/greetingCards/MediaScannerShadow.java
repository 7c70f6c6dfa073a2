package com.ixlafen.android.greetingCards;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * The device's media scanner, which Robolectric's media store does not answer. Android asks it to
 * scan the file:// URIs that an app below SDK 30 hands to another app (the camera's output, the
 * shared JPEG); here it scans nothing and hands the file:// URI back, so it goes on as the app wrote it.
 */
@Implements(MediaStore.class)
public class MediaScannerShadow extends ShadowMediaStore {

	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return Uri.fromFile(file);
	}
}
