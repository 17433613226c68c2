/*
 * Turns server JSON replies into plain Java collections for the rest of the app, each public
 * static method handling one reply shape. Most methods take the raw response string, parse it into
 * an org.json JSONObject, branch on a numeric state where 0 means success, and copy only the keys
 * that are present and non-null into a HashMap, sometimes under a renamed key or with a changed
 * type. The two app-list methods take a JSONArray instead and fill TransactionInfo objects, either
 * as a flat list or in rows of three. Parse errors are printed and swallowed, so a caller gets
 * null, an empty map or a partly filled map, depending on which method ran and where it failed.
 * parseLoginResult and parseUserInfo also write the shared AppState.certiStatus, so whichever of
 * them runs last decides its value.
 */
package com.caldedor.json;

import android.text.TextUtils;

import com.caldedor.model.CartItem;
import com.caldedor.model.ColorLabel;
import com.caldedor.model.TransactionInfo;
import com.caldedor.model.UserInfo;
import com.caldedor.model.UserItem;
import com.sl.caldedor.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Response 的 json字符串，将数据从中取出来
 *
 */
public final class ResponseParser 
{
	
	
	/**
	 * 解析应用列表，每3个一组放入数组
	 */
	public static ArrayList parseAppGrid(JSONArray objsArray)
	{//"appid":37,"name":"...","iconurl":"...","dlurl":"...","isprice":"1","money":0
		// Returns rows of three TransactionInfo for a grid: element i lands in row i/3 at column
		// i%3. With 7 elements, rows 0 and 1 are full and row 2 holds element 6 followed by two
		// nulls. A null or empty array returns null, not an empty list, so callers must check for
		// null before iterating.
		if (objsArray!=null && objsArray.length()>0)
		{
			ArrayList objs = new ArrayList();			
			
			// Holds the row that element i is written into. It is reassigned on every pass, either
			// to an existing row or to a new one.
			TransactionInfo[] layoutObjs;
			
			
			
			for (int i = 0; i < objsArray.length(); i++)
			{
				try {
				// A key that is absent or JSON null leaves the matching TransactionInfo field at
				// whatever value a new instance holds. The keys go, in order, from appid, name,
				// iconurl, dlurl, money and isprice into txAmount, txId, txTime, txPayer, txNote
				// and txType.
				TransactionInfo obj = new TransactionInfo();	
				JSONObject jsObj = objsArray.getJSONObject(i);
				
				if ((!jsObj.isNull("appid")))
				{
					obj.txAmount = jsObj.getInt("appid");
				}
				if ((!jsObj.isNull("name")))
				{
					obj.txId = jsObj.getString("name");
				}
				if ((!jsObj.isNull("iconurl")))
				{
					obj.txTime = jsObj.getString("iconurl");
				}
				if ((!jsObj.isNull("dlurl")))
				{
					obj.txPayer = jsObj.getString("dlurl");
				}
				// money is read with getString, so the numeric 0 in the sample reply is stored as
				// the text "0".
				if ((!jsObj.isNull("money")))
				{
					obj.txNote = jsObj.getString("money");
				}
				// The sample reply sends isprice as the string "1". Android's org.json getInt
				// converts numeric strings, but a non-numeric one throws and drops the whole
				// element.
				if ((!jsObj.isNull("isprice")))
				{
					obj.txType = jsObj.getInt("isprice");
				}
				
				
                
				// Reuses the row when an earlier element of the same triple has already created
				// it.
				if (i/3 < objs.size() && objs.get(i/3) != null) 
				{
					layoutObjs = (TransactionInfo[])objs.get(i/3);
				}
				else
				{
					// Otherwise a new row is made. The while loop first pads with empty rows any
					// row index skipped because every element of an earlier triple failed, so the
					// new row still lands at index i/3. For example, if elements 0 to 2 all throw,
					// objs is empty at i=3: one padding row is added, and the new row becomes
					// index 1.
					layoutObjs = new TransactionInfo[3];
					while (objs.size() < i/3)
					{
						objs.add(new TransactionInfo[3]);
					}
					objs.add(layoutObjs);
				}
                				
                				// An element that throws is never stored, so its slot stays null
                				// in a row that other elements of its triple have filled.
                				layoutObjs[i%3] = obj;                 				
                				
                				
                 				
                 }
                 catch (JSONException e)
                 {
                     // The catch sits inside the loop, so one malformed entry is skipped and
                     // parsing goes on with the next index.
                     e.printStackTrace();
                 }
				
			}						
			
			
			

			return objs;
		}
		else
		{
			return null;
		}
	}
		
	/**
	 * 
	 * //json样例{"state":0,"createtime":1303490487,"certistatus":0,"userid":1021843}
	 * 解析登录成功的json串
	 * @param resultString
	 * @return  Map 包含 state, msg, userid
	 */
	public static Map parseLoginResult(String resultString)
	{
		
		// Returns null when resultString is not valid JSON, because the map is created only after
		// the JSONObject parses. A failure after that returns the keys read so far.
		Map loginResult = null;
		JSONObject loginResultObj = null;
		
		try 
		{
			loginResultObj = new JSONObject(resultString);
			loginResult = new HashMap<String, Integer>();
			// state is copied as given and not checked for success here, so the caller must test
			// the "state" value itself. msg goes into the same map as a String, while state and
			// userid go in as Integer.
			if (!(loginResultObj.isNull("state")))
			{
				loginResult.put("state", loginResultObj.getInt("state"));
			}
			if (!(loginResultObj.isNull("msg")))
			{
				loginResult.put("msg", loginResultObj.getString("msg"));
			}
			if (!(loginResultObj.isNull("userid")))
			{
				loginResult.put("userid", loginResultObj.getInt("userid"));
			}
			if (!(loginResultObj.isNull("certistatus")))
			{
				
			    // certistatus from the login reply overwrites the global AppState.certiStatus.
			    // parseUserInfo writes the same field, so it holds the value from whichever
			    // response was parsed last.
			    AppState.certiStatus = loginResultObj.getInt("certistatus");
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return loginResult;
	}
	
	
	/**
	 * 解析应用列表，逐个放入列表
	 */
	public static ArrayList parseAppList(JSONArray objsArray)
	{//"appid":37,"name":"...","iconurl":"...","dlurl":"...","isprice":"1","money":0
		// Uses the same key-to-field mapping as parseAppGrid but appends each element to one flat
		// list. Null or empty input returns null.
		if (objsArray!=null && objsArray.length()>0)
		{
			ArrayList objs = new ArrayList();			
			
			
			
			for (int i = 0; i < objsArray.length(); i++)
			{
				try {
				TransactionInfo obj = new TransactionInfo();	
				JSONObject jsObj = objsArray.getJSONObject(i);
				
				if ((!jsObj.isNull("appid")))
				{
					obj.txAmount = jsObj.getInt("appid");
				}
				if ((!jsObj.isNull("name")))
				{
					obj.txId = jsObj.getString("name");
				}
				if ((!jsObj.isNull("iconurl")))
				{
					obj.txTime = jsObj.getString("iconurl");
				}
				if ((!jsObj.isNull("dlurl")))
				{
					obj.txPayer = jsObj.getString("dlurl");
				}
				if ((!jsObj.isNull("money")))
				{
					obj.txNote = jsObj.getString("money");
				}
				if ((!jsObj.isNull("isprice")))
				{
					obj.txType = jsObj.getInt("isprice");
				}
				
				
                				
				// An element that throws is skipped, so the list can be shorter than the array,
				// and list positions then no longer match array indices.
				objs.add(obj);                 				
                				
                				
                 				
                 }
                 catch (JSONException e)
                 {
                     e.printStackTrace();
                 }
				
			}						
			
			
			

			return objs;
		}
		else
		{
			return null;
		}
	}
	
	
	 	/**
	     * @return  Map 包含了 state, msg, chatstate, chatstatemsg, userid, nickname, mymsg, membernum 等
	     * 表达的数据格式： 
        Array (
        [state] => 0                                            0：表示成功 
        [msg] => 成功                                            返回结果描述 
        [chatstate] => 1                                        群聊状态 
        [chatstatemsg] => ...                                   群聊状态描述 
        [userid] => 5061                                        当前登录用户ID 
        [nickname] => ...                                       当前登录用户昵称        
        [mymsg] => 0                                            我的新消息 
        [membernum] => 7                                        聊天室用户数 
	     * 
	     * 
	     */
		//json样例{"state":0,"msg":"成功","chatstatus":0,"chatstatusmsg":"...","userid":1031313,"nickname":"示例用户","mymsg":500,"membernum":25} 
		public static Map parseChatStatus(String resultString)
		{
			
			Map chatStatus = null;
			JSONObject chatStatusObj = null;
			
			// A null string returns null without any parsing.
			if (resultString!= null)
			{
			try 
			{
			
				// The map is created before parsing, so invalid JSON gives an empty map rather
				// than null. A reply without state also gives an empty map.
				chatStatus = new HashMap<String, Object>();
				chatStatusObj = new JSONObject(resultString);
				
				if (!chatStatusObj.isNull("state"))
				{
					int stateResult = chatStatusObj.getInt("state");
					if (stateResult == 0)
					{//成功
						chatStatus.put("state", stateResult);
						
						if (!(chatStatusObj.isNull("msg"))) //返回结果描述
						{
							chatStatus.put("msg", chatStatusObj.getString("msg"));
						}
						
						// The reply key chatstatus is stored under chatstate, and chatstatusmsg
						// under chatstatemsg, as named in the method's doc comment. Callers must
						// read the renamed keys.
						if (!(chatStatusObj.isNull("chatstatus"))) //群聊状态
						{
							chatStatus.put("chatstate", chatStatusObj.getInt("chatstatus"));
						}
						
						if (!(chatStatusObj.isNull("chatstatusmsg")))//群聊状态描述
						{
							chatStatus.put("chatstatemsg", chatStatusObj.getString("chatstatusmsg"));
						}
						
						if (!(chatStatusObj.isNull("userid")))
						{
							chatStatus.put("userid", chatStatusObj.getInt("userid"));
						}
						
						if (!(chatStatusObj.isNull("nickname")))
						{
							chatStatus.put("nickname", chatStatusObj.getString("nickname"));
						}								
						
						if (!chatStatusObj.isNull("mymsg"))
						{
							chatStatus.put("mymsg", chatStatusObj.getInt("mymsg"));
						}
                         
						if (!chatStatusObj.isNull("membernum"))
						{
							chatStatus.put("membernum", chatStatusObj.getInt("membernum"));
						}
						
						// taskLevel through donatemoney are copied only on success, like the
						// fields above. Each is skipped silently when missing.
						if (!chatStatusObj.isNull("taskLevel"))//任务级别
						{
							chatStatus.put("taskLevel", chatStatusObj.getInt("taskLevel"));
						}
						
						if (!chatStatusObj.isNull("mysidemoneynum"))//用户边财值
						{
							chatStatus.put("mysidemoneynum", chatStatusObj.getInt("mysidemoneynum"));
						}
						
						if (!chatStatusObj.isNull("gold"))//金币
						{
							chatStatus.put("gold", chatStatusObj.getInt("gold"));
						}
						if (!chatStatusObj.isNull("biweengold"))//边币
						{
							chatStatus.put("biweengold", chatStatusObj.getInt("biweengold"));
						}
						if (!chatStatusObj.isNull("cash"))//现金
						{
							chatStatus.put("cash", chatStatusObj.getInt("cash"));
						}						
						if (!chatStatusObj.isNull("iswithdrawalable"))//是否可提现
						{
							chatStatus.put("iswithdrawalable", chatStatusObj.getInt("iswithdrawalable"));
						}
						if(!chatStatusObj.isNull("donatemoney"))//打赏金额
                        {
                            // donatemoney is stored as text with a leading ￥, so "12.5" becomes
                            // "￥12.5". No numeric form of it is kept in the map.
                            chatStatus.put("donatemoney", "￥"+chatStatusObj.getString("donatemoney"));	
                        }
					}//end success
					else
					{
						// On a non-zero state only state and msg are copied, so every status field
						// is absent from the map.
						chatStatus.put("state", stateResult);
						if (!(chatStatusObj.isNull("msg")))
						{
							chatStatus.put("msg", chatStatusObj.getString("msg"));
						}
					}
				}//end state exist
                             
						
			} catch (JSONException e) {
				// A failure after some puts leaves the map partly filled. For example, if gold
				// holds a non-numeric string, the keys read before it stay and those after it are
				// missing.
				e.printStackTrace();
			}
			}//end if (resultString!= null)
			
			return chatStatus;
		}	
		
		
		/**
		 * 解析用户资料，成功时 msg 对应 UserInfo 对象
		 */
		public static Map parseUserInfo(String resultString)
        {
            
            // Invalid JSON returns null. Once the reply parses, the map holds either both state
            // and msg or nothing at all.
            Map userInfoMap = null;
            JSONObject userInfoObj = null;
            
            try 
            {
                userInfoObj = new JSONObject(resultString);
                userInfoMap = new HashMap<String, Object>();
                // state is read with getInt without an isNull guard, so a reply without state
                // throws and returns the empty map.
                int state = userInfoObj.getInt("state");
                // A non-zero state also returns an empty map. Unlike the other parsers here,
                // nothing is copied on failure, so a server refusal and a parse error look the
                // same by keys alone.
                if(state == 0)//0表示成功
                {                    
                    // Fields are filled on a local UserInfo that enters the map only at the end.
                    // Any exception below therefore leaves no UserInfo in the result.
                    UserInfo userInfo = new UserInfo();
                    /*昵称 userlevel 用户等级 score 积分*/
                    if (!(userInfoObj.isNull("nickname")))
                    {
                        userInfo.userName = userInfoObj.getString("nickname");
                    }
                    if (!(userInfoObj.isNull("userlevel")))
                    {
                        userInfo.userType = userInfoObj.getInt("userlevel");
                    }
                    if (!(userInfoObj.isNull("score")))
                    {
                        userInfo.integral = userInfoObj.getInt("score");
                    }
                    
                    /*用户类型*/
                    if(!(userInfoObj.isNull("grade")))
                    {
                        userInfo.grade = userInfoObj.getInt("grade");
                    }
                    /*是否可修改*/
                    if(!(userInfoObj.isNull("canalter")))
                    {
                        userInfo.canAlter = userInfoObj.getInt("canalter");
                    }
                    
                    /*名字*/
                    if(!(userInfoObj.isNull("realname")))
                    {
                        userInfo.realName = userInfoObj.getString("realname");
                    }
                    
                    /*性别*/          
                    if(!(userInfoObj.isNull("sex")))
                    {
                        userInfo.sex = userInfoObj.getInt("sex");
                    }
                    
                    /*出生日期*/        
                    if(!(userInfoObj.isNull("birthday")))
                    {
                        userInfo.birthday = userInfoObj.getString("birthday");
                    }
                    
                    /*所在城市*/
                    if(!(userInfoObj.isNull("cityname")))
                    {
                        userInfo.cityName = userInfoObj.getString("cityname");
                    }
                    
                    /*所在城市数字*/
                    if(!(userInfoObj.isNull("city")))
                    {
                        // city is stored as the numeric cityId and cityname as text, so both forms
                        // of the city can be present at once.
                        userInfo.cityId = userInfoObj.getInt("city");
                    }
                    /*用户头像 小*/
                    if(!userInfoObj.isNull("userfacesmall"))
                    {
                        userInfo.faceUrl = userInfoObj.getString("userfacesmall");
                    }
                    /*用户头像 大*/
                    if(!userInfoObj.isNull("userfacelarge"))
                    {
                        userInfo.faceLargeUrl = userInfoObj.getString("userfacelarge");
                    }
                    /*年龄*/
                    if(!(userInfoObj.isNull("age")))
                    {
                        userInfo.age = userInfoObj.getInt("age");
                    }
                    /*职业*/
                    if(!(userInfoObj.isNull("professional")))
                    {
                        userInfo.profession = userInfoObj.getString("professional");
                    }
                    /*地址*/
                    if (!(userInfoObj.isNull("addr")))
                    {
                        userInfo.address = userInfoObj.getString("addr");
                    }
                    
                    // authState and AppState.certiStatus receive the same value from certistatus.
                    if(!(userInfoObj.isNull("certistatus")))
                    {
                        userInfo.authState = userInfoObj.getInt("certistatus");
                        
                        // This has the same side effect as parseLoginResult: the global
                        // AppState.certiStatus is overwritten with certistatus.
                        AppState.certiStatus = userInfoObj.getInt("certistatus");
                    }
                    
                    if(!(userInfoObj.isNull("creditseller")))
                    {
                        userInfo.sellerCredit = userInfoObj.getInt("creditseller");
                    }
                    
                    if(!(userInfoObj.isNull("creditbuyer")))
                    {
                        userInfo.buyerCredit = userInfoObj.getInt("creditbuyer");
                    }
                    if(!(userInfoObj.isNull("donatelv")))
                    {//打赏级别
                        userInfo.charityLevel = userInfoObj.getInt("donatelv");
                    }
                    
                    // status is always a non-null ColorLabel on success, even when neither
                    // identity field is present.
                    userInfo.status = new ColorLabel();
                    // identityid fills status.color and identityname fills status.text. Either one
                    // can be missing on its own.
                    if(!userInfoObj.isNull("identityid"))
                    {
                        userInfo.status.color = userInfoObj.getInt("identityid");
                    }
                    
                    if(!userInfoObj.isNull("identityname"))
                    {
                        userInfo.status.text = userInfoObj.getString("identityname");
                    }
                    if(!userInfoObj.isNull("isvip"))
                    {
                        userInfo.vip = userInfoObj.getInt("isvip");
                    }
                    
                    String strongName = "";
                    String strongId = "";
                    if(!userInfoObj.isNull("strongid"))
                    {
                        strongId = userInfoObj.getString("strongid");
                    }
                    if(!userInfoObj.isNull("strongname"))
                    {
                        strongName = userInfoObj.getString("strongname");
                    }
                    // experienceList is left untouched unless both strongid and strongname are
                    // non-empty.
                    if((TextUtils.isEmpty(strongId) == false) && (TextUtils.isEmpty(strongName) == false))
                    {
                        // Both values are split on commas and paired by position, up to the
                        // shorter length. With strongid "3, 5" and strongname "a,b,c", num is 2,
                        // giving items (3,"a") and (5,"b"); "c" is dropped. Ids are trimmed but
                        // names are not, so a name written as " b" keeps its space.
                        String[] ids = strongId.split(",");
                        String[] names = strongName.split(",");
                        
                        int num = ids.length < names.length ? ids.length : names.length;
                        List strongList = new ArrayList();
                        for(int i = 0; i < num; i ++)
                        {
                            CartItem strongItem = new CartItem();
                            // Each id must be an integer string, surrounding spaces aside.
                            // Otherwise Integer.valueOf throws NumberFormatException, which the
                            // handler below catches, leaving the map empty.
                            strongItem.count = Integer.valueOf(ids[i].trim());
                            strongItem.name = names[i];
                            strongList.add(strongItem);
                        }
                        userInfo.experienceList = strongList;
                    }
                    
                    userInfoMap.put("state", state);
                    // The UserInfo is stored under "msg" rather than a text message, so callers
                    // cast msg to UserInfo when state is 0.
                    userInfoMap.put("msg", userInfo);  
                }
                
            } catch (JSONException exp) {
                exp.printStackTrace();
            } catch (NumberFormatException exp) {
                exp.printStackTrace();
            }
            
            return userInfoMap;
        }
		
		public static Map parseBindStatus(String resultString)
        {
            
            // Invalid JSON returns null, and a reply without state returns an empty map.
            Map bindStatusMap = null;
            JSONObject bindStatusObj = null;
            
            try 
            {
                bindStatusObj = new JSONObject(resultString);
                bindStatusMap = new HashMap<String, Object>();
                if(!(bindStatusObj.isNull("state")))
                {
                    int state = bindStatusObj.getInt("state");                
                    if(state == 0)
                    {
                        
                        // state is read from the reply again rather than reused from the local
                        // variable, which gives the same Integer.
                        bindStatusMap.put("state", bindStatusObj.getInt("state"));
                        if(!(bindStatusObj.isNull("msg")))
                        {//返回结果描述
                            bindStatusMap.put("msg", bindStatusObj.getString("msg"));
                        }
                        
                        if(!(bindStatusObj.isNull("bindemail")))
                        {//绑定邮箱状态
                            bindStatusMap.put("bindemail", bindStatusObj.getInt("bindemail"));
                            
                        }
                        
                        if(!(bindStatusObj.isNull("bindphone")))
                        {//绑定手机状态
                            bindStatusMap.put("bindphone", bindStatusObj.getInt("bindphone"));
                            
                        }
                        
                        if(!(bindStatusObj.isNull("phone")))
                        {//绑定手机号码
                            bindStatusMap.put("phone", bindStatusObj.getString("phone"));
                            
                        }
                        
                        if(!(bindStatusObj.isNull("email")))
                        {//绑定邮箱
                            bindStatusMap.put("email", bindStatusObj.getString("email"));
                            
                        }
                        
                        if(!(bindStatusObj.isNull("bindsina")))
                        {//是否绑定新浪微博
                            bindStatusMap.put("bindsina", bindStatusObj.getInt("bindsina"));
                            
                        }
                        
                        if(!(bindStatusObj.isNull("sinaname")))
                        {//新浪微博昵称
                            // sinaname uses get() rather than getString(), so the map holds
                            // whatever type the reply carries, such as a String or a number.
                            bindStatusMap.put("sinaname", bindStatusObj.get("sinaname"));
                            
                        }
                        
                    }
                    else
                    {//失败
                        // On failure, msg is read with getString and no isNull check. If msg is
                        // missing, the exception leaves the map holding only state.
                        bindStatusMap.put("state", bindStatusObj.getInt("state"));
                        bindStatusMap.put("msg", bindStatusObj.getString("msg"));                    
                    }                
                    
                }//end state exist
                
                
                
                
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
            
            return bindStatusMap;
        }
		
		/**
		 * 
		 * //json样例 {"state":0,"msg":"成功","totalsize":75,"currentpage":1,
	       "pagesize":61,"totalpage":2,"biweengold":0,"gold":0,
	       "data":[{"tradedate":"2011-07-13 19:36:42","gold":31.1,
	       "goldtype":2,"isfreezing":0,"tradetype":"..."},
	       {"tradedate":"2011-07-12 10:02:13","gold":90,      
	       "goldtype":1,"isfreezing":0,"tradetype":"..."}]}
		 * @param resultString
		 * @return Map 包含 state, msg, list 及分页信息
		 */
		public static Map parseTradeRecords(String resultString)
        {
            
            Map tradeRecordsMap = null;
            JSONObject tradeRecordsObj = null;
            
            try {
                
                // The map exists before parsing, so invalid JSON, a missing state or a missing
                // data array all return an empty map, never null.
                tradeRecordsMap = new HashMap();
                tradeRecordsObj = new JSONObject(resultString);
                List tradeRecords = new ArrayList();
                
                int state = tradeRecordsObj.getInt("state");
                if(state == 0)
                {//成功 
                    // data is required on success: getJSONArray throws if it is absent or not an
                    // array. Records gathered before a failure are lost, because list is put into
                    // the map only after the loop.
                    JSONArray recordResults = tradeRecordsObj.getJSONArray("data");
                    for (int i = 0; i < recordResults.length(); i++) {
                        // Each record gets its own map holding only the keys it has, so callers
                        // must handle missing entries record by record.
                        Map eachRecord = new HashMap();
                        JSONObject oneRecord = recordResults.getJSONObject(i);
                        
                        if(!(oneRecord.isNull("tradedate")))
                        {
                            eachRecord.put("tradedate", oneRecord.getString("tradedate"));
                        } 
                        if(!(oneRecord.isNull("gold")))
                        {
                            // Kept as the reply writes it, so the sample's 31.1 stays 31.1.
                            eachRecord.put("gold", oneRecord.getString("gold"));
                        }
                        if(!(oneRecord.isNull("goldtype")))
                        {
                            eachRecord.put("goldtype", oneRecord.getInt("goldtype"));
                        }
                        if(!(oneRecord.isNull("isfreezing")))
                        {
                            eachRecord.put("isfreezing", oneRecord.getInt("isfreezing"));
                        }
                        if(!(oneRecord.isNull("tradetype")))
                        {
                            eachRecord.put("tradetype", oneRecord.getString("tradetype"));
                        }
                        tradeRecords.add(eachRecord);
                    }
                    // list and state are put before msg. If msg is missing, getString throws, and
                    // the map keeps list and state but none of the paging fields.
                    tradeRecordsMap.put("list", tradeRecords);
                    tradeRecordsMap.put("state", state);
                    tradeRecordsMap.put("msg", tradeRecordsObj.getString("msg"));
                    if(!(tradeRecordsObj.isNull("totalsize")))
                    {//总记录数
                        tradeRecordsMap.put("totalsize", tradeRecordsObj.getInt("totalsize"));
                    }
                    if(!(tradeRecordsObj.isNull("currentpage")))
                    {//当前页码
                        tradeRecordsMap.put("currentpage", tradeRecordsObj.getInt("currentpage"));
                    }
                    if(!(tradeRecordsObj.isNull("pagesize")))
                    {//每页记录数
                        tradeRecordsMap.put("pagesize", tradeRecordsObj.getInt("pagesize"));
                    }
                    if(!(tradeRecordsObj.isNull("totalpage")))
                    {//总页码
                        tradeRecordsMap.put("totalpage", tradeRecordsObj.getInt("totalpage"));
                    }
                    if(!(tradeRecordsObj.isNull("biweengold")))
                    {//边币
                        tradeRecordsMap.put("biweengold", tradeRecordsObj.getInt("biweengold"));
                    }
                    if(!(tradeRecordsObj.isNull("gold")))
                    {
                        // Top-level gold goes through getInt, unlike the string kept per record.
                        // Android's org.json turns a fractional number such as 12.7 into 12 here.
                        tradeRecordsMap.put("gold", tradeRecordsObj.getInt("gold"));
                    }
                }
                else
                {
                    tradeRecordsMap.put("state", state);
                    tradeRecordsMap.put("msg", tradeRecordsObj.getString("msg"));
                }
                
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
            return tradeRecordsMap;
        }
		
		/**
		 * //json样例tp:  {"state":0,"msg":"成功","myoverduenum":2,"mysellnum":5,
	      //"mydemandnum":5,"myresponsedemandnum":1,"myevaluationnum":9,"mydraftnum":1}
		 * @param resultString
		 * @return Map 包含 state, msg 及各项计数
		 */
        public static Map parseMyCounts(String resultString) {
            
            Map myCountsMap = null;
            JSONObject myCountsObj = null;
                  
            try {
                // The map is created before parsing, so invalid JSON or a missing state gives an
                // empty map.
                myCountsMap = new HashMap();
                myCountsObj = new JSONObject(resultString);
                int state = myCountsObj.getInt("state");
                if(state == 0)
                {
                    myCountsMap.put("state", state);
                    // msg is required in both branches. getString throws if it is absent, which
                    // leaves only state in the map.
                    myCountsMap.put("msg", myCountsObj.getString("msg"));
                    
                    // Counts are read with getInt and stored as Integer, unlike parseDemandCounts,
                    // which keeps its counts as strings.
                    if(!(myCountsObj.isNull("myoverduenum")))
                    {
                        myCountsMap.put("myoverduenum", myCountsObj.getInt("myoverduenum"));
                    }
                    if(!(myCountsObj.isNull("mysellnum")))
                    {
                        myCountsMap.put("mysellnum", myCountsObj.getInt("mysellnum"));
                    }
                    if(!(myCountsObj.isNull("mydemandnum")))
                    {
                        myCountsMap.put("mydemandnum", myCountsObj.getInt("mydemandnum"));
                    }
                    if(!(myCountsObj.isNull("myresponsedemandnum")))
                    {
                        myCountsMap.put("myresponsedemandnum", myCountsObj.getInt("myresponsedemandnum"));
                    }
                    if(!(myCountsObj.isNull("myevaluationnum")))
                    {
                        myCountsMap.put("myevaluationnum", myCountsObj.getInt("myevaluationnum"));
                    }
                    if(!(myCountsObj.isNull("mydraftnum")))
                    {
                        myCountsMap.put("mydraftnum", myCountsObj.getInt("mydraftnum"));
                    }
                }
                else
                {
                    myCountsMap.put("state", state);
                    myCountsMap.put("msg", myCountsObj.getString("msg"));
                }
                
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
            return myCountsMap;
        }
        
        
        //json样例shop{"state":0,"msg":"成功","usernum":6,"sellnum":3,"demandnum":3,"responsedemandnum":0}
        public static Map parseDemandCounts(String resultString) {
            // Invalid JSON returns null, and a reply without state gives an empty map.
            Map demandCountsMap = null;
            JSONObject demandCountsObj = null;
            
            try 
            {
                demandCountsObj = new JSONObject(resultString);
                demandCountsMap = new HashMap<String, Object>();
                if(!(demandCountsObj.isNull("state")))
                {
                    int state = demandCountsObj.getInt("state");                
                    if(state == 0)
                    {
                        
                        // state is put only together with msg, so a success reply without msg
                        // yields the counts but no state key.
                        if(!(demandCountsObj.isNull("msg")))
                        {
                            demandCountsMap.put("state", demandCountsObj.getInt("state"));
                            demandCountsMap.put("msg", demandCountsObj.getString("msg"));
                        }
                        
                        if(!(demandCountsObj.isNull("usernum")))
                        {
                            // Counts are stored as Strings via getString, so usernum 6 in the
                            // sample becomes "6".
                            demandCountsMap.put("usernum", demandCountsObj.getString("usernum"));
                        }
                        
                        if(!(demandCountsObj.isNull("sellnum")))
                        {
                            demandCountsMap.put("sellnum", demandCountsObj.getString("sellnum"));
                        }
                        if(!(demandCountsObj.isNull("demandnum")))
                        {
                            demandCountsMap.put("demandnum", demandCountsObj.getString("demandnum"));
                        }
                        if(!(demandCountsObj.isNull("responsedemandnum")))
                        {
                            demandCountsMap.put("responsedemandnum", demandCountsObj.getString("responsedemandnum"));
                        }
                        
                        
                    }
                    else
                    {
                        // On failure, a reply without msg leaves the map empty.
                        if(!(demandCountsObj.isNull("msg")))
                        {
                            demandCountsMap.put("state", demandCountsObj.getInt("state"));
                            demandCountsMap.put("msg", demandCountsObj.getString("msg"));
                        }
                    }                
                    
                }//end state exist
            } catch (JSONException exp){
                exp.printStackTrace();
            }
            return demandCountsMap;
        }
        /**
         * JSON计字串:{"state":0,"msg":"成功","totalsize":6,"currentpage":1,"pagesize":6,"totalpage":1,
         * "collecttype":1,"userlist":[{"stalltitle":"...","nickname":"...",
         * "stallnum":"0","userid":"...","id":"..."}, ...]}
         **/
        public static Map parseStallUsers(String resultString) {
            Map stallUsersMap = null;
            JSONObject stallUsersObj = null;
            
            try {
                stallUsersObj = new JSONObject(resultString);
                stallUsersMap = new HashMap();
                // Without state the map stays empty, and no list or paging data is read.
                boolean exist = !stallUsersObj.isNull("state");
                if (exist) {
                    int state = stallUsersObj.getInt("state");
                    if (state == 0) {
                        boolean msgExist = !stallUsersObj.isNull("msg");
                        // As in parseDemandCounts, state is stored only when msg is present.
                        if (msgExist) {
                            stallUsersMap.put("state", stallUsersObj.getInt("state"));
                            stallUsersMap.put("msg", stallUsersObj.getString("msg"));
                        }
                        boolean isExist = !stallUsersObj.isNull("totalsize");
                        if (isExist) {
                            stallUsersMap.put("totalsize", stallUsersObj.getInt("totalsize"));
                        }
                        isExist = !stallUsersObj.isNull("currentpage");
                        if (isExist) {
                            stallUsersMap.put("currentpage", stallUsersObj.getInt("currentpage"));
                        }
                        isExist = !stallUsersObj.isNull("pagesize");
                        if (isExist) {
                            stallUsersMap.put("pagesize", stallUsersObj.getInt("pagesize"));
                        }
                        isExist = !stallUsersObj.isNull("totalpage");
                        if (isExist) {
                            stallUsersMap.put("totalpage", stallUsersObj.getInt("totalpage"));
                        }
                        isExist = !stallUsersObj.isNull("collecttype");
                        if (isExist) {
                            stallUsersMap.put("collecttype", stallUsersObj.getInt("collecttype"));
                        }
                        isExist = !stallUsersObj.isNull("userlist");
                        if (isExist) {
                            List userItems = new ArrayList();
                            // The list is put into the map only after the loop, so one malformed
                            // user entry throws and loses the whole list.
                            JSONArray result = stallUsersObj.getJSONArray("userlist");
                            for (int i = 0; i < result.length(); ++ i) {
                                UserItem item = new UserItem();
                                JSONObject itemObj = result.getJSONObject(i);
                                if (!itemObj.isNull("stalltitle")) {
                                    // stalltitle is stored as text in the item's credit field.
                                    item.credit = itemObj.getString("stalltitle");
                                }
                                if (!itemObj.isNull("nickname")) {
                                    item.nickname = itemObj.getString("nickname");
                                }
                                if (!itemObj.isNull("stallnum")) {
                                    // stallnum has 条 appended, so "0" becomes "0条".
                                    item.publishCount = itemObj.getString("stallnum") + "条";
                                }
                                if (!itemObj.isNull("userid")) {
                                    // The sample reply sends userid as a string. getInt converts
                                    // numeric strings, but a non-numeric one throws, and the catch
                                    // then nulls the whole result.
                                    item.userId = itemObj.getInt("userid");
                                }
                                if (!itemObj.isNull("enshrineid")) {
                                    item.enshrineId = itemObj.getInt("enshrineid");
                                }
                                if (!itemObj.isNull("isvip")) {
                                    
                                }
                                if (!itemObj.isNull("city")) {
                                    item.location = itemObj.getString("city");
                                }
                                if (!itemObj.isNull("userfacelarge")) {
                                    // The large avatar URL, not a small one, fills headUrl.
                                    item.headUrl = itemObj.getString("userfacelarge");
                                }
                                userItems.add(item);
                            }
                            stallUsersMap.put("userlist", userItems);
                        }
                    } else {
                        boolean msgExist = !stallUsersObj.isNull("msg");
                        if (msgExist) {
                            // On failure state is stored as a String via getString, for example
                            // "2", while the success branch stores an Integer. Callers must
                            // therefore accept both types under "state".
                            stallUsersMap.put("state", stallUsersObj.getString("state"));
                            stallUsersMap.put("msg", stallUsersObj.getString("msg"));
                        }
                    }
                }
            } catch (JSONException exp) {
                // Unlike the other parsers, any JSONException discards what was gathered and
                // returns null instead of a partial map.
                stallUsersMap = null;
                exp.printStackTrace();
            }
            return stallUsersMap;
        }
}
