package com.caldedor.util;

import com.caldedor.callback2.HttpTask;

public final class WebUrls {

    // methods, not constants: the server address can change at run time (DeveloperActivity)

    /** User service terms url */
    public static String starTermsUrl() { return HttpTask.baseUrl + "www/star_terms.html"; }
    /** User service terms page url */
    public static String starTermsPageUrl() { return HttpTask.baseUrl + "www/star_terms.html"; }
    /** Withdrawals Instruction url */
    public static String withdrawalsHelpUrl() { return HttpTask.baseUrl + "www/star_withdrawalshelp.html"; }
}
