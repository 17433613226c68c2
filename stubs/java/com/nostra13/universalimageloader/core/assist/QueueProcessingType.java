// Stand-in for Universal Image Loader (modified copy used by the app): accepted by the
// configuration; the stand-in runs its tasks in the order they come.
package com.nostra13.universalimageloader.core.assist;

public enum QueueProcessingType {
	LIFO
}
