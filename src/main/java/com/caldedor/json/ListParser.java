/*
 * Turns JSON arrays from server responses into lists of model objects, with one static method per
 * response kind. Every method works the same way: it walks the array in order, builds one model
 * object per element, copies each key present and non-null onto a field, and appends the object to
 * a caller-supplied list, creating a new list when none is given. Any JSONException throws away
 * the whole result and returns null. The two synchronized methods, parseReplies and parseMessages,
 * also read and write the shared AppState.selectedIndex to decide where to stop, so each call
 * moves the other's stopping point.
 */
package com.caldedor.json;

import com.caldedor.model.AccountInfo;
import com.caldedor.model.BlackUser;
import com.caldedor.model.CharityItem;
import com.caldedor.model.ChatMessage;
import com.caldedor.model.ChatMessage2;
import com.caldedor.model.ContactInfo;
import com.caldedor.model.DutyInfo;
import com.caldedor.model.EvaluateItem;
import com.caldedor.model.FileEntry;
import com.caldedor.model.NoticeMessage;
import com.caldedor.model.PlayRecord;
import com.caldedor.model.ProductInfo;
import com.caldedor.model.ReportItem;
import com.caldedor.model.UserSetting;
import com.sl.caldedor.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; all methods are static and depend only on their arguments, apart from
 * the two that touch AppState.selectedIndex.
 */
public final class ListParser {

	/**
	 * Reads report records into ReportItem objects; the returned list is the same object as infos
	 * when infos is non-null, so callers can pass one list across several pages to collect them.
	 */
	public static ArrayList parseReports(JSONArray jsonArray, ArrayList infos) {
		// A null or zero-length array returns null rather than an empty list, even when infos
		// already holds entries, so callers must keep their own reference to infos.
		if (jsonArray != null && jsonArray.length() > 0) {
			// Only a missing list is replaced; an existing one is appended to, never cleared.
			if (infos == null) {
				infos = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws JSONException when element i is not an object, which
					// ends the whole parse through the catch below.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ReportItem item = new ReportItem();
					// isNull is true both for an absent key and for an explicit JSON null, so in
					// either case the field keeps the default set by the model class.
					if (!jsonObject.isNull("reporttype")) {
						item.reportType = jsonObject.getInt("reporttype");
					}
					if (!jsonObject.isNull("reportstate")) {
						item.reportState = jsonObject.getInt("reportstate");
					}
					if (!jsonObject.isNull("id")) {
						item.id = jsonObject.getInt("id");
					}
					if (!jsonObject.isNull("title")) {
						item.title = jsonObject.getString("title");
					}
					// The stall type arrives under "stalltype" but is stored in the item's generic
					// type field.
					if (!jsonObject.isNull("stalltype")) {
						item.type = (jsonObject.getInt("stalltype"));
					}
					if (!jsonObject.isNull("userid")) {
						item.userId = jsonObject.getInt("userid");
					}
					if (!jsonObject.isNull("nickname")) {
						item.personName = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("reporttime")) {
						item.reportDate = (jsonObject.getString("reporttime"));
					}
					if (!jsonObject.isNull("reportresult")) {
						item.reportResult = (jsonObject.getInt("reportresult"));
					}
					if (!jsonObject.isNull("reportid")) {
						item.reportId = jsonObject.getInt("reportid");
					}
					if (!jsonObject.isNull("reports")) {
						item.handleResult = jsonObject.getString("reports");
					}
					infos.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The method returns null, but entries appended before the failure stay in the
				// caller's infos list; for example, a failure on element 3 leaves elements 0 to 2
				// added there.
				infos = null;
			}
		} else {
			infos = null;
		}
		return infos;
	}

	/**
	 * Builds EvaluateItem objects from stall records that pair two sides: "name", "userid",
	 * "points" and "content" fill the first-account fields, while "myname", "myuserid",
	 * "addpoints" and "addcontent" fill the second-account and "my" fields.
	 */
	public static List parseStallRecords(JSONArray jsonArray, List items) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (items == null) {
				items = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					EvaluateItem item = new EvaluateItem();
					if (!jsonObject.isNull("ifstall")) {
						item.status = jsonObject.getInt("ifstall");
					}
					if (!jsonObject.isNull("name")) {
						item.firstAccount = jsonObject.getString("name");
					}
					if (!jsonObject.isNull("userid")) {
						item.userId = jsonObject.getInt("userid");
					}
					if (!jsonObject.isNull("myname")) {
						item.secondAccount = jsonObject.getString("myname");
					}

					if (!jsonObject.isNull("myuserid")) {
						// "myuserid" is stored in goodsId, not in a user-id field.
						item.goodsId = jsonObject.getInt("myuserid");
					}
					if (!jsonObject.isNull("stalltitle")) {
						item.goodsTitle = jsonObject.getString("stalltitle");
					}
					if (!jsonObject.isNull("stallid")) {
						item.stallId = jsonObject.getInt("stallid");
					}
					if (!jsonObject.isNull("price")) {
						// The price is read as an int and stored in goldNum.
						item.goldNum = jsonObject.getInt("price");
					}
					if (!jsonObject.isNull("stalltype")) {
						item.type = jsonObject.getInt("stalltype");
					}
					if (!jsonObject.isNull("date")) {
						item.firstDate = jsonObject.getString("date");
					}
					if (!jsonObject.isNull("adddate")) {
						item.secondDate = jsonObject.getString("adddate");
					}
					// The four flag keys below are copied as raw ints; nothing here checks their
					// range.
					if (!jsonObject.isNull("updateflag")) {
						item.editable = jsonObject.getInt("updateflag");
					}
					if (!jsonObject.isNull("updatepointsflag")) {
						item.modifiable = jsonObject.getInt("updatepointsflag");
					}
					if (!jsonObject.isNull("addcontentflag")) {
						item.addCount = jsonObject.getInt("addcontentflag");
					}
					if (!jsonObject.isNull("updatecontentflag")) {
						item.replyCount = jsonObject.getInt("updatecontentflag");
					}
					// "points" feeds otherRating and "addpoints" feeds myRating, so the two
					// ratings come from different keys of the same element.
					if (!jsonObject.isNull("points")) {
						item.otherRating = jsonObject.getInt("points");
					}
					if (!jsonObject.isNull("content")) {
						item.otherContent = jsonObject.getString("content");
					}
					if (!jsonObject.isNull("addpoints")) {
						item.myRating = jsonObject.getInt("addpoints");
					}
					if (!jsonObject.isNull("addcontent")) {
						item.myContent = jsonObject.getString("addcontent");
					}
					items.add(item);
				}
			} catch (JSONException e) {
				items = null;
				e.printStackTrace();
			}
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * Builds ContactInfo objects from reply records and can stop early, based on
	 * AppState.selectedIndex; synchronized on the ListParser class, so it never runs at the same
	 * time as parseMessages, which updates the same field.
	 */
	public static synchronized ArrayList parseReplies(JSONArray jsonArray,
			ArrayList comments) {
		// Unlike most parsers here, a null or empty array skips everything and returns comments
		// unchanged, which may be null or a non-empty caller list.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (comments == null) {
				// The list is created before the loop, so a stop on the first element with a null
				// comments argument returns an empty list, not null.
				comments = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ContactInfo comment = new ContactInfo();
					// Elements without "rid" skip the stop check and leave selectedIndex
					// untouched.
					if (!jsonObject.isNull("rid")) {
						comment.contactType = jsonObject.getInt("rid");
						// stop once the last id already seen comes up again
						if (comment.contactType == AppState.selectedIndex) {
							// The break comes before comments.add, so the matching element is not
							// added; with selectedIndex 5 and rids 3, 4, 4, 2, the entries 3 and 4
							// are added, the loop stops at the second 4, and selectedIndex ends at
							// 4.
							break;
						} else {
							// The stored value becomes this element's id, so after the first
							// element each check compares against the previous element's rid, not
							// the value held before the call.
							AppState.selectedIndex = comment.contactType;
						}

					}
					if (!jsonObject.isNull("rname")) {
						comment.contactName = jsonObject.getString("rname");
					}
					if (!jsonObject.isNull("rtime")) {
						// Keys map onto ContactInfo fields as written: "rtime" to contactPhone,
						// "rcontent" to contactEmail, "flog" to groupId, "headimgurl" to remark
						// and "userid" to sortIndex.
						comment.contactPhone = jsonObject.getString("rtime");
					}
					if (!jsonObject.isNull("rcontent")) {
						comment.contactEmail = jsonObject.getString("rcontent");
					}
					if (!jsonObject.isNull("flog")) {
						comment.groupId = jsonObject.getInt("flog");
					}
					if (!jsonObject.isNull("headimgurl")) {
						comment.remark = jsonObject.getString("headimgurl");
					}
					if (!jsonObject.isNull("userid")) {
						comment.sortIndex = jsonObject.getInt("userid");
					}
					comments.add(comment);
				}
			} catch (JSONException e) {
				comments = null;
				e.printStackTrace();
			}
		}
		return comments;
	}

	/**
	 * Builds DutyInfo task entries; it follows the shared pattern with no early stop and no shared
	 * state.
	 */
	public static List parseTasks(JSONArray jsonArray, List items) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (items == null) {
				items = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					DutyInfo item = new DutyInfo();
					if (!jsonObject.isNull("taskgradename")) {
						item.level = jsonObject.getString("taskgradename");
					}
					if (!jsonObject.isNull("taskname")) {
						item.name = jsonObject.getString("taskname");
					}
					if (!jsonObject.isNull("gold")) {
						item.goldCoin = jsonObject.getInt("gold");
					}
					// "biweengold" is stored in silverCoin alongside "gold" in goldCoin.
					if (!jsonObject.isNull("biweengold")) {
						item.silverCoin = jsonObject.getInt("biweengold");
					}
					if (!jsonObject.isNull("overtype")) {
						item.state = jsonObject.getInt("overtype");
					}
					if (!jsonObject.isNull("taskgrade")) {
						item.taskGrade = jsonObject.getInt("taskgrade");
					}
					// finishedCount and totalCount are copied independently, so a response with
					// current above total is kept as given.
					if (!jsonObject.isNull("currentcompletenum")) {
						item.finishedCount = jsonObject.getInt("currentcompletenum");
					}
					if (!jsonObject.isNull("totalcompletenum")) {
						item.totalCount = jsonObject.getInt("totalcompletenum");
					}
					if (!jsonObject.isNull("taskcontent")) {
						item.taskContent = jsonObject.getString("taskcontent");
					}
					items.add(item);
				}
			} catch (JSONException e) {
				items = null;
				e.printStackTrace();
			}
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * Builds CharityItem objects for activities; the same model is also filled by parseUsers and
	 * parseUsersWithDate, where id holds "uid" instead of "actid".
	 */
	public static ArrayList parseActivities(JSONArray jsonArray, ArrayList infos) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (infos == null) {
				infos = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CharityItem item = new CharityItem();
					if (!jsonObject.isNull("actid")) {
						item.id = jsonObject.getInt("actid");
					}
					if (!jsonObject.isNull("name")) {
						item.name = jsonObject.getString("name");
					}
					if (!jsonObject.isNull("aclogourl")) {
						item.headUrl = jsonObject.getString("aclogourl");
					}
					if (!jsonObject.isNull("slogan")) {
						item.detail = jsonObject.getString("slogan");
					}
					if (!jsonObject.isNull("acstatus")) {
						item.status = jsonObject.getInt("acstatus");
					}
					if (!jsonObject.isNull("people")) {
						item.peopleCount = jsonObject.getInt("people");
					}
					if (!jsonObject.isNull("money")) {
						// money is read with getString here, while parseNoticeDetails reads its
						// money key as an int.
						item.money = jsonObject.getString("money");
					}
					infos.add(item);
				}
			} catch (JSONException e) {
				infos = null;
				e.printStackTrace();
			}
		} else {
			infos = null;
		}
		return infos;
	}

	/**
	 * Fills AccountInfo objects from stall listings, storing each key in a field whose name
	 * differs from it, for example "stallid" in level and "stalluserid" in score.
	 */
	public static List parseStalls(JSONArray jsonArray, List infos) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (infos == null) {
				infos = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AccountInfo account = new AccountInfo();
					if (!jsonObject.isNull("num")) {
						account.userType = jsonObject.getInt("num");
					}
					if (!jsonObject.isNull("title")) {
						account.userName = jsonObject.getString("title");
					}
					if (!jsonObject.isNull("stallid")) {
						account.level = jsonObject.getInt("stallid");
					}
					if (!jsonObject.isNull("adddate")) {
						// "adddate" is stored in avatarUrl.
						account.avatarUrl = jsonObject.getString("adddate");
					}
					if (!jsonObject.isNull("stalluserid")) {
						account.score = jsonObject.getInt("stalluserid");
					}
					if (!jsonObject.isNull("stalltype")) {
						account.rank = jsonObject.getInt("stalltype");
					}
					if (!jsonObject.isNull("city")) {
						account.phone = jsonObject.getString("city");
					}
					if (!jsonObject.isNull("gold")) {
						// "gold" is read as a string into email, unlike parseTasks, which reads
						// its gold key with getInt.
						account.email = jsonObject.getString("gold");
					}
					if (!jsonObject.isNull("remark")) {
						account.nickname = jsonObject.getString("remark");
					}
					infos.add(account);
				}
			} catch (JSONException e) {
				infos = null;
				e.printStackTrace();
			}
		} else {
			infos = null;
		}
		return infos;
	}

	/**
	 * Builds CharityItem entries from user records with four keys: "uid", "nickname", "ulogourl"
	 * and "money".
	 */
	public static ArrayList parseUsers(JSONArray jsonArray, ArrayList users) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (users == null) {
				users = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CharityItem charityItem = new CharityItem();
					if (!jsonObject.isNull("uid")) {
						charityItem.id = jsonObject.getInt("uid");
					}
					if (!jsonObject.isNull("nickname")) {
						charityItem.name = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("ulogourl")) {
						charityItem.headUrl = jsonObject.getString("ulogourl");
					}
					if (!jsonObject.isNull("money")) {
						charityItem.money = jsonObject.getString("money");
					}
					users.add(charityItem);
				}
			} catch (JSONException e) {
				users = null;
				e.printStackTrace();
			}
		} else {
			users = null;
		}
		return users;
	}

	/**
	 * Builds ChatMessage entries. userfacelarge lands in sentTime.
	 */
	public static List parseFriends(JSONArray jsonArray,
			List conversationItems) {
		// Same null-on-null-or-empty contract as the other non-synchronized parsers.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (conversationItems == null) {
				conversationItems = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ChatMessage chatMessage = new ChatMessage();
					if (!jsonObject.isNull("num")) {
						// "num" fills msgType and "fid" fills status, so status holds an id from
						// the response.
						chatMessage.msgType = jsonObject.getInt("num");
					}
					if (!jsonObject.isNull("fid")) {
						chatMessage.status = jsonObject.getInt("fid");
					}
					if (!jsonObject.isNull("nickname")) {
						chatMessage.sender = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("lastupdateddate")) {
						// "lastupdateddate" is stored in content.
						chatMessage.content = jsonObject.getString("lastupdateddate");
					}
					if (!jsonObject.isNull("userfacelarge")) {
						chatMessage.sentTime = jsonObject.getString("userfacelarge");
					}
					if (!jsonObject.isNull("trademsg")) {
						chatMessage.extra = jsonObject.getString("trademsg");
					}
					conversationItems.add(chatMessage);
				}
			} catch (JSONException e) {
				conversationItems = null;
				e.printStackTrace();
			}
		} else {
			conversationItems = null;
		}
		return conversationItems;
	}

	/**
	 * Reads the same keys as parseUsers plus "adddate", which is stored in donateTime; the two
	 * differ only in that field.
	 */
	public static ArrayList parseUsersWithDate(JSONArray jsonArray,
			ArrayList users) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (users == null) {
				users = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CharityItem item = new CharityItem();
					if (!jsonObject.isNull("uid")) {
						item.id = jsonObject.getInt("uid");
					}
					if (!jsonObject.isNull("nickname")) {
						item.name = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("ulogourl")) {
						item.headUrl = jsonObject.getString("ulogourl");
					}
					if (!jsonObject.isNull("adddate")) {
						item.donateTime = jsonObject.getString("adddate");
					}
					if (!jsonObject.isNull("money")) {
						item.money = jsonObject.getString("money");
					}
					users.add(item);
				}
			} catch (JSONException e) {
				users = null;
				e.printStackTrace();
			}
		} else {
			users = null;
		}
		return users;
	}

	/**
	 * Builds ChatMessage2 objects from chat messages with the same early-stop rule and the same
	 * AppState.selectedIndex field as parseReplies, so replies and messages parsed one after
	 * another compare against each other's last id.
	 */
	public static synchronized List parseMessages(JSONArray jsonArray,
			List messageItems) {
		// No else branch here either, so an empty array returns messageItems as passed.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (messageItems == null) {
				messageItems = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ChatMessage2 messageItem = new ChatMessage2();
					// content is read before the msgid check, but an element that triggers the
					// stop is discarded with everything already copied onto it.
					if (!jsonObject.isNull("content")) {
						messageItem.content = jsonObject.getString("content");
					}
					if (!jsonObject.isNull("msgid")) {
						messageItem.msgId = jsonObject.getInt("msgid");
						// stop once the last id already seen comes up again
						if (messageItem.msgId == AppState.selectedIndex) {
							// With selectedIndex 12 and msgids 12, 13, the first element matches
							// at once, nothing is added, and selectedIndex stays 12.
							break;
						} else {
							// Elements without "msgid" are added without changing selectedIndex,
							// so the next check still compares against the last element that had
							// one.
							AppState.selectedIndex = messageItem.msgId;
						}

					}
					if (!jsonObject.isNull("nickname")) {
						messageItem.nickname = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("flag")) {
						messageItem.senderType = jsonObject.getInt("flag");
					}
					if (!jsonObject.isNull("userfacelarge")) {
						messageItem.headUrl = jsonObject.getString("userfacelarge");
					}
					if (!jsonObject.isNull("adddate")) {
						messageItem.addDate = jsonObject.getString("adddate");
					}
					if (!jsonObject.isNull("userid")) {
						messageItem.userId = jsonObject.getInt("userid");
					}

					// Only elements that passed the stop check reach this point.
					messageItems.add(messageItem);
				}
			} catch (JSONException e) {
				messageItems = null;
				e.printStackTrace();
			}
		} 
		return messageItems;
	}

	/**
	 * Builds NoticeMessage entries. datetime goes to date, msgcontent to content, stalltitle to
	 * remark and btntitle to action.
	 */
	public static ArrayList parseNotices(JSONArray jsonArray,
			ArrayList conversationItems) {
		// A null or empty array returns null, even if conversationItems already held entries.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (conversationItems == null) {
				conversationItems = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					NoticeMessage item = new NoticeMessage();

					if (!jsonObject.isNull("msgtype")) {
						item.type = jsonObject.getInt("msgtype");
					}
					if (!jsonObject.isNull("userid")) {
						item.userId = jsonObject.getInt("userid");
					}
					if (!jsonObject.isNull("userfaceurl")) {
						item.avatarUrl = jsonObject.getString("userfaceurl");
					}
					if (!jsonObject.isNull("title")) {
						// The "title" key fills nickname here, while parseNoticeDetails fills
						// nickname from "nickname".
						item.nickname = jsonObject.getString("title");
					}
					if (!jsonObject.isNull("msgcontent")) {
						item.content = jsonObject.getString("msgcontent");
					}
					if (!jsonObject.isNull("datetime")) {
						item.date = jsonObject.getString("datetime");
					}
					if (!jsonObject.isNull("stallid")) {
						item.stallId = jsonObject.getInt("stallid");
					}
					if (!jsonObject.isNull("stalltitle")) {
						item.remark = jsonObject.getString("stalltitle");
					}
					if (!jsonObject.isNull("btntitle")) {
						item.action = jsonObject.getString("btntitle");
					}
					if (!jsonObject.isNull("reportid")) {
						// "reportid" and "reporttype" fill reportId and reportType, the same
						// fields parseNoticeDetails fills from "rid" and "isreport".
						item.reportId = jsonObject.getInt("reportid");
					}
					if (!jsonObject.isNull("reporttype")) {
						item.reportType = jsonObject.getInt("reporttype");
					}
					conversationItems.add(item);
				}
			} catch (JSONException e) {
				conversationItems = null;
				e.printStackTrace();
			}
		} else {
			conversationItems = null;
		}
		return conversationItems;
	}

	/**
	 * Builds ProductInfo entries for friend messages, with userfacelarge stored in description.
	 */
	public static List parseFriendMessages(JSONArray jsonArray, List messages) {
		// Follows the shared contract: a null or empty array returns null, and a JSONException
		// returns null after the partial appends.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (messages == null) {
				messages = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProductInfo product = new ProductInfo();
					if (!jsonObject.isNull("content")) {
						// The message text goes into title and the sender's nickname into
						// imageUrl.
						product.title = jsonObject.getString("content");
					}
					if (!jsonObject.isNull("fid")) {
						product.stock = jsonObject.getInt("fid");
					}
					if (!jsonObject.isNull("nickname")) {
						product.imageUrl = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("userfacelarge")) {
						product.description = jsonObject.getString("userfacelarge");
					}
					if (!jsonObject.isNull("adddate")) {
						product.category = jsonObject.getString("adddate");
					}
					if (!jsonObject.isNull("msgnum")) {
						// "msgnum" is stored in sortOrder as a raw int.
						product.sortOrder = jsonObject.getInt("msgnum");
					}
					messages.add(product);
				}
			} catch (JSONException e) {
				messages = null;
				e.printStackTrace();
			}
		} else {
			messages = null;
		}
		return messages;
	}

	/**
	 * Builds PlayRecord objects from VIP user records, reusing that model's fields for user data.
	 */
	public static List parseVipUsers(JSONArray jsonArray, List users) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (users == null) {
				users = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PlayRecord playRecord = new PlayRecord();
					if (!jsonObject.isNull("isvip")) {
						// "isvip" fills startTime and "tid" fills duration, both as ints.
						playRecord.startTime = jsonObject.getInt("isvip");
					}
					if (!jsonObject.isNull("tid")) {
						playRecord.duration = jsonObject.getInt("tid");
					}
					if (!jsonObject.isNull("nickname")) {
						// The nickname lands in songTitle and the avatar key in artist.
						playRecord.songTitle = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("userfacelarge")) {
						playRecord.artist = jsonObject.getString("userfacelarge");
					}
					users.add(playRecord);
				}
			} catch (JSONException e) {
				users = null;
				e.printStackTrace();
			}
		} else {
			users = null;
		}
		return users;
	}

	/**
	 * Builds BlackUser entries; blackId holds the "blackid" record id, while userId holds
	 * "blackuserid".
	 */
	public static List parseBlacklist(JSONArray jsonArray, List users) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (users == null) {
				users = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					BlackUser blackUser = new BlackUser();
					if (!jsonObject.isNull("content")) {
						blackUser.content = jsonObject.getString("content");
					}
					if (!jsonObject.isNull("isvip")) {
						blackUser.isVip = jsonObject.getInt("isvip");
					}
					if (!jsonObject.isNull("blackid")) {
						blackUser.blackId = jsonObject.getInt("blackid");
					}
					if (!jsonObject.isNull("nickname")) {
						blackUser.userName = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("userfacelarge")) {
						blackUser.avatarUrl = jsonObject.getString("userfacelarge");
					}
					if (!jsonObject.isNull("adddate")) {
						blackUser.date = jsonObject.getString("adddate");
					}
					if (!jsonObject.isNull("blackuserid")) {
						blackUser.userId = jsonObject.getInt("blackuserid");
					}
					users.add(blackUser);
				}
			} catch (JSONException e) {
				users = null;
				e.printStackTrace();
			}
		} else {
			users = null;
		}
		return users;
	}

	/**
	 * Builds UserSetting entries from message categories: "typeid" into volume, "typename" into
	 * language and "msgnum" into theme.
	 */
	public static List parseMessageCategories(JSONArray jsonArray, List items) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (items == null) {
				items = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					UserSetting userSetting = new UserSetting();
					if (!jsonObject.isNull("typeid")) {
						userSetting.volume = jsonObject.getInt("typeid");
					}
					if (!jsonObject.isNull("typename")) {
						userSetting.language = jsonObject.getString("typename");
					}
					if (!jsonObject.isNull("msgnum")) {
						userSetting.theme = jsonObject.getInt("msgnum");
					}
					items.add(userSetting);
				}
			} catch (JSONException e) {
				items = null;
				e.printStackTrace();
			}
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * Reads the same "typeid" and "typename" keys as parseMessageCategories but fills fontSize
	 * from "typestate" instead of theme from "msgnum".
	 */
	public static List parseCategoryStatuses(JSONArray jsonArray, List items) {
		if (jsonArray != null && jsonArray.length() > 0) {
			if (items == null) {
				items = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					UserSetting userSetting = new UserSetting();
					if (!jsonObject.isNull("typeid")) {
						userSetting.volume = jsonObject.getInt("typeid");
					}
					if (!jsonObject.isNull("typename")) {
						userSetting.language = jsonObject.getString("typename");
					}
					if (!jsonObject.isNull("typestate")) {
						userSetting.fontSize = jsonObject.getInt("typestate");
					}
					items.add(userSetting);
				}
			} catch (JSONException e) {
				items = null;
				e.printStackTrace();
			}
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * Builds NoticeMessage entries with keys that differ from parseNotices. messagecontent goes to
	 * content, bid to userId, rid to reportId and isreport to reportType. Here money is read as an
	 * int.
	 */
	public static List parseNoticeDetails(JSONArray jsonArray, List items) {
		// Copies up to 23 keys per element, more than any other parser here; a non-numeric value
		// under any of its int keys aborts the whole list.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (items == null) {
				items = new ArrayList();
			}
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					NoticeMessage noticeMessage = new NoticeMessage();
					if (!jsonObject.isNull("remark")) {
						noticeMessage.remark = jsonObject.getString("remark");
					}
					if (!jsonObject.isNull("isread")) {
						noticeMessage.isRead = jsonObject.getInt("isread");
					}
					if (!jsonObject.isNull("msgtype")) {
						noticeMessage.type = jsonObject.getInt("msgtype");
					}
					if (!jsonObject.isNull("messagecontent")) {
						noticeMessage.content = jsonObject.getString("messagecontent");
					}
					if (!jsonObject.isNull("sysmessageid")) {
						noticeMessage.messageId = jsonObject.getInt("sysmessageid");
					}
					if (!jsonObject.isNull("adddate")) {
						noticeMessage.date = jsonObject.getString("adddate");
					}
					if (!jsonObject.isNull("userfacelarge")) {
						noticeMessage.avatarUrl = jsonObject.getString("userfacelarge");
					}
					if (!jsonObject.isNull("stallid")) {
						noticeMessage.stallId = jsonObject.getInt("stallid");
					}
					if (!jsonObject.isNull("nickname")) {
						noticeMessage.nickname = jsonObject.getString("nickname");
					}
					if (!jsonObject.isNull("action")) {
						noticeMessage.action = jsonObject.getString("action");
					}
					if (!jsonObject.isNull("bid")) {
						// "bid" fills userId, the field parseNotices fills from "userid".
						noticeMessage.userId = jsonObject.getInt("bid");
					}
					if (!jsonObject.isNull("money")) {
						noticeMessage.gold = jsonObject.getInt("money");
					}
					if (!jsonObject.isNull("bstallid")) {
						// "bstallid" is stored in rewardId, separate from stallId, which comes
						// from "stallid".
						noticeMessage.rewardId = jsonObject.getInt("bstallid");
					}
					if (!jsonObject.isNull("stalltype")) {
						noticeMessage.stallType = jsonObject.getInt("stalltype");
					}
					if (!jsonObject.isNull("ispayfor")) {
						noticeMessage.isPayFor = jsonObject.getInt("ispayfor");
					}
					if (!jsonObject.isNull("stalluserid")) {
						noticeMessage.stallUserId = jsonObject.getInt("stalluserid");
					}
					if (!jsonObject.isNull("rid")) {
						// "rid" here is read into reportId with no stop check, unlike
						// parseReplies, where the same key drives the early stop.
						noticeMessage.reportId = jsonObject.getInt("rid");
					}
					if (!jsonObject.isNull("isreport")) {
						noticeMessage.reportType = jsonObject.getInt("isreport");
					}
					if (!jsonObject.isNull("doreport")) {
						noticeMessage.reportStatus = jsonObject.getInt("doreport");
					}
					if (!jsonObject.isNull("opttitle")) {
						noticeMessage.optTitle = jsonObject.getString("opttitle");
					}
					if (!jsonObject.isNull("wapurl")) {
						noticeMessage.wapUrl = jsonObject.getString("wapurl");
					}
					if (!jsonObject.isNull("opttype")) {
						noticeMessage.optType = jsonObject.getInt("opttype");
					}
					if (!jsonObject.isNull("spetopic")) {
						noticeMessage.speTopic = jsonObject.getInt("spetopic");
					}
					if (!jsonObject.isNull("tabid")) {
						noticeMessage.tabId = jsonObject.getInt("tabid");
					}
					items.add(noticeMessage);
				}
			} catch (JSONException e) {
				items = null;
				e.printStackTrace();
			}
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * Builds FileEntry entries holding only fileSize and filePath.
	 */
	public static List parseMessageTypes(JSONArray jsonArray, List items) {
		// Reads the same "typeid" and "typename" keys as parseMessageCategories but into a
		// different model type.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (items == null) {
				items = new ArrayList();
			}

			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					FileEntry fileEntry = new FileEntry();
					if (!jsonObject.isNull("typeid")) {
						fileEntry.fileSize = jsonObject.getInt("typeid");
					}
					if (!jsonObject.isNull("typename")) {
						fileEntry.filePath = jsonObject.getString("typename");
					}
					items.add(fileEntry);
				}
			} catch (JSONException e) {
				items = null;
				e.printStackTrace();
			}
		} else {
			items = null;
		}
		// Null for a null or empty array or on any parse error, otherwise the list passed in or
		// the one created above.
		return items;
	}

}
