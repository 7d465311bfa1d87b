/*
 * Handles a download broadcast on a background task. It reads a URL and an open type from the
 * intent, looks up the file that NotificationHelper maps to that URL, and for one specific action
 * it may open the file, then cancels its notification and drops the download task named by the
 * URL.
 */
package com.zallaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.util.TaskScheduler;
import app.util.FileOpenHelper;
import app.core.codec.StringDecryptor;
import app.notification.NotificationHelper;
import app.download.work.DownloadTaskManager;

/**
 *
 * 文件下载广播接收器
 */
public class FileCacheReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// The work runs through TaskScheduler, so onReceive returns at once.
		TaskScheduler.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String action = intent.getAction();
				String url = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 102));
				// A missing open-type extra yields -1, so the file is opened only when the extra
				// is exactly 1.
				int openType = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 78), -1);
				File dest = NotificationHelper.getInstance(context).getFile(url);
				if(dest != null)
				{
					if(action.equals(StringDecryptor.decryptString(new byte[]{}, 199)))
					{
						// A missing notification id defaults to 0, which is passed to
						// cancelNotification as it is.
						int notifyId = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 105), 0);
						if(openType == 1)
						{
							FileOpenHelper.openFile(context, dest);
						}
						NotificationHelper.getInstance(context).cancelNotification(notifyId);
						// The URL doubles as the task name.
						DownloadTaskManager.getInstance(context).removeTaskByName(url);
					}
				}
			}
		});
	}
}
