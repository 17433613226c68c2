/*
 * Static UI helpers that send app broadcasts with fixed action strings and stage then commit a
 * search query with its timestamps in AppState. They also open the information details screen for
 * an id and map credit and charity levels onto drawable images in ImageViews. The two query
 * methods work as a pair: stagePendingValue records a value, and commitPendingValue copies it into
 * the live fields.
 */
package com.caldedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.caldedor.activity.InformationDetailsActivity;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

public final class UiHelper {

    /**
     * Sends an intent carrying only the action string, so it reaches every receiver registered for
     * that action. The context must be non-null, since only broadcastLeftIndexUpdate checks it.
     */
    public static void broadcastIndexListUpdate (Context context) {
        Intent intent = new Intent();
        intent.setAction("com.caldedor.indexlist.UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Same pattern as above, with the login success action.
     */
    public static void broadcastLoginSuccess (Context context) {
        Intent intent = new Intent();
        intent.setAction("com.caldedor.login.SUCCESS");
        context.sendBroadcast(intent);
    }

    public static void broadcastLeftIndexUpdate (Context context) {
        // The only broadcast helper that tolerates a null context; it then sends nothing.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.caldedor.index.left.UPDATE");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same pattern with the my-center page action; the context must be non-null.
     */
    public static void broadcastMyCenterUpdate (Context context) {
        Intent intent = new Intent();
        intent.setAction("com.caldedor.index.mycenterpage.UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Stage a pending query together with the time it was staged
     */
    public static void stagePendingValue (String query) {
        // Only records the query and the staging time in lastQuery and lastSyncTime; searchKeyword
        // is left unchanged until commitPendingValue runs.
        AppState.lastQuery        = query;
        AppState.lastSyncTime     = System.currentTimeMillis();
    }

    /**
     * Commit the staged query and its time
     */
    public static void commitPendingValue () {
        // Copies whatever was last staged, so calling this with no earlier stage copies the
        // current lastQuery and lastSyncTime as they are. For example, a query staged at time 1000
        // and committed at 1500 gives startTime 1000 and lastUpdateTime 1500.
        AppState.searchKeyword    = AppState.lastQuery;
        AppState.startTime        = AppState.lastSyncTime;
        AppState.lastUpdateTime   = System.currentTimeMillis();
    }

    /**
     * Open information details view by information id
     */
    public static void openInformationDetails (Activity activity, int id) {
        // Passes the id as the int extra "id"; an Activity argument selects this overload over the
        // Context one.
        Intent intent = new Intent(activity, InformationDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Open information details view by information id
     */
    public static void openInformationDetails (Context context, int id) {
        // Same intent as the Activity overload, but started from a plain Context.
        Intent intent = new Intent(context, InformationDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Set credit stars
     *
     * @param side
     * Sell side (1) Buy side (2)
     * @param level
     * 0-5 stars, 6-10 diamonds, 11 and above crowns
     */
    public static void setCreditStarImages (int side, int level,
            ImageView s1, ImageView s2, ImageView s3,
            ImageView s4, ImageView s5) {
        // Each case sets all five views, filling s1 to s5 from left to right, so lit images always
        // come before grey ones. The tier changes every five levels: stars for 1 to 5, diamonds
        // for 6 to 10 and crowns for 11 to 15, with level 0 shown as all grey stars. Side 1 uses
        // the sell images and side 2 the buy images; any other side leaves the views unchanged.
        // The views must be non-null for sides 1 and 2.
        switch (level) {
            /* 0 颗星 */
            case 0:
                // Level 0: every slot gets the grey star, so the row reads as no stars, in the
                // sell or buy colour that side selects.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_star_sell_grey);
                    s2.setImageResource(R.drawable.credit_star_sell_grey);
                    s3.setImageResource(R.drawable.credit_star_sell_grey);
                    s4.setImageResource(R.drawable.credit_star_sell_grey);
                    s5.setImageResource(R.drawable.credit_star_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_star_buy_grey);
                    s2.setImageResource(R.drawable.credit_star_buy_grey);
                    s3.setImageResource(R.drawable.credit_star_buy_grey);
                    s4.setImageResource(R.drawable.credit_star_buy_grey);
                    s5.setImageResource(R.drawable.credit_star_buy_grey);
                }

                break;
            /* 1 颗星 */
            case 1:
                // Level 1: s1 lit and s2 to s5 grey; up to level 5 the number of lit stars equals
                // the level.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_star_sell);
                    s2.setImageResource(R.drawable.credit_star_sell_grey);
                    s3.setImageResource(R.drawable.credit_star_sell_grey);
                    s4.setImageResource(R.drawable.credit_star_sell_grey);
                    s5.setImageResource(R.drawable.credit_star_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_star_buy);
                    s2.setImageResource(R.drawable.credit_star_buy_grey);
                    s3.setImageResource(R.drawable.credit_star_buy_grey);
                    s4.setImageResource(R.drawable.credit_star_buy_grey);
                    s5.setImageResource(R.drawable.credit_star_buy_grey);
                }

                break;
            /* 2 颗星 */
            case 2:
                // Level 2: s1 and s2 lit, the other three grey.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_star_sell);
                    s2.setImageResource(R.drawable.credit_star_sell);
                    s3.setImageResource(R.drawable.credit_star_sell_grey);
                    s4.setImageResource(R.drawable.credit_star_sell_grey);
                    s5.setImageResource(R.drawable.credit_star_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_star_buy);
                    s2.setImageResource(R.drawable.credit_star_buy);
                    s3.setImageResource(R.drawable.credit_star_buy_grey);
                    s4.setImageResource(R.drawable.credit_star_buy_grey);
                    s5.setImageResource(R.drawable.credit_star_buy_grey);
                }

                break;
            /* 3 颗星 */
            case 3:
                // Level 3: three lit stars in s1 to s3, with grey in s4 and s5.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_star_sell);
                    s2.setImageResource(R.drawable.credit_star_sell);
                    s3.setImageResource(R.drawable.credit_star_sell);
                    s4.setImageResource(R.drawable.credit_star_sell_grey);
                    s5.setImageResource(R.drawable.credit_star_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_star_buy);
                    s2.setImageResource(R.drawable.credit_star_buy);
                    s3.setImageResource(R.drawable.credit_star_buy);
                    s4.setImageResource(R.drawable.credit_star_buy_grey);
                    s5.setImageResource(R.drawable.credit_star_buy_grey);
                }

                break;
            /* 4 颗星 */
            case 4:
                // Level 4: only s5 stays grey.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_star_sell);
                    s2.setImageResource(R.drawable.credit_star_sell);
                    s3.setImageResource(R.drawable.credit_star_sell);
                    s4.setImageResource(R.drawable.credit_star_sell);
                    s5.setImageResource(R.drawable.credit_star_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_star_buy);
                    s2.setImageResource(R.drawable.credit_star_buy);
                    s3.setImageResource(R.drawable.credit_star_buy);
                    s4.setImageResource(R.drawable.credit_star_buy);
                    s5.setImageResource(R.drawable.credit_star_buy_grey);
                }

                break;
            /* 5 颗星 */
            case 5:
                // Level 5: all five stars lit, the top of the star tier; the next level switches
                // the whole row to diamond images.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_star_sell);
                    s2.setImageResource(R.drawable.credit_star_sell);
                    s3.setImageResource(R.drawable.credit_star_sell);
                    s4.setImageResource(R.drawable.credit_star_sell);
                    s5.setImageResource(R.drawable.credit_star_sell);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_star_buy);
                    s2.setImageResource(R.drawable.credit_star_buy);
                    s3.setImageResource(R.drawable.credit_star_buy);
                    s4.setImageResource(R.drawable.credit_star_buy);
                    s5.setImageResource(R.drawable.credit_star_buy);
                }

                break;
            /* 1 颗钻 */
            case 6:
                // Level 6 starts the diamond tier, where lit diamonds equal the level minus 5: one
                // lit diamond in s1 and four grey diamonds.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_diamond_sell);
                    s2.setImageResource(R.drawable.credit_diamond_sell_grey);
                    s3.setImageResource(R.drawable.credit_diamond_sell_grey);
                    s4.setImageResource(R.drawable.credit_diamond_sell_grey);
                    s5.setImageResource(R.drawable.credit_diamond_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_diamond_buy);
                    s2.setImageResource(R.drawable.credit_diamond_buy_grey);
                    s3.setImageResource(R.drawable.credit_diamond_buy_grey);
                    s4.setImageResource(R.drawable.credit_diamond_buy_grey);
                    s5.setImageResource(R.drawable.credit_diamond_buy_grey);
                }

                break;
            /* 2 颗钻 */
            case 7:
                // Level 7: 7 - 5 = 2 lit diamonds in s1 and s2, with grey diamonds in s3 to s5.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_diamond_sell);
                    s2.setImageResource(R.drawable.credit_diamond_sell);
                    s3.setImageResource(R.drawable.credit_diamond_sell_grey);
                    s4.setImageResource(R.drawable.credit_diamond_sell_grey);
                    s5.setImageResource(R.drawable.credit_diamond_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_diamond_buy);
                    s2.setImageResource(R.drawable.credit_diamond_buy);
                    s3.setImageResource(R.drawable.credit_diamond_buy_grey);
                    s4.setImageResource(R.drawable.credit_diamond_buy_grey);
                    s5.setImageResource(R.drawable.credit_diamond_buy_grey);
                }

                break;
            /* 3 颗钻 */
            case 8:
                // Level 8: 8 - 5 = 3 lit diamonds, with s4 and s5 grey.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_diamond_sell);
                    s2.setImageResource(R.drawable.credit_diamond_sell);
                    s3.setImageResource(R.drawable.credit_diamond_sell);
                    s4.setImageResource(R.drawable.credit_diamond_sell_grey);
                    s5.setImageResource(R.drawable.credit_diamond_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_diamond_buy);
                    s2.setImageResource(R.drawable.credit_diamond_buy);
                    s3.setImageResource(R.drawable.credit_diamond_buy);
                    s4.setImageResource(R.drawable.credit_diamond_buy_grey);
                    s5.setImageResource(R.drawable.credit_diamond_buy_grey);
                }

                break;
            /* 4 颗钻 */
            case 9:
                // Level 9: four lit diamonds, with only s5 grey.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_diamond_sell);
                    s2.setImageResource(R.drawable.credit_diamond_sell);
                    s3.setImageResource(R.drawable.credit_diamond_sell);
                    s4.setImageResource(R.drawable.credit_diamond_sell);
                    s5.setImageResource(R.drawable.credit_diamond_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_diamond_buy);
                    s2.setImageResource(R.drawable.credit_diamond_buy);
                    s3.setImageResource(R.drawable.credit_diamond_buy);
                    s4.setImageResource(R.drawable.credit_diamond_buy);
                    s5.setImageResource(R.drawable.credit_diamond_buy_grey);
                }

                break;
            /* 5 颗钻 */
            case 10:
                // Level 10: all five diamonds lit; level 11 moves the row to the champion images.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_diamond_sell);
                    s2.setImageResource(R.drawable.credit_diamond_sell);
                    s3.setImageResource(R.drawable.credit_diamond_sell);
                    s4.setImageResource(R.drawable.credit_diamond_sell);
                    s5.setImageResource(R.drawable.credit_diamond_sell);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_diamond_buy);
                    s2.setImageResource(R.drawable.credit_diamond_buy);
                    s3.setImageResource(R.drawable.credit_diamond_buy);
                    s4.setImageResource(R.drawable.credit_diamond_buy);
                    s5.setImageResource(R.drawable.credit_diamond_buy);
                }

                break;
            /* 1 皇冠 */
            case 11:
                // Level 11 starts the crown tier, where lit crowns equal the level minus 10: one
                // lit crown in s1 and four grey crowns.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_champion_sell);
                    s2.setImageResource(R.drawable.credit_champion_sell_grey);
                    s3.setImageResource(R.drawable.credit_champion_sell_grey);
                    s4.setImageResource(R.drawable.credit_champion_sell_grey);
                    s5.setImageResource(R.drawable.credit_champion_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_champion_buy);
                    s2.setImageResource(R.drawable.credit_champion_buy_grey);
                    s3.setImageResource(R.drawable.credit_champion_buy_grey);
                    s4.setImageResource(R.drawable.credit_champion_buy_grey);
                    s5.setImageResource(R.drawable.credit_champion_buy_grey);
                }

                break;
            /* 2 皇冠 */
            case 12:
                // Level 12: 12 - 10 = 2 lit crowns and three grey ones.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_champion_sell);
                    s2.setImageResource(R.drawable.credit_champion_sell);
                    s3.setImageResource(R.drawable.credit_champion_sell_grey);
                    s4.setImageResource(R.drawable.credit_champion_sell_grey);
                    s5.setImageResource(R.drawable.credit_champion_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_champion_buy);
                    s2.setImageResource(R.drawable.credit_champion_buy);
                    s3.setImageResource(R.drawable.credit_champion_buy_grey);
                    s4.setImageResource(R.drawable.credit_champion_buy_grey);
                    s5.setImageResource(R.drawable.credit_champion_buy_grey);
                }

                break;
            /* 3 皇冠 */
            case 13:
                // Level 13: three lit crowns in s1 to s3, with grey in s4 and s5.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_champion_sell);
                    s2.setImageResource(R.drawable.credit_champion_sell);
                    s3.setImageResource(R.drawable.credit_champion_sell);
                    s4.setImageResource(R.drawable.credit_champion_sell_grey);
                    s5.setImageResource(R.drawable.credit_champion_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_champion_buy);
                    s2.setImageResource(R.drawable.credit_champion_buy);
                    s3.setImageResource(R.drawable.credit_champion_buy);
                    s4.setImageResource(R.drawable.credit_champion_buy_grey);
                    s5.setImageResource(R.drawable.credit_champion_buy_grey);
                }

                break;
            /* 4 皇冠 */
            case 14:
                // Level 14: four lit crowns, with s5 grey.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_champion_sell);
                    s2.setImageResource(R.drawable.credit_champion_sell);
                    s3.setImageResource(R.drawable.credit_champion_sell);
                    s4.setImageResource(R.drawable.credit_champion_sell);
                    s5.setImageResource(R.drawable.credit_champion_sell_grey);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_champion_buy);
                    s2.setImageResource(R.drawable.credit_champion_buy);
                    s3.setImageResource(R.drawable.credit_champion_buy);
                    s4.setImageResource(R.drawable.credit_champion_buy);
                    s5.setImageResource(R.drawable.credit_champion_buy_grey);
                }

                break;
            /* 5 皇冠 */
            case 15:
                // Level 15: five lit crowns, the highest level with its own case.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_champion_sell);
                    s2.setImageResource(R.drawable.credit_champion_sell);
                    s3.setImageResource(R.drawable.credit_champion_sell);
                    s4.setImageResource(R.drawable.credit_champion_sell);
                    s5.setImageResource(R.drawable.credit_champion_sell);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_champion_buy);
                    s2.setImageResource(R.drawable.credit_champion_buy);
                    s3.setImageResource(R.drawable.credit_champion_buy);
                    s4.setImageResource(R.drawable.credit_champion_buy);
                    s5.setImageResource(R.drawable.credit_champion_buy);
                }

                break;
            default:
                // Every level not matched above shows five lit crowns, the same as level 15. That
                // covers 16 and up and also any negative level, so both 20 and -1 give a full
                // crown row.
                if (side == 1) {
                    s1.setImageResource(R.drawable.credit_champion_sell);
                    s2.setImageResource(R.drawable.credit_champion_sell);
                    s3.setImageResource(R.drawable.credit_champion_sell);
                    s4.setImageResource(R.drawable.credit_champion_sell);
                    s5.setImageResource(R.drawable.credit_champion_sell);
                } else if (side == 2) {
                    s1.setImageResource(R.drawable.credit_champion_buy);
                    s2.setImageResource(R.drawable.credit_champion_buy);
                    s3.setImageResource(R.drawable.credit_champion_buy);
                    s4.setImageResource(R.drawable.credit_champion_buy);
                    s5.setImageResource(R.drawable.credit_champion_buy);
                }

                break;
        }
    }

    public static void setCharityLevelImage (ImageView image, int level_star) {
        // A level of zero or below leaves the image as it is, with nothing set.
        if (level_star > 0) {
            switch (level_star) {
                case 1:
                    image.setImageResource(R.drawable.charity_level_1);
                    break;
                case 2:
                    image.setImageResource(R.drawable.charity_level_2);
                    break;
                case 3:
                    image.setImageResource(R.drawable.charity_level_3);
                    break;
                case 4:
                    image.setImageResource(R.drawable.charity_level_4);
                    break;
                case 5:
                    image.setImageResource(R.drawable.charity_level_5);
                    break;
                default:
                    // Levels above 5 are capped at the level 5 image; for example, 7 shows
                    // charity_level_5.
                    image.setImageResource(R.drawable.charity_level_5);
                    break;
            }
        }
    }

}
