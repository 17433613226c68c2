/*
 * Process-wide mutable state shared by other classes through public static fields: location,
 * screen size, network, list selection, paging, settings, session and token values. Only the user
 * id is persisted, in SharedPreferences, and kept in a private cache that getUserId fills lazily
 * and saveUserId overwrites. reset() clears the search, timing, flag, list, paging and token
 * fields, but leaves location, screen size, network, indices, favorites, recent items, session and
 * the cached user id unchanged.
 */
package com.sl.caldedor;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldedor.model.Playlist;
import com.caldedor.model.ReplyInfo;
import com.caldedor.model.SettingsInfo;
import com.caldedor.prefs.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppState {
    public static boolean locationReady = false;
    public static double latitude;
    public static double longitude;
    /**
     * Default city used until another class assigns one.
     */
    public static String city = "北京市";
    public static boolean isDebug = false;
    public static boolean isInitialized = false;
    public static boolean isIncomeSelected = false;
    public static File cacheDir;
    public static int sortMode = 1;
    public static int networkType = 3;
    public static boolean isNetworkAvailable = false;
    
    public static String[] names;
    
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    
    public static int selectedIndex = -1;
    public static int pendingIndex = -1;
    public static boolean isRefreshing = false;
    public static int lastIndex = -1;
    
    public static List selectedList;
    public static List pendingList;
    public static Playlist userInfo;
    public static List favorites = new ArrayList<>();
    public static List recentItems = new ArrayList<>();
    
    public static String searchKeyword = "";
    public static String lastQuery = "";
    
    public static long startTime = 0L;
    public static long lastUpdateTime = 0L;
    public static long lastSyncTime = 0L;
    public static boolean isLoading = false;
    public static boolean isDirty = false;
    public static boolean isVisible = false;
    
    /**
     * Default home view id; reset() puts this same id back.
     */
    public static int homeLayoutId = R.id.home_table_view_think_layout;
    public static int pageOffset = 0;
    public static int pageLimit = 0;
    public static boolean isFirstRun = true;
    public static boolean isPaused;
    public static int pageSize;
    public static int pageCount;
    public static int currentPage = 1;
    public static int retryCount = 0;
    public static int certiStatus;
    public static int talkId = -1;
    
    public static SettingsInfo settings;
    public static ReplyInfo session;
    public static List historyList;

    public static String token = null;
    
    private static int cachedUserId = -1;
    
    /**
     * Only cached values from -1 to 0 trigger a read: a cached 5 is returned directly, while -1 or
     * 0 re-read preferences on every call.
     */
    public static int getUserId(Context context) {
        // Reload from preferences while no valid id is cached
        if (cachedUserId >= -1 && cachedUserId <= 0) {
            SharedPreferences cache = context.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE);
            // Falls back to -1 when the key is missing, so the next call reads preferences again.
            cachedUserId = cache.getInt("run_userid", -1);
        }

        return cachedUserId;
    }
    
    /**
     * The in-memory cache changes before the write, so getUserId returns the new id at once;
     * commit writes synchronously on the calling thread.
     */
    public static void saveUserId(Context context, int userId) {
        cachedUserId = userId;
        
        SharedPreferences.Editor editor = AppPrefs.cacheEditor(context);
        editor.putInt("run_userid", userId);
        editor.commit();
    }
    
    /**
     * The cached user id is not touched here, so getUserId keeps returning the previous user until
     * saveUserId is called.
     */
    public static void reset() {
        searchKeyword = "";
        lastQuery = "";
        
        startTime = 0L;
        lastUpdateTime = 0L;
        lastSyncTime = 0L;
        isLoading = false;
        isDirty = false;
        isVisible = false;
        
        userInfo = null;
        pendingList = null;
        homeLayoutId = R.id.home_table_view_think_layout;
        selectedList = null;
        names = null;
        settings = null;
        historyList = null;
        pageOffset = 0;
        pageLimit = 0;
        token = null;
    }
}
