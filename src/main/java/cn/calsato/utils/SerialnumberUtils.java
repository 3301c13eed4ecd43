/*
 * Issues zero-padded order serial numbers that restart at 1 once a day. Two Hawk entries carry
 * state between calls: HAWK_SERIAL_NUMBER holds the last number handed out, and
 * HAWK_RESETSERIALNUMBER_TIME holds the instant, in epoch milliseconds, after which the next call
 * restarts the count. initSerialNumberresetdate sets that instant without touching the counter;
 * getSerialNumber reads both entries, picks a case and writes them back. Seq_time_type "0" puts
 * the daily boundary at midnight and "1" puts it at the configured seq_time_from time.
 */
package cn.calsato.utils;

import cn.calsato.App;

import com.orhanobut.hawk.Hawk;

import java.util.Date;

public class SerialnumberUtils {
    public static String getSerialNumber() {
        long lastcopytime = Hawk.get("HAWK_SERIAL_NUMBER", 0L);
        long resetdate = Hawk.get("HAWK_RESETSERIALNUMBER_TIME", 0L);
        String serialNumber = "";
        // Any other seq_time_type, null included, skips both branches and returns the empty
        // string.
        if (App.getInstance().getGetSettingModel().getData().getSeq_time_type()!=null && App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("0")){
            //resetdate = toggle date
            if (resetdate == 0L) {
                // With no reset time stored yet, the stored count is returned as is, neither
                // incremented nor written back, and only the reset time is set.
                long newcopytime = lastcopytime;
                serialNumber = "" + newcopytime;
                int seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());
                // The padding adds seq_num minus the digit count in leading zeros, so seq_num 4
                // and number 8 give "0008". A negative difference adds none, so longer numbers are
                // never cut.
                int prefixion = seq_num - serialNumber.length();
                for (int i = 0; i < prefixion; i++) {
                    serialNumber = "0" + serialNumber;
                }
                String now = TimeUtils.date2SALEORDERSString(new Date());
                // Characters 11 to 18 of the formatted now are its time of day; swapping them for
                // 00:00:00 gives today's midnight, and adding 86400000 ms (24 hours) gives the
                // next midnight.
                String today = now.replace(now.substring(11, 19), "00:00:00");
                Hawk.put("HAWK_RESETSERIALNUMBER_TIME", TimeUtils.string2Millis_SALEORDERS(today) + 86400000L);
            }else {
                // Past the boundary the count restarts: "1" is padded to seq_num ("0001" for
                // seq_num 4), 1 is stored, and the boundary moves on to the next one.
                if (System.currentTimeMillis() >= resetdate) {  //beyond toggle time
                    long newcopytime = 1;
                    serialNumber = newcopytime + "";
                    int seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());
                    int prefixion = seq_num - serialNumber.length();
                    for (int i = 0; i < prefixion; i++) {
                        serialNumber = "0" + serialNumber;
                    }
                    Hawk.put("HAWK_SERIAL_NUMBER", 1L);

                    String now = TimeUtils.date2SALEORDERSString(new Date());
                    String today = now.replace(now.substring(11, 19), "00:00:00");
                    Hawk.put("HAWK_RESETSERIALNUMBER_TIME", TimeUtils.string2Millis_SALEORDERS(today) + 86400000L);
                } else {  //under the toggle time
                    // Before the boundary the stored number goes up by one and is saved, so 7
                    // becomes 8.
                    long newcopytime = lastcopytime + 1;
                    serialNumber = "" + newcopytime;
                    int seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());
                    int prefixion = seq_num - serialNumber.length();
                    for (int i = 0; i < prefixion; i++) {
                        serialNumber = "0" + serialNumber;
                    }
                    Hawk.put("HAWK_SERIAL_NUMBER", newcopytime);
                }
            }
        }else if(App.getInstance().getGetSettingModel().getData().getSeq_time_type()!=null && App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("1")){
            if (resetdate == 0L){
                long newcopytime = lastcopytime;
                serialNumber = "" + newcopytime;
                int seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());
                int prefixion = seq_num - serialNumber.length();
                for (int i = 0; i < prefixion; i++) {
                    serialNumber = "0" + serialNumber;
                }
                String now = TimeUtils.date2SALEORDERSString(new Date());
                // Same as the midnight case, but the time part becomes seq_time_from plus ":00",
                // so "06:00" gives 06:00:00 today, and the stored reset time is that moment plus
                // 24 hours.
                String today = now.replace(now.substring(11, 19), App.getInstance().getGetSettingModel().getData().getSeq_time_from()+":00");
                Hawk.put("HAWK_RESETSERIALNUMBER_TIME", TimeUtils.string2Millis_SALEORDERS(today) + 86400000L);
            }else {
                if (System.currentTimeMillis() >= resetdate) {  //beyond toggle time
                    long newcopytime = 1;
                    serialNumber = newcopytime + "";
                    int seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());
                    int prefixion = seq_num - serialNumber.length();
                    for (int i = 0; i < prefixion; i++) {
                        serialNumber = "0" + serialNumber;
                    }
                    Hawk.put("HAWK_SERIAL_NUMBER", 1L);

                    String now = TimeUtils.date2SALEORDERSString(new Date());
                    String today = now.replace(now.substring(11, 19), App.getInstance().getGetSettingModel().getData().getSeq_time_from()+":00");
                    Hawk.put("HAWK_RESETSERIALNUMBER_TIME", TimeUtils.string2Millis_SALEORDERS(today) + 86400000L);
                } else {  //under the toggle time
                    long newcopytime = lastcopytime + 1;
                    serialNumber = "" + newcopytime;
                    int seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());
                    int prefixion = seq_num - serialNumber.length();
                    for (int i = 0; i < prefixion; i++) {
                        serialNumber = "0" + serialNumber;
                    }
                    Hawk.put("HAWK_SERIAL_NUMBER", newcopytime);
                }
            }
        }
        return serialNumber;
    }

    /**
     * Only when seq_enabled is "1" does this store the next daily boundary as the reset time,
     * using the same rules as getSerialNumber; the counter itself is left as is.
     */
    public static void initSerialNumberresetdate(){
        if (App.getInstance().getGetSettingModel().getData().getSeq_enabled()!=null && App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")){
            String today = TimeUtils.date2SALEORDERSString(new Date());
            String reseteTodayDate = "00:00";
            if (App.getInstance().getGetSettingModel().getData().getSeq_time_type()!= null && App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("0")){
                reseteTodayDate = today.replace(today.substring(11, 19), "00:00:00");
            }else if(App.getInstance().getGetSettingModel().getData().getSeq_time_type() != null && App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("1")){
                reseteTodayDate = today.replace(today.substring(11, 19), App.getInstance().getGetSettingModel().getData().getSeq_time_from()+":00");
            }
            Hawk.put("HAWK_RESETSERIALNUMBER_TIME",TimeUtils.string2Millis_SALEORDERS(reseteTodayDate) + 86400000L);
        }
    }
}
