// Stand-in for Universal Image Loader (modified copy used by the app): IN_SAMPLE_INT decodes with
// an integer sample size so that the image fits the screen.
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	IN_SAMPLE_INT
}
