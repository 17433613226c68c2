package com.caldedor.util;

import com.caldedor.callback2.HttpTask;

public final class WebUrls {

    /** User service terms url */
    public static final String starTermsUrl         = HttpTask.baseUrl + "www/star_terms.html";
    /** User service terms page url */
    public static final String starTermsPageUrl     = HttpTask.baseUrl + "www/star_terms.html";
    /** Withdrawals Instruction url */
    public static final String withdrawalsHelpUrl   = HttpTask.baseUrl + "www/star_withdrawalshelp.html";
}
