/*
 * Serializable file record; fileSize is an int, so it cannot exceed Integer.MAX_VALUE.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class FileEntry implements Serializable {
	
    public String fileName;
	
    public String filePath;
	
    public int fileType;

    public int fileSize;
}
