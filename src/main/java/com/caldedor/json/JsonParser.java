/*
 * Converts JSON from the server into the app's model objects. Each public static method takes a
 * JSONObject or JSONArray and copies known keys into fields of new model instances. A key that is
 * absent or JSON null is skipped, so that field keeps its default. Several list methods take an
 * existing list and append to it, which lets pages build up in one collection. Most methods catch
 * JSONException, print the trace and return null. parseStallDetail and parseStallSummary instead
 * return a partly filled object, and parseNearbyUsers throws. parseStallDetail calls the private
 * parseCommentItem and parseSimilarStalls, and parsePageResult calls parseStallItems.
 */
package com.caldedor.json;

import android.text.TextUtils;

import com.caldedor.model.CartItem;
import com.caldedor.model.ColorLabel;
import com.caldedor.model.CommentInfo;
import com.caldedor.model.CommentItem;
import com.caldedor.model.CommentItem2;
import com.caldedor.model.AddressInfo;
import com.caldedor.model.Attachment;
import com.caldedor.model.ContactCard;
import com.caldedor.model.FriendGroup;
import com.caldedor.model.InformationDetail;
import com.caldedor.model.LocationInfo;
import com.caldedor.model.Playlist;
import com.caldedor.model.ProgressInfo;
import com.caldedor.model.ReplyInfo;
import com.caldedor.model.SettingsInfo;
import com.caldedor.model.Sequence;
import com.caldedor.model.StallItem;
import com.caldedor.model.TextSeparator;
import com.caldedor.model.UpdateInfo;
import com.caldedor.model.UserItem;
import com.sl.caldedor.AppState;
import com.caldedor.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so each result depends only on the arguments. The one write outside the
 * class is in parseTabInfoList, which sets AppState.token. All methods are static and no method
 * relies on an earlier call, so they can be called in any order.
 */
public final class JsonParser {
    /**
     * Maps one tab object onto a ReplyInfo, reusing that model's fields: tabid goes to replyId,
     * status to likeCount, wapurl to replyAuthor and imgurl to replyTime. A null or empty object
     * gives null without creating anything. A value getInt cannot read as a number makes it throw,
     * and null is returned.
     */
    public static ReplyInfo parseTabInfo(JSONObject json) {
        ReplyInfo tabInfo = null;
        if (json != null && json.length() > 0) {
            tabInfo = new ReplyInfo();
            try {
                if (!json.isNull("tabid")) {
                    tabInfo.replyId = json.getInt("tabid");
                }
                if (!json.isNull("title")) {
                    tabInfo.replyText = json.getString("title");
                }
                if (!json.isNull("status")) {
                    tabInfo.likeCount = json.getInt("status");
                }
                if (!json.isNull("wapurl")) {
                    tabInfo.replyAuthor = json.getString("wapurl");
                }
                if (!json.isNull("imgurl")) {
                    tabInfo.replyTime = json.getString("imgurl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Dropping the object here means callers get either a fully read tab or null,
                // never one cut short partway by an error.
                tabInfo = null;
            }
        }
        return tabInfo;
    }

    /**
     * Reads paging counters and the stall items of one page into the given Playlist, or into a new
     * one when null is passed. Calling it again with the same instance can gather several pages.
     * The counters reuse Playlist fields: totalsize goes to playlistId, currentpage to
     * playlistSize, pagesize to playlistIndex and totalpage to playlistMode. Only a null json
     * returns null without touching the argument.
     */
    public static Playlist parsePageResult(JSONObject json, Playlist playlist) {
        Playlist result = null;
        if (json != null) {
            if (playlist == null) {
                playlist = new Playlist();
            }
            try {
                if (!json.isNull("totalsize")) {
                    playlist.playlistId = json.getInt("totalsize");
                }
                if (!json.isNull("currentpage")) {
                    playlist.playlistSize = json.getInt("currentpage");
                }
                // Derived from whatever playlistSize holds after the optional currentpage read, so
                // it must come after that read. For example, currentpage 2 gives playlistVolume 3.
                // When currentpage is absent, the earlier playlistSize of the passed playlist, or
                // its default, is used instead.
                playlist.playlistVolume = playlist.playlistSize + 1;
                if (!json.isNull("pagesize")) {
                    playlist.playlistIndex = json.getInt("pagesize");
                }
                if (!json.isNull("totalpage")) {
                    playlist.playlistMode = json.getInt("totalpage");
                }
                // Both data and listinfo feed the same list, so a response with both arrays
                // appends data items first, then listinfo items. The items are added to the list
                // held in playlist.songs, and parseStallItems' return value is not used.
                if (!json.isNull("data")) {
                    parseStallItems(json.getJSONArray("data"), playlist.songs);
                }
                if (!json.isNull("listinfo")) {
                    parseStallItems(json.getJSONArray("listinfo"), playlist.songs);
                }
                // Set only once every read has succeeded. On a JSONException null is returned,
                // even though the passed playlist may already hold new counters and some appended
                // items.
                result = playlist;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds a new list of Attachment objects from channel entries: chlid goes in index, imgurl in
     * path and title in mimeType. A null or empty array returns null rather than an empty list.
     * Any entry that is not an object, or any field of the wrong type, discards the whole list.
     */
    public static List parseChannels(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                int i = 0;
                while (i < jsonArray.length()) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Attachment mid = new Attachment();
                    if (!jsonObj.isNull("chlid")) {
                        mid.index = jsonObj.getInt("chlid");
                    }
                    if (!jsonObj.isNull("imgurl")) {
                        mid.path = jsonObj.getString("imgurl");
                    }
                    if (!jsonObj.isNull("title")) {
                        mid.mimeType = jsonObj.getString("title");
                    }
                    list.add(mid);
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Appends one StallItem per entry to list, creating a list when none is given, and returns
     * that same list so callers can keep adding pages. On a JSONException it returns null, while
     * the items added before the failing entry stay in the caller's list.
     */
    public static List parseStallItems(JSONArray jsonArray, List list) {
        // Checked before the null-list default, so an empty page neither creates a list nor
        // returns the caller's list; the caller's list is left unchanged.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        if (list == null) {
            list = new ArrayList();
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                StallItem item = new StallItem();
                if (!jsonObj.isNull("stallid")) {
                    item.id = jsonObj.getInt("stallid");
                }
                if (!jsonObj.isNull("title")) {
                    item.title = jsonObj.getString("title");
                }
                if (!jsonObj.isNull("desc")) {
                    item.description = jsonObj.getString("desc");
                }
                if (!jsonObj.isNull("stalltype")) {
                    item.tradeType = jsonObj.getInt("stalltype");
                }
                if (!jsonObj.isNull("gold")) {
                    // Stored as text built from the integer, so gold 50 gives price "50". Because
                    // getInt runs first, a gold value that cannot be read as a number throws and
                    // ends the parse.
                    item.price = "" + jsonObj.getInt("gold");
                }
                if (!jsonObj.isNull("city")) {
                    item.location = jsonObj.getString("city");
                }
                if (!jsonObj.isNull("userid")) {
                    item.userId = jsonObj.getInt("userid");
                }
                if (!jsonObj.isNull("ispayfor")) {
                    item.isPayFor = jsonObj.getInt("ispayfor");
                }
                if (!jsonObj.isNull("ispic")) {
                    item.flag = jsonObj.getInt("ispic");
                }
                // Negative credit values are clamped to zero, so credit -3 is stored as 0 while
                // credit 4 stays 4. An absent credit leaves the field at its default.
                if (!jsonObj.isNull("credit")) {
                    item.creditLevel = jsonObj.getInt("credit");
                    if (item.creditLevel < 0) {
                        item.creditLevel = 0;
                    }
                }
                if (!jsonObj.isNull("userface")) {
                    item.photoUrl = jsonObj.getString("userface");
                }
                if (!jsonObj.isNull("is_vip")) {
                    item.vipFlag = jsonObj.getInt("is_vip");
                }
                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills a SettingsInfo with profile and account values. headiconurl, grade, city, nickname and
     * chatstatusmsg are read as text; the amounts, counts and flags are read as integers. Null or
     * empty input gives null, and any type mismatch discards the whole object rather than
     * returning it half filled.
     */
    public static SettingsInfo parseUserProfile(JSONObject json) {
        SettingsInfo result = null;
        if (json != null && json.length() > 0) {
            result = new SettingsInfo();
            try {
                if (!json.isNull("headiconurl")) {
                    result.avatarUrl = json.getString("headiconurl");
                }
                if (!json.isNull("grade")) {
                    result.level = json.getString("grade");
                }
                if (!json.isNull("city")) {
                    result.city = json.getString("city");
                }
                if (!json.isNull("gold")) {
                    result.goldAmount = json.getInt("gold");
                }
                if (!json.isNull("bwcoin")) {
                    result.caldedorGoldAmount = json.getInt("bwcoin");
                }
                if (!json.isNull("cash")) {
                    result.withdrawAmount = json.getInt("cash");
                }
                if (!json.isNull("cancash")) {
                    result.canCash = json.getInt("cancash");
                }
                if (!json.isNull("msgnum")) {
                    result.unreadMessageCount = json.getInt("msgnum");
                }
                if (!json.isNull("nickname")) {
                    result.nickname = json.getString("nickname");
                }
                if (!json.isNull("openphone")) {
                    result.openPhone = json.getInt("openphone");
                }
                if (!json.isNull("iswithdrawalable")) {
                    result.canWithdraw = json.getInt("iswithdrawalable");
                }
                if (!json.isNull("chatstatus")) {
                    result.circleState = json.getInt("chatstatus");
                }
                if (!json.isNull("chatisnew")) {
                    result.unreadCircleFlag = json.getInt("chatisnew");
                }
                if (!json.isNull("chatstatusmsg")) {
                    result.circleHintText = json.getString("chatstatusmsg");
                }
                if (!json.isNull("isvip")) {
                    result.vipFlag = json.getInt("isvip");
                }
                if (!json.isNull("certistatus")) {
                    result.certifiedFlag = json.getInt("certistatus");
                }
                if (!json.isNull("donatelv")) {
                    result.charityLevel = json.getInt("donatelv");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * Turns entries into TextSeparator pairs of city name and cityid. Unlike most methods here,
     * both keys are read without an isNull check, so every entry must carry them. A missing city
     * or cityid throws, and the whole result becomes null.
     */
    public static List parseCities(JSONArray jsonArray) {
        List result = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            result = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String str = jsonObj.getString("city");
                    int cid = jsonObj.getInt("cityid");
                    result.add(new TextSeparator(str, cid));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * Appends CommentItem2 records to the given list, creating one when null. points goes to
     * appraiseType, addpoints to addPoints and userfacelarge to avatarUrl. Null or empty input
     * returns null without touching the list.
     */
    public static List parseTradeRecords(JSONArray jsonArray, List list) {
        List list2 = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            if (list == null) {
                list = new ArrayList<CommentItem2>();
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    CommentItem2 item = new CommentItem2();
                    if (!jsonObj.isNull("userid")) {
                        item.id = jsonObj.getInt("userid");
                    }
                    if (!jsonObj.isNull("name")) {
                        item.nickname = jsonObj.getString("name");
                    }
                    if (!jsonObj.isNull("myuserid")) {
                        item.myUserId = jsonObj.getInt("myuserid");
                    }
                    if (!jsonObj.isNull("myname")) {
                        item.myName = jsonObj.getString("myname");
                    }
                    if (!jsonObj.isNull("stallcontent")) {
                        item.stallContent = jsonObj.getString("stallcontent");
                    }
                    if (!jsonObj.isNull("stallid")) {
                        item.stallId = jsonObj.getInt("stallid");
                    }
                    if (!jsonObj.isNull("stalltype")) {
                        item.stallType = jsonObj.getInt("stalltype");
                    }
                    if (!jsonObj.isNull("adddate")) {
                        item.addDate = jsonObj.getString("adddate");
                    }
                    if (!jsonObj.isNull("date")) {
                        item.date = jsonObj.getString("date");
                    }
                    if (!jsonObj.isNull("points")) {
                        item.appraiseType = jsonObj.getInt("points");
                    }
                    if (!jsonObj.isNull("content")) {
                        item.content = jsonObj.getString("content");
                    }
                    if (!jsonObj.isNull("addpoints")) {
                        item.addPoints = jsonObj.getInt("addpoints");
                    }
                    if (!jsonObj.isNull("addcontent")) {
                        item.additionalContent = jsonObj.getString("addcontent");
                    }
                    if (!jsonObj.isNull("userfacelarge")) {
                        item.avatarUrl = jsonObj.getString("userfacelarge");
                    }
                    list.add(item);
                }
                // Reached only when every entry was read. A non-null result is therefore the
                // instance the caller passed, or the new list when none was passed. After a
                // failure, the entries parsed so far stay in the caller's list.
                list2 = list;
            } catch (JSONException e) {
                e.printStackTrace();
                list2 = null;
            }
        }
        return list2;
    }

    /**
     * Builds a two-level tree. Each top-level entry becomes a FriendGroup holding classname and
     * classid. Each object in its subclass array becomes an AddressInfo, with classname in
     * recipient and classid in addressType, appended to that group's members. Groups without a
     * subclass key get no members added. A failure anywhere, including inside a subclass, discards
     * the whole tree.
     */
    public static List parseCategories(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    FriendGroup group = new FriendGroup();
                    if (!jsonObj.isNull("classname")) {
                        group.groupName = jsonObj.getString("classname");
                    }
                    if (!jsonObj.isNull("classid")) {
                        group.groupType = jsonObj.getInt("classid");
                    }
                    if (!jsonObj.isNull("subclass")) {
                        JSONArray array = jsonObj.getJSONArray("subclass");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject subObj = array.getJSONObject(j);
                            AddressInfo item = new AddressInfo();
                            if (!subObj.isNull("classname")) {
                                item.recipient = subObj.getString("classname");
                            }
                            if (!subObj.isNull("classid")) {
                                item.addressType = subObj.getInt("classid");
                            }
                            group.members.add(item);
                        }
                    }
                    list.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Appends UserItem entries to list, creating one when null. headimgurl goes to headUrl, desc
     * to credit and city to location. Returns the list, or null for null or empty input or on a
     * JSONException; after a failure, entries already added stay in the caller's list.
     */
    public static List parseUserItems(JSONArray jsonArray, List list) {
        List list2 = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            if (list == null) {
                list = new ArrayList();
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    UserItem item = new UserItem();
                    if (!jsonObj.isNull("userid")) {
                        item.userId = jsonObj.getInt("userid");
                    }
                    // The empty-string check comes first because getInt on "" throws, which would
                    // discard the whole list. For example, infocount 12 gives publishCount "12条".
                    if (!(jsonObj.isNull("infocount") || TextUtils.isEmpty(jsonObj.getString("infocount")))) {
                        item.infoCount = jsonObj.getInt("infocount");
                        item.publishCount = item.infoCount + "条";
                    }
                    if (!jsonObj.isNull("nickname")) {
                        item.nickname = jsonObj.getString("nickname");
                    }
                    if (!jsonObj.isNull("headimgurl")) {
                        item.headUrl = jsonObj.getString("headimgurl");
                    }
                    if (!jsonObj.isNull("desc")) {
                        item.credit = jsonObj.getString("desc");
                    }
                    if (!jsonObj.isNull("city")) {
                        item.location = jsonObj.getString("city");
                    }
                    list.add(item);
                }
                list2 = list;
            } catch (JSONException e) {
                e.printStackTrace();
                list2 = null;
            }
        }
        return list2;
    }

    /**
     * Expects an object keyed by single uppercase letters, each holding an array of city entries,
     * and flattens it into one list of TextSeparators tagged with their letter. Keys are visited
     * in the fixed A-to-Z order of the array below. The result is therefore grouped alphabetically
     * whatever the key order in the JSON, and any other key, including lowercase letters, is
     * ignored. A null object gives null; an object with none of these keys gives an empty list.
     */
    public static List parseCitiesByLetter(JSONObject json) {
        List list = null;
        if (json != null) {
            list = new ArrayList();
            try {
                for (char c : new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'}) {
                    // Letters whose key is absent or null are skipped. A letter key holding
                    // anything other than an array makes getJSONArray throw, and the whole result
                    // becomes null.
                    if (!json.isNull(String.valueOf(c))) {
                        JSONArray array = json.getJSONArray(String.valueOf(c));
                        int len = array.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonObj = array.getJSONObject(i);
                                // city and cityid are read without an isNull check, so an entry
                                // lacking either key throws and the list is discarded. For
                                // example, a key B holding one entry with city x and cityid 7
                                // yields one TextSeparator built from 'B', x and 7.
                                String str = jsonObj.getString("city");
                                int cid = jsonObj.getInt("cityid");
                                list.add(new TextSeparator(c, str, cid));
                            }
                        }
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Fills an InformationDetail with the full view of one stall: its four image lists, keywords,
     * latest comment and similar stalls. Unlike the list parsers, a JSONException does not null
     * the result. The trace is printed and the object is returned holding every field read before
     * the failing key. Only a null json gives null.
     */
    public static InformationDetail parseStallDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        InformationDetail ret = new InformationDetail();
        try {
            if (!json.isNull("stallid")) {
                ret.id = json.getInt("stallid");
            }
            if (!json.isNull("title")) {
                ret.title = json.getString("title");
            }
            if (!json.isNull("desc")) {
                ret.describe = json.getString("desc");
            }
            if (!json.isNull("stalltype")) {
                ret.type = json.getInt("stalltype");
            }
            // Here subclass is read as an integer id. parseStallSummary reads the same key as a
            // name and takes the id from subclassid.
            if (!json.isNull("subclass")) {
                ret.subclassId = json.getInt("subclass");
            }
            if (!json.isNull("gold")) {
                ret.gold = json.getInt("gold");
            }
            if (!json.isNull("city")) {
                ret.cityName = json.getString("city");
            }
            if (!json.isNull("cityid")) {
                ret.cityId = json.getInt("cityid");
            }
            if (!json.isNull("clickcount")) {
                ret.viewCount = json.getInt("clickcount");
            }
            if (!json.isNull("tradenum")) {
                ret.tradeCount = json.getInt("tradenum");
            }
            if (!json.isNull("feecontent")) {
                ret.encipheredMessage = json.getString("feecontent");
            }
            if (!json.isNull("phone")) {
                ret.phone = json.getString("phone");
            }
            if (!json.isNull("validitydate")) {
                ret.date = json.getString("validitydate");
            }
            if (!json.isNull("nickname")) {
                ret.publisherName = json.getString("nickname");
            }
            if (!json.isNull("ispayfor")) {
                ret.purchased = json.getInt("ispayfor");
            }
            if (!json.isNull("isself")) {
                ret.mine = json.getInt("isself");
            }
            if (!json.isNull("iscomments")) {
                ret.evaluated = json.getInt("iscomments");
            }
            if (!json.isNull("relgold")) {
                ret.realityGold = json.getInt("relgold");
            }
            if (!json.isNull("showtype")) {
                ret.limitedFree = json.getInt("showtype");
            }
            if (!json.isNull("creditseller")) {
                ret.sellerCredit = json.getInt("creditseller");
            }
            if (!json.isNull("creditbuyer")) {
                ret.buyerCredit = json.getInt("creditbuyer");
            }
            // The paths are separated by semicolons; each piece goes through AppUtils.toServerUrl
            // before it is added. For example, "a.jpg;b.jpg" adds two converted entries.
            // String.split drops trailing empty pieces, so "a.jpg;" adds one entry and ";" alone
            // yields an empty array, adding nothing.
            if (!json.isNull("imgurls")) {
                String str = json.getString("imgurls");
                // The empty check must come before splitting, because splitting "" returns one
                // empty piece that would otherwise be converted and added.
                if (!TextUtils.isEmpty(str)) {
                    String[] array = str.split(";");
                    if (array.length > 0) {
                        for (String url : array) {
                            ret.encipheredImagePaths.add(AppUtils.toServerUrl(url));
                        }
                    }
                }
            }
            // littleimgurls is handled the same way into thumbnailUrls. freeimgurls and
            // freelittleimgurls below fill describeImagePaths and descriptionThumbnailUrls, so the
            // four keys fill four separate lists that never mix.
            if (!json.isNull("littleimgurls")) {
                String str = json.getString("littleimgurls");
                if (!TextUtils.isEmpty(str)) {
                    String[] array = str.split(";");
                    if (array.length > 0) {
                        for (String url : array) {
                            ret.thumbnailUrls.add(AppUtils.toServerUrl(url));
                        }
                    }
                }
            }
            if (!json.isNull("freeimgurls")) {
                String str = json.getString("freeimgurls");
                if (!TextUtils.isEmpty(str)) {
                    String[] array = str.split(";");
                    if (array.length > 0) {
                        for (String url : array) {
                            ret.describeImagePaths.add(AppUtils.toServerUrl(url));
                        }
                    }
                }
            }
            if (!json.isNull("freelittleimgurls")) {
                String str = json.getString("freelittleimgurls");
                if (!TextUtils.isEmpty(str)) {
                    String[] array = str.split(";");
                    if (array.length > 0) {
                        for (String url : array) {
                            ret.descriptionThumbnailUrls.add(AppUtils.toServerUrl(url));
                        }
                    }
                }
            }
            // parseSimilarStalls returns null for an empty array and on its own read error.
            // similarInfos can therefore be null even when the key is present. Errors inside that
            // helper are handled there and do not stop this method.
            if (!json.isNull("similar")) {
                ret.similarInfos = parseSimilarStalls(json.getJSONArray("similar"));
            }
            // parseCommentItem gives null for an empty object or on a read error, which leaves
            // latestComment null. If comment holds a non-object such as a string, getJSONObject
            // throws and the partial result is returned early.
            if (!json.isNull("comment")) {
                ret.latestComment = parseCommentItem(json.getJSONObject("comment"));
            }
            if (!json.isNull("iscollect")) {
                ret.collected = json.getInt("iscollect");
            }
            if (!json.isNull("fuserid")) {
                ret.publisherId = json.getInt("fuserid");
            }
            // The label text is split on commas into keywords in order, so "a,b" adds two
            // keywords. An empty string is skipped first, since it would split into a single empty
            // keyword.
            if (!json.isNull("label")) {
                String label = json.getString("label");
                if (!TextUtils.isEmpty(label)) {
                    for (String item : label.split(",")) {
                        ret.keywords.add(item);
                    }
                }
            }
            if (!json.isNull("isonce")) {
                ret.tradeFlag = json.getInt("isonce");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds the same two-level tree as parseCategories, but adds entries meaning no restriction.
     * A leading group is added at the top, and each group with a subclass key gets a leading
     * member before its real subclasses. The top entry is added before parsing starts, yet a
     * failure still returns null, so a bad response never yields that entry alone. A null or empty
     * array returns null, with no added entry.
     */
    public static List parseCategoriesWithAny(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            // leading "any category" entry
            FriendGroup anyGroup = new FriendGroup();
            anyGroup.groupName = "不限";
            // groupType -1 marks this entry, so code that matches on a group's id has to treat -1
            // as the catch-all choice.
            anyGroup.groupType = -1;
            list.add(anyGroup);
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    FriendGroup group = new FriendGroup();
                    if (!jsonObj.isNull("classname")) {
                        group.groupName = jsonObj.getString("classname");
                    }
                    if (!jsonObj.isNull("classid")) {
                        group.groupType = jsonObj.getInt("classid");
                    }
                    if (!jsonObj.isNull("subclass")) {
                        // leading "any subclass" entry that refers back to its parent
                        AddressInfo anyItem = new AddressInfo();
                        anyItem.recipient = "不限";
                        anyItem.addressType = -1;
                        // The leading member copies its parent's classid and classname into
                        // postalCode and street, so choosing it still tells which group it belongs
                        // to. This relies on classid and classname being read just above; if those
                        // keys are missing, it copies the defaults.
                        anyItem.postalCode = group.groupType;
                        anyItem.street = group.groupName;
                        group.members.add(anyItem);
                        JSONArray array = jsonObj.getJSONArray("subclass");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject subObj = array.getJSONObject(j);
                            AddressInfo item = new AddressInfo();
                            if (!subObj.isNull("classname")) {
                                item.recipient = subObj.getString("classname");
                            }
                            if (!subObj.isNull("classid")) {
                                item.addressType = subObj.getInt("classid");
                            }
                            group.members.add(item);
                        }
                    }
                    list.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Reads label entries into LocationInfo objects, reusing its fields: label text goes in city,
     * labelid in left, labeltypeid in top and labelnum in right. Returns a new list, or null for
     * null or empty input or on any read error.
     */
    public static List parseLabelList(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    LocationInfo item = new LocationInfo();
                    if (!jsonObj.isNull("label")) {
                        item.city = jsonObj.getString("label");
                    }
                    if (!jsonObj.isNull("labelid")) {
                        item.left = jsonObj.getInt("labelid");
                    }
                    if (!jsonObj.isNull("labeltypeid")) {
                        item.top = jsonObj.getInt("labeltypeid");
                    }
                    if (!jsonObj.isNull("labelnum")) {
                        item.right = jsonObj.getInt("labelnum");
                    }
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Appends label entries to list, creating one when null: label goes in city, labelid in left
     * and islabeladded in bottom. Null or empty input returns null without touching the list. A
     * read error returns null, while items already added stay.
     */
    public static List parseLabelItems(JSONArray jsonArray, List list) {
        List list2 = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            if (list == null) {
                list = new ArrayList();
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    LocationInfo item = new LocationInfo();
                    if (!jsonObj.isNull("label")) {
                        item.city = jsonObj.getString("label");
                    }
                    if (!jsonObj.isNull("islabeladded")) {
                        item.bottom = jsonObj.getInt("islabeladded");
                    }
                    if (!jsonObj.isNull("labelid")) {
                        item.left = jsonObj.getInt("labelid");
                    }
                    list.add(item);
                }
                list2 = list;
            } catch (JSONException e) {
                e.printStackTrace();
                list2 = null;
            }
        }
        return list2;
    }

    /**
     * Reads a shorter stall record than parseStallDetail. It adds subclassName and bStallId, but
     * reads no view or trade counts, comments, thumbnails or similar stalls. json must not be
     * null: there is no check, and a null argument raises NullPointerException, which the
     * JSONException handler does not catch. As in parseStallDetail, a JSONException returns the
     * partly filled object rather than null.
     */
    public static InformationDetail parseStallSummary(JSONObject json) {
        InformationDetail ret = new InformationDetail();
        try {
            if (!json.isNull("stallid")) {
                ret.id = json.getInt("stallid");
            }
            if (!json.isNull("title")) {
                ret.title = json.getString("title");
            }
            if (!json.isNull("desc")) {
                ret.describe = json.getString("desc");
            }
            if (!json.isNull("stalltype")) {
                ret.type = json.getInt("stalltype");
            }
            if (!json.isNull("subclassid")) {
                ret.subclassId = json.getInt("subclassid");
            }
            if (!json.isNull("subclass")) {
                ret.subclassName = json.getString("subclass");
            }
            if (!json.isNull("gold")) {
                ret.gold = json.getInt("gold");
            }
            if (!json.isNull("city")) {
                ret.cityName = json.getString("city");
            }
            if (!json.isNull("cityid")) {
                ret.cityId = json.getInt("cityid");
            }
            if (!json.isNull("feecontent")) {
                ret.encipheredMessage = json.getString("feecontent");
            }
            if (!json.isNull("validitydate")) {
                ret.date = json.getString("validitydate");
            }
            if (!json.isNull("bstallid")) {
                ret.bStallId = json.getInt("bstallid");
            }
            if (!json.isNull("imgurls")) {
                String str = json.getString("imgurls");
                if (!TextUtils.isEmpty(str)) {
                    String[] array = str.split(";");
                    if (array.length > 0) {
                        for (String url : array) {
                            ret.encipheredImagePaths.add(AppUtils.toServerUrl(url));
                        }
                    }
                }
            }
            // Images are split on semicolons and converted with AppUtils.toServerUrl just as in
            // parseStallDetail. No thumbnail keys are read in this method.
            if (!json.isNull("freeimgurls")) {
                String str = json.getString("freeimgurls");
                if (!TextUtils.isEmpty(str)) {
                    String[] array2 = str.split(";");
                    if (array2.length > 0) {
                        for (String url2 : array2) {
                            ret.describeImagePaths.add(AppUtils.toServerUrl(url2));
                        }
                    }
                }
            }
            if (!json.isNull("label")) {
                String label = json.getString("label");
                if (!TextUtils.isEmpty(label)) {
                    for (String item : label.split(",")) {
                        ret.keywords.add(item);
                    }
                }
            }
            if (!json.isNull("isonce")) {
                ret.tradeFlag = json.getInt("isonce");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Appends label type entries as UpdateInfo objects, reusing that model's fields: labeltype
     * goes in downloadUrl and labeltypeid in versionCode. Null or empty input returns null and
     * leaves the caller's list untouched. A read error also returns null, while the items added so
     * far stay.
     */
    public static List parseLabelTypes(JSONArray jsonArray, List list) {
        List list2 = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            if (list == null) {
                list = new ArrayList();
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    UpdateInfo item = new UpdateInfo();
                    if (!jsonObj.isNull("labeltype")) {
                        item.downloadUrl = jsonObj.getString("labeltype");
                    }
                    if (!jsonObj.isNull("labeltypeid")) {
                        item.versionCode = jsonObj.getInt("labeltypeid");
                    }
                    list.add(item);
                }
                list2 = list;
            } catch (JSONException e) {
                e.printStackTrace();
                list2 = null;
            }
        }
        return list2;
    }

    /**
     * Private helper for parseStallDetail that maps one comment object onto a CommentItem.
     * commentdate goes to time, adddate to additionalTime, userfacelarge to headUrl and points to
     * rating, while credit is kept as text. An empty or null object gives null, and so does a read
     * error; parseStallDetail stores that null as is.
     */
    private static CommentItem parseCommentItem(JSONObject json) {
        CommentItem item = null;
        if (json != null && json.length() > 0) {
            item = new CommentItem();
            try {
                if (!json.isNull("id")) {
                    item.id = json.getInt("id");
                }
                if (!json.isNull("nickname")) {
                    item.nickname = json.getString("nickname");
                }
                if (!json.isNull("commentcount")) {
                    item.commentCount = json.getInt("commentcount");
                }
                if (!json.isNull("nickname")) {
                    item.nickname = json.getString("nickname");
                }
                if (!json.isNull("content")) {
                    item.content = json.getString("content");
                }
                if (!json.isNull("commentdate")) {
                    item.time = json.getString("commentdate");
                }
                if (!json.isNull("credit")) {
                    item.credit = json.getString("credit");
                }
                if (!json.isNull("addcontent")) {
                    item.additionalContent = json.getString("addcontent");
                }
                if (!json.isNull("adddate")) {
                    item.additionalTime = json.getString("adddate");
                }
                if (!json.isNull("userfacelarge")) {
                    item.headUrl = json.getString("userfacelarge");
                }
                if (!json.isNull("points")) {
                    item.rating = json.getInt("points");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                item = null;
            }
        }
        return item;
    }

    /**
     * Maps tab entries onto Sequence objects: tabname goes in sequenceKey, tabid in sequenceValue
     * and addtype in sequenceStep. Returns a new list, or null for null or empty input or any read
     * error.
     */
    public static List parseTabItems(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Sequence item = new Sequence();
                    if (!jsonObj.isNull("tabname")) {
                        item.sequenceKey = jsonObj.getString("tabname");
                    }
                    if (!jsonObj.isNull("tabid")) {
                        item.sequenceValue = jsonObj.getInt("tabid");
                    }
                    if (!jsonObj.isNull("addtype")) {
                        item.sequenceStep = jsonObj.getInt("addtype");
                    }
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Appends records as ContactCard objects whose text fields hold ready-made display strings: a
     * labelled serial number in contactCardCompany, actname in contactCardName, the amount with a
     * currency sign in contactCardPhone and adddate in contactCardTitle.
     */
    public static List parsePaymentRecords(JSONArray jsonArray, List list) {
        List list2 = null;
        // This has the same meaning as the null-or-empty checks elsewhere: such input returns null
        // and leaves the list untouched.
        if (!(jsonArray == null || jsonArray.length() == 0)) {
            if (list == null) {
                list = new ArrayList();
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContactCard card = new ContactCard();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    if (!jsonObj.isNull("serialid")) {
                        // serialid is read as an integer and placed after a fixed label, so
                        // serialid 1024 gives that label followed by 1024. A serialid that cannot
                        // be read as a number throws and ends the parse, and entries added so far
                        // stay in the list.
                        card.contactCardCompany = "捐款号:" + jsonObj.getInt("serialid");
                    }
                    if (!jsonObj.isNull("actname")) {
                        card.contactCardName = jsonObj.getString("actname");
                    }
                    if (!jsonObj.isNull("money")) {
                        // money is read as text rather than as a number, so a string value keeps
                        // its digits as sent, and the ￥ sign is placed in front: "9.90" becomes
                        // "￥9.90".
                        card.contactCardPhone = "￥" + jsonObj.getString("money");
                    }
                    if (!jsonObj.isNull("adddate")) {
                        card.contactCardTitle = jsonObj.getString("adddate");
                    }
                    list.add(card);
                }
                list2 = list;
            } catch (JSONException e) {
                e.printStackTrace();
                list2 = null;
            }
        }
        return list2;
    }

    /**
     * Reads tab entries into ReplyInfo objects using the same field mapping as parseTabInfo. It
     * also reads spetopic into replyStatus and content into replyTarget, and it changes shared
     * state through AppState.token.
     */
    public static List parseTabInfoList(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    ReplyInfo tabInfo = new ReplyInfo();
                    if (!jsonObj.isNull("tabid")) {
                        tabInfo.replyId = jsonObj.getInt("tabid");
                    }
                    if (!jsonObj.isNull("title")) {
                        tabInfo.replyText = jsonObj.getString("title");
                    }
                    if (!jsonObj.isNull("status")) {
                        tabInfo.likeCount = jsonObj.getInt("status");
                    }
                    if (!jsonObj.isNull("wapurl")) {
                        tabInfo.replyAuthor = jsonObj.getString("wapurl");
                    }
                    // only entries that carry an image are listed
                    if (!jsonObj.isNull("imgurl")) {
                        tabInfo.replyTime = jsonObj.getString("imgurl");
                        // The object is added before spetopic and content are read. Because the
                        // list holds the same instance, those later fields still show on the
                        // listed entry.
                        list.add(tabInfo);
                    }
                    if (!jsonObj.isNull("spetopic")) {
                        tabInfo.replyStatus = jsonObj.getInt("spetopic");
                    }
                    if (!jsonObj.isNull("content")) {
                        tabInfo.replyTarget = jsonObj.getString("content");
                        // This is written for every entry that has content, whether or not it has
                        // imgurl. The final value therefore comes from the last such entry in
                        // array order, even one that was not listed. If no entry has content,
                        // AppState.token keeps its earlier value.
                        AppState.token = tabInfo.replyTarget;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Maps identity entries onto ColorLabel objects, with identityid in color and identityname in
     * text. Returns a new list, or null for null or empty input or any read error.
     */
    public static List parseIdentities(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ColorLabel labelItem = new ColorLabel();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    if (!jsonObj.isNull("identityid")) {
                        labelItem.color = jsonObj.getInt("identityid");
                    }
                    if (!jsonObj.isNull("identityname")) {
                        labelItem.text = jsonObj.getString("identityname");
                    }
                    list.add(labelItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Maps entries onto CartItem objects, with strongid in count, strongname in name and status in
     * price. Returns a new list, or null for null or empty input or any read error.
     */
    public static List parseStrongItems(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CartItem item = new CartItem();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    if (!jsonObj.isNull("strongid")) {
                        item.count = jsonObj.getInt("strongid");
                    }
                    if (!jsonObj.isNull("strongname")) {
                        item.name = jsonObj.getString("strongname");
                    }
                    if (!jsonObj.isNull("status")) {
                        item.price = jsonObj.getInt("status");
                    }
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Maps user entries onto CommentInfo objects: sex goes in commentId, nickname in commentText,
     * headimg in commentAuthor, userid in commentLikes, cityname in commentTime and isvip in
     * commentStatus. This is the only method here that lets JSONException reach the caller. It
     * reads every key without an isNull check, so each entry must carry all six keys or the whole
     * call fails with no partial list. Null or empty input returns null.
     */
    public static List parseNearbyUsers(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List list = new ArrayList();
        int i = 0;
        while (i < jsonArray.length()) {
            CommentInfo comment = new CommentInfo();
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            comment.commentId = jsonObj.getInt("sex");
            comment.commentText = jsonObj.getString("nickname");
            comment.commentAuthor = jsonObj.getString("headimg");
            comment.commentLikes = jsonObj.getInt("userid");
            comment.commentTime = jsonObj.getString("cityname");
            comment.commentStatus = jsonObj.getInt("isvip");
            list.add(comment);
            i++;
        }
        return list;
    }

    /**
     * Private helper for parseStallDetail that maps similar-stall entries onto ProgressInfo,
     * reusing its fields. id goes in progressType, title in progressLabel, stalltype in current,
     * gold in total, userid in retryCount and ispayfor in errorCode. Null, empty input or a read
     * error gives null.
     */
    private static List parseSimilarStalls(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    ProgressInfo item = new ProgressInfo();
                    if (!jsonObj.isNull("id")) {
                        item.progressType = jsonObj.getInt("id");
                    }
                    if (!jsonObj.isNull("title")) {
                        item.progressLabel = jsonObj.getString("title");
                    }
                    if (!jsonObj.isNull("stalltype")) {
                        item.current = jsonObj.getInt("stalltype");
                    }
                    if (!jsonObj.isNull("gold")) {
                        item.total = jsonObj.getInt("gold");
                    }
                    if (!jsonObj.isNull("userid")) {
                        item.retryCount = jsonObj.getInt("userid");
                    }
                    if (!jsonObj.isNull("ispayfor")) {
                        item.errorCode = jsonObj.getInt("ispayfor");
                    }
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }
}
