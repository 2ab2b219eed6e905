/*
 * Turns a numeric subcategory ID into the label shown to the user, using one switch and no stored
 * state, so every instance gives the same answer for the same ID.
 */
package com.garrevik.telegraph.aussie.sport.helpers;

public class CategoryHelper {

    public CategoryHelper() {

    }

    /**
     * Some labels come from more than one ID: 1001 and 1003 both give "Racing identity", and 1202
     * and 1203 both give "Surfer". For example, 402 returns "A-League team". The method never
     * returns null.
     */
    public String getReadableSubCategory(int subCatID) {
        String subcategory;
        switch (subCatID) {
            case 10:
                subcategory = "Cricket player";
                break;
            case 11:
                subcategory = "Big Bash team";
                break;
            case 101:
                subcategory = "AFL player";
                break;
            case 102:
                subcategory = "AFL team";
                break;
            case 201:
                subcategory = "Rugby league player";
                break;
            case 202:
                subcategory = "NRL team";
                break;
            case 301:
                subcategory = "Rugby union player";
                break;
            case 302:
                subcategory = "Super Rugby team";
                break;
            case 401:
                subcategory = "Football (soccer) player";
                break;
            case 402:
                subcategory = "A-League team";
                break;
            case 501:
                subcategory = "Tennis player";
                break;
            case 601:
                subcategory = "Motor racing driver";
                break;
            case 701:
                subcategory = "Olympian";
                break;
            case 801:
                subcategory = "Golfer";
                break;
            case 901:
                subcategory = "Basketball player";
                break;
            case 902:
                subcategory = "NBL team";
                break;
            case 1001:
                subcategory = "Racing identity";
                break;
            case 1002:
                subcategory = "Jockey";
                break;
            case 1003:
                subcategory = "Racing identity";
                break;
            case 1200:
                subcategory = "Sport";
                break;
            case 1201:
                subcategory = "Boxing";
                break;
            case 1202:
                subcategory = "Surfer";
                break;
            case 1203:
                subcategory = "Surfer";
                break;
            case 1204:
                subcategory = "Stadium/venue";
                break;
            case 1205:
                subcategory = "Commentator/host";
                break;
            // Any ID not listed, including 0 and negative values, gets this hint text instead of a
            // category name, so callers can always display the result as it is.
            default:
                subcategory = "Click lifebuoy to reduce options";
                break;
        }
        return subcategory;
    }
}
