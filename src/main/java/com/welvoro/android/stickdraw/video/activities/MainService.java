/*
 * Runs one MP4 encoding job per request and reports it through one notification. onHandleIntent
 * reads the animation filename, posts a progress notification and passes the file to the encoder.
 * The encoder's callback moves the bar and, at the end, posts a finish or failure message. The
 * static flags and File are shared with MainServiceDialogActivity, which a tap on the notification
 * opens until success points the tap at the video.
 */
package com.welvoro.android.stickdraw.video.activities;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.welvoro.android.app.Res;
import com.welvoro.android.async.AsyncContext;
import com.welvoro.android.stickdraw.graphics.Lib;
import com.welvoro.android.stickdraw.video.App;
import com.welvoro.android.stickdraw.video.Encoder;
import com.welvoro.android.stickdraw.video.R;

import java.io.File;

public class MainService extends IntentService {
	
	/**
	 * One id serves both the notification and every PendingIntent request code, so each post
	 * replaces the previous one.
	 */
	private static final int NOTIFICATION_ID = 322;
	/**
	 * Encoder progress is read on this scale, so a value of 5000 fills half the bar.
	 */
	public static final int PROGRESS_MAX = 10000;
	
	private static boolean FLAG_RUNNING = false;
	public static boolean FLAG_CANCEL = false;
	public static boolean FLAG_COMPLETED = false;
	public static boolean FLAG_RUNNING_ALERT = false;
	
	public static File File = null;

	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	
	public MainService() {
		super(App.NAME);
	}

	@Override
	public void onHandleIntent(final Intent intent) {
		Lib.as(Lib.class).setTempDirectory(App.DIRECTORY_TEMP);
		
		App.log("Any services is running? " + FLAG_RUNNING);
		// A request that arrives while a job is still marked running is not encoded. The alert
		// flag is raised and the dialog is launched to show the busy message. If the launch fails,
		// the flag is dropped so a later dialog shows no stale alert.
		if(FLAG_RUNNING) {
			FLAG_RUNNING_ALERT = true;
			
			App.log("Another service is already running");
			try {
				Intent runningIntent = new Intent(MainService.this, MainServiceDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pending = PendingIntent.getActivity(MainService.this, NOTIFICATION_ID, runningIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				pending.send();
			} catch(Throwable e) {
				App.e(e);
				FLAG_RUNNING_ALERT = false;
			}
		} else {
			// Per-job state is reset so the dialog does not read a previous job's cancel,
			// completion or output file.
			FLAG_CANCEL = false;
			FLAG_COMPLETED = false;
			FLAG_RUNNING = true;
			File = null;

			final String animationFilename = intent == null ? null : intent.getStringExtra(App.BUNDLE_KEY_NAME);
			File f = new File(animationFilename == null ? "" : animationFilename);
			final String title = Res.getString(R.string.encoding, f.getName());
			App.log("Our service is needed...");
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
			notification = new Notification(R.drawable.ic_stat_video_camera_128, title, System.currentTimeMillis());
			remoteViews = new RemoteViews(getPackageName(), R.layout.view_remote_progress);
			remoteViews.setImageViewResource(R.id.status_icon, R.drawable.ic_launcher);
			remoteViews.setTextViewText(R.id.status_text, title);
			remoteViews.setProgressBar(R.id.status_progress, PROGRESS_MAX, 0, false);
			
			notification.contentView = remoteViews;
			// A null message only sets the pending intent that opens the dialog activity. The
			// notification is posted on the next line.
			updatePendingIntent(title, null);
			// Without a filename nothing is posted and the running flag is dropped at once, so the
			// next request is not treated as a duplicate.
			if(animationFilename != null) {
				notificationManager.notify(NOTIFICATION_ID, notification);
				
				if(animationFilename != null) {
					try {
						App.log("Encoding... " + animationFilename);
						Encoder.Default.convert(Encoder.Format.Format_mp4, 
							animationFilename, new AsyncContext<File>() {
							@Override
							public void onFinished(File result, Throwable e) {
								// The output file is published before the notification changes, so
								// a dialog opened from the next post can find it.
								FLAG_COMPLETED = true;
								File = result;
								
								// it has ended one way or another
								notification.contentView.setProgressBar(R.id.status_progress, 
										MainService.PROGRESS_MAX, MainService.PROGRESS_MAX, false);
								if(e == null) {
									// On success the progress notification is removed and a new
									// one is posted. Its tap opens the output file with
									// ACTION_VIEW instead of the dialog.
									notificationManager.cancelAll();
									// show notification
									Intent playVideo = new Intent(Intent.ACTION_VIEW, Uri.fromFile(MainService.File));
									updatePendingIntent(File.getName(), Res.getString(R.string.encoding_finish), playVideo);
								} else {
									String message = e.toString();
									if(e.getMessage() != null) message = e.getMessage();
									
									App.e(e);
									updatePendingIntent(title, Res.getString(R.string.encoding_failed, message));
								}
		
								// Cleared last, so a request that arrives while this callback runs
								// is still turned away.
								FLAG_RUNNING = false;
							}
							@Override
							public void onProgress(int progress) {
								// Zero or negative progress is ignored. A positive value such as
								// 2500 shows a quarter bar. The PendingIntent refresh comes after
								// notify and has no message, so it only takes effect on the next
								// post.
								if(progress > 0) {
									notification.contentView.setProgressBar(R.id.status_progress, 
											MainService.PROGRESS_MAX, progress, false);
									notificationManager.notify(NOTIFICATION_ID, notification);
									updatePendingIntent(title, null);
								}
							}
						});
					} catch (Throwable e) {
						App.e(e);
					} finally {
						// Runs when convert returns or throws. Temp files and the filename extra
						// are cleared either way. IntentService stops itself once no request is
						// queued.
						stopForeground(true);

                        // clean up
						App.clearTempFiles();
						intent.removeExtra(App.BUNDLE_KEY_NAME);
					}
				}	
			} else {
				App.log("Nothing to do :D");
				FLAG_RUNNING = false;
			}
		}
	}

	private void updatePendingIntent(String title, String message) {
		updatePendingIntent(title, message, null);
	}
	/**
	 * A null intent defaults to opening the dialog activity, with the output path added once File
	 * is set. The notification always takes the pending intent, but nothing is posted unless
	 * message is non-null.
	 */
	private void updatePendingIntent(String title, String message, Intent intent) {
		if(intent == null) {
			intent = new Intent(MainService.this, MainServiceDialogActivity.class);
			// File is non-null only after onFinished, so from then on the dialog receives the
			// output path.
			if(File != null) { 
				intent.putExtra(App.BUNDLE_KEY_NAME, File.getAbsolutePath()); 
				App.log("> ShowNotification() => Name = " + File.getAbsolutePath());
			}
		}
		// With a fixed request code and FLAG_UPDATE_CURRENT, each call rewrites the extras of the
		// same PendingIntent instead of creating another.
		PendingIntent pendingIntent = PendingIntent.getActivity(MainService.this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		
		if(message != null) {
			// setLatestEventInfo installs the standard title and message layout as the content
			// view, which replaces the progress layout.
			notification.setLatestEventInfo(MainService.this, title, message, pendingIntent);
			notification.tickerText = message;
			
			// alert!
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}
}
