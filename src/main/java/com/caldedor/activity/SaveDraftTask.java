/*
 * Builds the request body for sending a post or saving a draft off the main thread, then sends it
 * or reports the failure. saveDraft writes fields of activity.info as a JSON object, then writes
 * that with writeUTF, followed by each image as a length and its compressed bytes, and passes the
 * result to activity.request.setPostData. params[0] selects the mode: 1 maps failures to send
 * codes and any other value to draft codes. onPostExecute executes activity.request on 0 and
 * otherwise stops the loading animation and shows a toast.
 */
package com.caldedor.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONStringer;

import com.caldedor.util.ImageUtil;

final class SaveDraftTask extends AsyncTask<Integer, Void, Integer> {

	private final InformationPublishActivity activity;

	SaveDraftTask( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	SaveDraftTask( InformationPublishActivity activity, byte unused ) {
		this( activity );
	}

	@Override
	protected Integer doInBackground( Integer... params ) {
		return saveDraft( params );
	}

	@Override
	protected void onPostExecute( Integer result ) {
		// Result codes: 0 means the body is ready; -1 and 1 are send failures (general and out of
		// memory); -10 and 11 are the matching draft failures.
		if ( result.intValue() == 0 ) {
			activity.request.execute();
		}
		else if ( result.intValue() == -1 ) {

			// Only send failures make completeButton clickable again; draft failures leave its
			// state as it was.
			activity.completeButton.setClickable( true );

			// Dismiss the cycle animation
			activity.dismissNetLoading();

			Toast.makeText( activity, "信息发送失败！", Toast.LENGTH_LONG ).show();
		}
		else if ( result.intValue() == 1 ) {

			activity.completeButton.setClickable( true );

			// Dismissal of the cycle animation
			activity.dismissNetLoading();

			Toast.makeText( activity, "您插入的图片过大，请重新编辑后再发送！", Toast.LENGTH_LONG )
			     .show();
		}
		else if ( result.intValue() == -10 ) {
			// Dismiss the cycle animation
			activity.dismissNetLoading();
			Toast.makeText( activity, "保存草稿失败！", Toast.LENGTH_LONG ).show();
		}
		else if ( result.intValue() == 11 ) {
			// Dismiss the cycle animation
			activity.dismissNetLoading();
			Toast.makeText( activity, "您插入的图片过大，保存草稿失败！", Toast.LENGTH_LONG )
			     .show();
		}
	}

	private Integer saveDraft( Integer... params ) {
		try {
			JSONStringer jStr = new JSONStringer().object();
			jStr.key( "gold" )
			    .value( activity.info.gold );
			jStr.key( "cityid" )
			    .value( activity.info.cityId );
			jStr.key( "stalltype" )
			    .value( activity.info.type );
			// Classification of publishing information
			jStr.key( "subclass" )
			    .value( activity.info.subclassId );
			// bstallid is written only for type 3, and feecontent for every type except 2.
			if ( activity.info.type == 3 ) {
				jStr.key( "bstallid" )
				    .value( activity.info.bStallId );
			}
			if ( activity.info.type != 2 ) {
				jStr.key( "feecontent" )
				    .value( activity.info.encipheredMessage );
			}
			// Keywords are joined with ASCII commas, so any comma inside a keyword is first
			// replaced by the full-width '，'; for example ["a,b", "c"] becomes "a，b,c".
			int labsSize = activity.info.keywords.size();
			String newLabels = "";
			for ( int j = 0; j < labsSize; j++ ) {
				String label = activity.info.keywords.get( j );
				newLabels += label.replace( ",", "，" );
				if ( j < labsSize - 1 ) {
					newLabels += ",";
				}
			}
			// The label key is left out when the joined string is empty.
			if ( !TextUtils.isEmpty( newLabels ) ) {
				jStr.key( "label" )
				    .value( newLabels );
			}
			jStr.key( "validitydate" )
			    .value( activity.info.date );
			jStr.key( "isonce" )
			    .value( activity.info.tradeFlag );
			jStr.key( "title" )
			    .value( activity.info.title );
			jStr.key( "desc" )
			    .value( activity.info.describe );
			jStr.key( "ispic" );
			// ispic is 1 if either image list is non-empty, while picnum counts only the
			// description images.
			if ( activity.info.encipheredImagePaths.size() > 0 || activity.info.describeImagePaths.size() > 0 ) {
				jStr.value( 1l );
			}
			else {
				jStr.value( 0l );
			}
			jStr.key( "picnum" );
			jStr.value( activity.info.describeImagePaths.size() );
			jStr.key( "ismedia" );
			jStr.value( 0l );
			// In edit mode, mode 1 writes the id under stallidtmp and mode 2 under stalltmpid;
			// outside edit mode neither key is written.
			if ( activity.editMode && params[0].intValue() == 1 ) {
				jStr.key( "stallidtmp" )
				    .value( activity.infoId );
			}
			else if ( activity.editMode && params[0].intValue() == 2 ) {
				jStr.key( "stalltmpid" )
				    .value( activity.infoId );
			}
			String jsonStr = jStr.endObject().toString();

			ByteArrayOutputStream baOut = new ByteArrayOutputStream();
			DataOutputStream dOut = new DataOutputStream( baOut );
			try {
				// writeUTF prefixes the JSON with a two-byte length, so the encoded text may be at
				// most 65535 bytes; above that a UTFDataFormatException is caught as a general
				// failure, giving -1 or -10.
				dOut.writeUTF( jsonStr );
				byte[] imgByteArr = null;
				// Description images go first, then enciphered ones, each as a four-byte
				// big-endian length followed by its bytes; picnum gives the size of the first
				// group.
				int imgCount = activity.info.describeImagePaths.size();
				if ( imgCount > 0 ) {
					for ( int i = 0; i < imgCount; i++ ) {
						String imgPath = activity.info.describeImagePaths.get( i );

						imgByteArr = ImageUtil.compressToBytes( ImageUtil
						                                .decodeSampledFile( imgPath ) );
						System.out.println( "imgByteArr.length======"
						                                + imgByteArr.length / 1024
						                                + "/KB" );
						dOut.writeInt( imgByteArr.length );
						dOut.write( imgByteArr );

						System.gc();
					}
				}
				imgCount = activity.info.encipheredImagePaths.size();
				if ( imgCount > 0 ) {
					for ( int i = 0; i < imgCount; i++ ) {

						String imgPath = activity.info.encipheredImagePaths.get( i );

						imgByteArr = ImageUtil.compressToBytes( ImageUtil
						                                .decodeSampledFile( imgPath ) );
						System.out.println( "imgByteArr.length======"
						                                + imgByteArr.length / 1024
						                                + "/KB" );

						dOut.writeInt( imgByteArr.length );
						dOut.write( imgByteArr );

						System.gc();
					}
				}
			}
			catch ( java.lang.OutOfMemoryError ome ) {
				ome.printStackTrace();
				// An OutOfMemoryError while decoding or compressing an image maps to 1 when
				// sending and 11 when saving a draft.
				if ( params[0].intValue() == 1 ) {
					// Pop MSG indicates a transmission failure
					return 1;
				}
				else {
					return 11;
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
				if ( params[0].intValue() == 1 ) {
					// Pop MSG indicates a transmission failure
					return -1;
				}
				else {
					return -10;
				}
			}
			finally {
				// The finally block also runs after a return in the catches; if closing throws,
				// its own return code replaces the earlier one.
				try {
					dOut.flush();
					dOut.close();
					baOut.close();

					System.gc();
				}
				catch ( IOException e ) {
					e.printStackTrace();
					if ( params[0].intValue() == 1 ) {
						// Pop MSG indicates a transmission failure
						return -1;
					}
					else {
						return -10;
					}
				}
			}

			// toByteArray still works after close, since closing a ByteArrayOutputStream has no
			// effect on its buffer.
			byte[] data = baOut.toByteArray();
			activity.request.setPostData( data );
		}
		catch ( JSONException e ) {
			e.printStackTrace();
			// Transmission failed pop MSG
			return -1;
		}
		// A 0 tells onPostExecute that the body is set and the request can be executed.
		return 0;
	}
}
