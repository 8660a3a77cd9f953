package lorvilix.usion.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 
 * 日期处理工具类 
 */
public final class DateUtils { //@formatter:off
    
    /**
     * int daysBetween(long date1Millis, long date2Millis) //计算两个日期之间相差的天数
     * long parseToMillis(String dateStr, String pattern)  //解析字符串日期得到毫秒值
     * String formatSmartDate(long now)  //智能格式化 - 当天，昨天，昨天之前
     * String formatDate(long now, String pattern)        //使用指定pattern格式化毫秒值为日期字符串
     * String formatNow(String pattern)                   //格式化当前时间
     * String reformatDate(String dateStr, String oldPattern, String newPattern) //将字符串日期转换为指定格式
     * String formatSmartDateTime(long now)               //智能格式化日期+时间
     */
    /** 
     * 计算两个日期之间相差的天数（smdate - bdate，四舍五入）
     * @param smdate 时间1
     * @param bdate  时间2
     * @return 相差天数 
     */  
    public static int daysBetween(long smdate, long bdate) {  
        // Clears hour, minute and second but not milliseconds. Math.round absorbs that gap and 23-
        // or 25-hour days. Example: 23 h / 24 h = 0.958, which rounds to 1. The result is positive
        // when smdate is later.
        Calendar sd = Calendar.getInstance();  
        sd.setTimeInMillis(smdate);  
        sd.set(Calendar.HOUR_OF_DAY, 0);  
        sd.set(Calendar.MINUTE, 0);  
        sd.set(Calendar.SECOND, 0);  
        Calendar bd = Calendar.getInstance();  
        bd.setTimeInMillis(bdate);  
        bd.set(Calendar.HOUR_OF_DAY, 0);  
        bd.set(Calendar.MINUTE, 0);  
        bd.set(Calendar.SECOND, 0);  
        return Math.round((sd.getTimeInMillis() - bd.getTimeInMillis()) / (1000 * 3600 * 24F));  
    }  
    
    public static long parseToMillis(String dateStr, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        // Returned when dateStr cannot be parsed, so a bad string yields the current time.
        long time = System.currentTimeMillis();
        try {
            time = f.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    
    /** 
     * 智能格式化 - 当天，昨天，昨天之前 
     * @param now 
     * @return 指定的格式 
     */  
    public static String formatSmartDate(long now) {  
        String date = "";  
        // Past dates give positive days. A future date gives a negative count and falls into the
        // weekday branch.
        int days = daysBetween(System.currentTimeMillis(), now);  
        if (days == 0){  
            date = formatDate(now, "HH:mm");  
        } else if (days == 1) {  
            date = "昨天";  
        } else if (days < 7) {  //周几
            date = formatDate(now, "E");  
        } else {  
            date = formatDate(now, "yyyy-MM-dd");  
        }  
        return date;  
    }  
    /** 
     * 使用指定pattern格式化毫秒值为日期字符串 
     * @param time 
     * @param pattern 
     * @return 字符串日期 
     */  
    public static String formatDate(long time, String pattern) {  
        // "E" and the other patterns format in the device's default locale.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());  
        return f.format(new Date(time));  
    }
    
    /** 格式化当前时间 */
    public static String formatNow(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        return f.format( new Date());
    }
  //@formatter:on

  /**
   * 将字符串日期转换为formatStr指定格式
   * @param dateStr 待转换的日期
   * @param oldPattern 待转换的日期格式
   * @param newPattern 指定的格式
   * @return 新格式的字符串日期
   */
  public static String reformatDate(String dateStr, String oldPattern,
      String newPattern) {
    long time = parseToMillis(dateStr, oldPattern);
    return formatDate(time, newPattern);
  }
  /**
   * 智能格式化日期和时间： 当天（HH:mm），昨天（昨天 HH:mm），7天内（星期 HH:mm），以前（yyyy-MM-dd HH:mm）
   * @param date
   * @return 指定的格式
   */
  public static String formatSmartDateTime(long date) {
    String newTime;
    @SuppressWarnings("deprecation")
   int days = daysBetween(System.currentTimeMillis(), date);
    // Chinese characters are not pattern letters, so "昨天" is printed literally before the time.
    if (days == 0)// 当天
      newTime = formatDate(date, "HH:mm");
    else if (days == 1) // 1天前
      newTime = formatDate(date, "昨天 HH:mm");
    else if (days < 7) // 7天内
      newTime = formatDate(date, "E HH:mm");
    else
      newTime = formatDate(date, "yyyy-MM-dd HH:mm");
    return newTime;
  }
}
