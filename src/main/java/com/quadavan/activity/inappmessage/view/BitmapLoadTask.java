/*
 * Downloads one image off the UI thread and shows it on a view. doInBackground fetches and decodes
 * the URL given to the constructor. onPostExecute, on the UI thread, puts the result into an
 * ImageView's image or, for any other view, its background. Every failure ends as a null bitmap,
 * which leaves the view unchanged.
 */
package com.quadavan.activity.inappmessage.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.quadavan.utils.BkLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	private String url;
	private View target;

	public BitmapLoadTask(String url, View target) {
		this.url = url;
		this.target = target;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		// The execute arguments are passed on but never read; the address always comes from the
		// constructor's url field.
		return (loadBitmap(params));
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Load the image from the URL given in the constructor
	 */
	protected Bitmap loadBitmap(String... params) {
		Bitmap bmp = null;
		URLConnection urlConnection = null;
		InputStream is = null;
		try {

			URL url2 = new URL(url);
			urlConnection = url2
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			is = urlConnection.getInputStream();
			bmp = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
			// Any failure, from a malformed URL to a read error, is logged and leaves bmp null
			// instead of throwing.
			BkLogger.logError("bk_test", " image load exception="
					+ e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			// Only HTTP connections have a disconnect step; for other URL schemes, closing the
			// stream is the only cleanup.
			if (urlConnection instanceof HttpURLConnection) {
				((HttpURLConnection) urlConnection).disconnect();
			}
		}

		return bmp;
	}

	/**
	 * Called when the image has been loaded; shows it on the target view
	 */
	protected void showBitmap(Bitmap bmp) {

		if (bmp != null) {
			if (target instanceof ImageView) {
				((ImageView) target).setImageBitmap(bmp);
			} else {
				BitmapDrawable rBitmapDrawable = new BitmapDrawable(
						target.getResources(), bmp);
				// setBackground exists from API level 16; older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					target.setBackground(rBitmapDrawable);	
				} else {
					target.setBackgroundDrawable(rBitmapDrawable);
				}
				
			}
		}
	}
}
