package com.dallavan.hcn.pub.util;

// The app's display formatter of phone and ID numbers.
public class CommonUtil {

    /** "13812345678" -> "138****5678"; shorter texts are returned unchanged. */
    public static String getPhoneStr(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** First 3 and last 4 characters kept, the rest starred; shorter texts are returned unchanged. */
    public static String getCardStr(String card) {
        if (card == null || card.length() < 8) {
            return card;
        }
        StringBuilder sb = new StringBuilder(card.substring(0, 3));
        for (int i = 7; i < card.length(); i++) {
            sb.append('*');
        }
        return sb.append(card.substring(card.length() - 4)).toString();
    }
}
