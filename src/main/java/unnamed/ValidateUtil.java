/*
 * Validates user input strings: phone numbers, fixed-length digit codes, ID numbers, minimum
 * lengths and payment password rules. checkPasswordMessage combines the length rules with
 * isAllSameChar and isSequential, and returns either an error message or the literal string
 * "true".
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    /** 是否是手机号 */
    public static boolean isPhoneNumber(String number) {
        boolean result = false;
        // null or empty input gives false before any regex runs.
        if (number != null && !"".equals(number)) {
            // This needs eleven ASCII digits starting with 1: "13800000000" passes, while
            // "23800000000" and any twelve-digit string fail.
            Pattern p = Pattern.compile("^([1])([0-9]{10})$");
            Matcher m = p.matcher(number);
            result = m.matches();
        }
        return result;
    }

    /** 是否是三位数字 */
    public static boolean isThreeDigits(String number) {
        boolean result = false;
        if (number != null && !"".equals(number)) {
            // Exactly three ASCII digits; "012" passes and "12" fails.
            Pattern p = Pattern.compile("^([0-9]{3})$");
            Matcher m = p.matcher(number);
            result = m.matches();
        }
        return result;
    }

    /** 是否是六位数字 */
    public static boolean isSixDigits(String number) {
        boolean result = false;
        if (number != null && !"".equals(number)) {
            Pattern p = Pattern.compile("^([0-9]{6})$");
            Matcher m = p.matcher(number);
            result = m.matches();
        }
        return result;
    }

    /** 检查设置密码的规则 结果为true说明规则阀值检查通过 */
    public static String checkPasswordMessage(String passwd) {
        // The checks run in order and the first failing rule's message is returned; the empty and
        // length checks come first, so isAllSameChar never sees an empty string.
        if (passwd == null || "".equals(passwd)) {
            return "请填写支付密码";
        } else if (passwd.length() < 6) {
            return "密码只能是6-20位字母、数字和字符，请检查并重新输入";
        } else if (passwd.length() > 20) {
            return "密码只能是6-20位字母、数字和字符，请检查并重新输入";
        } else if (isAllSameChar(passwd)) {
            if (Character.isDigit(passwd.charAt(0))) {
                return "密码不能是相同或连续的数字，请检查并重新输入";
            } else {
                return "密码不能是相同的字母或字符，请检查并重新输入";
            }
        } else if (isSequential(passwd)) {
            return "密码不能是相同或连续的数字，请检查并重新输入";
        }
        // Success is reported as the string "true", not as a message.
        return "true";
    }

    /** 是否相同的字符串 (即: 1111) */
    public static boolean isAllSameChar(String passwd) {
        boolean result = false;
        // Precondition: passwd is non-null and non-empty, or charAt(0) throws.
        char tmp = passwd.charAt(0);
        int count = passwd.length();
        for (int i = 0; i < count; i++) {
            if (tmp != passwd.charAt(i)) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /** 是否是连续的数字 (即: 1234 4321) */
    public static boolean isSequential(String passwd) {
        boolean result = false;
        boolean digits = true;
        // Any non-digit makes the whole string non-sequential; an empty string or a single digit
        // stays all-digits and returns true.
        for (int i = 0; i < passwd.length(); i++) {
            if (!Character.isDigit(passwd.charAt(i))) {
                digits = false;
                break;
            }
        }
        if (digits) {
            boolean isBigger = false;
            int count = passwd.length();
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    int a = Integer.parseInt("" + passwd.charAt(i));
                    int b = Integer.parseInt("" + passwd.charAt(i - 1));
                    // The first pair sets the direction: if the second digit is smaller, every
                    // later step must go down by exactly one, otherwise up by exactly one.
                    if (i == 1) {
                        if (a < b) {
                            isBigger = true;
                        }
                    }
                    // Trace "4321": at i=1, a=3 and b=4, so isBigger is set and b-- gives 3, a
                    // match; i=2 and i=3 match the same way, so the result is true. "1224" fails
                    // at i=2, where b++ gives 3 but a is 2. There is no wrap-around, so "8901"
                    // fails at 9 to 0.
                    if (isBigger) {
                        b--;
                        if (a != b) {
                            return result;
                        }
                    } else {
                        b++;
                        if (a != b) {
                            return result;
                        }
                    }
                }
            }
            result = true;
        }
         return result;
    }

    /**
     * 是否是身份证号， 简单校验
     * 15位:"^\\d{15}$"         18位:"^\\d{18}$"         17位数字+校验码"^\\d{17}(\\d|X|x)$"
     */
    public static boolean isIdCard(String idCard) {
        // This accepts 15 digits, 18 digits, or 17 digits followed by X or x, with no date or
        // checksum test; idCard must be non-null, because matcher throws NullPointerException on
        // null.
        Pattern p = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        Matcher m = p.matcher(idCard);
        return m.matches();
    }

    /** 长度至少为两位 */
    public static boolean hasMinLength(String str) {
        boolean result = false;
        // Length counts UTF-16 chars, so "ab" passes while null, "" and "a" fail.
        if (str != null && str.length() >= 2) {
            result = true;
        }
        return result;
    }

    /** 是否是四位数字 */
    public static boolean isFourDigits(String number) {
        boolean result = false;
        // Only null is screened here; an empty string simply fails the four-digit pattern.
        if (number == null) {
            return result;
        }
        Pattern p = Pattern.compile("^([0-9]{4})$");
        Matcher m = p.matcher(number);
        result = m.matches();
        return result;
    }

}
