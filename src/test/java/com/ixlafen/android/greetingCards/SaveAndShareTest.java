/*
 * Checks that SaveAndShare.Share shows a ProgressDialog while its worker runs, then closes it and
 * calls back once the work is done. It also checks that a null activity and a null callback show
 * no dialog and throw nothing.
 */
package com.ixlafen.android.greetingCards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {

	/**
	 * Sleeps in 20 ms steps so the worker thread can progress, and idles the main looper so its
	 * posted callbacks run. It stops when the dialog closes or 5 seconds pass; with null it makes
	 * only one pass.
	 */
	private static void runWorker(Dialog loading) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (loading != null && loading.isShowing() && System.currentTimeMillis() < end);
	}

	@Test
	public void loadingDialogClosesOnceTheWorkerHasRun() throws InterruptedException {
		Main activity = TestSupport.startMain();
		final boolean[] finished = new boolean[1];
		new SaveAndShare(activity).Share(url -> finished[0] = true);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertTrue(loading.isShowing());
		runWorker(loading);
		assertFalse(loading.isShowing());
		assertTrue(finished[0]);

		ShadowDialog.reset();
		new SaveAndShare(null).Share(null);
		runWorker(null);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
