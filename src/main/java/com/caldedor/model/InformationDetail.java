package com.caldedor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stall's detail, also the publish form. The lists start empty, so the parsers add to them
 * without a null check.
 */
public final class InformationDetail implements Serializable {

	public int id;

	public String title;

	public String describe;

	public int type;

	/** -1 until a category is chosen; the publish form's exit check reads it so. */
	public int classId = -1;

	public String className;

	public int subclassId;

	public String subclassName;

	public int gold;

	public String cityName;

	public int cityId;

	public int viewCount;

	public int tradeCount;

	public String encipheredMessage;

	public String phone;

	public String date;

	public String publisherName;

	public int publisherId;

	public int purchased;

	public int mine;

	public int evaluated;

	public int realityGold;

	public int limitedFree;

	public int sellerCredit;

	public int buyerCredit;

	public int collected;

	public int tradeFlag;

	public int bStallId;

	public int selectionIndex;

	public List<String> encipheredImagePaths = new ArrayList<String>();

	public List<String> thumbnailUrls = new ArrayList<String>();

	public List<String> describeImagePaths = new ArrayList<String>();

	public List<String> descriptionThumbnailUrls = new ArrayList<String>();

	public List<String> keywords = new ArrayList<String>();

	public List<ProgressInfo> similarInfos;

	public CommentItem latestComment;
}
