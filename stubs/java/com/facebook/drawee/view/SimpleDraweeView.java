package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Fresco's SimpleDraweeView, whose pipeline needs native libraries that can't load
 * here: an ImageView that loads an http URI off the main thread, unless another image is set first.
 */
public class SimpleDraweeView extends ImageView {
	private Uri uri;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(final Uri uri) {
		this.uri = uri;
		if (!uri.getScheme().startsWith("http")) {
			super.setImageURI(uri);
			return;
		}
		new Thread(() -> {
			try (InputStream in = new URL(uri.toString()).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				new Handler(Looper.getMainLooper()).post(() -> {
					if (uri.equals(SimpleDraweeView.this.uri)) {
						setImageBitmap(bitmap);
					}
				});
			} catch (Exception e) {
				Log.w("SimpleDraweeView", "no image at " + uri, e);
			}
		}).start();
	}

	@Override
	public void setImageResource(int resId) {
		uri = null;
		super.setImageResource(resId);
	}
}
