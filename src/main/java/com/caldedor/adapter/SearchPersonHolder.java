/*
 * Holds a search row's name and photo views for PrivateLetterSearchAdapter.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchPersonHolder {

	TextView name = null;
	ImageView headPhoto = null;
}
