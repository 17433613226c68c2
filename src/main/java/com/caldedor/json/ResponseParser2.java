/*
 * Turns JSON response text from a server into result maps and lists of model objects. Most methods
 * share one pattern: parse the text into a JSONObject, read the integer "state", and copy "state"
 * and "msg" into a new HashMap. When state is 0, they also copy optional paging counters and turn
 * each element of the "data" array into a model object stored under the key "list". A
 * JSONException is printed and makes the method return null, so callers must check for null before
 * reading keys. parseMessages and parseProfessionAndBankTypes also read or write static fields of
 * AppState, so their results depend on that shared state.
 */
package com.caldedor.json;

import com.caldedor.model.ChatMessage2;
import com.caldedor.model.FileEntry;
import com.caldedor.model.BuyInformationItem;
import com.caldedor.model.CollectItem;
import com.caldedor.model.TaskDetail;
import com.caldedor.model.EarnTask;
import com.caldedor.model.StallItem;
import com.caldedor.model.DealRecordItem;
import com.caldedor.model.OrderInfo;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods; each call builds its own map or list, and only the
 * AppState reads and writes carry anything from one call to the next.
 */
public final class ResponseParser2 {

    /**
     * Adds one ChatMessage2 for each object in array to list and returns that list, creating it
     * when list is null. Being static and synchronized, calls lock the class object and run one at
     * a time, which keeps their reads and writes of AppState.retryCount, selectedIndex and
     * lastIndex in sequence. On a JSONException it returns null, but messages already added to a
     * caller-supplied list stay in that list.
     */
    public synchronized static List parseMessages(JSONArray array, List list) {
        try {
            ChatMessage2 msg = null;

            // A null or empty array skips all work and returns list as given, so a null list
            // argument comes back as null rather than as an empty list.
            if (array != null && array.length() > 0) {
                if (list == null)
                    list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends parsing
                    // and makes the method return null.
                    JSONObject obj = array.getJSONObject(i);
                    msg = new ChatMessage2();

                    // isNull is true both for a missing key and for a JSON null, so such fields
                    // keep their ChatMessage2 defaults.
                    if (!obj.isNull("content"))
                        msg.content = obj.getString("content");

                    // Ids are only compared and recorded when AppState.retryCount is exactly 1;
                    // for any other count every element is added and AppState is left untouched.
                    if (!obj.isNull("msgid")) {
                        // Worked case with selectedIndex 40 and ids 42, 41, 40, 39 in array order:
                        // 42 is added and lastIndex becomes 42, then 41 is added and lastIndex
                        // becomes 41, then 40 matches and the loop ends before 40 or 39 is added.
                        if (AppState.retryCount == 1) {
                            msg.msgId = obj.getInt("msgid");
                            // stop once the already known message is reached
                            if (msg.msgId == AppState.selectedIndex)
                                break;
                            // lastIndex always holds the id of the most recent message added in
                            // this mode; it is set only after the break check, so it never holds
                            // the matching id.
                            AppState.lastIndex = msg.msgId;
                        } else {
                            msg.msgId = obj.getInt("msgid");
                        }
                    }

                    if (!obj.isNull("nickname"))
                        msg.nickname = obj.getString("nickname");

                    if (!obj.isNull("flag"))
                        msg.senderType = obj.getInt("flag");

                    if (!obj.isNull("userfacelarge"))
                        msg.headUrl = obj.getString("userfacelarge");

                    if (!obj.isNull("adddate"))
                        msg.addDate = obj.getString("adddate");

                    if (!obj.isNull("userid"))
                        msg.userId = obj.getInt("userid");

                    list.add(msg);
                }
            }
        } catch (JSONException e) {
            // Any parse failure turns the whole result into null, not a partial list.
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Returns state and msg, the paging counts that are present, and on state 0 a "list" of
     * EarnTask. Unlike the stall parsers, "state" is required here, so a missing state throws and
     * yields null. On state 0 "data" is also required.
     */
    public static Map parseTaskInfoPage(String response) {
        Map map = null;
        // The list is created before parsing, so a successful call always stores a new list, which
        // is empty when the data array has no elements.
        List taskPage = new ArrayList();
        EarnTask earnTask = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            // A missing or non-integer state throws, so the method returns null rather than an
            // empty map.
            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));

                // Each paging key is copied only when present; absent ones are simply not in the
                // map, so map.get returns null for them.
                if (!jsonObject.isNull("totalsize"))
                    map.put("totalsize", jsonObject.getInt("totalsize"));
                if (!jsonObject.isNull("currentpage"))
                    map.put("currentpage", jsonObject.getInt("currentpage"));
                if (!jsonObject.isNull("pagesize"))
                    map.put("pagesize", jsonObject.getInt("pagesize"));
                if (!jsonObject.isNull("totalpage"))
                    map.put("totalpage", jsonObject.getInt("totalpage"));


                // getJSONArray throws when "data" is absent or not an array, which discards the
                // map already holding state and msg and returns null.
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    earnTask = new EarnTask();
                    if (!obj.isNull("userid"))
                        earnTask.userId = obj.getInt("userid");

                    if (!obj.isNull("ispayfor"))
                        earnTask.isPayFor = obj.getInt("ispayfor");

                    if (!obj.isNull("taskid"))
                        earnTask.taskId = obj.getInt("taskid");

                    if (!obj.isNull("tasktype"))
                        earnTask.kind = obj.getInt("tasktype");

                    if (!obj.isNull("taskname"))
                        earnTask.title = obj.getString("taskname");

                    if (!obj.isNull("overtype"))
                        earnTask.overType = obj.getInt("overtype");

                    if (!obj.isNull("logourl"))
                        earnTask.imageUrl = obj.getString("logourl");

                    // glodtype picks which amount is read: 1 reads "gold" into goldAmount, 2 reads
                    // "biweengold" into silverAmount, and any other value only sets type. For
                    // example glodtype 2 with gold 5 and biweengold 8 gives silverAmount 8 and
                    // leaves goldAmount at its default.
                    if (!obj.isNull("glodtype")) {
                        earnTask.type = obj.getInt("glodtype");
                        if (obj.getInt("glodtype") == 1) {
                            if (!obj.isNull("gold"))
                                earnTask.goldAmount = obj.getInt("gold");
                        } else if (obj.getInt("glodtype") == 2) {
                            if (!obj.isNull("biweengold"))
                                earnTask.silverAmount = obj.getInt("biweengold");
                        }
                    }
                    // EarnTask.rmb is filled with getInt here, while parseTaskDetailPage fills
                    // TaskDetail.moneyNum2 with getString.
                    if (!obj.isNull("rmb"))
                        earnTask.rmb = obj.getInt("rmb");
                    // participatenum is stored as participants.
                    if (!obj.isNull("participatenum"))
                        earnTask.participants = obj.getInt("participatenum");
                    taskPage.add(earnTask);
                }

                // "list" is added only on the success path; a nonzero state gives a map without
                // it.
                map.put("list", taskPage);
            } else {
                // A nonzero state still needs "msg"; getString throws when it is missing, making
                // the result null.
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }


    /**
     * Returns state, msg, present paging counts and a "list" of StallItem. When "state" is missing
     * or null, it returns an empty map, not null. The listData argument ends up under "list" only
     * when the response has no "data"; otherwise a new list takes its place and the caller's list
     * is not filled.
     */
    public static Map parseStallItemPage(String response, ArrayList listData) {

        Map map = null;
        StallItem stallItem = null;

        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            // With no usable "state" nothing is put and no exception is thrown, so callers get an
            // empty, non-null map.
            if (!jsonObject.isNull("state")) {
                int state = jsonObject.getInt("state");

                if (state == 0) {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));

                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));

                    if (!jsonObject.isNull("data")) {
                        // Reassigning the parameter does not change the caller's variable; the new
                        // list is reachable only through the "list" key.
                        listData = new ArrayList();
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            stallItem = new StallItem();
                            if (!obj.isNull("stallid"))
                                stallItem.id = obj.getInt("stallid");
                            // Prints every id to standard output, including the field's default
                            // when "stallid" was absent.
                            System.out.println("ID::::" + stallItem.id);
                            if (!obj.isNull("title"))
                                stallItem.title = obj.getString("title");
                            if (!obj.isNull("desc"))
                                stallItem.description = obj.getString("desc");
                            if (!obj.isNull("type"))
                                stallItem.tradeType = obj.getInt("type");
                            // The gold number is turned into text by concatenation, for example
                            // 150 becomes "150"; a value getInt cannot convert throws and nulls
                            // the whole result.
                            if (!obj.isNull("gold"))
                                stallItem.price = "" + obj.getInt("gold");
                            if (!obj.isNull("city"))
                                stallItem.location = obj.getString("city");

                            if (!obj.isNull("userid"))
                                stallItem.userId = obj.getInt("userid");

                            if (!obj.isNull("ispayfor"))
                                stallItem.isPayFor = obj.getInt("ispayfor");
                            // The "ispic" value is stored in flag.
                            if (!obj.isNull("ispic"))
                                stallItem.flag = obj.getInt("ispic");
                            // Negative credit values are raised to 0, for example -3 becomes 0
                            // while 5 stays 5.
                            if (!obj.isNull("credit")) {
                                stallItem.creditLevel = obj.getInt("credit");
                                if (stallItem.creditLevel < 0)
                                    stallItem.creditLevel = 0;
                            }
                            if (!obj.isNull("userface"))
                                stallItem.photoUrl = obj.getString("userface");
                            if (!obj.isNull("is_vip")) {
                                stallItem.vipFlag = obj.getInt("is_vip");

                            }

                            listData.add(stallItem);
                        }
                    }

                    // Stores the new list, or the caller's listData (which may be null) when
                    // "data" was absent.
                    map.put("list", listData);
                } else {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Returns state and msg, and on state 0 a "list" of TaskDetail with no paging counts. "state"
     * and, on success, "data" are both required, as in parseTaskInfoPage.
     */
    public static Map parseTaskDetailPage(String response) {

        Map map = null;

        List taskDetailList = new ArrayList();
        TaskDetail taskDetail = null;

        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");
            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));

                JSONArray array = jsonObject.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    taskDetail = new TaskDetail();
                    if (!obj.isNull("taskid"))
                        taskDetail.id = obj.getInt("taskid");
                    if (!obj.isNull("taskname"))
                        taskDetail.name = obj.getString("taskname");
                    if (!obj.isNull("taskinfo"))
                        taskDetail.condition = obj.getString("taskinfo");
                    // validitydatenum and datenum are read as integers into usefulTime and
                    // endTime.
                    if (!obj.isNull("validitydatenum"))
                        taskDetail.usefulTime = obj.getInt("validitydatenum");
                    if (!obj.isNull("datenum"))
                        taskDetail.endTime = obj.getInt("datenum");
                    if (!obj.isNull("addr"))
                        taskDetail.address = obj.getString("addr");
                    // Same gold rule as parseTaskInfoPage: only type 1 fills goldCoins and only type 2
                    // fills silverCoins.
                    if (!obj.isNull("glodtype")) {
                        taskDetail.coinType = obj.getInt("glodtype");
                        if (obj.getInt("glodtype") == 1) {
                            if (!obj.isNull("gold"))
                                taskDetail.goldCoins = obj.getInt("gold");
                        } else if (obj.getInt("glodtype") == 2) {
                            if (!obj.isNull("biweengold"))
                                taskDetail.silverCoins = obj.getInt("biweengold");
                        }
                    }
                    // "rmb" is read as text here, so a numeric value comes back as its string
                    // form.
                    if (!obj.isNull("rmb"))
                        taskDetail.moneyNum2 = obj.getString("rmb");
                    // overtype fills the item's own state field, which is separate from the
                    // response "state".
                    if (!obj.isNull("overtype"))
                        taskDetail.state = obj.getInt("overtype");
                    if (!obj.isNull("info"))
                        taskDetail.description = obj.getString("info");
                    if (!obj.isNull("imgaddr"))
                        taskDetail.iconUrl = obj.getString("imgaddr");
                    taskDetailList.add(taskDetail);
                }
                map.put("list", taskDetailList);
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Parses one page of BuyInformationItem entries under "list" with the same listData and
     * missing-"state" rules as parseStallItemPage.
     */
    public static Map parseStallDetailPage(String response, ArrayList listData) {

        Map map = null;
        BuyInformationItem buyInformationItem = null;

        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("state")) {
                int state = jsonObject.getInt("state");

                if (state == 0) {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));

                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));

                    if (!jsonObject.isNull("data")) {
                        listData = new ArrayList();
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            buyInformationItem = new BuyInformationItem();
                            if (!obj.isNull("stallid"))
                                buyInformationItem.itemId = obj.getInt("stallid");
                            // Logs each item id at debug level with the tag "wl", including the
                            // default when "stallid" is absent.
                            AppLog.debug("wl", "wl::" + buyInformationItem.itemId);

                            if (!obj.isNull("stalltype"))
                                buyInformationItem.tradeType = obj.getInt("stalltype");

                            if (!obj.isNull("title"))
                                buyInformationItem.name = obj.getString("title");
                            if (!obj.isNull("content"))
                                buyInformationItem.content = obj.getString("content");
                            // tradenum becomes dealNum and clickcount becomes pageNum.
                            if (!obj.isNull("tradenum"))
                                buyInformationItem.dealNum = obj.getInt("tradenum");
                            if (!obj.isNull("clickcount"))
                                buyInformationItem.pageNum = obj.getInt("clickcount");
                            if (!obj.isNull("gold"))
                                buyInformationItem.price = "" + obj.getInt("gold");
                            if (!obj.isNull("adddate"))
                                buyInformationItem.saveTime = obj.getString("adddate");
                            if (!obj.isNull("city"))
                                buyInformationItem.city = obj.getString("city");
                            if (!obj.isNull("userid"))
                                buyInformationItem.userId = obj.getInt("userid");

                            if (!obj.isNull("ispayfor"))
                                buyInformationItem.isPayFor = obj.getInt("ispayfor");
                            // The integer "ispic" value is stored in imageUrl.
                            if (!obj.isNull("ispic"))
                                buyInformationItem.imageUrl = obj.getInt("ispic");
                            listData.add(buyInformationItem);
                        }
                    }

                    map.put("list", listData);
                } else {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Both branches store the same two keys, so a successful parse always gives state and msg and
     * callers tell success from failure by state being 0. A missing state, a missing msg or
     * invalid JSON gives null.
     */
    public static Map parseCreateResult(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Parses one page of CollectItem entries under "list" with the same listData and
     * missing-"state" rules as parseStallItemPage.
     */
    public static Map parseCollectionPage(String response, ArrayList listData) {

        Map map = null;

        CollectItem collectItem = null;

        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("state")) {
                int state = jsonObject.getInt("state");

                if (state == 0) {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));

                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));
                    // The paging keys are read a second time; each put replaces the same value, so
                    // the map ends up as it would after one read.
                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));

                    if (!jsonObject.isNull("data")) {
                        listData = new ArrayList();
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            collectItem = new CollectItem();
                            // enshrineid becomes collectId and stallid becomes itemId.
                            if (!obj.isNull("enshrineid"))
                                collectItem.collectId = obj.getInt("enshrineid");
                            if (!obj.isNull("stallid"))
                                collectItem.itemId = obj.getInt("stallid");
                            if (!obj.isNull("title"))
                                collectItem.name = obj.getString("title");
                            if (!obj.isNull("content"))
                                collectItem.description = obj.getString("content");
                            if (!obj.isNull("stalltype"))
                                collectItem.tradeType = obj.getInt("stalltype");
                            if (!obj.isNull("gold"))
                                collectItem.price = "" + obj.getInt("gold");
                            if (!obj.isNull("city"))
                                collectItem.location = obj.getString("city");
                            // validitydate is kept as text, unlike the integer dates of
                            // TaskDetail.
                            if (!obj.isNull("validitydate"))
                                collectItem.usefulTime = obj.getString("validitydate");

                            if (!obj.isNull("userid"))
                                collectItem.userId = obj.getInt("userid");

                            if (!obj.isNull("ispayfor"))
                                collectItem.isPayFor = obj.getInt("ispayfor");
                            if (!obj.isNull("ispic"))
                                collectItem.imageUrl = obj.getInt("ispic");

                            listData.add(collectItem);
                        }
                    }

                    map.put("list", listData);
                } else {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Same shape as parseCreateResult: state and msg on success of parsing, null on any
     * JSONException.
     */
    public static Map parseDeleteResult(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Parses a page of StallItem entries with the same listData and missing-"state" rules as
     * parseStallItemPage. It reads a smaller set of keys: "id" instead of "stallid", "stalltype"
     * instead of "type", and "adddate" into saveTime, with no user, credit or photo fields.
     */
    public static Map parseStallSummaryPage(String response, ArrayList listData) {

        Map map = null;

        StallItem stallItem = null;

        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("state")) {
                int state = jsonObject.getInt("state");

                if (state == 0) {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));

                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));
                    // The paging keys are read again, and the repeated puts leave the same values.
                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));

                    if (!jsonObject.isNull("data")) {
                        listData = new ArrayList();
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            stallItem = new StallItem();
                            // The id comes from "id" here, while parseStallItemPage reads
                            // "stallid".
                            if (!obj.isNull("id"))
                                stallItem.id = obj.getInt("id");
                            if (!obj.isNull("title"))
                                stallItem.title = obj.getString("title");
                            if (!obj.isNull("desc"))
                                stallItem.description = obj.getString("desc");
                            if (!obj.isNull("stalltype"))
                                stallItem.tradeType = obj.getInt("stalltype");
                            if (!obj.isNull("gold"))
                                stallItem.price = "" + obj.getInt("gold");
                            if (!obj.isNull("ispic"))
                                stallItem.flag = obj.getInt("ispic");
                            if (!obj.isNull("adddate"))
                                stallItem.saveTime = obj.getString("adddate");
                            listData.add(stallItem);
                        }
                    }

                    map.put("list", listData);
                } else {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Same shape as parseCreateResult: state and msg, or null on any JSONException.
     */
    public static Map parseUpdateResult(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Builds OrderInfo entries from task completion data under "list", with the same listData2 and
     * missing-"state" rules as parseStallItemPage but without paging counts. taskid, taskname and
     * totalcompletenum fill orderId, orderSeller and orderStatus.
     */
    public static Map parseTaskCompletionPage(String response, ArrayList listData2) {

        Map map = null;

        OrderInfo order = null;

        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("state")) {
                int state = jsonObject.getInt("state");

                if (state == 0) {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));

                    if (!jsonObject.isNull("data")) {
                        listData2 = new ArrayList();
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            order = new OrderInfo();

                            if (!obj.isNull("taskid"))
                                order.orderId = obj.getInt("taskid");
                            if (!obj.isNull("taskname"))
                                order.orderSeller = obj.getString("taskname");
                            if (!obj.isNull("totalcompletenum"))
                                order.orderStatus = obj.getInt("totalcompletenum");
                            // Only goldtype 1 reads "gold" with the label "金币"; any other value
                            // reads "biweengold" with "银币". The amount keys are read without an
                            // isNull check, so a missing amount throws and nulls the result. For
                            // example goldtype 3 with biweengold 20 gives "银币" and 20.
                            if (!obj.isNull("goldtype")) {
                                if (obj.getInt("goldtype") == 1) {
                                    order.orderBuyer = "金币";
                                    order.orderCount = obj.getInt("gold");
                                } else {
                                    order.orderBuyer = "银币";
                                    order.orderCount = obj.getInt("biweengold");
                                }
                            }
                            // The raw overtype goes into orderTotal and its label into
                            // orderNumber: 1 gives "完成", any other value such as 0 gives "未完成".
                            if (!obj.isNull("overtype")) {
                                order.orderTotal = obj.getInt("overtype");
                                if (obj.getInt("overtype") == 1) {
                                    order.orderNumber = "完成";
                                } else {
                                    order.orderNumber = "未完成";
                                }
                            }
                            listData2.add(order);
                        }
                    }

                    map.put("list", listData2);
                } else {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Same shape as parseCreateResult: state and msg, or null on any JSONException.
     */
    public static Map parseCancelResult(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Parses one page of DealRecordItem entries with the same listData and missing-"state" rules
     * as parseStallItemPage. The "tuserid" key fills buyerId.
     */
    public static Map parseTradeRecordPage(String response, ArrayList listData) {

        Map map = null;

        DealRecordItem dealRecordItem = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("state")) {
                int state = jsonObject.getInt("state");

                if (state == 0) {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));

                    if (!jsonObject.isNull("totalsize"))
                        map.put("totalsize", jsonObject.getInt("totalsize"));
                    if (!jsonObject.isNull("currentpage"))
                        map.put("currentpage", jsonObject.getInt("currentpage"));
                    if (!jsonObject.isNull("pagesize"))
                        map.put("pagesize", jsonObject.getInt("pagesize"));
                    if (!jsonObject.isNull("totalpage"))
                        map.put("totalpage", jsonObject.getInt("totalpage"));
                    // Unlike the other page parsers, this one has no blank line before the data
                    // block, but it behaves the same: absent "data" keeps the caller's listData.
                    if (!jsonObject.isNull("data")) {
                        listData = new ArrayList();
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            dealRecordItem = new DealRecordItem();
                            if (!obj.isNull("stallid"))
                                dealRecordItem.productId = obj.getInt("stallid");
                            if (!obj.isNull("title"))
                                dealRecordItem.name = obj.getString("title");
                            if (!obj.isNull("tradedate"))
                                dealRecordItem.time = obj.getString("tradedate");

                            if (!obj.isNull("nickname"))
                                dealRecordItem.account = obj.getString("nickname");
                            if (!obj.isNull("ispayfor"))
                                dealRecordItem.isPayFor = obj.getInt("ispayfor");
                            if (!obj.isNull("stalltype"))
                                dealRecordItem.dealType = obj.getInt("stalltype");
                            if (!obj.isNull("tuserid"))
                                dealRecordItem.buyerId = obj.getInt("tuserid");

                            // currencyType keeps the raw goldtype; 1 reads "gold" into goldNum and
                            // any other value reads "biweengold" into silverNum. Neither amount is
                            // checked with isNull, so a missing one throws and the method returns
                            // null.
                            if (!obj.isNull("goldtype")) {
                                dealRecordItem.currencyType = obj.getInt("goldtype");
                                if (obj.getInt("goldtype") == 1) {
                                    dealRecordItem.goldNum = obj.getInt("gold");
                                } else
                                    dealRecordItem.silverNum = obj.getInt("biweengold");
                            }
                            // "ispic" fills tradeType, while "stalltype" filled dealType above.
                            if (!obj.isNull("ispic"))
                                dealRecordItem.tradeType = obj.getInt("ispic");
                            listData.add(dealRecordItem);
                        }
                    }

                    map.put("list", listData);
                } else {
                    map.put("state", state);
                    map.put("msg", jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * On state 0 "userid" is required and stored as an Integer; if it is missing, getInt throws
     * and the whole result is null.
     */
    public static Map parseUserIdResult(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
                map.put("userid", jsonObject.getInt("userid"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * On state 0 copies state, msg and whichever of eight optional account keys are present, under
     * their own names. bindmobile, bindemail, userfacetype and bindidcard are stored as Integers,
     * and phone, email, userfacelarge and idcard are stored as Strings.
     */
    public static Map parseAccountSecurity(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
                if (!jsonObject.isNull("bindmobile"))
                    map.put("bindmobile", jsonObject.getInt("bindmobile"));

                if (!jsonObject.isNull("phone"))
                    map.put("phone", jsonObject.getString("phone"));
                if (!jsonObject.isNull("bindemail"))
                    map.put("bindemail", jsonObject.getInt("bindemail"));

                if (!jsonObject.isNull("email"))
                    map.put("email", jsonObject.getString("email"));
                if (!jsonObject.isNull("userfacetype"))
                    map.put("userfacetype",
                            jsonObject.getInt("userfacetype"));

                if (!jsonObject.isNull("userfacelarge"))
                    map.put("userfacelarge", jsonObject.getString("userfacelarge"));

                if (!jsonObject.isNull("bindidcard"))
                    map.put("bindidcard",
                            jsonObject.getInt("bindidcard"));

                if (!jsonObject.isNull("idcard"))
                    map.put("idcard", jsonObject.getString("idcard"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * On state 0 builds two FileEntry lists and two matching name lists. It also writes
     * AppState.certiStatus as a side effect. Profession entries use fileType and fileName for
     * typeid and typename, while bank entries use fileSize and filePath for the same keys.
     */
    public static Map parseProfessionAndBankTypes(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));

                List professionList = null;
                ArrayList proNameList = null;
                if (!jsonObject.isNull("professionlist")) {
                    professionList = new ArrayList();
                    proNameList = new ArrayList();
                    JSONArray array = jsonObject.getJSONArray("professionlist");

                    for (int i = 0; i < array.length(); i++) {
                        FileEntry fileEntry = new FileEntry();
                        JSONObject obj = array.getJSONObject(i);
                        if (!obj.isNull("typeid"))
                            fileEntry.fileType = obj.getInt("typeid");

                        if (!obj.isNull("typename"))
                            fileEntry.fileName = obj.getString("typename");

                        // typename is read without an isNull check, so an entry missing it throws
                        // and nulls the result. As a result, the name at index i always matches
                        // the entry at index i in professionList.
                        proNameList.add(obj.getString("typename"));
                        professionList.add(fileEntry);
                    }
                }

                List bankList = null;
                ArrayList bankNameList = null;
                if (!jsonObject.isNull("banklist")) {
                    bankList = new ArrayList();
                    bankNameList = new ArrayList();
                    JSONArray array = jsonObject.getJSONArray("banklist");

                    for (int i = 0; i < array.length(); i++) {
                        FileEntry fileEntry = new FileEntry();

                        JSONObject obj = array.getJSONObject(i);
                        if (!obj.isNull("typeid"))
                            fileEntry.fileSize = obj.getInt("typeid");
                        if (!obj.isNull("typename"))
                            fileEntry.filePath = obj.getString("typename");

                        // The same unguarded read keeps bankNameList and bankList equal in length
                        // and order.
                        bankNameList.add(obj.getString("typename"));
                        bankList.add(fileEntry);
                    }
                }

                // All four keys are always put on success, with null values when the response
                // lacked that array, so containsKey is true even though get may return null.
                map.put("professionlist", professionList);
                map.put("banklist", bankList);
                map.put("professionnamelist", proNameList);
                map.put("banknamelist", bankNameList);

                // certiStatus changes only on state 0 with the key present and only after both
                // lists parsed; otherwise the shared value keeps whatever an earlier call set.
                if (!jsonObject.isNull("certistatus")) {
                    AppState.certiStatus = jsonObject.getInt("certistatus");
                }
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * Same shape as parseCreateResult: state and msg when parsing succeeds, null on any
     * JSONException.
     */
    public static Map parseSubmitResult(String response) {
        Map map = null;
        try {
            map = new HashMap();
            JSONObject jsonObject = new JSONObject(response);

            int state = jsonObject.getInt("state");

            if (state == 0) {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            } else {
                map.put("state", state);
                map.put("msg", jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

}
