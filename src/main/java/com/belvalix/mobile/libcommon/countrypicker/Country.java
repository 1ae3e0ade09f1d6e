/*
 * Builds the country picker's data: a dialling-code table keyed by ISO id, and a country list
 * joined from Locale's ISO ids and that table. Each country also gets a flag drawable looked up by
 * name and a sort key for PyAdapter. The table becomes a HashMap on first use and is then shared,
 * while getAll makes a fresh list on every call. Each Country is immutable except for its pinyin,
 * which is computed on first request and cached.
 */
package com.belvalix.mobile.libcommon.countrypicker;

import android.content.Context;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A country with its name in the current language, its international dialling code (digits only,
 * without "+", for example "86"), its ISO 3166 alpha-2 id in {@link #locale} (for example "CN")
 * and a flag drawable.
 *
 * The list comes from the ISO countries java.util.Locale knows, each named in the default locale's
 * language; countries without a dialling code (uninhabited territories) are left out.
 */
public class Country implements PyEntity {
    /**
     * Drawable of the flag, looked up by the name "flag_" + lower-case ISO id (e.g. flag_cn);
     * 0 when the app ships no such drawable.
     */
    public final int flag;
    public final String name;
    public final String code;
    public final String locale;
    /**
     * Cache filled by getPinyin on first call; null means it has not been computed yet.
     */
    private String mPinyin = null;

    /**
     * Told when the country list could not be built; getAll then returns what it has so far.
     */
    public interface ExceptionCallback {
        /**
         * Called at most once per getAll call, from its catch block, on the caller's thread.
         */
        void onException(Exception e);
    }

    /**
     * Arguments are stored unchecked; note the parameter order is code, name, ISO id, flag.
     */
    public Country(String code, String name, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.flag = flag;
    }

    /**
     * ISO 3166 alpha-2 id and dialling code, written from the ITU list of country codes.
     */
    private static final String[] DIAL_CODES = {
            "AD", "376", "AE", "971", "AF", "93", "AG", "1268", "AI", "1264", "AL", "355",
            "AM", "374", "AO", "244", "AQ", "672", "AR", "54", "AS", "1684", "AT", "43",
            "AU", "61", "AW", "297", "AX", "358", "AZ", "994",
            "BA", "387", "BB", "1246", "BD", "880", "BE", "32", "BF", "226", "BG", "359",
            "BH", "973", "BI", "257", "BJ", "229", "BL", "590", "BM", "1441", "BN", "673",
            "BO", "591", "BQ", "599", "BR", "55", "BS", "1242", "BT", "975", "BW", "267",
            "BY", "375", "BZ", "501",
            "CA", "1", "CC", "61", "CD", "243", "CF", "236", "CG", "242", "CH", "41",
            "CI", "225", "CK", "682", "CL", "56", "CM", "237", "CN", "86", "CO", "57",
            "CR", "506", "CU", "53", "CV", "238", "CW", "599", "CX", "61", "CY", "357",
            "CZ", "420",
            "DE", "49", "DJ", "253", "DK", "45", "DM", "1767", "DO", "1809", "DZ", "213",
            "EC", "593", "EE", "372", "EG", "20", "EH", "212", "ER", "291", "ES", "34",
            "ET", "251",
            "FI", "358", "FJ", "679", "FK", "500", "FM", "691", "FO", "298", "FR", "33",
            "GA", "241", "GB", "44", "GD", "1473", "GE", "995", "GF", "594", "GG", "44",
            "GH", "233", "GI", "350", "GL", "299", "GM", "220", "GN", "224", "GP", "590",
            "GQ", "240", "GR", "30", "GS", "500", "GT", "502", "GU", "1671", "GW", "245",
            "GY", "592",
            "HK", "852", "HN", "504", "HR", "385", "HT", "509", "HU", "36",
            "ID", "62", "IE", "353", "IL", "972", "IM", "44", "IN", "91", "IO", "246",
            "IQ", "964", "IR", "98", "IS", "354", "IT", "39",
            "JE", "44", "JM", "1876", "JO", "962", "JP", "81",
            "KE", "254", "KG", "996", "KH", "855", "KI", "686", "KM", "269", "KN", "1869",
            "KP", "850", "KR", "82", "KW", "965", "KY", "1345", "KZ", "7",
            "LA", "856", "LB", "961", "LC", "1758", "LI", "423", "LK", "94", "LR", "231",
            "LS", "266", "LT", "370", "LU", "352", "LV", "371", "LY", "218",
            "MA", "212", "MC", "377", "MD", "373", "ME", "382", "MF", "590", "MG", "261",
            "MH", "692", "MK", "389", "ML", "223", "MM", "95", "MN", "976", "MO", "853",
            "MP", "1670", "MQ", "596", "MR", "222", "MS", "1664", "MT", "356", "MU", "230",
            "MV", "960", "MW", "265", "MX", "52", "MY", "60", "MZ", "258",
            "NA", "264", "NC", "687", "NE", "227", "NF", "672", "NG", "234", "NI", "505",
            "NL", "31", "NO", "47", "NP", "977", "NR", "674", "NU", "683", "NZ", "64",
            "OM", "968",
            "PA", "507", "PE", "51", "PF", "689", "PG", "675", "PH", "63", "PK", "92",
            "PL", "48", "PM", "508", "PN", "64", "PR", "1787", "PS", "970", "PT", "351",
            "PW", "680", "PY", "595",
            "QA", "974",
            "RE", "262", "RO", "40", "RS", "381", "RU", "7", "RW", "250",
            "SA", "966", "SB", "677", "SC", "248", "SD", "249", "SE", "46", "SG", "65",
            "SH", "290", "SI", "386", "SJ", "47", "SK", "421", "SL", "232", "SM", "378",
            "SN", "221", "SO", "252", "SR", "597", "SS", "211", "ST", "239", "SV", "503",
            "SX", "1721", "SY", "963", "SZ", "268",
            "TC", "1649", "TD", "235", "TG", "228", "TH", "66", "TJ", "992", "TK", "690",
            "TL", "670", "TM", "993", "TN", "216", "TO", "676", "TR", "90", "TT", "1868",
            "TV", "688", "TW", "886", "TZ", "255",
            "UA", "380", "UG", "256", "US", "1", "UY", "598", "UZ", "998",
            "VA", "39", "VC", "1784", "VE", "58", "VG", "1284", "VI", "1340", "VN", "84",
            "VU", "678",
            "WF", "681", "WS", "685",
            "XK", "383",
            "YE", "967", "YT", "262",
            "ZA", "27", "ZM", "260", "ZW", "263",
    };

    /**
     * Built from DIAL_CODES by getDialCodes and never changed after that; null until the first
     * lookup.
     */
    private static HashMap<String, String> sDialCodes = null;

    /**
     * Synchronized so the map is built only once even when two threads ask first at the same time;
     * an id listed twice would keep its later code.
     */
    private static synchronized HashMap<String, String> getDialCodes() {
        if (sDialCodes == null) {
            HashMap<String, String> map = new HashMap<>();
            // Walks the flat array two entries at a time, id then code; the i + 1 bound drops a
            // trailing id that has no code instead of reading past the end.
            for (int i = 0; i + 1 < DIAL_CODES.length; i += 2) {
                map.put(DIAL_CODES[i], DIAL_CODES[i + 1]);
            }
            sDialCodes = map;
        }
        return sDialCodes;
    }

    /**
     * @return the dialling code of an ISO alpha-2 id (any case), or null when unknown
     */
    public static String getDialCode(String iso) {
        if (iso == null) {
            return null;
        }
        // Trimming and upper-casing let " cn " find "CN" and return "86"; an unknown or empty id
        // gets null from the map.
        return getDialCodes().get(iso.trim().toUpperCase(Locale.ENGLISH));
    }

    /**
     * Builds a new list of every country with a dialling code, named in the default locale's
     * language, in Locale's ISO order. A null context gives no flags.
     */
    public static ArrayList<Country> getAll(Context context, ExceptionCallback callback) {
        // Declared outside the try so countries added before an exception are still returned.
        ArrayList<Country> countries = new ArrayList<>();
        try {
            Locale displayLocale = Locale.getDefault();
            HashMap<String, String> dialCodes = getDialCodes();
            ArrayList<String> isoIds = new ArrayList<>();
            // Copied into a list so XK can be appended when it is missing.
            for (String iso : Locale.getISOCountries()) {
                isoIds.add(iso);
            }
            // Kosovo has a dialling code but no ISO 3166 entry in every Locale version.
            if (!isoIds.contains("XK")) {
                isoIds.add("XK");
            }

            for (String iso : isoIds) {
                // An ISO id that is missing from the table has no dialling code and is left out of
                // the list.
                String code = dialCodes.get(iso);
                if (code == null) {
                    continue;
                }
                // An empty language with the ISO id as region gives a Locale whose display country
                // is the country's name in displayLocale, for example "DE" shown as "Germany" in
                // English.
                String name = new Locale("", iso).getDisplayCountry(displayLocale);
                // A name equal to the id itself is treated the same as no name.
                if (name == null || name.isEmpty() || name.equals(iso)) {
                    // No name for this id in the current language: try English before giving up.
                    name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
                    if (name == null || name.isEmpty()) {
                        continue;
                    }
                }
                // With a null context getFlagRes returns 0, and the country still appears without
                // a flag.
                countries.add(new Country(code, name, iso, getFlagRes(context, iso)));
            }
        } catch (Exception e) {
            // The error is logged and passed to the callback, but getAll still returns normally
            // with the partial list.
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
        return countries;
    }

    /**
     * getIdentifier finds drawables by name, so "CN" looks for flag_cn; it returns 0 when there is
     * no match, and the catch turns any other failure into 0.
     */
    private static int getFlagRes(Context context, String iso) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier("flag_" + iso.toLowerCase(Locale.ENGLISH),
                    "drawable", context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Pinyin of the name with accents taken off, so "Åland" sorts under A and Chinese names sort
     * by their reading.
     */
    @Override
    public String getPinyin() {
        // name is final, so the cached value never goes stale.
        if (mPinyin == null) {
            String pinyin = PinyinUtil.getPingYin(name);
            if (pinyin == null || pinyin.isEmpty()) {
                // Falls back to the name itself, or "" for a null name, so the result is never
                // null.
                pinyin = name == null ? "" : name;
            }
            // NFD splits accented letters into a base letter plus combining marks, and removing
            // \p{M} drops the marks: "Curaçao" becomes "Curacao".
            mPinyin = Normalizer.normalize(pinyin, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        }
        return mPinyin;
    }

    @Override
    public String toString() {
        // Leaves out flag and the cached pinyin; it is meant for logs only.
        return "Country{" + "code='" + code + '\'' + ", name='" + name + '\'' + ", locale='" + locale + '\'' + '}';
    }
}
