/*
 * Bitmap helpers for loading, saving, downsampling, rotating, recompressing and masking images,
 * plus a front end for the image loader library. Downsampling follows one rule in three places:
 * landscape images wider than 480 and portrait images taller than 800 get a sample size equal to
 * the long side divided by that limit. The two compress paths first re-encode as JPEG, sample down
 * from those bytes, then lower JPEG quality in steps of 10 until the result is 100 KB or less.
 * displayImage shares two static option sets whose download flag every call overwrites.
 */
package com.caldedor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {
	/**
	 * Built once in the static block below and shared by all displayImage calls; setCanDownload
	 * changes these objects in place.
	 */
	private static DisplayImageOptions loadingImageOptions;
	private static DisplayImageOptions personalImageOptions;
	static {
		loadingImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_image)
				.showImageForEmptyUri(R.drawable.loading_image)
				.cacheInMemory().cacheOnDisc().build();
		personalImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_personal)
				.showImageForEmptyUri(R.drawable.loading_personal)
				.cacheInMemory().cacheOnDisc().build();
	}

	public static Bitmap loadBitmap(String fileName) {
		Bitmap bm = decodeFileSafely(fileName);
		return bm;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * A null bitmap is skipped without creating the file; otherwise the whole JPEG at quality 100
	 * is built in memory before writing, and the stream is closed even if the write fails.
	 */
	public static void saveBitmap(String fileName, Bitmap bitmap)
			throws IOException {
		if (bitmap != null) {
			FileOutputStream fileOutputStream = new FileOutputStream(fileName);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			try {
				fileOutputStream.write(baos.toByteArray());
			} finally {
				fileOutputStream.close();
			}
		}
	}

	public static void displayImage(String url, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener l,
			boolean isPersonalImage) {
		// Network state is read on every call and stored into whichever options object gets used.
		boolean canDownload = AppUtils.isNetworkUsable(imageView.getContext());
		ImageLoader loader = ImageLoader.getInstance();
		// Caller options take priority; without them, isPersonalImage picks the personal or the
		// generic placeholder set, and the listener is passed through when one is given.
		if (l == null) {
			if (options != null) {
				options.setCanDownload(canDownload);
				loader.displayImage(url, imageView, options);
			} else {
				if (isPersonalImage == false) {
					loadingImageOptions.setCanDownload(canDownload);
					loader.displayImage(url, imageView, loadingImageOptions);
				} else {
					personalImageOptions.setCanDownload(canDownload);
					loader.displayImage(url, imageView, personalImageOptions);
				}
			}
		} else {
			if (options != null) {
				options.setCanDownload(canDownload);
				loader.displayImage(url, imageView, options, l);
			} else {
				if (isPersonalImage == false) {
					loadingImageOptions.setCanDownload(canDownload);
					loader.displayImage(url, imageView, loadingImageOptions, l);
				} else {
					personalImageOptions.setCanDownload(canDownload);
					loader.displayImage(url, imageView, personalImageOptions, l);
				}
			}
		}

	}

	/**
	 * Upscales to the screen width, keeping the aspect ratio, only when the image is narrower than
	 * that width and shorter than the screen height; otherwise the same instance comes back. With
	 * AppState.screenWidth unset the target is 480: a 240x320 image gives dh = 320 * 2.0 = 640 and
	 * is scaled to 480x640. If screenHeight is 0 or less, no image qualifies.
	 */
	public static Bitmap scaleBitmap(Bitmap thumbnail) {
		if (thumbnail == null) {
			return null;
		}

		Bitmap image = thumbnail;

		int w = thumbnail.getWidth();
		int h = thumbnail.getHeight();

		int dw = 480;
		if (AppState.screenWidth > 0) {
			dw = AppState.screenWidth;
		}

		int dh = (int) (h * ((float) dw / w));

		if (w < dw && h < AppState.screenHeight) {
			Matrix matrix = new Matrix();
			matrix.postScale((float) dw / w, (float) dh / h);
			image = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix, true);
		}

		return image;
	}

	/**
	 * Returns null for an empty path or a file that cannot be decoded.
	 */
	public static Bitmap decodeSampledFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass reads only the dimensions into opt.outWidth and opt.outHeight, so the
		// sample size can be chosen before any pixels are allocated.
		opt.inJustDecodeBounds = true;
		Bitmap image = BitmapFactory.decodeFile(filePath, opt);

		opt.inJustDecodeBounds = false;

		int maxLength = 800;
		int screenWidth = 480;
		int min = screenWidth;
		int max = maxLength;
		int inSampleSize = 1;

		// Example: 1920x1080 gives 1920/480 = 4; 1080x1920 gives 1920/800 = 2.4, truncated to 2; a
		// square image matches neither branch and keeps 1.
		if (opt.outWidth > opt.outHeight && opt.outWidth > min) {
			inSampleSize = (int) (opt.outWidth / (float) min);
		} else if (opt.outWidth < opt.outHeight && opt.outHeight > max) {
			inSampleSize = (int) (opt.outHeight / (float) max);
		}

		opt.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
		image = BitmapFactory.decodeFile(filePath, opt);

		if (image == null) {
			return null;
		}

		try {
			ExifInterface exif = new ExifInterface(filePath);
			int rotationAmount = 0;
			// A missing or unrecognised orientation leaves rotationAmount at 0, and the bitmap is
			// still recreated through an identity matrix.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			int srcWidth = image.getWidth();
			int srcHeight = image.getHeight();
			
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotationAmount = 90;

				srcWidth = image.getHeight();
				srcHeight = image.getWidth();

			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotationAmount = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotationAmount = 270;

				srcWidth = image.getHeight();
				srcHeight = image.getWidth();
			}

			Matrix matrix = new Matrix();
			matrix.postRotate(rotationAmount);

			// Rotating by 90 or 270 swaps the width and height of the result. An IOException while
			// reading EXIF leaves the sampled image unrotated.
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
					image.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * Follows the same route as compressToBytes but decodes the final JPEG back into a Bitmap, so
	 * the pixel size is the sampled one and only the encoding quality is lowered. The bitmap must
	 * be non-null.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The size is in whole KB from integer division; above 1024 KB the bitmap is re-encoded at
		// quality 50 before sampling.
		int length = baos.toByteArray().length / 1024;
		if (length > 1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		int maxLength = 800;
		int screenWidth = 480;
		int min = screenWidth;
		int max = maxLength;
		int inSampleSize = 1;

		if (w > h && w > min) {
			inSampleSize = (int) (newOpts.outWidth / (float) min);
		} else if (w < h && h > max) {
			inSampleSize = (int) (newOpts.outHeight / (float) max);
		}

		newOpts.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

		// A fresh stream is needed because the bounds pass already consumed the first one.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);


		return compressToSizeLimit(bitmap2);

	}

	/**
	 * Returns null when the file is missing or decoding runs out of memory; if opening failed, fis
	 * is null and the close throws NullPointerException, which the empty catch swallows.
	 */
	private static Bitmap decodeFileSafely(String fileName) {
		Bitmap image = null;
		FileInputStream fis = null;
		try {
			System.out.println("filePath:>>>>>" + fileName);
			File file = new File(fileName);
			fis = new FileInputStream(file);

			image = BitmapFactory.decodeStream(fis, null, null);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}

		return image;
	}

	/**
	 * Same steps as compressBitmap, returning the JPEG bytes of the last quality step instead of
	 * decoding them.
	 */
	public static byte[] compressToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int length = baos.toByteArray().length / 1024;
		if (length > 1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		int maxLength = 800;
		int screenWidth = 480;
		int min = screenWidth;
		int max = maxLength;
		int inSampleSize = 1;

		if (w > h && w > min) {
			inSampleSize = (int) (newOpts.outWidth / (float) min);
		} else if (w < h && h > max) {
			inSampleSize = (int) (newOpts.outHeight / (float) max);
		}

		newOpts.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);


		return compressToByteLimit(bitmap2);

	}

	/**
	 * Returns null for a null or recycled bitmap; PNG is lossless, so the quality argument has no
	 * effect.
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		byte[] imgByteArr = null;
		if(bitmap != null && !bitmap.isRecycled()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			}
			imgByteArr = baos.toByteArray();
			int len = imgByteArr.length;
			System.out.println("imgByteArr.length======" + (len / 1024) + "/KB");
		}
		
		return imgByteArr;
	}

	/**
	 * Draws an opaque rounded rectangle on a transparent canvas, then draws the source with SRC_IN
	 * so only the pixels over that shape are kept.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Picks the smaller side, not half of it: a 100x80 bitmap compares 50 < 40, fails, and
		// uses 80 as the corner radius.
		final float roundPx = (bitmap.getWidth() / 2) < (bitmap.getHeight() / 2) ? bitmap
				.getWidth() : bitmap.getHeight();

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Quality steps through 100, 90, 80 and so on until the encoded size, in whole KB, is 100 or
	 * less; a 350 KB first pass is retried at 90, then at 80, and so on.
	 */
	private static Bitmap compressToSizeLimit(Bitmap image) {
		final int MAX_SIZE = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;

		while (baos.toByteArray().length / 1024 > MAX_SIZE) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}

		ByteArrayInputStream baosInputStream = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(baosInputStream, null, null);
		return bitmap;
	}
	
	/**
	 * Same quality loop as compressToSizeLimit, returning the bytes without decoding them.
	 */
	private static byte[] compressToByteLimit(Bitmap image) {
		final int MAX_SIZE = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;

		while (baos.toByteArray().length / 1024 > MAX_SIZE) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}

		return baos.toByteArray();
	}
	

}
