/*
 * On each broadcast it receives, asks the shared FavoriteRepository for this context to refresh
 * all stored favorites; the intent itself is never inspected.
 */
package de.allavan.uptrade.android.fahrinfo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.timetable.FavoriteRepository;

public class BootCompletedReciever extends BroadcastReceiver {
	private static final String tag = BootCompletedReciever.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		FavoriteRepository.getInstance(context).refreshAll();
	}
}
