/*
 * Handles taps on the encoding notification and the service's busy alert by reading MainService's
 * static flags. The checks run in order: cancel requested, job completed, busy alert, and
 * otherwise a prompt to cancel. Each branch finishes the activity, at once or when its dialog
 * closes.
 */
package com.welvoro.android.stickdraw.video.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.welvoro.android.app.Res;
import com.welvoro.android.stickdraw.video.App;
import com.welvoro.android.stickdraw.video.R;
import com.welvoro.android.views.Modal;
import com.welvoro.android.views.Modal.DialogCallback;

public class MainServiceDialogActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		App.log("Completed : " + MainService.FLAG_COMPLETED);
		App.log("Filename  : " + MainService.File);
		// A cancel was already confirmed, so the leftover notifications are cleared and the
		// activity closes with nothing shown.
		if(MainService.FLAG_CANCEL) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
			finish();
		} else if(MainService.FLAG_COMPLETED) {
			Intent i = new Intent();
		    i.setAction(Intent.ACTION_VIEW);
		    i.setDataAndType(Uri.fromFile(MainService.File), "video/*");
		    startActivity(Intent.createChooser(i, MainService.File.getName()));
		   ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		   finish();
		   
		   // reset flag
		   MainService.FLAG_COMPLETED = false;
		} else if(MainService.FLAG_RUNNING_ALERT) {
			// Only a button click clears FLAG_RUNNING_ALERT. Cancelling or dismissing the alert
			// just closes the activity and leaves the flag set.
			Modal d = Modal.alert(MainServiceDialogActivity.this, Res.getString(R.string.error_service_running));
			d.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			d.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			d.show(new DialogCallback() {
				@Override
				public void onClicked(int which) {
					MainService.FLAG_RUNNING_ALERT = false;
					finish();
				}
			});
		} else {
			Modal d = Modal.confirm(this, Res.getString(R.string.confirm_encoding_cancel));
			// The dialog is titled with the output path when one is known.
			if(MainService.File != null) { d.setTitle(MainService.File.getAbsolutePath()); }
			d.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			d.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			d.show(new DialogCallback() {
				@Override
				public void onClicked(int which) {
					// Only the positive button records the cancel and clears the notifications.
					// Any other button just closes.
					if(which == DialogInterface.BUTTON_POSITIVE) {
						MainService.FLAG_CANCEL = true;
						((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
					}
					finish();
				}
			});
		}
	}
}
