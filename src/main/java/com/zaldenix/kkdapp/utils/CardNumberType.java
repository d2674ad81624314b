/*
 * Translates between three kinds of bank identifiers: a code looked up in the two maps carried by
 * a JxBankData, a card-number prefix looked up in a fixed table of names, and a name looked up in
 * a second fixed table that yields a short code. Every method is static and keeps nothing between
 * calls, because both fixed tables are rebuilt as local HashMaps on each call. getCardName and
 * isCredit read the same credit map, but getCardName checks the debit map first, so the two can
 * describe one code differently. Most names produced by getCardNumber are keys of getCardType's
 * table, so a prefix can be turned into a name and then into a code. Each lookup is an exact
 * string match and returns null or false when nothing matches.
 */
package com.zaldenix.kkdapp.utils;

import android.text.TextUtils;

import com.zaldenix.kkdapp.http.entity.JxBankData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds static lookups only and has no fields, so callers use the class name directly and never
 * need an instance.
 */
public class CardNumberType {
    //根据银行编码获取银行名称，先查储蓄卡再查信用卡
    public static String getCardName(JxBankData jxBankData, String cardtype) {
        //储蓄卡
        if (jxBankData != null) {
            // The debit map is searched before the credit map, so a code present in both resolves
            // to its debit-map name.
            HashMap<String, String> bankMap = jxBankData.getBankMap();
            // TextUtils.isEmpty is true both for a missing key, where get returns null, and for a
            // value of length zero. An entry stored as an empty string therefore counts as absent,
            // and the search falls through to the credit map. A null cardtype is a legal HashMap
            // key and simply misses unless the map holds a null key.
            if (bankMap != null && !TextUtils.isEmpty(bankMap.get(cardtype))) {
                // Returns the value the check above just tested, so a result on this path is never
                // null or empty.
                return bankMap.get(cardtype);
            }

            //信用卡
            HashMap<String, String> creditBankMap = jxBankData.getCreditBankMap();
            // Reached only when the debit map is null or held nothing usable for the code; the
            // same emptiness rule applies here.
            if (creditBankMap != null && !TextUtils.isEmpty(creditBankMap.get(cardtype))) {
                return creditBankMap.get(cardtype);
            }
        }

        // Null covers a null JxBankData, two null maps, or no non-empty name in either map. For
        // example, a code whose debit entry is an empty string and which has no credit entry ends
        // here.
        return null;
    }

    /**
     * Answers from the credit map alone and never reads the debit map, so it can be true for a
     * code that getCardName resolved through the debit map.
     */
    public static boolean isCredit(JxBankData jxBankData, String cardtype) {
        // A null JxBankData is answered with false rather than dereferenced.
        if (jxBankData != null) {
            HashMap<String, String> creditBankMap = jxBankData.getCreditBankMap();
            // Uses the same non-empty test as getCardName, so both methods agree on what counts as
            // a credit entry; a credit entry holding an empty string is reported as not credit.
            if (creditBankMap != null && !TextUtils.isEmpty(creditBankMap.get(cardtype))
                    ) {
                // The name itself is not returned; a caller that needs both the flag and the name
                // also calls getCardName, which may give the debit-map name for the same code.
                return true;
            }

        }

        // False covers a null JxBankData, a null credit map and a missing or empty entry alike,
        // and callers cannot tell these cases apart from the result.
        return false;
    }

    //根据卡号前缀获取银行名称
    public static String getCardNumber(String cardtype) {
        // The table is a local built afresh on each call, so nothing is shared between calls or
        // threads and no initialisation order is needed. The cost is several hundred puts for
        // every single lookup.
        Map<String, String> myMap = new HashMap<>();
        // Keys are prefixes from three to ten digits long, and values are display names. Lookup
        // uses the whole key, not its leading characters, so the caller must cut the card number
        // to exactly the prefix length it wants to test.
        myMap.put("00405512", "交通银行");
        myMap.put("00601428", "交通银行");
        // Three-digit keys such as this are the shortest: "103" matches only a three-character
        // argument, never "1030".
        myMap.put("103", "农业银行");
        myMap.put("303", "光大银行");
        myMap.put("402658", "招商银行");
        myMap.put("402791", "工商银行");
        myMap.put("405512", "交通银行");
        myMap.put("410062", "招商银行");
        myMap.put("412962", "平安银行");
        myMap.put("412963", "平安银行");
        myMap.put("415599", "民生银行");
        myMap.put("415752", "平安银行");
        myMap.put("415753", "平安银行");
        myMap.put("421317", "北京银行");
        myMap.put("421349", "建设银行");
        myMap.put("421393", "民生银行");
        myMap.put("421865", "民生银行");
        myMap.put("422160", "北京银行");
        myMap.put("422161", "北京银行");
        myMap.put("427028", "工商银行");
        myMap.put("427038", "工商银行");
        myMap.put("427570", "民生银行");
        myMap.put("427571", "民生银行");
        myMap.put("433670", "中信银行");
        myMap.put("433671", "中信银行");
        myMap.put("433680", "中信银行");
        myMap.put("434061", "建设银行");
        myMap.put("434062", "建设银行");
        myMap.put("436742", "建设银行");
        // This nine-digit key starts with the six-digit key on the line above. The method returns
        // whichever entry matches the string it is given, so the caller decides whether the longer
        // or the shorter prefix is tried.
        myMap.put("436742193", "建行厦门分行");
        myMap.put("438588", "兴业银行");
        myMap.put("438589", "兴业银行");
        myMap.put("442729", "中信银行");
        myMap.put("442730", "中信银行");
        myMap.put("456351", "中国银行");
        myMap.put("468203", "招商银行");
        myMap.put("472067", "民生银行");
        myMap.put("472068", "民生银行");
        myMap.put("512425", "招商银行");
        myMap.put("524011", "招商银行");
        myMap.put("524094", "建设银行");
        myMap.put("526410", "建设银行");
        myMap.put("548259", "工商银行");
        myMap.put("552245", "建设银行");
        myMap.put("601382", "中国银行");
        myMap.put("601428", "交通银行");
        myMap.put("602907", "平安银行");
        myMap.put("602969", "北京银行");
        myMap.put("620013", "交通银行");
        myMap.put("620058", "工商银行");
        myMap.put("620059", "农业银行");
        myMap.put("620060", "建设银行");
        myMap.put("620061", "中国银行");
        myMap.put("620062", "中国邮储银行");
        myMap.put("620082", "中信银行");
        myMap.put("620085", "光大银行");
        myMap.put("620086", "工商银行");
        myMap.put("620107", "建设银行");
        myMap.put("620200", "工商银行");
        myMap.put("620302", "工商银行");
        myMap.put("620402", "工商银行");
        myMap.put("620403", "工商银行");
        myMap.put("620404", "工商银行");
        myMap.put("620405", "工商银行");
        myMap.put("620406", "工商银行");
        myMap.put("620407", "工商银行");
        myMap.put("620408", "工商银行");
        myMap.put("620409", "工商银行");
        myMap.put("620410", "工商银行");
        myMap.put("620411", "工商银行");
        myMap.put("620412", "工商银行");
        myMap.put("620501", "农业银行");
        myMap.put("620502", "工商银行");
        myMap.put("620503", "工商银行");
        myMap.put("620512", "工商银行");
        myMap.put("620516", "工商银行");
        myMap.put("620518", "光大银行");
        myMap.put("620527", "中信银行");
        myMap.put("620535", "光大银行");
        myMap.put("620602", "工商银行");
        myMap.put("620604", "工商银行");
        myMap.put("620607", "工商银行");
        myMap.put("620609", "工商银行");
        myMap.put("620611", "工商银行");
        myMap.put("620612", "工商银行");
        myMap.put("620704", "工商银行");
        myMap.put("620706", "工商银行");
        myMap.put("620707", "工商银行");
        myMap.put("620708", "工商银行");
        myMap.put("620709", "工商银行");
        myMap.put("620710", "工商银行");
        myMap.put("620711", "工商银行");
        myMap.put("620712", "工商银行");
        myMap.put("620713", "工商银行");
        myMap.put("620714", "工商银行");
        myMap.put("620802", "工商银行");
        myMap.put("620902", "工商银行");
        myMap.put("620904", "工商银行");
        myMap.put("620905", "工商银行");
        myMap.put("621001", "工商银行");
        myMap.put("621002", "交通银行");
        myMap.put("621019", "浙商银行");
        myMap.put("621030", "北京银行");
        myMap.put("621041", "中国银行");
        myMap.put("621069", "交通银行");
        myMap.put("621080", "建设银行");
        myMap.put("621081", "建设银行");
        myMap.put("621082", "建设银行");
        myMap.put("621083", "建设银行");
        myMap.put("621084", "建设银行");
        myMap.put("621095", "中国邮储银行");
        myMap.put("621096", "中国邮储银行");
        myMap.put("621098", "中国邮储银行");
        myMap.put("621102", "工商银行");
        myMap.put("621103", "工商银行");
        myMap.put("621105", "工商银行");
        myMap.put("621106", "工商银行");
        myMap.put("621107", "工商银行");
        myMap.put("621202", "工商银行");
        myMap.put("621203", "工商银行");
        myMap.put("621204", "工商银行");
        myMap.put("621205", "工商银行");
        myMap.put("621206", "工商银行");
        myMap.put("621207", "工商银行");
        myMap.put("621208", "工商银行");
        myMap.put("621209", "工商银行");
        myMap.put("621210", "工商银行");
        myMap.put("621211", "工商银行");
        myMap.put("621212", "中国银行");
        myMap.put("621225", "工商银行");
        myMap.put("621226", "工商银行");
        myMap.put("621227", "工商银行");
        myMap.put("621231", "中国银行");
        myMap.put("621240", "工商银行");
        myMap.put("621245", "兴业银行");
        myMap.put("621248", "中国银行");
        myMap.put("621249", "中国银行");
        myMap.put("621256", "中国银行");
        myMap.put("621259", "南京银行");
        myMap.put("621268", "渤海银行");
        myMap.put("621281", "工商银行");
        myMap.put("621282", "农业银行");
        myMap.put("621283", "中国银行");
        myMap.put("621284", "建设银行");
        myMap.put("621285", "中国邮储银行");
        myMap.put("621286", "招商银行");
        myMap.put("621288", "工商银行");
        myMap.put("621293", "中国银行");
        myMap.put("621294", "中国银行");
        myMap.put("621297", "中国银行");
        myMap.put("621299", "招商银行");
        myMap.put("621300", "工商银行");
        myMap.put("621302", "工商银行");
        myMap.put("621303", "工商银行");
        myMap.put("621304", "工商银行");
        myMap.put("621305", "工商银行");
        myMap.put("621306", "工商银行");
        myMap.put("621307", "工商银行");
        myMap.put("621309", "工商银行");
        myMap.put("621311", "工商银行");
        myMap.put("621313", "工商银行");
        myMap.put("621315", "工商银行");
        myMap.put("621317", "工商银行");
        myMap.put("621330", "中国银行");
        myMap.put("621331", "中国银行");
        myMap.put("621332", "中国银行");
        myMap.put("621333", "中国银行");
        myMap.put("621334", "中国银行");
        myMap.put("621335", "交通银行");
        myMap.put("621336", "农业银行");
        myMap.put("621342", "中国银行");
        myMap.put("621343", "中国银行");
        myMap.put("621351", "浦东发展银行");
        myMap.put("621352", "浦东发展银行");
        myMap.put("621364", "中国银行");
        myMap.put("621370", "工商银行");
        myMap.put("621371", "工商银行");
        myMap.put("621372", "工商银行");
        myMap.put("621374", "工商银行");
        myMap.put("621375", "工商银行");
        myMap.put("621376", "工商银行");
        myMap.put("621377", "工商银行");
        myMap.put("621378", "工商银行");
        myMap.put("621379", "工商银行");
        myMap.put("621390", "浦东发展银行");
        myMap.put("621394", "中国银行");
        myMap.put("621395", "中国银行");
        myMap.put("621402", "工商银行");
        myMap.put("621405", "工商银行");
        myMap.put("621406", "工商银行");
        myMap.put("621407", "工商银行");
        myMap.put("621408", "工商银行");
        myMap.put("621409", "工商银行");
        myMap.put("621410", "工商银行");
        myMap.put("621414", "工商银行");
        myMap.put("621420", "北京银行");
        myMap.put("621423", "工商银行");
        myMap.put("621428", "工商银行");
        myMap.put("621433", "工商银行");
        myMap.put("621434", "工商银行");
        myMap.put("621436", "交通银行");
        myMap.put("621453", "渤海银行");
        myMap.put("621462", "广东发展银行");
        // This value is not a key in getCardType's table, so passing it on to getCardType gives
        // null for this prefix.
        myMap.put("621464", "工商银行卡");
        myMap.put("621466", "建设银行");
        myMap.put("621467", "建设银行");
        myMap.put("621468", "北京银行");
        myMap.put("621483", "招商银行");
        myMap.put("621485", "招商银行");
        myMap.put("621486", "招商银行");
        myMap.put("621487", "建设银行");
        myMap.put("621488", "建设银行");
        myMap.put("621489", "光大银行");
        myMap.put("621490", "光大银行");
        myMap.put("621491", "光大银行");
        myMap.put("621492", "光大银行");
        myMap.put("621499", "建设银行");
        myMap.put("621502", "工商银行");
        myMap.put("621511", "工商银行");
        myMap.put("621558", "工商银行");
        myMap.put("621559", "工商银行");
        myMap.put("621568", "中国银行");
        myMap.put("621569", "中国银行");
        myMap.put("621598", "建设银行");
        myMap.put("621599", "中国邮储银行");
        myMap.put("621602", "工商银行");
        myMap.put("621603", "工商银行");
        myMap.put("621604", "工商银行");
        myMap.put("621605", "工商银行");
        myMap.put("621606", "工商银行");
        myMap.put("621607", "工商银行");
        myMap.put("621608", "工商银行");
        // Same key and value as the line above. HashMap keeps one entry, and the later put
        // replaces its value with an equal one, so the result is unchanged.
        myMap.put("621608", "工商银行");
        myMap.put("621610", "工商银行");
        myMap.put("621611", "工商银行");
        myMap.put("621612", "工商银行");
        myMap.put("621613", "工商银行");
        myMap.put("621614", "工商银行");
        myMap.put("621615", "工商银行");
        myMap.put("621616", "工商银行");
        myMap.put("621617", "工商银行");
        myMap.put("621618", "工商银行");
        myMap.put("621619", "农业银行");
        myMap.put("621620", "中国银行");
        myMap.put("621621", "建设银行");
        myMap.put("621622", "中国邮储银行");
        myMap.put("621626", "平安银行");
        myMap.put("621638", "中国银行");
        myMap.put("621648", "中国银行");
        myMap.put("621660", "中国银行");
        myMap.put("621661", "中国银行");
        myMap.put("621662", "中国银行");
        myMap.put("621663", "中国银行");
        myMap.put("621665", "中国银行");
        myMap.put("621666", "中国银行");
        myMap.put("621667", "中国银行");
        myMap.put("621668", "中国银行");
        myMap.put("621669", "中国银行");
        myMap.put("621670", "工商银行");
        myMap.put("621671", "农业银行");
        myMap.put("621672", "中国银行");
        myMap.put("621673", "建设银行");
        myMap.put("621674", "中国邮储银行");
        myMap.put("621691", "民生银行");
        myMap.put("621700", "建设银行");
        myMap.put("621719", "工商银行");
        myMap.put("621720", "工商银行");
        myMap.put("621721", "工商银行");
        myMap.put("621722", "工商银行");
        myMap.put("621723", "工商银行");
        myMap.put("621724", "工商银行");
        myMap.put("621725", "中国银行");
        myMap.put("621731", "工商银行");
        myMap.put("621732", "工商银行");
        myMap.put("621733", "工商银行");
        myMap.put("621741", "中国银行");
        myMap.put("621749", "工商银行");
        myMap.put("621750", "工商银行");
        myMap.put("621756", "中国银行");
        myMap.put("621757", "中国银行");
        myMap.put("621758", "中国银行");
        myMap.put("621759", "中国银行");
        myMap.put("621761", "工商银行");
        myMap.put("621762", "工商银行");
        myMap.put("621765", "工商银行");
        myMap.put("621767", "中信银行");
        myMap.put("621768", "中信银行");
        myMap.put("621770", "中信银行");
        myMap.put("621771", "中信银行");
        myMap.put("621772", "中信银行");
        myMap.put("621773", "中信银行");
        myMap.put("621777", "南京银行");
        myMap.put("621781", "工商银行");
        myMap.put("621782", "中国银行");
        myMap.put("621785", "中国银行");
        myMap.put("621786", "中国银行");
        myMap.put("621787", "中国银行");
        myMap.put("621788", "中国银行");
        myMap.put("621789", "中国银行");
        myMap.put("621790", "中国银行");
        myMap.put("621791", "浦东发展银行");
        myMap.put("621792", "浦东发展银行");
        myMap.put("621793", "浦东发展银行");
        myMap.put("621795", "浦东发展银行");
        myMap.put("621796", "浦东发展银行");
        myMap.put("621797", "中国邮储银行");
        myMap.put("621798", "中国邮储银行");
        myMap.put("621799", "中国邮储银行");
        myMap.put("621804", "工商银行");
        myMap.put("621807", "工商银行");
        myMap.put("621813", "工商银行");
        myMap.put("621814", "工商银行");
        myMap.put("621817", "工商银行");
        myMap.put("621901", "工商银行");
        myMap.put("621903", "工商银行");
        myMap.put("621904", "工商银行");
        myMap.put("621905", "工商银行");
        myMap.put("621906", "工商银行");
        myMap.put("621907", "工商银行");
        myMap.put("621908", "工商银行");
        myMap.put("621909", "工商银行");
        myMap.put("621910", "工商银行");
        myMap.put("621911", "工商银行");
        myMap.put("621912", "工商银行");
        myMap.put("621913", "工商银行");
        myMap.put("621914", "工商银行");
        myMap.put("621915", "工商银行");
        myMap.put("622002", "工商银行");
        myMap.put("622003", "工商银行");
        myMap.put("622004", "工商银行");
        myMap.put("622005", "工商银行");
        myMap.put("622006", "工商银行");
        myMap.put("622007", "工商银行");
        myMap.put("622008", "工商银行");
        myMap.put("622010", "工商银行");
        myMap.put("622011", "工商银行");
        myMap.put("622012", "工商银行");
        myMap.put("622013", "工商银行");
        myMap.put("622015", "工商银行");
        myMap.put("622016", "工商银行");
        myMap.put("622017", "工商银行");
        myMap.put("622018", "工商银行");
        myMap.put("622019", "工商银行");
        myMap.put("622020", "工商银行");
        myMap.put("622102", "工商银行");
        myMap.put("622103", "工商银行");
        myMap.put("622104", "工商银行");
        myMap.put("622105", "工商银行");
        myMap.put("622110", "工商银行");
        myMap.put("622111", "工商银行");
        myMap.put("622114", "工商银行");
        myMap.put("622150", "中国邮储银行");
        // These eight-digit keys extend the six-digit key on the line above; like every key here,
        // each one matches only when it is passed whole.
        myMap.put("62215049", "中国邮储银行");
        myMap.put("62215050", "中国邮储银行");
        myMap.put("62215051", "中国邮储银行");
        myMap.put("622151", "中国邮储银行");
        myMap.put("622181", "中国邮储银行");
        myMap.put("622188", "中国邮储银行");
        myMap.put("62218849", "中国邮储银行");
        myMap.put("62218850", "中国邮储银行");
        myMap.put("62218851", "中国邮储银行");
        myMap.put("622199", "中国邮储银行");
        myMap.put("622200", "工商银行");
        myMap.put("622202", "工商银行");
        myMap.put("622203", "工商银行");
        myMap.put("622208", "工商银行");
        myMap.put("622258", "交通银行");
        myMap.put("622259", "交通银行");
        myMap.put("622260", "交通银行");
        myMap.put("622261", "交通银行");
        myMap.put("622262", "交通银行");
        // Names with a branch suffix, such as this one, are not keys in getCardType, so a lookup
        // there returns null.
        myMap.put("622273", "中国银行澳门分行");
        myMap.put("622274", "中国银行澳门分行");
        myMap.put("622280", "建设银行");
        myMap.put("622280193", "建行厦门分行");
        myMap.put("622298", "平安银行");
        myMap.put("622302", "工商银行");
        myMap.put("622303", "工商银行");
        myMap.put("622304", "工商银行");
        myMap.put("622305", "南京银行");
        myMap.put("622306", "工商银行");
        myMap.put("622307", "工商银行");
        myMap.put("622308", "工商银行");
        // Ten-digit keys, the longest in the table. A caller that tests only six-digit prefixes
        // never reaches them, because the table has no key "622309".
        myMap.put("6223091100", "浙商银行");
        myMap.put("6223092900", "浙商银行");
        myMap.put("6223093310", "浙商银行");
        myMap.put("6223093320", "浙商银行");
        myMap.put("6223093330", "浙商银行");
        myMap.put("6223093370", "浙商银行");
        myMap.put("6223093380", "浙商银行");
        myMap.put("6223096510", "浙商银行");
        myMap.put("6223097910", "浙商银行");
        myMap.put("622313", "工商银行");
        myMap.put("622314", "工商银行");
        myMap.put("622315", "工商银行");
        myMap.put("622317", "工商银行");
        myMap.put("622348", "中国银行");
        myMap.put("622382", "建设银行");
        myMap.put("622402", "工商银行");
        myMap.put("622403", "工商银行");
        myMap.put("622404", "工商银行");
        myMap.put("622502", "工商银行");
        myMap.put("622504", "工商银行");
        myMap.put("622505", "工商银行");
        myMap.put("622509", "工商银行");
        myMap.put("622510", "工商银行");
        myMap.put("622513", "工商银行");
        myMap.put("622516", "浦东发展银行");
        myMap.put("622517", "浦东发展银行");
        myMap.put("622518", "浦东发展银行");
        myMap.put("622521", "浦东发展银行");
        myMap.put("622522", "浦东发展银行");
        myMap.put("622523", "浦东发展银行");
        myMap.put("622535", "平安银行");
        myMap.put("622536", "平安银行");
        myMap.put("622538", "平安银行");
        myMap.put("622539", "平安银行");
        myMap.put("622568", "广东发展银行");
        myMap.put("622580", "招商银行");
        myMap.put("622588", "招商银行");
        myMap.put("622598", "招商银行");
        myMap.put("622604", "工商银行");
        myMap.put("622605", "工商银行");
        myMap.put("622606", "工商银行");
        myMap.put("622609", "招商银行");
        myMap.put("622615", "民生银行");
        myMap.put("622616", "民生银行");
        myMap.put("622617", "民生银行");
        myMap.put("622618", "民生银行");
        myMap.put("622619", "民生银行");
        myMap.put("622620", "民生银行");
        myMap.put("622622", "民生银行");
        myMap.put("622660", "光大银行");
        myMap.put("622661", "光大银行");
        myMap.put("622662", "光大银行");
        myMap.put("622663", "光大银行");
        myMap.put("622664", "光大银行");
        myMap.put("622665", "光大银行");
        myMap.put("622666", "光大银行");
        myMap.put("622667", "光大银行");
        myMap.put("622668", "光大银行");
        myMap.put("622669", "光大银行");
        myMap.put("622670", "光大银行");
        myMap.put("622671", "光大银行");
        myMap.put("622672", "光大银行");
        myMap.put("622673", "光大银行");
        myMap.put("622674", "光大银行");
        myMap.put("622684", "渤海银行");
        myMap.put("622690", "中信银行");
        myMap.put("622691", "中信银行");
        myMap.put("622692", "中信银行");
        myMap.put("622696", "中信银行");
        myMap.put("622698", "中信银行");
        myMap.put("622700", "建设银行");
        myMap.put("622703", "工商银行");
        myMap.put("622706", "工商银行");
        myMap.put("622715", "工商银行");
        myMap.put("622770", "中国银行");
        myMap.put("622771", "中国银行");
        myMap.put("622772", "中国银行");
        myMap.put("622806", "工商银行");
        myMap.put("622821", "农业银行");
        myMap.put("622822", "农业银行");
        myMap.put("622823", "农业银行");
        myMap.put("622824", "农业银行");
        myMap.put("622825", "农业银行");
        myMap.put("622826", "农业银行");
        myMap.put("622827", "农业银行");
        myMap.put("622828", "农业银行");
        myMap.put("622840", "农业银行");
        myMap.put("622841", "农业银行");
        myMap.put("622843", "农业银行");
        myMap.put("622844", "农业银行");
        myMap.put("622845", "农业银行");
        myMap.put("622846", "农业银行");
        myMap.put("622847", "农业银行");
        myMap.put("622848", "农业银行");
        myMap.put("622849", "农业银行");
        myMap.put("622884", "农业银行");
        myMap.put("622902", "农业银行");
        myMap.put("622903", "农业银行");
        myMap.put("622904", "农业银行");
        myMap.put("622908", "兴业银行");
        myMap.put("622909", "兴业银行");
        myMap.put("622926", "工商银行");
        myMap.put("622927", "工商银行");
        myMap.put("622928", "工商银行");
        myMap.put("622929", "工商银行");
        myMap.put("622930", "工商银行");
        myMap.put("622931", "工商银行");
        myMap.put("622944", "工商银行");
        myMap.put("622949", "工商银行");
        myMap.put("622966", "建设银行");
        // Keys need not be in numeric order: HashMap ignores insertion order, so where an entry
        // sits in this list has no effect on results.
        myMap.put("623668", "建设银行");
        myMap.put("622983", "平安银行");
        myMap.put("622986", "平安银行");
        myMap.put("622988", "建设银行");
        myMap.put("622989", "平安银行");
        myMap.put("622998", "中信银行");
        myMap.put("622999", "中信银行");
        myMap.put("623002", "工商银行");
        myMap.put("623006", "工商银行");
        myMap.put("623008", "工商银行");
        myMap.put("623011", "工商银行");
        myMap.put("623012", "工商银行");
        myMap.put("623014", "工商银行");
        myMap.put("623015", "工商银行");
        myMap.put("623018", "农业银行");
        myMap.put("623040", "中国银行");
        myMap.put("623058", "平安银行");
        myMap.put("623062", "工商银行");
        myMap.put("623100", "工商银行");
        myMap.put("623111", "北京银行");
        myMap.put("623155", "光大银行");
        myMap.put("623156", "光大银行");
        myMap.put("623157", "光大银行");
        myMap.put("623158", "光大银行");
        myMap.put("623159", "光大银行");
        myMap.put("623202", "工商银行");
        myMap.put("623206", "农业银行");
        myMap.put("623208", "中国银行");
        myMap.put("623211", "建设银行");
        myMap.put("623218", "中国邮储银行");
        myMap.put("623219", "中国邮储银行");
        myMap.put("623301", "工商银行");
        myMap.put("623309", "中国银行");
        myMap.put("623400", "工商银行");
        myMap.put("623500", "工商银行");
        myMap.put("623602", "工商银行");
        myMap.put("623700", "工商银行");
        myMap.put("623803", "工商银行");
        myMap.put("623901", "工商银行");
        myMap.put("624000", "工商银行");
        myMap.put("624100", "工商银行");
        myMap.put("624200", "工商银行");
        myMap.put("624301", "工商银行");
        myMap.put("627066", "平安银行");
        myMap.put("627067", "平安银行");
        myMap.put("627068", "平安银行");
        // Eight-digit keys that do not start with 6 sit beside ones that do; any digit string can
        // be a key, and the table places no rule on the leading digit.
        myMap.put("66405512", "交通银行");
        myMap.put("66601428", "交通银行");
        myMap.put("6858001", "广东发展银行");
        myMap.put("6858009", "广东发展银行");
        myMap.put("690755", "招商银行");
        // Five-digit keys. A caller that always slices six characters would pass, for example,
        // "843011" and miss the key "84301".
        myMap.put("84301", "浦东发展银行");
        myMap.put("84336", "浦东发展银行");
        myMap.put("84342", "浦东发展银行");
        myMap.put("84361", "浦东发展银行");
        myMap.put("84373", "浦东发展银行");
        myMap.put("84380", "浦东发展银行");
        myMap.put("84385", "浦东发展银行");
        myMap.put("84390", "浦东发展银行");
        myMap.put("87000", "浦东发展银行");
        myMap.put("87010", "浦东发展银行");
        myMap.put("87030", "浦东发展银行");
        myMap.put("87040", "浦东发展银行");
        myMap.put("87050", "浦东发展银行");
        myMap.put("900000", "工商银行");
        myMap.put("900010", "工商银行");
        myMap.put("90030", "光大银行");
        myMap.put("90592", "兴业银行");
        // A four-digit key: only the first four characters of a number, passed alone, can match
        // it.
        myMap.put("9111", "广东发展银行");
        myMap.put("955100", "中国邮储银行");
        myMap.put("95555", "招商银行");
        myMap.put("9558", "工商银行");
        myMap.put("95595", "农业银行");
        myMap.put("95596", "农业银行");
        myMap.put("95597", "农业银行");
        myMap.put("95598", "农业银行");
        myMap.put("95599", "农业银行");
        myMap.put("966666", "兴业银行");
        myMap.put("968807", "中信银行");
        myMap.put("968808", "中信银行");
        myMap.put("968809", "中信银行");
        myMap.put("984301", "浦东发展银行");
        myMap.put("984303", "浦东发展银行");
        myMap.put("998800", "平安银行");
        // This run of entries for one name comes after the rising sequence above. Since lookup is
        // by hash, appending entries here works the same as inserting them in sequence.
        myMap.put("999999", "华夏银行");
        myMap.put("621222", "华夏银行");
        myMap.put("623020", "华夏银行");
        myMap.put("623021", "华夏银行");
        myMap.put("623022", "华夏银行");
        myMap.put("623023", "华夏银行");
        myMap.put("622630", "华夏银行");
        myMap.put("622631", "华夏银行");
        myMap.put("622632", "华夏银行");
        myMap.put("622633", "华夏银行");
        // HashMap.get returns null for an unknown key, and also for a null argument unless a null
        // key was stored, so an unmatched prefix yields null rather than an exception.
        String cardtyp = myMap.get(cardtype);

        // Most values returned here are keys of getCardType's table; the branch-suffix names and
        // the value with an extra trailing character are not.
        return cardtyp;
    }
    //根据银行名称获取银行编码
    public static String getCardType(String cardName) {
        // Maps a display name to a short code. Like getCardNumber, it rebuilds a local HashMap on
        // each call, and the whole name must match character for character.
        Map<String, String> map = new HashMap<>();
        // The key "saa" maps to the same code as another entry further down. Several codes in this
        // table have two source names, so the mapping cannot be reversed to a single name.
        map.put("saa", "ABC");
        map.put("北京银行", "BCCB");
        map.put("北京农商银行", "BJRCB");
        map.put("中国银行", "BOC");
        map.put("广州市农信社", "GNXS");
        map.put("广州市商业银行", "GZCB");
        map.put("杭州银行", "HCCB");
        map.put("汉口银行", "HKBCHINA");
        map.put("上海银行", "BOS");
        map.put("渤海银行", "CBHB");
        map.put("建设银行", "CCB");
        map.put("重庆三峡银行", "CCQTGB");
        map.put("光大银行", "CEB");
        map.put("兴业银行", "CIB");
        map.put("中信银行", "CITIC");
        map.put("招商银行", "CMB");
        map.put("民生银行", "CMBC");
        map.put("交通银行", "COMM");
        map.put("长沙银行", "CSCB");
        map.put("浙商银行", "CZB");
        map.put("浙江稠州商业银行", "CZCB");
        map.put("广东发展银行", "GDB");
        // Two different keys yield this code, so either string resolves to it.
        map.put("广发银行", "GDB");
        map.put("徽商银行", "HSBANK");
        map.put("华夏银行", "HXB");
        map.put("工商银行", "ICBC");
        // Repeats a code already given to another key above, so the code alone does not show which
        // name was looked up.
        map.put("宁波银行", "CZCB");
        map.put("南京银行", "NJCB");
        map.put("中国邮储银行", "PSBC");
        map.put("上海农村商业银行", "SHRCB");
        map.put("深圳农村商业银行", "SNXS");
        map.put("浦东发展银行", "SPDB");
        map.put("晋城市商业银行", "SXJS");
        map.put("平安银行", "SZPAB");
        // getCardNumber never returns this key, so it is reached only when the caller passes this
        // exact string.
        map.put("银联在线支付", "UPOP");
        map.put("温州市商业银行", "WZCB");
        map.put("农业银行", "ABC");
        // A longer form of a name whose shorter form is also a key. Both map to one code, and
        // getCardNumber returns only the shorter form.
        map.put("中国工商银行", "ICBC");
        // Unknown names and null both give null, which tells the caller that no code exists for
        // the name.
        return map.get(cardName);
    }
}
