package tools;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.GregorianCalendar;

/* nástroje pro převod čísla na řetězec a naopak */
public class Tools {


  public static String Num2Str(byte num) {
    return Byte.toString(num);
  }

  public static String Num2Str(short num) {
    return Short.toString(num);
  }

  public static String Num2Str(int num) {
    return Integer.toString(num);
  }

  public static String Num2Str(long num) {
    return Long.toString(num);
  }

  /*
   * převede float na textový řetězec
   * bez oddělovačů tisíců
   */
  public static String Num2Str(float num) {
    // The separator follows the default locale, a point or a comma. Grouping size 0 drops
    // thousands separators. The float goes through its own shortest text, so 0.1f gives "0.1",
    // not the digits of the double it widens to.
    DecimalFormat dfZpet = new DecimalFormat("");
    dfZpet.setGroupingSize(0);
    return vylepsiStr(dfZpet.format(Double.parseDouble(Float.toString(num))));
  }

  /*
   * převede float na textový řetězec
   * s daným počtem desetinných míst, bez oddělovačů tisíců
   */
  public static String Num2Str(float num, int pocetDesetinnychMist) {
    if(pocetDesetinnychMist<0)
      pocetDesetinnychMist=0;

    // A pattern of "." plus n zeros gives exactly n decimals and no required integer digit; with n
    // = 0 the separator is still printed, so 3 gives "3." and vylepsiStr trims it.
    String f=".";
    for(int i=0; i<pocetDesetinnychMist; i++)
      f+="0";

    DecimalFormat dfZpet = new DecimalFormat(f);
    dfZpet.setGroupingSize(0);
    String s=dfZpet.format(num);
    s=vylepsiStr(s);
    return s;
  }


  /*
   * převede double na textový řetězec
   * bez oddělovačů tisíců
   */
  public static String Num2Str(double num) {
    DecimalFormat dfZpet = new DecimalFormat("");
    dfZpet.setGroupingSize(0);
    String s=dfZpet.format(num);
    s=vylepsiStr(s);
    return s;
  }


  /*
   * převede double na textový řetězec
   * s daným počtem desetinných míst, bez oddělovačů tisíců
   */
  public static String Num2Str(double num, int pocetDesetinnychMist) {
    // pokud je zadáno záporné počet desetinných míst, ber to jako desetinných míst nula
    if(pocetDesetinnychMist<0)
      pocetDesetinnychMist=0;
    
    String f=".";
    for(int i=0; i<pocetDesetinnychMist; i++)
      f+="0";
    DecimalFormat dfZpet = new DecimalFormat(f);
    dfZpet.setGroupingSize(0);
    String s=dfZpet.format(num);
    s=vylepsiStr(s);
    return s;
  }



  /* takové malé vylepšení dodělaného stringu */
  private static String vylepsiStr(String s) {
  // ořízne koncový desetinný oddělovač
    if(s.length()!=0) {
      // Empty input is returned unchanged. The negative case keeps the format's separator, so
      // -.2 becomes "-0.2" (or "-0,2" where the locale writes a comma).
      if(s.charAt(s.length()-1)=='.'||s.charAt(s.length()-1)==',')
       s=s.substring(0, s.length()-1);
      // přidá vedoucí nulu
      if(s.charAt(0)=='.'||s.charAt(0)==',')
        s="0"+s;
      // z -.2 udělá -0.2
      if(s.charAt(0)=='-'&&s.length()>1&&(s.charAt(1)=='.'||s.charAt(1)==','))
        s="-0"+s.substring(1);
      return s;
    } else
      return s;
  }


  /*
   * Function "Str2Num()" converts string to double
   * returns double value of string "str",
   * throws an exception if the whole string is not a number.
   */
  public static double Str2Num(String str)
         throws Exception
  {
     DecimalFormat dfTam = new DecimalFormat("");
     // Uppercasing lets a lower-case exponent like "1e3" parse. A null str fails here, outside the
     // try, with a plain NullPointerException.
     str=str.toUpperCase();
     try {
        ParsePosition pp = new ParsePosition(0);
        // parse returns null when nothing is read, as for an empty string; the resulting exception
        // lands in the catch.
        double a = dfTam.parse(str,pp).doubleValue();

        // Unread trailing text, as in "12abc", is rejected. The catch replaces this message, so
        // callers only see the second one.
        if(str.length()!=pp.getIndex()) {
           throw new Exception("Str2Num: Chyba převodu ["+str+"].");
        } else
           return a;
     } catch (Exception e) {
        throw new Exception("Str2Num: Špatně zadané číslo ["+str+"].");
     }
  }


  /**
   * Function "rozdilDny()"
   * returns difference of two dates in days.
   */
  public static long rozdilDny(int rok1, int mesic1, int den1, int rok2, int mesic2, int den2) {
    // Months are 1-based here. Both dates are midnight in the default time zone; the result is
    // positive when the first date is later.
    GregorianCalendar dat1 = new GregorianCalendar(rok1, mesic1-1, den1, 0, 0, 0);
    dat1.set(Calendar.MILLISECOND, 0);

    GregorianCalendar dat2 = new GregorianCalendar(rok2, mesic2-1, den2, 0, 0, 0);
    dat2.set(Calendar.MILLISECOND, 0);

    // Across a daylight saving change a day can last 23 hours: 82800000 / 86400000 = 0.96, rounded
    // to 1.
    long rozdil = dat1.getTimeInMillis() - dat2.getTimeInMillis();

    // zaokrouhlení kvůli dnům kratším nebo delším při změně letního času
    long rozdilDny=Math.round(rozdil/86400000.0);
    return rozdilDny;
  }
  
  
  /**
   * Function "tedDen()"
   * returns int value of today's day.
   */
  public static int tedDen() {
    // Each call reads a fresh calendar, so separate ted* calls can straddle a rollover.
    GregorianCalendar ted = new GregorianCalendar();
    return ted.get(Calendar.DAY_OF_MONTH);
  }


  /**
   * Function "tedMesic()"
   * returns int value of today's month.
   */
  public static int tedMesic() {
    GregorianCalendar ted = new GregorianCalendar();
    // Calendar.MONTH counts from 0, so January gives 1.
    return ted.get(Calendar.MONTH) + 1;
  }


  /**
   * Function "tedRok()"
   * returns int value of today's year.
   */
  public static int tedRok() {
    GregorianCalendar ted = new GregorianCalendar();
    return ted.get(Calendar.YEAR);
  }

  
  /**
   * Function "tedHodina()"
   * returns int value of today's hour.
   */
  public static int tedHodina() {
    GregorianCalendar ted = new GregorianCalendar();
    return ted.get(Calendar.HOUR_OF_DAY);
  }


  /**
   * Function "tedMinuta()"
   * returns int value of today's minute.
   */
  public static int tedMinuta() {
    GregorianCalendar ted = new GregorianCalendar();
    return ted.get(Calendar.MINUTE);
  }
  
  
  /**
   * Function "tedSekunda()"
   * returns int value of today's second.
   */
  public static int tedSekunda() {
    GregorianCalendar ted = new GregorianCalendar();
    return ted.get(Calendar.SECOND);
  }


  /**
   * Function "tedMilisekunda()"
   * returns int value of today's milisecond.
   */
  public static int tedMilisekunda() {
    GregorianCalendar ted = new GregorianCalendar();
    return ted.get(Calendar.MILLISECOND);
  }

  
  /**
   * změní velikost obrázku s bikubickou interpolací
   */
  public static Image getScaledImage(Image srcImg, int width, int height) {
    // TYPE_INT_RGB has no alpha and starts black, so transparent source pixels come out black.
    BufferedImage resizedImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = resizedImg.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    g2.drawImage(srcImg, 0, 0, width, height, null);
    g2.dispose();
    return resizedImg;
  }

  /**
   * rozšíření Tools.getScaledImage,
   * obrázek může scalit s různými metodami, třeba jen nearest nebo jen bicubic,
   * zadané jako např.:
   *   RenderingHints.VALUE_INTERPOLATION_BICUBIC, VALUE_INTERPOLATION_BILINEAR, VALUE_INTERPOLATION_NEAREST_NEIGHBOR
   */
  public static Image getScaledImage(Image srcImg, int width, int height, Object interpolationMethod) {
    BufferedImage resizedImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = resizedImg.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolationMethod);
    g2.drawImage(srcImg, 0, 0, width, height, null);
    g2.dispose();
    return resizedImg;
  }
  
}
