package cn.ralrotra.client1170203.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images off the UI thread and sets them on their ImageView on the UI thread.
 */
public class ImageDownloaderTask {
	private Handler handler;

	public ImageDownloaderTask(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Shows the image at url in imageView, or the drawable failResID when it can't be had.
	 */
	public void download(Context context, final String url, final ImageView imageView, final int failResID,
			int width, int height, Object tag, int radius) {
		new Thread() { public void run() {
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				LogPrint.d("ImageDownloaderTask", "download " + url + ":" + e.getMessage());
			}
			final Bitmap result = bitmap;
			handler.post(new Runnable() {
				public void run() {
					if (result != null)
						imageView.setImageBitmap(result);
					else
						imageView.setImageResource(failResID);
				}
			});
		}}.start();
	}
}
